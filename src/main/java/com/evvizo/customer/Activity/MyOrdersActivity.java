/*
 * Loads the signed-in customer's orders from the API and shows them in an expandable list grouped
 * into date sections. onCreate reads the stored user id, starts the asynchronous MyOrders request
 * and binds MyListAdapter to SectionList. When the response arrives, MyOrders parses each order
 * into myorderList and files each one under a section through addOrder. It then notifies the
 * adapter. addOrder keeps SectionList and mySection in step, so each section title maps to one
 * HeaderModel, and sections appear in the order their first order was seen.
 */
package com.evvizo.customer.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evvizo.customer.Adapter.MyListAdapter;
import com.evvizo.customer.BaseClass;
import com.evvizo.customer.Model.DetailInfo;
import com.evvizo.customer.Model.HeaderModel;
import com.evvizo.customer.Model.MyOrdersModel;
import com.evvizo.customer.R;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.StringTokenizer;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrdersActivity extends AppCompatActivity {

    BaseClass baseClass = new BaseClass();
    String customer_id;
    MyListAdapter listAdapter;
    ExpandableListView expandableListView;
    /**
     * Parsed orders from the response, in server order; the grouping loop reads timestamp, id,
     * date and status back from these models.
     */
    ArrayList<MyOrdersModel> myorderList = new ArrayList<>();
    MyOrdersModel myOrdersModel;
    TextView txt_orders;
    ImageView iv_noData;
    /**
     * Passed to listAdapter in onCreate; addOrder appends sections to it before
     * notifyDataSetChanged is called.
     */
    private ArrayList<HeaderModel> SectionList = new ArrayList<>();
    /**
     * Lookup from section title to its HeaderModel, so a repeated title reuses one header instead
     * of adding a duplicate section; its insertion order matches SectionList.
     */
    private LinkedHashMap<String, HeaderModel> mySection = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarGradiant(this);
        setContentView(R.layout.activity_my_orders);

        expandableListView = findViewById(R.id.expandablelistview);
        txt_orders = findViewById(R.id.txt_orders);
        iv_noData = findViewById(R.id.iv_noData);


        getSupportActionBar().hide();

        // Falls back to "0" when no UserId has been stored, and that value is still sent to the
        // orders request.
        customer_id = baseClass.getSharedPreferance(getApplicationContext(),"UserId","0");
        Log.e("customer_id",customer_id);

        // The request runs asynchronously and Retrofit delivers its callback on the main thread
        // after onCreate returns, so listAdapter, assigned below, is already set when the response
        // handler calls notifyDataSetChanged.
        MyOrders(customer_id);

        listAdapter = new MyListAdapter(this,SectionList);
        expandableListView.setAdapter(listAdapter);



    }


    public void backClick(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * On Lollipop and later, makes the status and navigation bars transparent and paints the
     * gradient drawable as the window background so it shows behind them.
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for the bar colours to take effect. Older
     * versions keep the default bars.
     */
    public static void setStatusBarGradiant(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.gradient_toolbar);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
    }


    /**
     * Fetches orders for customerid only when a network connection is reported, holding a
     * non-cancellable progress dialog until a response or failure arrives. An empty orders array
     * shows the no-data image, and a non-empty one fills the sections. Message "failed" shows the
     * API error toast, any other message leaves the screen unchanged, and IO or JSON errors only
     * print a stack trace.
     */
    public void MyOrders(String customerid) {
        if (NetworkConnection.isNetworkStatusAvialable(MyOrdersActivity.this)) {
            final ProgressDialog dialog = new ProgressDialog(MyOrdersActivity.this);
            dialog.setMessage(getString(R.string.loading_dialog));
            dialog.setCancelable(false);
            dialog.show();

            Call<ResponseBody> call = BaseClass.getApi().getOrders(customerid);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        dialog.dismiss();
                        try {
                            String result = response.body().string();
                            System.out.println("Response.........."+result);
                            JSONObject object = new JSONObject(result);
                            String message = object.getString("message");

                            if (message.equals("success")) {
                                JSONArray orders = object.getJSONArray("orders");
                                if(orders.length()==0){
                                    Toast.makeText(MyOrdersActivity.this, "No orders found", Toast.LENGTH_SHORT).show();
                                    iv_noData.setVisibility(View.VISIBLE);
                                }
                                else {
                                    iv_noData.setVisibility(View.GONE);
                                    for (int i = 0; i < orders.length(); i++) {
                                        JSONObject orders_obj = orders.getJSONObject(i);
                                        String request_id = orders_obj.getString("order_id");
                                        String date = orders_obj.getString("ordered_date");
                                        String delivery_status = orders_obj.getString("status");
                                        String timeStamp = orders_obj.getString("timestamp");

                                        myOrdersModel = new MyOrdersModel(request_id, date, delivery_status, timeStamp);
                                        myorderList.add(myOrdersModel);

                                    }

                                    // Yesterday is derived by parsing today's formatted date back
                                    // to midnight and subtracting one calendar day, so Calendar
                                    // handles month and year rollovers. If parsing fails,
                                    // yesterdayDate stays null, equals(null) is false, and no
                                    // order lands in the yesterday section.
                                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                                    String todayDate = df.format(new Date());
                                    String yesterdayDate = null;
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                    try {
                                        Date myDate = format.parse(todayDate);
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(myDate);
                                        calendar.add(Calendar.DATE, -1);
                                        yesterdayDate = format.format(calendar.getTime());

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    if (myorderList.size() > 0) {
                                        txt_orders.setVisibility(View.GONE);
                                        expandableListView.setVisibility(View.VISIBLE);
                                        // Group each order under today, yesterday, this month or earlier months
                                        for (int i = 0; i < myorderList.size(); i++) {
                                            String orderedDate = myorderList.get(i).getTimestamp();
                                            // The timestamp is split on whitespace into a date and
                                            // a time, as in yyyy-MM-dd HH:mm:ss; the first token
                                            // is the date used for matching and the second is
                                            // discarded.
                                            StringTokenizer tokens = new StringTokenizer(orderedDate);
                                            String datePart = tokens.nextToken();
                                            tokens.nextToken();

                                            Log.e("datePart", datePart);
                                            // Year and month come from the first two
                                            // dash-separated fields; a month field such as "07"
                                            // parses to 7.
                                            String[] part = datePart.split("-");
                                            int year = Integer.parseInt(part[0]);
                                            int month = Integer.parseInt(part[1]);

                                            Calendar cal = Calendar.getInstance();
                                            int thisYear = cal.get(Calendar.YEAR);
                                            // Calendar.MONTH is zero-based, so 1 is added to
                                            // compare it with the one-based month parsed from the
                                            // timestamp.
                                            int thisMonth = (cal.get(Calendar.MONTH) + 1);

                                            // Checks run from most to least specific. An order
                                            // from today takes the first branch even though it is
                                            // also in this month. An order from yesterday that
                                            // falls in the previous month goes to yesterday rather
                                            // than earlier months.
                                            if (datePart.equals(todayDate)) {
                                                addOrder(getString(R.string.today), myorderList.get(i).getRequest_id(), myorderList.get(i).getDate(), myorderList.get(i).getDelivery_status());
                                            } else if (datePart.equals(yesterdayDate)) {
                                                addOrder(getString(R.string.yesterday), myorderList.get(i).getRequest_id(), myorderList.get(i).getDate(), myorderList.get(i).getDelivery_status());
                                            } else if(year == thisYear && month == thisMonth){
                                                addOrder(getString(R.string.this_month), myorderList.get(i).getRequest_id(), myorderList.get(i).getDate(), myorderList.get(i).getDelivery_status());
                                            }
                                            else{
                                                addOrder(getString(R.string.last_months), myorderList.get(i).getRequest_id(), myorderList.get(i).getDate(), myorderList.get(i).getDelivery_status());
                                            }
                                        }

                                    } else {
                                        txt_orders.setVisibility(View.VISIBLE);
                                        expandableListView.setVisibility(View.GONE);
                                    }
                                    // Called once, after all orders are grouped, so the adapter
                                    // redraws the finished sections.
                                    listAdapter.notifyDataSetChanged();
                                }
                            }
                                else if (message.equals("failed")) {
                                Toast.makeText(MyOrdersActivity.this, R.string.api_error, Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(MyOrdersActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(MyOrdersActivity.this, "Connection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }
            });
        } else {
            Toast.makeText(MyOrdersActivity.this, "Check your connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Appends one order to the section named sectionTitle, creating the section and registering it
     * in both mySection and SectionList the first time the title is seen. Each order gets a
     * one-based sequence within its own section: the first order under today gets "1" and the next
     * "2", independent of other sections. Returns the section's position in SectionList.
     */
    private int addOrder(String sectionTitle, String orderId, String date, String status) {

        HeaderModel headerInfo = mySection.get(sectionTitle);
        if (headerInfo == null) {
            headerInfo = new HeaderModel();
            headerInfo.setName(sectionTitle);
            mySection.put(sectionTitle, headerInfo);
            SectionList.add(headerInfo);
        }
        ArrayList<DetailInfo> orderList = headerInfo.getOrderList();
        int listSize = orderList.size();
        listSize++;
        DetailInfo detailInfo = new DetailInfo();
        detailInfo.setSequence(String.valueOf(listSize));
        detailInfo.setOrderId(orderId);
        detailInfo.setDate(date);
        detailInfo.setStatus(status);

        orderList.add(detailInfo);
        headerInfo.setOrderList(orderList);

        return SectionList.indexOf(headerInfo);
    }
}
