/*
 * Pairs a label with a total already formatted as text.
 */
package com.fenbebex.bigstar;

public class Total {

    public String name, totalPrice;

    public Total(String name, String totalPrice) {
        this.name = name;
        this.totalPrice = totalPrice;
    }
}
