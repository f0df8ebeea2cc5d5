/*
 * Shows the cart's items and totals for a last look, then walks the customer through confirmation
 * dialogs and sends the order to the server. onCreate starts a balance fetch at once and gives the
 * adapter a click listener for its button row. For the "granGoud" payment method, that listener
 * waits for GetBalance and compares the balance with the cart total first. The chain then runs
 * confirmPhone, confirmAddress (only when a delivery area is set), lastConfirmationBeforeSubmit
 * and submitOrder, whose Send reply picks the grocer dialog or the tracking screen. All steps
 * share one ProgressDialog and MyApplication's Cart and Customer.
 */
package com.fenbebex.bigstar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreviewOrder extends AppCompatActivity
{
    /**
     * Same list object as the cart's products; the adapter builds its item rows from it.
     */
    ArrayList<Product> cartProducts;
    ListView checkoutListView;
    /**
     * Three rows in a fixed order (subtotal, tax, total); the adapter reads them by index 0, 1 and
     * 2, so that order must be kept.
     */
    ArrayList <Total> data;
    PreviewOrderAdapter previewOrderAdapter;
    /**
     * One dialog shared by the balance check and the order submit; whichever async reply arrives
     * dismisses it.
     */
    ProgressDialog pd;
    Cart theCart;
    String restoId;
    String customerId;
    String storeId;
    /**
     * The Customer held by MyApplication; the phone and address dialogs write the user's edits
     * into this object, so they reach the order data and any other reader of it.
     */
    Customer customer;
    Boolean isGrocery;
    Context context;
    Handler handler;
    Runnable myRunnable;
    /**
     * -1 means the balance is not known yet; only GetBalance's reply replaces it.
     */
    double balance;
    /**
     * Kept so checkBalance can tell whether a fetch is still running before it starts another.
     */
    AsyncTask<String, Void, String> balanceTask;
    /**
     * Set while a tap on the order button waits for the balance; GetBalance clears it and replays
     * the tap.
     */
    boolean balanceWanted;
    ActionBar bar;
    /**
     * The order button's handler, kept in a field so GetBalance can call it again once the balance
     * arrives.
     */
    View.OnClickListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_order);
        bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(Settings.dominantColor)));
        // The title is wrapped in a font tag so that Html.fromHtml shows it in the configured text
        // color.
        bar.setTitle(Html.fromHtml("<font color=\"" + Settings.textColor + "\"> " + Language.s36Text + " </font>"));
        isGrocery = ((MyApplication) getApplication()).isGrocery;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        customerId = ((MyApplication) getApplication()).theCustomer.customerId;
        // Without this the field would start at 0.0, and a tap before the reply would compare 0
        // with the total and report too little balance.
        balance = -1;
        // The fetch starts as soon as the screen opens, so the balance is usually known by the
        // first tap; the customer id goes in as the meId parameter.
        balanceTask = new GetBalance().execute(Settings.ordersUrl + "/custom/admin-pad/checkBalance.php?meId=" + customerId);
        pd = new ProgressDialog(this);
        setTitle(Language.s36Text);
        theCart = ((MyApplication) getApplication()).theCart;
        restoId = ((MyApplication) getApplication()).restoId;
        storeId = ((MyApplication) getApplication()).storeId;
        customer = ((MyApplication) getApplication()).theCustomer;

        data = new ArrayList <Total> ();
        // The cart supplies these strings already formatted; the adapter shows them as given.
        data.add(new Total("Subtotal",((MyApplication) getApplication()).theCart.getSubtotalString()));
        data.add(new Total("Tax",((MyApplication) getApplication()).theCart.getTaxString()));
        data.add(new Total("Total",((MyApplication) getApplication()).theCart.getTotalString()));
        cartProducts = ((MyApplication) getApplication()).theCart.products;
        checkoutListView = findViewById(R.id.previewListView);
        listener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only this payment method needs the balance; any other goes straight to the phone
                // dialog.
                if(theCart.paymentMethod.equals("granGoud"))
                {
                    // If the balance is still unknown, checkBalance leaves the progress dialog up
                    // and flags the wait, and the tap ends below; GetBalance calls this listener
                    // again with the balance set, so the comparison then runs.
                    checkBalance();
                    if(balance == -1)
                    {
                        return;
                    }
                    // Example: a balance of 250.0 against a total of 300.0 shows the s37Text
                    // message and stops; a balance of 300.0 passes, since only a strictly smaller
                    // balance blocks the order.
                    if(balance < theCart.getTotal())
                    {
                        showMessage(Language.s37Text);
                    }
                    else
                    {
                        confirmPhone();
                    }
                }
                else
                {
                    confirmPhone();
                }
            }
        };
        // The adapter places this listener on its button row, below the totals row.
        previewOrderAdapter = new PreviewOrderAdapter(PreviewOrder.this,cartProducts,data,listener,theCart);
        checkoutListView.setAdapter(previewOrderAdapter);


    }

    /**
     * Builds the order body from one entry per cart product plus "customer" and "delivery"
     * objects. Each string is URL-encoded on its own before it goes into the JSON. A failure drops
     * only the field or block it happened in, and the rest is still returned.
     */
    public JSONObject prepareOrderData()
    {
        JSONObject myJson = new JSONObject();

        ArrayList<Product> products = ((MyApplication) getApplication()).theCart.products;
        for(int i = 0;i< products.size();i++)
        {
            Product product = products.get(i);
            JSONObject productJson = new JSONObject();

            // Each option id maps to the encoded id of the user's choice; a product with no
            // options gets an empty object.
            for(int j = 0;j< product.optionsWithChoices.size();j++)
            {
                try
                {
                    productJson.put(product.optionsWithChoices.get(j).id,URLEncoder.encode(product.optionsWithChoices.get(j).getUserChoiceId(), "utf-8"));
                }
                catch (JSONException e)
                {

                } catch (UnsupportedEncodingException e)
                {

                }
            }
            // The index keeps two cart lines of the same product apart: product 7 added twice
            // gives keys "7,0" and "7,1", so the second does not overwrite the first.
            try
            {
                //Key is productId,index
                myJson.put(product.id + "," + i ,productJson);
            }
            catch (Exception e)
            {

            }
        }
        //We add the customerInfo
        try
        {
            // All customer fields share one try, so a single failing encode or put leaves the
            // whole "customer" block out of the order.
            JSONObject customerInfo = new JSONObject();
            customerInfo.put("email",URLEncoder.encode(customer.email,"utf-8"));
            customerInfo.put("fname",URLEncoder.encode(customer.fname,"utf-8"));
            customerInfo.put("lname",URLEncoder.encode(customer.lname,"utf-8"));
            customerInfo.put("telephone",URLEncoder.encode(customer.tel,"utf-8"));
            customerInfo.put("street",URLEncoder.encode(customer.address,"utf-8"));
            customerInfo.put("customer_id",URLEncoder.encode(customer.customerId,"utf-8"));
            customerInfo.put("storeId",URLEncoder.encode(storeId,"utf-8"));
            customerInfo.put("payment",URLEncoder.encode(theCart.paymentMethod,"utf-8"));
            // The total goes in as a number and is not URL-encoded, unlike the fields around it.
            customerInfo.put("total",theCart.getTotal());
            customerInfo.put("pickupDate",URLEncoder.encode(theCart.pickupDate,"utf-8"));
            myJson.put("customer",customerInfo);
        } catch (JSONException | UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        JSONObject delivery = new JSONObject();
        try
        {
            // A non-empty area name marks the order as a delivery; confirmPhone uses the same test
            // to decide whether to ask for the address.
            if(!theCart.deliveryArea.areaName.equals(""))
            {
                delivery.put("isDelivery","1");
            }
            else
            {
                delivery.put("isDelivery","0");
            }
            try
            {
                // The city key is also sent for pickup orders, holding the encoded empty name.
                delivery.put("city",URLEncoder.encode(theCart.deliveryArea.areaName,"utf-8"));
            }
            catch (Exception e)
            {

            }

            myJson.put("delivery",delivery);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }


        return myJson;

    }


    /**
     * First dialog of the chain, prefilled with the stored phone number; OK writes the typed
     * number back to the Customer before branching.
     */
    public void confirmPhone()
    {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            builder = new AlertDialog.Builder(PreviewOrder.this, android.R.style.Theme_Material_Dialog_Alert);
        } else
        {
            builder = new AlertDialog.Builder(PreviewOrder.this);
        }
        builder.setTitle(Language.s39Text);
        final EditText input = new EditText(PreviewOrder.this);
        input.setTextColor(Color.WHITE);
        input.setText(customer.tel);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        builder.setView(input);

        builder.setPositiveButton(Language.s40Text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                customer.tel = input.getText().toString();
                // Delivery orders also need an address; pickup orders go straight to the final
                // confirmation.
                if(!theCart.deliveryArea.areaName.equals(""))
                {
                    confirmAddress();
                }
                else
                {
                    lastConfirmationBeforeSubmit();
                }

            }
        });

        builder.setNegativeButton(Language.s56Text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling ends the chain; the user starts again from the order button.
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Asks for the delivery address, prefilled from the Customer unless it holds the placeholder
     * "no street", which is shown as an empty field.
     */
    public void confirmAddress()
    {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            builder = new AlertDialog.Builder(PreviewOrder.this, android.R.style.Theme_Material_Dialog_Alert);
        } else
        {
            builder = new AlertDialog.Builder(PreviewOrder.this);
        }
        builder.setTitle(Language.s41Text);
        final EditText input = new EditText(PreviewOrder.this);
        input.setTextColor(Color.WHITE);
        if(customer.address.equalsIgnoreCase("no street"))
        {
            input.setText("");
        }
        else
        {
            input.setText(customer.address);
        }
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        builder.setView(input);

        builder.setPositiveButton(Language.s40Text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // An empty field shows the s42Text toast and leaves the stored address unchanged;
                // the dialog still closes, so the user restarts from the order button.
                if(!input.getText().toString().equalsIgnoreCase(""))
                {
                    customer.address = input.getText().toString();
                    lastConfirmationBeforeSubmit();
                }
                else
                {
                    Toast.makeText(getApplicationContext(),Language.s42Text,Toast.LENGTH_LONG).show();
                }
            }
        });

        builder.setNegativeButton(Language.s56Text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Last yes/no dialog of the chain; only its positive button reaches submitOrder.
     */
    public void lastConfirmationBeforeSubmit()
    {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            builder = new AlertDialog.Builder(PreviewOrder.this, android.R.style.Theme_Material_Dialog_Alert);
        } else
        {
            builder = new AlertDialog.Builder(PreviewOrder.this);
        }
        builder.setTitle(Language.s43Text)
                .setMessage(Language.s44Text);

        builder.setPositiveButton(Language.s45Text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                submitOrder();
            }
        });

        builder.setNegativeButton(Language.s56Text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    //Submit order to server
    public void submitOrder()
    {
        // The progress dialog stays up until Send's reply dismisses it; blocking outside touches
        // keeps a stray tap from hiding it mid-request.
        pd.setMessage(Language.s46Text);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        String url = Settings.ordersUrl + "/mobile-app/v1/create-order-android-store.php?json=";
        JSONObject myJson = prepareOrderData();
        // The JSONObject's text form is appended right after "json=".
        url = url + myJson;
        new Send().execute(url);
        // This toast shows as soon as the request starts, before the server has answered.
        Toast.makeText(getApplicationContext(),"Order Submited",Toast.LENGTH_SHORT).show();
    }

    /**
     * When the balance is unknown, returns with the progress dialog still showing; the dismiss at
     * the end runs only when a balance is already held.
     */
    public void checkBalance()
    {
        pd.setMessage("Checking Balance...");
        pd.show();
        //Until GetBalance answers, the tap waits for it without blocking the main thread, asking again if it failed
        if(balance == -1)
        {
            balanceWanted = true;
            // Only a finished task is replaced; if the fetch from onCreate is still running, its
            // reply is awaited instead of starting a second one.
            if(balanceTask.getStatus() == AsyncTask.Status.FINISHED)
            {
                balanceTask = new GetBalance().execute(Settings.ordersUrl + "/custom/admin-pad/checkBalance.php?meId=" + customerId);
            }
            return;
        }
        pd.dismiss();

    }


    /**
     * One-button message dialog; OK only closes it.
     */
    public void showMessage(String msg)
    {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            builder = new AlertDialog.Builder(PreviewOrder.this, android.R.style.Theme_Material_Dialog_Alert);
        } else
        {
            builder = new AlertDialog.Builder(PreviewOrder.this);
        }
        builder.setTitle("Message")
                .setMessage(msg);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }


    /// An AsyncTask to auto submit orders
    private class Send extends AsyncTask<String, Void, String>
    {

        /**
         * Reads the whole body into one string without line breaks; after an IOException the
         * result stays "UNDEFINED", which wasOrderSuccessful rejects.
         */
        @Override
        protected String doInBackground(String... address)
        {
            String orderSent = "UNDEFINED";
            try
            {
                URL url = new URL(address[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(bufferedInputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null)
                {
                    stringBuilder.append(line);
                }
                orderSent = stringBuilder.toString();
                urlConnection.disconnect();
            } catch (IOException e)
            {
                e.printStackTrace();
            }

            return orderSent;
        }

        protected void onPostExecute(String result)
        {
            // Dismissed before the result is checked, so the dialog closes on success and on
            // failure alike.
            pd.dismiss();
            //Handle errors
            //Order confirmed

            if(wasOrderSuccessful(result))
            {
                //result is the increment
                ((MyApplication) getApplication()).theCart.products = new ArrayList<>();
                // Grocery orders end with a dialog back to the store list; others open tracking
                // with the raw server reply.
                if(isGrocery)
                {
                    grocerOrderCompleted();
                }
                else
                {
                    goToTracker(result);
                }

            }

        }
    }


    /**
     * Treats the reply as an order number when everything after its first character parses as an
     * int. "#1523" gives "1523" and passes; "UNDEFINED" gives "NDEFINED" and fails; an empty reply
     * throws on substring and fails too. A failure also shows the error dialog with the raw reply,
     * so callers need not report it.
     */
    public boolean wasOrderSuccessful(String result)
    {
        boolean status = true;

        try
        {
            Integer.parseInt(result.substring(1));
        }
        catch (Exception e)
        {
            status = false;
            showMessage("Errror while submiting the order. " + result);
        }
        return status;
    }

    /**
     * Grocer's view after the order has been submited. The customer can return to resto list
     */
    public void grocerOrderCompleted()
    {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            builder = new AlertDialog.Builder(PreviewOrder.this, android.R.style.Theme_Material_Dialog_Alert);
        } else
        {
            builder = new AlertDialog.Builder(PreviewOrder.this);
        }
        builder.setTitle(Language.s95Text)
                .setMessage(Language.s96Text);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above a RestaurantList already
                // in the task, this screen included, instead of stacking a new list on top.
                Intent i = new Intent(PreviewOrder.this,RestaurantList.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
        builder.show();
    }


    public void checkOrderStatus(String increment)
    {
        // The increment goes into the inc parameter; Status.onPostExecute handles the reply.
        String url = Settings.ordersUrl + "/mobile-app/v1/getOrderStatus.php?inc=" + increment;
        new Status().execute(url);

    }

    //Go to tracking view
    public void goToTracker(final String orderNumber)
    {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            builder = new AlertDialog.Builder(PreviewOrder.this, android.R.style.Theme_Material_Dialog_Alert);
        } else
        {
            builder = new AlertDialog.Builder(PreviewOrder.this);
        }
        builder.setTitle(Language.s71Text)
                .setMessage(Language.s70Text);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(PreviewOrder.this,TrackOrderActivity.class);
                // The extra carries the full reply string from Send, first character included.
                intent.putExtra("orderNumber",orderNumber);
                startActivity(intent);
            }
        });
        builder.show();
    }

    /// An AsyncTask to check the status of an order
    private class Status extends AsyncTask<String, Void, String>
    {

        @Override
        protected String doInBackground(String... address)
        {
            // Same read as Send: the body joined without line breaks, or "UNDEFINED" after an
            // IOException.
            String response = "UNDEFINED";
            try
            {
                URL url = new URL(address[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(bufferedInputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null)
                {
                    stringBuilder.append(line);
                }
                response = stringBuilder.toString();
                urlConnection.disconnect();
            } catch (IOException e)
            {
                e.printStackTrace();
            }

            return response;
        }

        protected void onPostExecute(String result)
        {
            // Only the exact text "complete" acts; any other reply, including "UNDEFINED", is
            // ignored here with no retry.
            if(result.equals("complete"))
            {
                pd.dismiss();
                handler.removeCallbacks(myRunnable);
                AlertDialog.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                } else
                {
                    builder = new AlertDialog.Builder(context);
                }
                builder.setTitle("Message")
                        .setMessage(Language.s47Text);

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Intent i = new Intent(PreviewOrder.this,MainActivity.class);
                        // Clears the activities above MainActivity so the finished order flow is
                        // left behind.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);

                    }
                });
                builder.show();
            }


        }
    }


    /**
     * Fetches the customer's balance into the activity's balance field; an IOException turns the
     * reply into the exception's text, which fails JSON parsing and leaves balance at -1.
     */
    private class GetBalance extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... address)
        {
            String response = "UNDEFINED";
            try
            {
                URL url = new URL(address[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(bufferedInputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null)
                {
                    stringBuilder.append(line);
                }
                response = stringBuilder.toString();
                urlConnection.disconnect();
            } catch (IOException e)
            {
                // The exception text is kept so the failure message in onPostExecute can show it.
                response = e.toString();
                e.printStackTrace();
            }

            return response;
        }

        protected void onPostExecute(String result)
        {
            try
            {
                JSONArray ja = new JSONArray(result);
                // Elements are parsed in turn and the last one wins: ["120.5"] sets 120.5, while
                // an empty array leaves the earlier value, -1 if none came before.
                for(int i=0;i<ja.length();i++)
                {
                    balance =  Double.parseDouble(ja.getString(i));
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            //A tap on the order button waits for this answer: go on with it, or show why the balance is unknown
            if(balanceWanted)
            {
                balanceWanted = false;
                pd.dismiss();
                if(balance == -1)
                {
                    showMessage(Language.s48Text + " " + result);
                }
                else
                {
                    // Replays the tap with no view; the listener ignores its argument, re-enters
                    // checkBalance, which now finds a balance and dismisses the dialog, and then
                    // compares it with the total.
                    listener.onClick(null);
                }
            }
        }
    }

}
