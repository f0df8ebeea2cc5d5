package com.fenbebex.bigstar;

import android.app.Application;

public class MyApplication extends Application {

    // The restaurant chosen in RestaurantList
    public String restoId, storeId, restoName;
    public Boolean isGrocery = false;

    public Cart theCart = new Cart();
    // Set by LoginActivity, null while nobody is logged in
    public Customer theCustomer;
}
