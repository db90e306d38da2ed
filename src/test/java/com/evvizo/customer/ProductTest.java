/*
 * Drives the product list, its plus and minus stepper and the cart against a server whose answer
 * reads and writes the products map. A products call returns every entry in insertion order, so
 * list position i is the (i+1)th id put. An updateQty call writes the posted quantity back into
 * the map, so later reloads and the tests' waits see it. Tests fill the map before the activity is
 * set up. They then force layout through shownRow and poll with waitFor while replies arrive off
 * the main thread.
 */
package com.evvizo.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvizo.customer.Activity.CartActivity;
import com.evvizo.customer.Activity.ProductActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The products, the quantity stepper and the cart. */
public class ProductTest extends ServerTest {
    static final String PRODUCTS = "/android/customer/products/getProducts";
    static final String UPDATE = "/android/customer/products/updateQty";
    /** Each product's id: quantity, stock, coupons. */
    final Map<String, String[]> products = new LinkedHashMap<>();

    @Override
    protected String answer(String path, String form) {
        // The two regexes cut the digits of product_id and quantity out of the form, so an update
        // of id 2 to 3 sets the entry for "2" to quantity "3".
        if (path.equals(UPDATE)) {
            products.get(form.replaceAll(".*product_id=(\\d+).*", "$1"))[0] = form.replaceAll(".*quantity=(\\d+).*", "$1");
            return "{\"message\":\"success\"}";
        }
        // The comma goes before every object but the first, found by the builder still ending in
        // '['. The price is "1" followed by the id, so product 1 costs 11.
        StringBuilder json = new StringBuilder("{\"message\":\"success\",\"products\":[");
        for (Map.Entry<String, String[]> p : products.entrySet()) {
            String[] v = p.getValue();
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{\"product_id\":\"").append(p.getKey())
                    .append("\",\"cat_id\":\"1\",\"product_name\":\"Water ").append(p.getKey())
                    .append("\",\"product_name_arabic\":\"ماء ").append(p.getKey())
                    .append("\",\"product_vat\":\"5\",\"price\":\"1").append(p.getKey())
                    .append("\",\"product_image\":\"img/p.png\",\"category\":\"Water\",\"quantity\":\"").append(v[0])
                    .append("\",\"stock\":\"").append(v[1]).append("\",\"coupons\":\"").append(v[2])
                    .append("\",\"timestamp\":\"2026-01-01 10:00:00\"}");
        }
        // Only the products path gets the list; any other path gets null, which ServerTest turns
        // into a 404.
        return path.equals(PRODUCTS) ? json.append("]}").toString() : null;
    }

    /** The row at position, laid out, or null while the list does not show it. */
    static View shownRow(RecyclerView list, int position) {
        // Robolectric does not lay views out on its own, so the list is measured and laid out in a
        // fixed box to make it attach rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // getChildAt counts attached children, not adapter positions; they agree only while the
        // list is unscrolled and the rows fit. It gives null while fewer rows are attached.
        return list.getChildAt(position);
    }

