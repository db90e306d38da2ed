/*
 * Builds the launcher menu from the menu_options strings and a matching icon list, shown through
 * DashboardAdapter in a ListView. A tap marks the row selected and starts the activity at the same
 * index of SCREENS. The titles, the icons and SCREENS must therefore keep the same order and
 * length.
 */
package com.evvizo.customer.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.evvizo.customer.Adapter.DashboardAdapter;
import com.evvizo.customer.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The launcher: a menu of the app's screens. Tapping a row selects it and opens its screen.
 */
public class DashboardActivity extends AppCompatActivity {

    /**
     * The tapped position indexes this array directly, so a menu row beyond its length would throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final Class<?>[] SCREENS = {ProductActivity.class, MyOrdersActivity.class,
            CouponsActivity.class, MyProfileActivity.class};
    DashboardAdapter dashboardAdapter;
    ListView lv_menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyOrdersActivity.setStatusBarGradiant(this);
        setContentView(R.layout.activity_dashboard);
        getSupportActionBar().hide();

        ArrayList<String> options = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.menu_options)));
        ArrayList<Integer> icons = new ArrayList<>(Arrays.asList(R.drawable.ic_products, R.drawable.ic_orders,
                R.drawable.ic_coupons, R.drawable.ic_profile));
        dashboardAdapter = new DashboardAdapter(this, options, icons);
        lv_menu = findViewById(R.id.lv_menu);
        lv_menu.setAdapter(dashboardAdapter);
        lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection is set before the new screen starts, so exactly the tapped row shows
                // selected, as DashboardTest checks.
                dashboardAdapter.setViewSelected(position, true);
                startActivity(new Intent(DashboardActivity.this, SCREENS[position]));
            }
        });
    }
}
