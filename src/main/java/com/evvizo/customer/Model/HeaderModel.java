/*
 * Pairs a section title with the order rows shown under it; the list starts empty rather than
 * null.
 */
package com.evvizo.customer.Model;

import java.util.ArrayList;

/**
 * A section of My orders (today, yesterday, ...) and the order rows under it.
 */
public class HeaderModel {
    private String name;
    private ArrayList<DetailInfo> orderList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the live list, so adding to it changes the section without calling setOrderList.
     */
    public ArrayList<DetailInfo> getOrderList() {
        return orderList;
    }

    public void setOrderList(ArrayList<DetailInfo> orderList) {
        this.orderList = orderList;
    }
}