    /**
     * The adapter check short-circuits, so layout is forced only once a reply has been bound.
     */
    static View row(android.app.Activity activity, int position) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && shownRow(list, position) != null);
        return list.getChildAt(position);
    }

    /** Waits until the row at position shows this quantity, across reloads that replace the adapter. */
    static void waitForQuantity(android.app.Activity activity, int position, String quantity) throws InterruptedException {
        // The row is looked up again on every poll, because a reload sets a new adapter and a row
        // held from before may go stale.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> {
            View row = shownRow(list, position);
            return row != null && text(row, R.id.qty_txt).equals(quantity);
        });
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void productsShowTheStoredUsersRowsInTheStoredLanguageAndReloadOnResume() throws Exception {
        products.put("1", new String[]{"2", "9", "4"});
        ActivityController<ProductActivity> controller = Robolectric.buildActivity(ProductActivity.class);
        // UserId is stored before setup, so the products request made on start carries
        // customer_id=7, which nextForm reads back below.
        new BaseClass().setSharedPreferance(controller.get(), "UserId", "7");
        controller.setup();
        View row = row(controller.get(), 0);
        assertEquals("Water 1", text(row, R.id.productname_txt));
        assertEquals("AED 11", text(row, R.id.price_txt));
        assertEquals("2", text(row, R.id.qty_txt));
        assertEquals("4", text(row, R.id.txt_couponcount));
        assertTrue(nextForm(PRODUCTS).contains("customer_id=7"));

        // Both the language and the server's quantity change before pause and resume. Waiting for
        // quantity 5 proves a reload reached the list before the Arabic name is read.
        new BaseClass().setSharedPreferance(controller.get(), "selectedLanguage", "Arabic");
        products.get("1")[0] = "5";
        controller.pause().resume();
        waitForQuantity(controller.get(), 0, "5");
        assertEquals("ماء 1", text(row(controller.get(), 0), R.id.productname_txt));
    }

    /** Plus steps up to the cap (the coupons, or the stock where coupons are none or more) and no further. */
    @Test
    public void stepperStopsAtTheCouponAndStockCaps() throws Exception {
        products.put("1", new String[]{"2", "3", "5"});  // more coupons than stock: cap 3
        products.put("2", new String[]{"1", "10", "2"}); // fewer coupons than stock: cap 2
        products.put("3", new String[]{"2", "3", "3"});  // as many coupons as stock: cap 3
        products.put("4", new String[]{"3", "4", "0"});  // no coupons: cap 4
        // The coupon limit shows when coupons are above zero and no more than stock, as for
        // products 2 and 3; otherwise the stock limit shows.
        String[] limits = {"Stock limit reached", "Coupon limit reached", "Coupon limit reached", "Stock limit reached"};
        ProductActivity activity = Robolectric.setupActivity(ProductActivity.class);
        // Each product starts one below its cap. Product 2, at quantity 1, gets cap 2, its coupon
        // count.
        for (int i = 0; i < 4; i++) {
            View row = row(activity, i);
            String id = String.valueOf(i + 1);
            String cap = String.valueOf(Integer.parseInt(products.get(id)[0]) + 1);
            // The count changes on the row at once, with no wait, and the posted form ends with
            // product_id, then quantity.
            row.findViewById(R.id.img_plus).performClick();
            assertEquals(cap, text(row, R.id.qty_txt));
            assertTrue(nextForm(UPDATE).endsWith("product_id=" + id + "&quantity=" + cap));
            // Clearing the toasts means the latest toast can only come from the second tap.
            ShadowToast.reset();
            row.findViewById(R.id.img_plus).performClick();
            assertEquals(cap, text(row, R.id.qty_txt));
            assertEquals(limits[i], ShadowToast.getTextOfLatestToast());
        }
        View row = row(activity, 1);
        for (String quantity : new String[]{"1", "0", "0"}) { // one tap at a time: two calls in flight may land out of order
            // The third tap meets a wait that already holds at zero, so only the final check shows
            // minus stops at 0.
            row.findViewById(R.id.img_minus).performClick();
            waitFor(() -> products.get("2")[0].equals(quantity));
        }
        assertEquals("0", text(row, R.id.qty_txt));
    }

    @Test
    public void cartShowsWhatIsInItAndItsChangesShowOnTheProducts() throws Exception {
        products.put("1", new String[]{"0", "9", "0"});
        products.put("2", new String[]{"2", "9", "0"});
        ActivityController<ProductActivity> controller = Robolectric.buildActivity(ProductActivity.class).setup();
        controller.get().findViewById(R.id.btn_viewcart).performClick();
        // Robolectric records the start without launching it, so the cart is built from the
        // recorded intent by hand.
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), intent.getComponent().getClassName());
        controller.pause();
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, intent).setup().get();
        View row = row(cart, 0);
        // Product 1, at quantity 0, is left out of the cart.
        assertEquals(1, ((RecyclerView) cart.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("Water 2", text(row, R.id.productname_txt));
        row.findViewById(R.id.img_plus).performClick();
        waitFor(() -> products.get("2")[0].equals("3"));
        cart.findViewById(R.id.img_back).performClick();
        assertTrue(cart.isFinishing());

        // Resuming the list shows the cart's change on position 1, product 2.
        controller.resume();
        waitForQuantity(controller.get(), 1, "3");
    }
}
