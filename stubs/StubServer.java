/*
 * Stand-in for the app's server, for running the app on this machine; not the real server.
 * Runs with the JDK alone, from the checkout's root: java stubs/StubServer.java [port]
 * (8765 by default, as BaseClass.mainURL).
 * Keeps customers, products, quantities, coupons and orders in memory, seeded at start with orders
 * dated relative to today, and answers the app's form-encoded POSTs under /android/customer/ with
 * JSON. An unknown call or id gets {"message":"failed"}. GET /img/... serves stubs/placeholder.png.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    static final Map<String, Map<String, String>> customers = new LinkedHashMap<>();
    static final Map<String, Map<String, String>> products = new LinkedHashMap<>();
    /** customer id, then product id: {quantity, coupons}. */
    static final Map<String, Map<String, String[]>> carts = new HashMap<>();
    static final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    /** order id: its rows {product id, quantity, total, coupon_applied}. */
    static final Map<String, List<String[]>> orderProducts = new HashMap<>();
    /** customer id: coupons. */
    static final Map<String, List<Map<String, String>>> coupons = new HashMap<>();
    static byte[] image;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        image = Files.readAllBytes(Paths.get("stubs", "placeholder.png"));
        seed(LocalDate.now());
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        System.out.println("Stand-in server on http://localhost:" + port + "/");
    }

    static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static void seed(LocalDate today) {
        customers.put("0", map("name", "Amal Saeed", "email", "amal@example.com", "phone", "0501234567",
                "image", "img/customer0.png", "address", "Villa 4, Al Barsha, Dubai", "trn", "100200300400003"));
        customers.put("1", map("name", "Omar Khalid", "email", "omar@example.com", "phone", "0559876543",
                "image", "img/customer1.png", "address", "Flat 702, Marina Tower, Dubai", "trn", "100500600700003"));
        String[][] catalogue = {{"1", "Water 5 Gallon", "مياه 5 جالون", "12", "40"},
                {"2", "Water 1.5L x 12", "مياه 1.5 لتر × 12", "8", "3"}, {"3", "Water 500ml x 24", "مياه 500 مل × 24", "10", "6"}};
        for (String[] p : catalogue) {
            products.put(p[0], map("product_id", p[0], "cat_id", "1", "product_name", p[1], "product_name_arabic", p[2],
                    "product_vat", "5", "price", p[3], "product_image", "img/product" + p[0] + ".png", "category", "Water",
                    "stock", p[4], "timestamp", today + " 08:00:00"));
        }
        Map<String, String[]> cart0 = new HashMap<>();
        cart0.put("1", new String[]{"0", "5"});
        cart0.put("2", new String[]{"1", "3"});
        cart0.put("3", new String[]{"0", "0"});
        carts.put("0", cart0);
        Map<String, String[]> cart1 = new HashMap<>();
        cart1.put("1", new String[]{"2", "10"});
        carts.put("1", cart1);

        order("101", "0", today, "pending", "1", "2", "1");
        order("102", "0", today.minusDays(1), "delivered", "2", "1", "0");
        if (today.getDayOfMonth() > 2) {
            order("103", "0", today.withDayOfMonth(1), "delivered", "3", "3", "0");
        }
        order("104", "0", today.minusMonths(2), "cancelled", "1", "1", "1");
        order("105", "1", today, "pending", "1", "4", "1");

        coupon("0", "Gold 20", "ذهبي 20", "1", 20, 15, today.plusMonths(3));
        coupon("0", "Family 10", "عائلي 10", "2", 10, 7, today.plusMonths(1));
        coupon("1", "Gold 20", "ذهبي 20", "1", 20, 10, today.plusMonths(6));
    }

    /** A coupon of the customer for a product, its names and unused bottles taken from the product and counts. */
    static void coupon(String customer, String name, String arabicName, String productId, int total, int used, LocalDate expiry) {
        Map<String, String> product = products.get(productId);
        coupons.computeIfAbsent(customer, c -> new ArrayList<>()).add(map("coupon_name", name, "coupon_name_arabic", arabicName,
                "product_name", product.get("product_name"), "product_name_arabic", product.get("product_name_arabic"),
                "total_coupons", String.valueOf(total), "no_of_used_bottles", String.valueOf(used),
                "no_of_unused_bottles", String.valueOf(total - used), "expiry", expiry.toString()));
    }

    static void order(String id, String customer, LocalDate date, String status, String productId, String quantity,
                      String couponApplied) {
        String total = String.valueOf(Integer.parseInt(products.get(productId).get("price")) * Integer.parseInt(quantity));
        boolean started = status.equals("delivered");
        orders.put(id, map("order_id", id, "customer_id", customer, "ordered_date", date.toString(), "ordered_time", "09:30 AM",
                "status", status, "agency", started ? "Rashid (Blue Wave Delivery)" : "", "start_time",
                started ? date + " 12:30:00" : "", "location", customers.get(customer).get("address"), "total", total,
                "credit_balance", "15", "timestamp", date + " 09:30:00", "reason", ""));
        orderProducts.put(id, new ArrayList<>(List.<String[]>of(new String[]{productId, quantity, total, couponApplied})));
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        System.out.println(exchange.getRequestMethod() + " " + path + " " + form);
        if (exchange.getRequestMethod().equals("GET") && path.startsWith("/img/")) {
            send(exchange, "image/png", image);
            return;
        }
        String answer;
        synchronized (StubServer.class) {
            answer = answer(path, form);
        }
        send(exchange, "application/json", (answer == null ? "{\"message\":\"failed\"}" : answer).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The JSON answer to a call, or null for "failed". */
    static String answer(String path, Map<String, String> form) {
        String customerId = form.getOrDefault("customer_id", "");
        Map<String, String> customer = customers.get(customerId);
        Map<String, String> order = orders.get(form.getOrDefault("order_id", ""));
        switch (path) {
            case "/android/customer/orders/getOrders": {
                if (customer == null) {
                    return null;
                }
                List<String> list = new ArrayList<>();
                for (Map<String, String> o : orders.values()) {
                    if (o.get("customer_id").equals(customerId)) {
                        list.add(json(o, "order_id", "ordered_date", "status", "timestamp"));
                    }
                }
                return "{\"message\":\"success\",\"orders\":" + list + "}";
            }
            case "/android/customer/orders/getOrderDetails": {
                if (order == null) {
                    return null;
                }
                List<String> list = new ArrayList<>();
                for (String[] row : orderProducts.get(order.get("order_id"))) {
                    Map<String, String> product = products.get(row[0]);
                    list.add(json(map("product_id", row[0], "product_name", product.get("product_name"), "product_name_arabic",
                            product.get("product_name_arabic"), "quantity", row[1], "total", row[2], "coupon_applied", row[3],
                            "product_image", product.get("product_image"))));
                }
                String[] address = customers.get(order.get("customer_id")).get("address").split(", ", 2);
                return "{\"message\":\"success\",\"order\":" + json(order, "ordered_date", "ordered_time", "status", "agency",
                        "start_time", "location", "total", "credit_balance") + ",\"address\":" + json(map("address_id",
                        order.get("customer_id"), "building", address.length > 1 ? address[1] : "", "house", address[0]))
                        + ",\"products\":" + list + "}";
            }
            case "/android/customer/orders/cancelOrder":
                if (order == null || !order.get("customer_id").equals(customerId) || !order.get("status").equals("pending")) {
                    return null;
                }
                order.put("status", "cancelled");
                order.put("reason", form.getOrDefault("reason", ""));
                return "{\"message\":\"success\"}";
            case "/android/customer/profile/getUserDetails":
                return customer == null ? null : "{\"message\":\"success\",\"customer\":" + json(customer) + "}";
            case "/android/customer/profile/updateProfile":
                if (customer == null) {
                    return null;
                }
                for (String key : new String[]{"name", "phone", "email", "address", "trn"}) {
                    customer.put(key, form.getOrDefault(key, customer.get(key)));
                }
                return "{\"message\":\"success\"}";
            case "/android/customer/products/getProducts": {
                if (customer == null) {
                    return null;
                }
                List<String> list = new ArrayList<>();
                for (Map<String, String> product : products.values()) {
                    String[] cart = carts.get(customerId).getOrDefault(product.get("product_id"), new String[]{"0", "0"});
                    Map<String, String> row = new LinkedHashMap<>(product);
                    row.put("quantity", cart[0]);
                    row.put("coupons", cart[1]);
                    list.add(json(row));
                }
                return "{\"message\":\"success\",\"products\":" + list + "}";
            }
            case "/android/customer/products/updateQty": {
                String productId = form.getOrDefault("product_id", "");
                String quantity = form.getOrDefault("quantity", "");
                if (customer == null || !products.containsKey(productId) || !quantity.matches("\\d+")) {
                    return null;
                }
                carts.get(customerId).computeIfAbsent(productId, id -> new String[]{"0", "0"})[0] = quantity;
                return "{\"message\":\"success\"}";
            }
            case "/android/customer/coupons/getCoupons": {
                if (customer == null) {
                    return null;
                }
                List<String> list = new ArrayList<>();
                for (Map<String, String> coupon : coupons.get(customerId)) {
                    list.add(json(coupon));
                }
                return "{\"message\":\"success\",\"coupons\":" + list + "}";
            }
            default:
                return null;
        }
    }

    /** A JSON object of the given keys of the map, or of all of them. */
    static String json(Map<String, String> map, String... keys) {
        StringBuilder json = new StringBuilder("{");
        for (String key : keys.length > 0 ? List.of(keys) : map.keySet()) {
            json.append(json.length() > 1 ? "," : "").append('"').append(key).append("\":\"")
                    .append(map.get(key).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return json.append('}').toString();
    }
}
