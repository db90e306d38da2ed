/*
 * Drives My orders and the order detail screen against canned server answers. It covers the
 * grouping of orders into sections, the tap into a detail, the empty and offline cases, the
 * detail's formatted fields, the error toast and cancelling a pending order. Each test puts a body
 * for a path, runs the activity, then waits for the view or toast that answer should produce.
 */
package com.evvizo.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvizo.customer.Activity.MyOrdersActivity;
import com.evvizo.customer.Activity.OrderDetailActivity;
import com.evvizo.customer.Model.HeaderModel;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My orders, an order's detail and cancelling it. */
public class OrdersTest extends ServerTest {
    static final String ORDERS = "/android/customer/orders/getOrders";
    static final String DETAIL = "/android/customer/orders/getOrderDetails";
    static final String CANCEL = "/android/customer/orders/cancelOrder";

    /**
     * Builds one order object whose timestamp is the same date at a fixed morning time, so only
     * the date decides its section.
     */
    static String order(String id, LocalDate date) {
        return "{\"order_id\":\"" + id + "\",\"ordered_date\":\"" + date + "\",\"status\":\"pending\",\"timestamp\":\""
                + date + " 09:15:00\"}";
    }

    /**
     * Builds a full detail answer in which only the status varies. The location, building and
     * house values start with a space that the screen must trim.
     */
    static String detail(String status) {
        return "{\"message\":\"success\",\"order\":{\"ordered_date\":\"2026-12-10\",\"ordered_time\":\"09:15 AM\","
                + "\"status\":\"" + status + "\",\"agency\":\"Sam\",\"start_time\":\"2026-12-10 12:30:00\","
                + "\"location\":\" Marina\",\"total\":\"20.00\",\"credit_balance\":\"5.00\"},"
                + "\"address\":{\"address_id\":\"3\",\"building\":\" Tower 2\",\"house\":\" 12A\"},"
                + "\"products\":[{\"product_id\":\"1\",\"product_name\":\"Water 5L\",\"product_name_arabic\":\"ماء\","
                + "\"quantity\":\"2\",\"total\":\"20.00\",\"coupon_applied\":\"1\",\"product_image\":\"img/p.png\"}]}";
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Today, yesterday, another day of this month and a day 40 days back fall under their four sections, in order. */
    @Test
    public void ordersAreGroupedByDayAndMonthAndATapOpensTheDetail() throws Exception {
        LocalDate today = LocalDate.now();
        // Picks a day of this month that is neither today nor yesterday: two days back from day 3
        // onward, otherwise two days ahead, so day 1 gives day 3 and stays in the month.
        LocalDate thisMonth = today.getDayOfMonth() >= 3 ? today.minusDays(2) : today.plusDays(2);
        // Order 53 is dated today but comes last, so Today holds 57 then 53. Order 54, 40 days
        // back, always falls in an earlier month, since no month has more than 31 days.
        bodies.put(ORDERS, "{\"message\":\"success\",\"orders\":[" + order("57", today) + "," + order("56", today.minusDays(1))
                + "," + order("55", thisMonth) + "," + order("54", today.minusDays(40)) + "," + order("53", today) + "]}");
        MyOrdersActivity activity = Robolectric.setupActivity(MyOrdersActivity.class);
        ExpandableListView list = activity.findViewById(R.id.expandablelistview);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Groups appear only after the asynchronous answer is parsed.
        waitFor(() -> adapter.getGroupCount() > 0);
        List<String> sections = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            sections.add(((HeaderModel) adapter.getGroup(i)).getName());
        }
        // The sections come in this order, and the two orders dated today share one section.
        assertEquals(List.of("Today", "Yesterday", "This month", "Last months"), sections);
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_noData).getVisibility());

        // Child 1 of group 0 is the second order dated today, 53. Its row number reads "2) " and
        // its invoice is the id with an INV prefix.
        View row = adapter.getChildView(0, 1, true, null, list);
        assertEquals("2) ", ((TextView) row.findViewById(R.id.txt_slno)).getText().toString());
        assertEquals("INV53", ((TextView) row.findViewById(R.id.txt_invoice)).getText().toString());
        row.findViewById(R.id.lin).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("53", intent.getStringExtra("order_id"));
        // Opening the detail also finishes My orders.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noOrdersShowTheNoDataImage() throws Exception {
        bodies.put(ORDERS, "{\"message\":\"success\",\"orders\":[]}");
        MyOrdersActivity activity = Robolectric.setupActivity(MyOrdersActivity.class);
        // An empty orders array still carries a success message, yet it ends in a toast and the
        // no-data image.
        waitForToast("No orders found");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_noData).getVisibility());
    }

    @Test
    public void offlineSendsNothing() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetworkConnection reports offline, so the screen toasts and the
        // server must see zero requests.
        shadowOf(manager).setActiveNetworkInfo(null);
        Robolectric.setupActivity(MyOrdersActivity.class);
        assertEquals("Check your connection", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void detailShowsTheOrderAndBackOpensMyOrders() throws Exception {
        bodies.put(DETAIL, detail("delivered"));
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("order_id", "57")).setup().get();
        // Waits on the status text because it is set only once the answer is parsed.
        waitFor(() -> text(activity, R.id.txt_orderstatus).equals("delivered"));
        assertEquals("order_id=57", nextForm(DETAIL));
        // ordered_date is shown as day, full month name and year, and the bill number is the order
        // id with an INV prefix.
        assertEquals("10 December, 2026", text(activity, R.id.txt_orderdate));
        assertEquals("INV57", text(activity, R.id.txt_billno));
        assertEquals("09:15 AM", text(activity, R.id.txt_ordertime));
        // A start time at half past noon must read "0:30 PM", so the hour shown runs from 0 to 11.
        assertEquals("0:30 PM", text(activity, R.id.txt_starttime));
        assertEquals("Sam", text(activity, R.id.txt_drivername));
        // A delivered order shows its driver row with the agency's name and offers no cancel row.
        // Amounts get an AED prefix, and coupon_applied 1 reads Used.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_drivername).getVisibility());
        assertEquals("12A", text(activity, R.id.txt_housenumber));
        assertEquals("Tower 2", text(activity, R.id.txt_building));
        assertEquals("Marina", text(activity, R.id.txt_location));
        assertEquals("AED 20.00", text(activity, R.id.txt_ordertotal));
        assertEquals("AED 5.00", text(activity, R.id.txt_creditbalance));
        assertEquals("Used", text(activity, R.id.txt_couponstatus));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_cancel_order).getVisibility());
        RecyclerView products = activity.findViewById(R.id.recycler_view);
        // Laid out by hand so that the RecyclerView creates its product rows.
        products.measure(0, 0);
        products.layout(0, 0, 1000, 1000);
        assertEquals("Water 5L", ((TextView) products.getChildAt(0).findViewById(R.id.txt_pdtname)).getText().toString());

        // Back starts My orders as a new screen.
        activity.backClick(null);
        assertEquals(MyOrdersActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anHttpErrorOrAFailedAnswerShowsTheErrorToast() throws Exception {
        // No body is put for the detail path in this first run, and the second run answers with a
        // message other than success. Both must end in the same toast.
        Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("order_id", "99")).setup();
        waitForToast("Something went wrong");
        // Clears the first toast so the second wait can't pass on it.
        ShadowToast.reset();
        bodies.put(DETAIL, "{\"message\":\"failed\"}");
        Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("order_id", "99")).setup();
        waitForToast("Something went wrong");
    }

    @Test
    public void aPendingOrderIsCancelledWithAReasonOnly() throws Exception {
        bodies.put(DETAIL, detail("pending"));
        // The trailing newline checks that the cancel answer still parses.
        bodies.put(CANCEL, "{\"message\":\"success\"}\n");
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("order_id", "57")).setup().get();
        View cancelRow = activity.findViewById(R.id.ll_cancel_order);
        waitFor(() -> cancelRow.getVisibility() == View.VISIBLE);
        // For a pending order the driver row reads "Not assigned", even though the answer names an
        // agency.
        assertEquals("Not assigned", text(activity, R.id.txt_drivername));

        activity.cancelOrderClick(null);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((Button) dialog.findViewById(R.id.btn_confirm)).performClick();
        // With an empty reason the confirm button only toasts and keeps the dialog open.
        assertEquals("Please specify a reason", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.ed_reason)).setText("Wrong address");
        ((Button) dialog.findViewById(R.id.btn_confirm)).performClick();
        waitForToast("Order cancelled");
        // A successful cancel rewrites the status and hides the cancel row.
        assertEquals("Cancelled", text(activity, R.id.txt_orderstatus));
        assertEquals(View.GONE, cancelRow.getVisibility());
        String form = nextForm(CANCEL);
        // No UserId is stored in this test, so customer_id is 0, and the space in the reason is
        // form-encoded as a plus.
        assertTrue(form, form.contains("order_id=57") && form.contains("customer_id=0") && form.contains("reason=Wrong+address"));
    }
}
