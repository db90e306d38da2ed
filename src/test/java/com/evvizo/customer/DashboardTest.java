/*
 * Checks with Robolectric that the launcher lists its four screens with titles and icons. A tap
 * must start the matching screen and leave only that row selected, even after the adapter rebinds
 * its rows. It also checks that the coupons screen reached from the menu shows the stored user's
 * coupon and posts that user's id. The tests build on ServerTest's bodies, waitFor and nextForm.
 */
package com.evvizo.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvizo.customer.Activity.CouponsActivity;
import com.evvizo.customer.Activity.DashboardActivity;
import com.evvizo.customer.Activity.MyOrdersActivity;
import com.evvizo.customer.Activity.MyProfileActivity;
import com.evvizo.customer.Activity.ProductActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The launcher's menu, and the coupons reached from it. */
public class DashboardTest extends ServerTest {

    static ListView menu(DashboardActivity activity) throws InterruptedException {
        ListView menu = activity.findViewById(R.id.lv_menu);
        // Rows exist only once the ListView has laid them out, so this waits for all four before
        // any row is read.
        waitFor(() -> menu.getChildCount() == 4);
        return menu;
    }

    static Intent open(DashboardActivity activity, int position) throws InterruptedException {
        ListView menu = menu(activity);
        // The position doubles as the row id, and the next started intent is the screen the tap
        // asked to open.
        menu.performItemClick(menu.getChildAt(position), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void menuListsTheScreensAndATapSelectsAndOpensOne() throws Exception {
        DashboardActivity activity = Robolectric.setupActivity(DashboardActivity.class);
        ListView menu = menu(activity);
        String[] titles = {"Products", "My orders", "My coupons", "My profile"};
        Class<?>[] screens = {ProductActivity.class, MyOrdersActivity.class, CouponsActivity.class, MyProfileActivity.class};
        for (int i = 0; i < 4; i++) {
            android.view.ViewGroup row = (android.view.ViewGroup) menu.getChildAt(i);
            // Child 1 is the title and child 0 the icon, the order DuoOptionView adds them in.
            assertEquals(titles[i], ((TextView) row.getChildAt(1)).getText().toString());
            assertFalse(((android.widget.ImageView) row.getChildAt(0)).getDrawable() == null);
            assertEquals(screens[i].getName(), open(activity, i).getComponent().getClassName());
            for (int j = 0; j < 4; j++) {
                // After each tap exactly the tapped row is selected, so the row selected before it
                // must have been cleared.
                assertEquals(i == j, menu.getChildAt(j).isSelected());
            }
        }
        // A redraw binds the rows' views again; a tap still selects only its own row.
        ((android.widget.BaseAdapter) menu.getAdapter()).notifyDataSetChanged();
        // Waits for the relayout so the rows read below are the rebound views.
        waitFor(() -> !menu.isLayoutRequested());
        open(activity, 1);
        for (int j = 0; j < 4; j++) {
            assertEquals(j == 1, menu.getChildAt(j).isSelected());
        }
    }

    @Test
    public void couponsShowTheStoredUsersCoupons() throws Exception {
        bodies.put("/android/customer/coupons/getCoupons", "{\"message\":\"success\",\"coupons\":[{\"coupon_name\":\"Gold 20\","
                + "\"coupon_name_arabic\":\"ذهبي\",\"product_name\":\"Water 5L\",\"product_name_arabic\":\"ماء\","
                + "\"total_coupons\":\"20\",\"no_of_used_bottles\":\"6\",\"no_of_unused_bottles\":\"14\",\"expiry\":\"2027-03-05\"}]}");
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        // Saved through the dashboard's context into the same preferences file that
        // CouponsActivity reads, so its request carries customer_id=7.
        new BaseClass().setSharedPreferance(dashboard, "UserId", "7");
        // The intent comes from tapping row 2, which also proves that this menu row targets
        // CouponsActivity.
        CouponsActivity activity = Robolectric.buildActivity(CouponsActivity.class, open(dashboard, 2)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // A RecyclerView creates its row views only during layout, so it is measured and laid out
        // by hand before row 0 is read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        android.view.View row = list.getChildAt(0);
        // The counts land in their own views in the order total, unused, used. The expiry is
        // expected reformatted from yyyy-MM-dd into day, abbreviated month and year.
        String[] expected = {"Gold 20", "Water 5L", "20", "14", "6", "05-Mar-2027"};
        int[] ids = {R.id.txt_couponname, R.id.txt_producttype, R.id.txt_noofbottles, R.id.txt_unusedbottles,
                R.id.txt_usedbottles, R.id.txt_expiry};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], ((TextView) row.findViewById(ids[i])).getText().toString());
        }
        assertEquals("customer_id=7", nextForm("/android/customer/coupons/getCoupons"));
    }
}
