/*
 * Fetches the stored user's coupons and shows them in a list. onCreate attaches a CouponsAdapter
 * to the still-empty couponsList, then Coupons posts the user id. When the answer's message is
 * success, each coupon object becomes a CouponsModel appended to that same list, and the adapter
 * is told to redraw. Every other outcome ends in a toast, and once the call returns the loading
 * dialog is dismissed first on every path.
 */
package com.evvizo.customer.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvizo.customer.Adapter.CouponsAdapter;
import com.evvizo.customer.BaseClass;
import com.evvizo.customer.Model.CouponsModel;
import com.evvizo.customer.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the stored user's coupons through CouponsAdapter.
 */
public class CouponsActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    BaseClass baseClass = new BaseClass();
    /**
     * The adapter is handed this list instance, so rows must be added here rather than to a new
     * list or they never show.
     */
    List<CouponsModel> couponsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyOrdersActivity.setStatusBarGradiant(this);
        setContentView(R.layout.activity_coupons);
        getSupportActionBar().hide();
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(new CouponsAdapter(this, couponsList));

        // With no UserId stored, the request goes out with customer_id "0".
        Coupons(baseClass.getSharedPreferance(this, "UserId", "0"));
    }

    public void Coupons(String customer_id) {
        // Offline, no request is sent and no dialog appears, only a toast.
        if (NetworkConnection.isNetworkStatusAvialable(CouponsActivity.this)) {
            final ProgressDialog dialog = new ProgressDialog(CouponsActivity.this);
            dialog.setMessage(getString(R.string.loading_dialog));
            // The dialog is not cancelable, so the screen stays blocked until onResponse or
            // onFailure dismisses it.
            dialog.setCancelable(false);
            dialog.show();

            Call<ResponseBody> call = BaseClass.getApi().getCoupons(customer_id);
            // Retrofit on Android delivers these callbacks on the main thread, so they can touch
            // views and the adapter directly.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    dialog.dismiss();
                    if (response.isSuccessful()) {
                        try {
                            // The body can be read only once. A read error or malformed JSON is
                            // only logged, and the list is left as it was.
                            JSONObject object = new JSONObject(response.body().string());
                            if (object.getString("message").equals("success")) {
                                JSONArray coupons = object.getJSONArray("coupons");
                                // Rows are appended in the server's order. A missing key in any
                                // coupon throws JSONException, which stops the loop, keeps the
                                // coupons already added and skips the redraw.
                                for (int i = 0; i < coupons.length(); i++) {
                                    JSONObject coupon = coupons.getJSONObject(i);
                                    couponsList.add(new CouponsModel(coupon.getString("coupon_name"),
                                            coupon.getString("coupon_name_arabic"), coupon.getString("product_name"),
                                            coupon.getString("product_name_arabic"), coupon.getString("total_coupons"),
                                            coupon.getString("no_of_used_bottles"), coupon.getString("no_of_unused_bottles"),
                                            coupon.getString("expiry")));
                                }
                                recyclerView.getAdapter().notifyDataSetChanged();
                            } else {
                                Toast.makeText(CouponsActivity.this, R.string.api_error, Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // This branch is reached on a non-2xx status, and the body isn't parsed.
                        Toast.makeText(CouponsActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dialog.dismiss();
                    Toast.makeText(CouponsActivity.this, "Connection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(CouponsActivity.this, "Check your connection", Toast.LENGTH_SHORT).show();
        }
    }

    public void backClick(View view) {
        finish();
    }
}
