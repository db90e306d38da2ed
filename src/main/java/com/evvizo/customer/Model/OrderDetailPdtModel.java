/*
 * Holds one product line of an order as six strings fixed at construction. The quantity and total
 * stay as received text rather than numbers.
 */
package com.evvizo.customer.Model;

/**
 * A product of one order: its names, quantity, total and image address.
 */
public class OrderDetailPdtModel {
    private String product_id, name_latin, name_arabic, quantity, total, image;

    /**
     * All six arguments share one type, so the compiler can't catch two of them passed in the
     * wrong place.
     */
    public OrderDetailPdtModel(String product_id, String name_latin, String name_arabic, String quantity, String total, String image) {
        this.product_id = product_id;
        this.name_latin = name_latin;
        this.name_arabic = name_arabic;
        this.quantity = quantity;
        this.total = total;
        this.image = image;
    }

    public String getName_latin() {
        return name_latin;
    }

    public String getName_arabic() {
        return name_arabic;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getTotal() {
        return total;
    }

    public String getImage() {
        return image;
    }
}
