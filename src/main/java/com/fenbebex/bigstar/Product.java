/*
 * A menu item in the cart. Its price stays as the text it was given. Each chosen option keeps the
 * option's id and name paired with the user's choice id and name.
 */
package com.fenbebex.bigstar;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Product {

    public String id, name, price;
    public Bitmap img;
    public ArrayList<Option> optionsWithChoices = new ArrayList<>();

    public Product(String id, String name, String price) {
        this.id = id;
        this.name = name;
        this.price = price;
    }

    public static class Option {
        public String id, name, userChoiceId, userChoiceName;

        public Option(String id, String name, String userChoiceId, String userChoiceName) {
            this.id = id;
            this.name = name;
            this.userChoiceId = userChoiceId;
            this.userChoiceName = userChoiceName;
        }

        public String getUserChoiceId() {
            return userChoiceId;
        }
    }

    public boolean isNoOptions() {
        return optionsWithChoices.isEmpty();
    }

    // The chosen options, one "option: choice" a line
    public String getOptionChoiceText() {
        StringBuilder text = new StringBuilder();
        for (Option option : optionsWithChoices) {
            // The newline goes before every entry but the first, so one option gives "Cuisson:
            // Bien cuit" with no trailing break, and no options give the empty string.
            if (text.length() > 0) text.append("\n");
            text.append(option.name).append(": ").append(option.userChoiceName);
        }
        return text.toString();
    }
}
