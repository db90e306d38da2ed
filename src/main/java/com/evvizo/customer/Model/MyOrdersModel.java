/*
 * Holds one order as four strings that are set once in the constructor and only read afterward;
 * none of them is parsed or checked here.
 */
package com.evvizo.customer.Model;

/**
 * An order as the orders list sends it.
 */
public class MyOrdersModel {
    private String request_id, date, delivery_status, timestamp;

    /**
     * All four arguments are strings, so their order alone decides which field each lands in.
     */
    public MyOrdersModel(String request_id, String date, String delivery_status, String timestamp) {
        this.request_id = request_id;
        this.date = date;
        this.delivery_status = delivery_status;
        this.timestamp = timestamp;
    }

    public String getRequest_id() {
        return request_id;
    }

    public String getDate() {
        return date;
    }

    public String getDelivery_status() {
        return delivery_status;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
