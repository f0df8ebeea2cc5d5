/*
 * Plain data holder for a customer's contact details and id, with no behaviour.
 */
package com.fenbebex.bigstar;

public class Customer {

    public String fname, lname, tel, address, customerId, email;
}
