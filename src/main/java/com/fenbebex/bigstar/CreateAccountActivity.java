/*
 * Sign-up screen: it labels its title and fields with the Language strings, checks the six fields
 * when the button is pressed, and sends them as a GET query to the account-creation endpoint on a
 * background task. The server's reply text decides the outcome: exactly "success" shows a toast
 * and closes the screen, and anything else is shown in an alert between two Language strings. That
 * includes the text of an I/O error. Nothing is sent when a local check fails.
 */
package com.fenbebex.bigstar;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

public class CreateAccountActivity extends AppCompatActivity {

    EditText fname, lname, email, tel, pass, confirmPass;
    Button createButton;
    ActionBar bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);

        bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(Settings.dominantColor)));
        bar.setTitle(Html.fromHtml("<font color=\"" + Settings.textColor + "\"> " + Language.s61Text + " </font>"));

        fname = findViewById(R.id.fname);
        lname = findViewById(R.id.lname);
        email = findViewById(R.id.email);
        tel = findViewById(R.id.telephone);
        pass = findViewById(R.id.password);
        confirmPass = findViewById(R.id.confirmPassword);
        createButton = findViewById(R.id.createAccountButton);

        fname.setHint(Language.s62Text);
        lname.setHint(Language.s63Text);
        email.setHint(Language.s64Text);
        tel.setHint(Language.s65Text);
        pass.setHint(Language.s66Text);
        confirmPass.setHint(Language.s67Text);
        createButton.setText(Language.s21Text);

        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: any empty field, then the
                // email pattern, then whether the two passwords match, so one press shows at most
                // one message.
                for (EditText field : new EditText[]{fname, lname, email, tel, pass, confirmPass}) {
                    if (field.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), Language.s24Text, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches()) {
                    Toast.makeText(getApplicationContext(), Language.s22Text, Toast.LENGTH_SHORT).show();
                } else if (!pass.getText().toString().equals(confirmPass.getText().toString())) {
                    Toast.makeText(getApplicationContext(), Language.s23Text, Toast.LENGTH_SHORT).show();
                } else {
                    // Each value is URL-encoded so spaces or '@' survive in the query, and the
                    // store id is read from the shared application object at the moment of the
                    // press.
                    new CreateAccount().execute(Settings.apiUrl + "/mobile-app/v1/createAccount.php?fname=" + Uri.encode(fname.getText().toString())
                            + "&lname=" + Uri.encode(lname.getText().toString()) + "&email=" + Uri.encode(email.getText().toString())
                            + "&telephone=" + Uri.encode(tel.getText().toString()) + "&password=" + Uri.encode(pass.getText().toString())
                            + "&storeId=" + Uri.encode(((MyApplication) getApplication()).storeId));
                }
            }
        });
    }

    private class CreateAccount extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... theUrl) {
            // The "\\A" delimiter makes next() return the whole response body as one token, and an
            // empty body yields the empty string rather than an exception.
            try (Scanner scanner = new Scanner(new URL(theUrl[0]).openStream(), "UTF-8").useDelimiter("\\A")) {
                return scanner.hasNext() ? scanner.next().trim() : "";
            } catch (IOException e) {
                e.printStackTrace();
                // Returning the exception text instead of throwing lets onPostExecute show it in
                // the alert, since it never equals "success".
                return e.toString();
            }
        }

        protected void onPostExecute(String result) {
            // The comparison is exact on the trimmed body, so any other reply is treated as an
            // error message.
            if (result.equals("success")) {
                Toast.makeText(getApplicationContext(), Language.s25Text, Toast.LENGTH_LONG).show();
                CreateAccountActivity.this.finish();
            } else {
                new AlertDialog.Builder(CreateAccountActivity.this, android.R.style.Theme_Material_Dialog_Alert)
                        .setTitle("Alert")
                        .setMessage(Language.s26Text + result + Language.s27Text)
                        .setPositiveButton("OK", null)
                        .show();
            }
        }
    }
}
