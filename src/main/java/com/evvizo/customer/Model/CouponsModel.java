/*
 * Holds one coupon as the coupons call returns it. Every value stays as the received string, and
 * the bottle counts and expiry are neither parsed nor checked here.
 */
package com.evvizo.customer.Model;

/**
 * A coupon of the customer: its and its product's names, bottle counts and expiry (yyyy-MM-dd).
 */
public class CouponsModel {
    /**
     * These are set only by the constructor and there are no setters, so a CouponsModel never
     * changes once built.
     */
    private String coupon_name, coupon_name_arabic, product_name, product_name_arabic, total_coupons,
            no_of_used_bottles, no_of_unused_bottles, expiry;

    /**
     * The eight arguments are positional strings, so a swap compiles and puts a value in the wrong
     * field. CouponsActivity passes them in this order.
     */
    public CouponsModel(String coupon_name, String coupon_name_arabic, String product_name, String product_name_arabic,
                        String total_coupons, String no_of_used_bottles, String no_of_unused_bottles, String expiry) {
        this.coupon_name = coupon_name;
        this.coupon_name_arabic = coupon_name_arabic;
        this.product_name = product_name;
        this.product_name_arabic = product_name_arabic;
        this.total_coupons = total_coupons;
        this.no_of_used_bottles = no_of_used_bottles;
        this.no_of_unused_bottles = no_of_unused_bottles;
        this.expiry = expiry;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public String getCoupon_name_arabic() {
        return coupon_name_arabic;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_name_arabic() {
        return product_name_arabic;
    }

    public String getTotal_coupons() {
        return total_coupons;
    }

    public String getNo_of_used_bottles() {
        return no_of_used_bottles;
    }

    public String getNo_of_unused_bottles() {
        return no_of_unused_bottles;
    }

    public String getExpiry() {
        return expiry;
    }
}
