/*
 * A mutable holder for one order row. Every field is a string that stays null until its setter
 * runs, so readers must either set all four first or cope with null.
 */
package com.evvizo.customer.Model;

/**
 * One order row under a section of My orders: its number in the section, order id, date and status.
 */
public class DetailInfo {
    private String sequence, orderId, date, status;

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
