/*
 * Home screen of the chosen store. It titles itself with the store name kept in the application
 * object and offers three buttons. The account button always opens login. Checkout opens login
 * while no customer is set and the order preview once one is. Tracking opens the tracker with no
 * extras.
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
import android.widget.Button;

public class MainActivity extends AppCompatActivity {

    Button accountButton, checkoutButton, trackOrderButton;
    ActionBar bar;
    MyApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        app = (MyApplication) getApplication();

        bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(Settings.dominantColor)));
        // The name comes from the application object, filled when a store was picked in the list.
        bar.setTitle(Html.fromHtml("<font color=\"" + Settings.textColor + "\"> " + app.restoName + " </font>"));

        accountButton = findViewById(R.id.accountButton);
        checkoutButton = findViewById(R.id.checkoutButton);
        trackOrderButton = findViewById(R.id.trackOrderButton);
        accountButton.setText(Language.s4Text);
        checkoutButton.setText(Language.s36Text);
        trackOrderButton.setText(Language.s57Text);

        accountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLogin();
            }
        });
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The customer is checked on each click, not once at creation, so a login
                // completed after this screen opened is seen on return.
                if (app.theCustomer == null) {
                    openLogin();
                } else {
                    startActivity(new Intent(MainActivity.this, PreviewOrder.class));
                }
            }
        });
        trackOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, TrackOrderActivity.class));
            }
        });
    }

    /**
     * Hands the chosen restaurant and store ids to login as the intent extras restoId and storeId.
     */
    void openLogin() {
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        intent.putExtra("restoId", app.restoId);
        intent.putExtra("storeId", app.storeId);
        startActivity(intent);
    }
}
