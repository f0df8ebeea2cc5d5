/*
 * Signs a customer in against the store's web API and keeps the result in the application object.
 * onCreate labels the screen from Language and pre-fills the email saved in the "cinqcoins"
 * preferences. The login button shows a progress dialog and starts a Login task with a query URL.
 * The task reads the response off the main thread, and its onPostExecute, back on the main thread,
 * parses the JSON into a Customer, stores it in MyApplication.theCustomer, saves the email and
 * closes the screen, or reports the failure. The one progress dialog created in onCreate is
 * dismissed on every outcome of onPostExecute.
 */
package com.fenbebex.bigstar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    Button loginButton, gotoCreateAccount;
    EditText email, pass;
    TextView or, passwordText;
    ActionBar bar;
    String emailString;
    ProgressDialog pd;

    /**
     * restoId and storeId come from the launching intent's extras; storeId is sent as a parameter
     * of the login URL.
     */
    String restoId, storeId, restoName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        bar=getSupportActionBar();
        // Color.parseColor throws IllegalArgumentException if Settings.dominantColor is not a
        // parsable color string.
        bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(Settings.dominantColor)));
        bar.setTitle(Html.fromHtml("<font color=\"" + Settings.textColor + "\"> "+Language.s14Text+" </font>"));

        emailString="";

        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        pd = new ProgressDialog(LoginActivity.this);

        SharedPreferences mPrefs = getSharedPreferences("cinqcoins", Context.MODE_PRIVATE);
        // The empty default leaves the email box blank on first use; a successful login below
        // writes this key, so a returning user finds the last email pre-filled.
        emailString = mPrefs.getString("email", "");

        Intent myIntent = getIntent();
        restoId = myIntent.getStringExtra("restoId");
        // If the extra is missing, storeId is null and string concatenation puts the literal text
        // null into the login URL.
        storeId = myIntent.getStringExtra("storeId");
        restoName = ((MyApplication) getApplication()).restoName;

        setTitle(Language.s14Text);

        email = findViewById(R.id.email);
        pass = findViewById(R.id.password);
        email.setText(emailString);
        loginButton = findViewById(R.id.loginButton);
        gotoCreateAccount = findViewById(R.id.goToCreateAccountButton);

        or = findViewById(R.id.textView5);
        passwordText = findViewById(R.id.textView2);

        or.setText(Language.s18Text);
        passwordText.setText(Language.s15Text);
        loginButton.setText(Language.s16Text);
        gotoCreateAccount.setText(Language.s17Text);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pd.setMessage(Language.s72Text);
                // Keeps a tap outside from dismissing the dialog before the task reports back.
                pd.setCanceledOnTouchOutside(false);
                pd.show();

                 // Uri.encode percent-escapes the email and password, so characters such as &, +
                 // or spaces cannot split or alter the query parameters.
                 String urlString = Settings.apiUrl + "/mobile-app/v1/login.php?email=" + Uri.encode(email.getText().toString()) + "&password=" + Uri.encode(pass.getText().toString()) + "&storeId=" + storeId;

                    new Login().execute(urlString);

            }
        });

        gotoCreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent myIntent = new Intent(LoginActivity.this, CreateAccountActivity.class);

                LoginActivity.this.startActivity(myIntent);

            }
        });

    }

    public void showMessage(String msg){

        AlertDialog.Builder builder;
        // The Material alert theme exists only from API 21 (Lollipop); older devices get the
        // default dialog style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(LoginActivity.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(LoginActivity.this);
        }
        builder
                .setTitle("Alert")
                .setMessage(msg);
        // The empty listener means OK only dismisses the dialog.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }

    /**
     * Maps a restaurant id to a store id through fixed cases: "739" gives "19", "796" gives "20",
     * and anything else gives "". A null argument throws NullPointerException from equals.
     */
    public String getStoreIdFromResto(String theResto){

        String theStore = "";

        if(theResto.equals("739")){
            theStore="19";
        }else if(theResto.equals("796")){
            theStore="20";
        }

        return theStore;
    }

    private class Login extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... theUrl) {

            HttpURLConnection myConnection;
            String responseString = null;

            try {
                myConnection = (HttpURLConnection) new URL(theUrl[0]).openConnection();
                InputStream input = new BufferedInputStream(myConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                StringBuilder result = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) result.append(line);
                responseString = result.toString();
                myConnection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
                // On a network failure the exception text becomes the result. It is not JSON, so
                // onPostExecute ends in its JSONException branch and shows it after the s19
                // message.
                responseString = e.toString();
            }
            return responseString;
        }


        protected void onPostExecute(String result) {
            JSONObject res;
            try {

                // All five keys below must be present; getString throws JSONException for any
                // missing one, which sends control to the catch branch.
                res = new JSONObject(result);

                Customer customer = new Customer();
                    customer.fname=res.getString("fname");
                    customer.lname=res.getString("lname");
                    customer.tel=res.getString("telephone");
                    customer.address=res.getString("street");
                    customer.customerId=res.getString("customer_id");
                    customer.email=email.getText().toString();

                // An empty first name is how the response signals a rejected email and password
                // pair; in that case the customer is neither stored nor saved.
                if(!customer.fname.equals("")) {

                    ((MyApplication) getApplication()).theCustomer=customer;

                    SharedPreferences mPrefs= getSharedPreferences("cinqcoins", Context.MODE_PRIVATE);
                    // Saved so that the next onCreate pre-fills this address.
                    mPrefs.edit().putString("email",email.getText().toString()).apply();

                    Toast.makeText(getApplicationContext(), Language.s20Text+" "+customer.fname+"!",
                            Toast.LENGTH_LONG).show();
                    // Closes this screen and returns to the activity that launched it; the dismiss
                    // below still runs in this callback.
                    LoginActivity.this.finish();

                }else{
                    Toast.makeText(getApplicationContext(), Language.s19Text,
                            Toast.LENGTH_SHORT).show();

                }

                pd.dismiss();

            } catch (JSONException e) {
                showMessage(Language.s19Text+e.toString());
                pd.dismiss();
                e.printStackTrace();
            }


        }
    }

}
