/*
 * Reuses the products screen as the cart: it retitles the toolbar, hides the view-cart button and,
 * through the listed hook, keeps only products the customer holds some quantity of.
 */
package com.evvizo.customer.Activity;

import android.os.Bundle;
import android.view.View;

import com.evvizo.customer.Model.ProductModel;
import com.evvizo.customer.R;

/**
 * The cart: the products screen limited to what has a quantity above 0, whose steppers change it.
 * Back finishes, and the products screen reloads on resume.
 */
public class CartActivity extends ProductActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbarTitle.setText(R.string.cart);
        btn_viewcart.setVisibility(View.GONE);
    }

    @Override
    protected boolean listed(ProductModel productModel) {
        // Quantity arrives as text, so "3" lists the row and "0" hides it; a value that isn't a
        // whole number makes parseInt throw NumberFormatException.
        return Integer.parseInt(productModel.getQuantity()) > 0;
    }
}
