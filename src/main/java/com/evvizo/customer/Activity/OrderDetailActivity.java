/*
 * Shows one order's details and lets the customer cancel it while it is pending. onCreate takes
 * the order id from the launching intent and calls OrderDetails. OrderDetails fetches the order
 * through the Retrofit API, stores its values in the activity's String fields, and fills the text
 * views and the product RecyclerView through the inner OrderDetailAdapter. Once the cancel row is
 * visible it opens ShowCancelOrderDialog, and a non-empty reason leads to CancelOrder, a Volley
 * form POST on a static queue. Both network paths show a non-cancelable progress dialog, and each
 * of their outcome branches dismisses it.
 */
package com.evvizo.customer.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.evvizo.customer.BaseClass;
import com.evvizo.customer.Model.OrderDetailPdtModel;
import com.evvizo.customer.R;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailActivity extends AppCompatActivity {
    Intent intent;
    /**
     * These are filled from the order and address objects inside OrderDetails and read again after
     * the success branch to format the header. They stay null until a successful response arrives.
     * customer_id instead comes from preferences and is sent only with the cancel request.
     */
    String order_id, customer_id, ordered_date, ordered_time,
            delivery_status, agency_assigned, grand_total, start_time, credit_balance, houses, buildings, location, feedback;
    /**
     * lin_drivername and lin_starttime are made visible only for non-pending orders. cancel_order
     * appears only for a pending status and is hidden again after a successful cancel.
     */
    LinearLayout cancel_order, lin_drivername,lin_starttime;
    TextView order_date, billno, order_status, order_total, txt_drivername, txt_ordertime, txt_starttime,txt_couponstatus,
            txt_building, txt_housenumber, txt_creditbalance, txt_location;
    RecyclerView recyclerView;
    OrderDetailAdapter orderDetailAdapter;
    /**
     * Shared by reference with OrderDetailAdapter. Products are appended to it without clearing,
     * which fits because OrderDetails runs once per activity, from onCreate.
     */
    List<OrderDetailPdtModel> orderPdtList = new ArrayList<>();
    OrderDetailPdtModel orderDetailPdtModel;
    BaseClass baseClass = new BaseClass();
    // Created on the first cancel and kept for the app's life, so calls share its threads.
    static RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarGradiant(this);
        setContentView(R.layout.activity_order_detail);
        getSupportActionBar().hide();
        order_date = findViewById(R.id.txt_orderdate);
        billno = findViewById(R.id.txt_billno);
        order_status = findViewById(R.id.txt_orderstatus);
        txt_couponstatus = findViewById(R.id.txt_couponstatus);
        txt_ordertime = findViewById(R.id.txt_ordertime);
        txt_drivername = findViewById(R.id.txt_drivername);
        txt_starttime = findViewById(R.id.txt_starttime);
        txt_housenumber = findViewById(R.id.txt_housenumber);
        txt_building = findViewById(R.id.txt_building);
        order_total = findViewById(R.id.txt_ordertotal);
        txt_creditbalance = findViewById(R.id.txt_creditbalance);
        txt_location = findViewById(R.id.txt_location);
        recyclerView = findViewById(R.id.recycler_view);
        cancel_order = findViewById(R.id.ll_cancel_order);
        lin_drivername = findViewById(R.id.lin_drivername);
        lin_starttime = findViewById(R.id.lin_starttime);

        // Falls back to "0" when no user id is stored. The value is used only as the customer_id
        // form field of the cancel request.
        customer_id = baseClass.getSharedPreferance(this, "UserId", "0");

        intent = getIntent();
        // The same id labels the bill, is sent to getOrderDetails and becomes the order_id field
        // when cancelling. For id 42 the bill reads INV42.
        order_id = intent.getStringExtra("order_id");
        billno.setText("INV" + order_id);

        OrderDetails(order_id);
    }

    public void backClick(View view) {
        // Starts MyOrdersActivity afresh and finishes this screen, so the back button and the back
        // key both land on the orders list rather than on whatever launched this screen.
        startActivity(new Intent(OrderDetailActivity.this, MyOrdersActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, but the orders list is still started below,
        // so the key behaves like backClick.
        super.onBackPressed();
        startActivity(new Intent(OrderDetailActivity.this, MyOrdersActivity.class));
        finish();
    }

    public static void setStatusBarGradiant(Activity activity) {
        // Runs only on API 21 and later, where setStatusBarColor and setNavigationBarColor exist;
        // older devices keep the theme's bars. It is called before setContentView in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();

            // The gradient becomes the window background and both system bars are made
            // transparent, so the gradient shows behind them. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
            // what lets the bar colours take effect.
            Drawable background = activity.getResources().getDrawable(R.drawable.gradient_toolbar);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
    }

    /**
     * Loads the order by id and fills the screen. Without a connection it only shows a toast and
     * sends nothing. Retrofit delivers both callbacks on the main thread, so they update views
     * directly.
     */
    public void OrderDetails(String order_id) {

        if (NetworkConnection.isNetworkStatusAvialable(OrderDetailActivity.this)) {
            final ProgressDialog dialog = new ProgressDialog(OrderDetailActivity.this);
            dialog.setMessage(getString(R.string.loading_dialog));
            // Non-cancelable, so the screen stays blocked until the response or failure callback
            // dismisses it.
            dialog.setCancelable(false);
            dialog.show();
            Call<ResponseBody> call = BaseClass.getApi().getOrderDetails(order_id);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        // Dismissed before parsing. A later IOException or JSONException therefore
                        // only prints its stack trace and leaves whatever views were already set.
                        dialog.dismiss();
                        try {
                            String orderDetailResponse = response.body().string();
                            System.out.println("Response.........." + orderDetailResponse);
                            JSONObject jsonObject = new JSONObject(orderDetailResponse);
                            // getString throws JSONException when a key is absent. So a missing
                            // key here, in the address or in any product stops parsing at that
                            // point and drops to the catch below.
                            String message = jsonObject.getString("message");
                            if (message.equals("success")) {
                                JSONObject orderObject = jsonObject.getJSONObject("order");

                                ordered_date = orderObject.getString("ordered_date");
                                ordered_time = orderObject.getString("ordered_time");
                                delivery_status = orderObject.getString("status");
                                agency_assigned = orderObject.getString("agency");
                                start_time = orderObject.getString("start_time");
                                location = orderObject.getString("location");
                                grand_total = orderObject.getString("total");
                                credit_balance = orderObject.getString("credit_balance");

                                txt_ordertime.setText(ordered_time);
                                // An exact lower-case match. Any other status counts as assigned
                                // and reveals the driver and start-time rows.
                                if (delivery_status.equals("pending")) {
                                    txt_drivername.setText("Not assigned");
                                    txt_starttime.setText("Not started");
                                } else {
                                    lin_drivername.setVisibility(View.VISIBLE);
                                    lin_starttime.setVisibility(View.VISIBLE);

                                    try {
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date dt = sdf.parse(start_time);
                                        System.out.println(dt);
                                        // K is the 0–11 hour, so in an English locale a start time
                                        // of 14:05:00 shows 2:05 PM and 12:30:00 shows 0:30 PM. If
                                        // start_time does not match the input pattern, the
                                        // start-time text keeps its layout value.
                                        SimpleDateFormat sdfs = new SimpleDateFormat("K:mm a");
                                        String strTime = sdfs.format(dt);
                                        txt_starttime.setText(strTime);

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    txt_drivername.setText(agency_assigned);
                                }
                                JSONObject addressObject = jsonObject.getJSONObject("address");
                                // Required key; a missing address_id fails the whole response
                                addressObject.getString("address_id");
                                buildings = addressObject.getString("building");
                                houses = addressObject.getString("house");

                                // Each product becomes an OrderDetailPdtModel whose image URL is
                                // BaseClass.mainURL with the product's image path appended.
                                JSONArray jsonArray = jsonObject.getJSONArray("products");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject productObject = jsonArray.getJSONObject(i);
                                    String product_id = productObject.getString("product_id");
                                    String product_name = productObject.getString("product_name");
                                    String product_name_ar = productObject.getString("product_name_arabic");
                                    String quantity = productObject.getString("quantity");
                                    String total = productObject.getString("total");
                                    String coupon_applied = productObject.getString("coupon_applied");
                                    String productimage = productObject.getString("product_image");
                                    String product_image = BaseClass.mainURL + productimage;

                                    orderDetailPdtModel = new OrderDetailPdtModel(product_id, product_name, product_name_ar, quantity, total, product_image);
                                    orderPdtList.add(orderDetailPdtModel);

                                    // Set again on every iteration, so the label reflects the last
                                    // product only. An empty products array leaves the layout text
                                    // unchanged.
                                    if (coupon_applied.equals("0")){
                                        txt_couponstatus.setText("Not Used");
                                    }else {
                                        txt_couponstatus.setText("Used");
                                    }
                                }
                                // The adapter holds orderPdtList itself, so the rows shown are
                                // exactly the products appended above.
                                orderDetailAdapter = new OrderDetailAdapter(OrderDetailActivity.this, orderPdtList);
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                recyclerView.setLayoutManager(mLayoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(orderDetailAdapter);


                            } else {
                                // Any other message leaves the order's fields unset: nothing below is shown.
                                Toast.makeText(OrderDetailActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Converts ordered_date from year-month-day into day, full month name
                            // and year in the default locale. If the date does not parse,
                            // formattedDate stays null and the date text ends up empty.
                            DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                            DateFormat targetFormat = new SimpleDateFormat("dd MMMM, yyyy");
                            String formattedDate = null;
                            try {
                                formattedDate = targetFormat.format(originalFormat.parse(ordered_date));
                                System.out.println(formattedDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            order_date.setText(formattedDate);
                            order_status.setText(delivery_status);

                            // Case-insensitive, so Pending, pending or PENDING each reveal the
                            // cancel row.
                            if (delivery_status.equalsIgnoreCase("Pending")) {
                                cancel_order.setVisibility(View.VISIBLE);
                            }
                            order_total.setText("AED " + grand_total);
                            txt_creditbalance.setText("AED " + credit_balance);
                            // Strips leading whitespace only; trailing spaces stay. A house value
                            // of "  12A" shows as "12A".
                            houses = houses.replaceFirst("^\\s*", "");
                            buildings = buildings.replaceFirst("^\\s*", "");
                            location = location.replaceFirst("^\\s*", "");

                            txt_housenumber.setText(houses);
                            txt_building.setText(buildings);
                            txt_location.setText(location);


                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An HTTP error status skips parsing entirely: only a toast, then the
                        // dialog closes.
                        Toast.makeText(OrderDetailActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Covers network or conversion failures. The throwable's message is appended
                    // to the toast text.
                    Toast.makeText(OrderDetailActivity.this, "Connection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }
            });
        } else {
            Toast.makeText(OrderDetailActivity.this, "Check your connection", Toast.LENGTH_SHORT).show();
        }
    }

    //-----------OrderDetailAdapter-------------//
    class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.MyViewHolder> {
        /**
         * This is the activity's orderPdtList; getItemCount and onBindViewHolder read it directly.
         */
        private List<OrderDetailPdtModel> productList;
        Context con;
        BaseClass baseClass = new BaseClass();
        String app_language;

        public OrderDetailAdapter(Context con, List<OrderDetailPdtModel> productList) {
            this.con = con;
            this.productList = productList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_orderdetail, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            OrderDetailPdtModel orderpdtModel = productList.get(position);
            // Read from preferences on every bind, defaulting to English, so a language change
            // shows on the next rebind. Only the exact value Arabic selects the Arabic name.
            app_language = baseClass.getSharedPreferance(con, "selectedLanguage", "English");
            if (app_language.equals("Arabic")) {
                holder.txt_pdtname.setText(orderpdtModel.getName_arabic());
            } else {
                holder.txt_pdtname.setText(orderpdtModel.getName_latin());
            }
            holder.txt_total.setText("AED " + orderpdtModel.getTotal());
            holder.txt_qty.setText(orderpdtModel.getQuantity());
            // Picasso shows the noimage3 placeholder until the image at the model's URL arrives.
            // The callbacks take no action on either outcome.
            Picasso.with(con).load(orderpdtModel.getImage())
                    .placeholder(R.drawable.noimage3).into(holder.pdt_image, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                }
            });
        }

        @Override
        public int getItemCount() {
            return productList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txt_pdtname, txt_qty, txt_total;
            ImageView pdt_image;

            /**
             * Looks up the row's views once, so binding only sets their contents.
             */
            public MyViewHolder(View view) {
                super(view);
                txt_pdtname = view.findViewById(R.id.txt_pdtname);
                txt_qty = view.findViewById(R.id.txt_qty);
                txt_total = view.findViewById(R.id.txt_total);
                pdt_image = view.findViewById(R.id.pdt_img);

            }
        }
    }

    /**
     * Takes a View parameter, the signature an android:onClick layout attribute needs. It only
     * opens the reason dialog.
     */
    public void cancelOrderClick(View view) {
        ShowCancelOrderDialog();
    }

    public void ShowCancelOrderDialog() {
        // autoDismiss(false) keeps the dialog open on button taps, so the listeners below decide
        // when it closes. An empty reason therefore leaves it up for another try, while
        // cancelable(true) still lets back or an outside tap close it.
        final MaterialDialog dialog = new MaterialDialog.Builder(OrderDetailActivity.this).customView(R.layout.dialog_cancel_order, true)
                .cancelable(true).autoDismiss(false).build();
        dialog.show();
        // The window background is made transparent so only the custom layout's own background is
        // drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final EditText et_reason = (EditText) dialog.findViewById(R.id.ed_reason);
        final Button confirm = (Button) dialog.findViewById(R.id.btn_confirm);
        final Button cancel = (Button) dialog.findViewById(R.id.btn_cancel);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String txt_reason = et_reason.getText().toString();
                // Only an empty string is rejected; a reason made of spaces passes and is sent as
                // typed.
                if (txt_reason.length() == 0) {
                    Toast.makeText(OrderDetailActivity.this, R.string.specify_reason, Toast.LENGTH_SHORT).show();
                } else {
                    // The request is queued before this dialog closes, and its own progress dialog
                    // then covers the screen.
                    CancelOrder(txt_reason, order_id);
                    dialog.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts the reason as form fields and updates the screen on success. request_id is the order
     * id passed in by the dialog.
     */
    private void CancelOrder(final String reason, final String request_id) {
        final ProgressDialog dialog = new ProgressDialog(OrderDetailActivity.this);
        dialog.setMessage(getString(R.string.loading_dialog));
        dialog.setCancelable(false);
        dialog.show();

        String cancel_url = BaseClass.mainURL + "android/customer/orders/cancelOrder";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, cancel_url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Newlines are stripped from the raw body before it is parsed as JSON.
                String cancelOrderResponse = response.replaceAll("\\n", "");
                try {
                    JSONObject jsonObject = new JSONObject(cancelOrderResponse);
                    String message = jsonObject.getString("message");
                    // Only the exact message success updates the screen. Any other message shows
                    // nothing and just closes the progress dialog.
                    if (message.equals("success")) {
                        Toast.makeText(OrderDetailActivity.this, R.string.order_cancelled, Toast.LENGTH_SHORT).show();
                        cancel_order.setVisibility(View.GONE);
                        order_status.setText("Cancelled");
                    }
                } catch (JSONException ex) {
                    Toast.makeText(OrderDetailActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
                // Reached after both the success and parse-failure paths, so the progress dialog
                // closes once any response arrives.
                dialog.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), R.string.server_error, Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as a form-encoded POST body: customer_id from preferences,
                // the order id and the typed reason.
                Map<String, String> params = new HashMap<String, String>();
                params.put("customer_id", customer_id);
                params.put("order_id", request_id);
                params.put("reason", reason);
                return params;
            }
        };
        // Built from the application context, so the static queue does not keep this activity
        // alive.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(stringRequest);
    }
}
