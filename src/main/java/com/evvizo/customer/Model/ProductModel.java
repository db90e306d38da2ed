/*
 * Holds one product row as twelve strings fixed at construction, except the coupon count, which
 * setCoupon can replace. Quantity, stock, price and coupon stay as text. CartActivity parses the
 * quantity with Integer.parseInt to decide whether a product is in the cart.
 */
package com.evvizo.customer.Model;

/**
 * A product with the customer's quantity, the stock and the customer's coupon count for it.
 */
public class ProductModel {
    private String product_id, cat_id, product_name, product_name_arabic, product_vat, price, image,
            category, quantity, stock, coupon, timestamp;

    /**
     * These are twelve positional string arguments, so swapping two of them compiles and silently
     * puts a value in the wrong field.
     */
    public ProductModel(String product_id, String cat_id, String product_name, String product_name_arabic, String product_vat,
                        String price, String image, String category, String quantity, String stock, String coupon, String timestamp) {
        this.product_id = product_id;
        this.cat_id = cat_id;
        this.product_name = product_name;
        this.product_name_arabic = product_name_arabic;
        this.product_vat = product_vat;
        this.price = price;
        this.image = image;
        this.category = category;
        this.quantity = quantity;
        this.stock = stock;
        this.coupon = coupon;
        this.timestamp = timestamp;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_name_arabic() {
        return product_name_arabic;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getStock() {
        return stock;
    }

    public String getCoupon() {
        return coupon;
    }

    /**
     * This is the only setter, so the coupon count is the one value that can change after parsing.
     */
    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }
}
