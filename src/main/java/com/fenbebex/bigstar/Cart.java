/*
 * Holds the products and choices of one order and prices it; every amount is recomputed from the
 * product list on each call, and the string getters round it to two decimals.
 */
package com.fenbebex.bigstar;

import java.util.ArrayList;

public class Cart {

    public ArrayList<Product> products = new ArrayList<>();
    public DeliveryArea deliveryArea = new DeliveryArea();
    public String pickupDelivery = "", paymentMethod = "", pickupDate = "";

    public static class DeliveryArea {
        // "" for a pickup
        public String areaName = "";
        public double price;
    }

    public double getSubtotal() {
        double subtotal = 0;
        for (Product product : products) {
            subtotal += Double.parseDouble(product.price);
        }
        return subtotal;
    }

    public double getTax() {
        return getSubtotal() * Settings.taxRate;
    }

    public double getTotal() {
        // With a subtotal of 15, the default 0.10 rate and a delivery price of 3, this gives 15 +
        // 1.50 + 3 = 19.50.
        return getSubtotal() + getTax() + deliveryArea.price;
    }

    public String getSubtotalString() {
        return String.format("%.2f", getSubtotal());
    }

    public String getTaxString() {
        return String.format("%.2f", getTax());
    }

    public String getTotalString() {
        return String.format("%.2f", getTotal());
    }
}
