/*
 * Shows the status of one order and refreshes it every five seconds by fetching a status string
 * over HTTP. onCreate takes the order number from the launching intent and saves it in private
 * preferences, or falls back to the last saved number. With neither, it shows a dialog that closes
 * the screen. A Handler reposts a runnable that starts a background Status task on each cycle, and
 * each task's result updates the text and icon on the main thread. onDestroy removes the runnable,
 * so polling stops with the screen.
 */
package com.fenbebex.bigstar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class TrackOrderActivity extends AppCompatActivity{
    // UI
    ImageView img;
    TextView statusText;
    // String
    String orderId;
    // Dialog
    ProgressDialog pd;
    // Handlers
    Handler handler;
    /**
     * Reposts itself after each run, which forms the polling loop; this same instance must be
     * passed to removeCallbacks for the loop to stop.
     */
    Runnable myRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_order);

        // Init Dialog
        pd = new ProgressDialog(this);
        pd.setMessage(Language.s72Text);
        pd.setCanceledOnTouchOutside(false);

        // Init UI
        img = findViewById(R.id.trackOrderImg);
        statusText = findViewById(R.id.trackOrderStatus);

        // Order number from intent
        orderId = getIntent().getStringExtra("orderNumber");
        // Check it
        if (orderId!=null && !orderId.equals("")){
            // Intent: Order number
            // Save the last order number in preferences
            saveLastOrderNumber(orderId);
        }
        else {
            // Same preferences file and key as saveLastOrderNumber, so opening the screen without
            // an extra tracks the last saved order; the "" default keeps orderId non-null for the
            // equals checks below.
            SharedPreferences preferences = getSharedPreferences("cinqcoins", Context.MODE_PRIVATE);
            orderId = preferences.getString("orderId","");
            // Check it
            if (orderId.equals("")){
                // no orders hooray
                pd.dismiss();
                // The dialog's OK button finishes the activity, and polling is never started
                // because orderId stays empty.
                noOrdersYet();
            }
        }

            // Handlers
            handler = new Handler();
            myRunnable = new Runnable() {
                @Override
                public void run() {
                    checkStatus(orderId);
                    // Recall after 5 seconds
                    handler.postDelayed(this, 5000);
                }
            };
            // Start runnable loop, unless there is no order to track
            if (!orderId.equals("")){
                // post rather than postDelayed, so the first status check runs at once instead of
                // after five seconds.
                handler.post(myRunnable);
            }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop polling once the screen is gone
        handler.removeCallbacks(myRunnable);
    }

    public void checkStatus(String incN){
        // Each call starts a fresh task with the order number appended as the inc query parameter;
        // earlier tasks are not cancelled.
        new Status().execute(Settings.ordersUrl + "/mobile-app/v1/getOrderStatus.php?inc=" +incN);
    }

    public void saveLastOrderNumber(String incN){
        SharedPreferences preferences = getSharedPreferences("cinqcoins", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("orderId",incN);
        // apply writes to disk in the background, but later reads in this process already see the
        // new value.
        editor.apply();
    }

    public void noOrdersYet(){
        AlertDialog.Builder dialog;
        // Lollipop and later get the Material alert theme; older versions use the builder's
        // default theme.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            dialog = new AlertDialog.Builder(TrackOrderActivity.this
                    , android.R.style.Theme_Material_Dialog_Alert);
        }
        else {
            dialog = new AlertDialog.Builder(TrackOrderActivity.this);
        }
        // Dialog
        dialog.setTitle(Language.s77Text)
                .setMessage(Language.s78Text);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Close
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.loggout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_loggout) {
            // CLEAR_TOP removes the activities above an existing RestaurantList, this one
            // included, so onDestroy then stops the polling.
            Intent go = new Intent(TrackOrderActivity.this, RestaurantList.class);
            go.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(go);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back repeats the menu action instead of calling super, so it always returns to
        // RestaurantList rather than the previous screen.
        Intent go = new Intent(TrackOrderActivity.this, RestaurantList.class);
        go.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(go);
    }

    private class Status extends AsyncTask<String, Void, String>{

        @Override
        protected String doInBackground(String... params) {
            // Returned when the connection or read throws; onPostExecute matches none of its cases
            // on it, so the display stays unchanged.
            String status = "UNDEFINED";
            try {
                URL url = new URL(params[0]);
                HttpURLConnection hc = (HttpURLConnection) url.openConnection();

                BufferedInputStream in = new BufferedInputStream(hc.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder builder = new StringBuilder();
                String line;
                // readLine drops line breaks, so a body of "comp" and "lete" on two lines joins
                // into "complete" and still matches.
                while ((line = reader.readLine()) != null){
                    builder.append(line);
                }
                status = builder.toString();
                hc.disconnect();
                return status;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return status;
        }

        @Override
        protected void onPostExecute(String s) {
            // "processing" and "pending" share the waiting display, and any other string leaves
            // the previous text and icon as they were. Polling goes on even after "complete".
            if (s.equals("complete")){
                // Order is ready
                pd.dismiss();
                statusText.setText(Language.s69Text);
                img.setImageResource(R.drawable.accepted_icon);
            }
            else {
                if (s.equals("processing")||s.equals("pending")) {
                    statusText.setText(Language.s68Text);
                    img.setImageResource(R.drawable.pending_icon);
                }
            }
        }
    }
}
