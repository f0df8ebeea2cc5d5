package com.fenbebex.bigstar;

public class Settings {

    // Colours of the action bar and its text, for Color.parseColor
    public static String dominantColor = "#B71C1C";
    public static String textColor = "#FFFFFF";

    // Tax rate applied by Cart to the subtotal
    public static double taxRate = 0.10;

    // The app's two servers
    public static String apiUrl = "https://api.example";
    public static String ordersUrl = "https://orders.example";
}
