/*
 * Launcher screen listing the stores. Four parallel string arrays from resources describe them,
 * one entry per store at the same index. Tapping a row copies that store's ids, name and grocery
 * flag into the shared application object and opens the home screen, which reads them from there.
 */
package com.fenbebex.bigstar;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class RestaurantList extends AppCompatActivity {

    ListView restaurantListView;
    ActionBar bar;
    String[] names, restoIds, storeIds, grocery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_list);

        bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(Settings.dominantColor)));
        bar.setTitle(Html.fromHtml("<font color=\"" + Settings.textColor + "\"> " + Language.s1Text + " </font>"));

        names = getResources().getStringArray(R.array.resto_names);
        restoIds = getResources().getStringArray(R.array.resto_ids);
        storeIds = getResources().getStringArray(R.array.store_ids);
        // The arrays are matched only by position, so all four need the same length and order; a
        // shorter one makes the tap throw ArrayIndexOutOfBoundsException.
        grocery = getResources().getStringArray(R.array.resto_grocery);

        restaurantListView = findViewById(R.id.restaurantListView);
        restaurantListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        restaurantListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyApplication app = (MyApplication) getApplication();
                app.restoId = restoIds[position];
                app.storeId = storeIds[position];
                app.restoName = names[position];
                // parseBoolean gives true only for the text true, ignoring case, so any other
                // value leaves the grocery flag false.
                app.isGrocery = Boolean.parseBoolean(grocery[position]);
                startActivity(new Intent(RestaurantList.this, MainActivity.class));
            }
        });
    }
}
