/*
 * Drives login and account creation against the stub server. The login helper types an email and
 * password and waits for the progress dialog to close. The account helper fills the six fields in
 * form order and presses create. The tests check the toast or alert shown, what the application
 * object holds afterwards, the remembered email, and what the stub stored.
 */
package com.fenbebex.bigstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

    LoginActivity login(String email, String password) throws Exception {
        Intent intent = new Intent().putExtra("restoId", "739").putExtra("storeId", "19");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        login.email.setText(email);
        login.pass.setText(password);
        login.loginButton.performClick();
        // The progress dialog closing is taken as the sign that the login request has answered.
        waitFor(() -> !login.pd.isShowing());
        return login;
    }

    CreateAccountActivity createAccount(String... fields) throws Exception {
        CreateAccountActivity screen = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        screen.fname.setText(fields[0]);
        screen.lname.setText(fields[1]);
        screen.email.setText(fields[2]);
        screen.tel.setText(fields[3]);
        screen.pass.setText(fields[4]);
        screen.confirmPass.setText(fields[5]);
        screen.createButton.performClick();
        return screen;
    }

    @Test
    public void logInRemembersTheEmailForNextTime() throws Exception {
        customer("12 rue Capois");
        LoginActivity login = login("jean@example.com", "secret");

        assertEquals("Bienvenue Jean!", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertEquals("Pierre", app.theCustomer.lname);
        assertEquals("12 rue Capois", app.theCustomer.address);
        assertEquals("1", app.theCustomer.customerId);
        assertEquals("jean@example.com", app.theCustomer.email);

        // A fresh screen without extras shows the email typed in the earlier login, so it is kept
        // beyond one activity.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("jean@example.com", again.email.getText().toString());
    }

    @Test
    public void wrongPasswordOrAnAnswerThatIsNotJson() throws Exception {
        customer("12 rue Capois");
        LoginActivity login = login("jean@example.com", "wrong");
        assertEquals(Language.s19Text, ShadowToast.getTextOfLatestToast());
        assertNull(app.theCustomer);
        assertTrue(!login.isFinishing());

        // Pointing the API at a path the stub does not serve makes the reply something other than
        // JSON, so the alert starts with the parse exception's name.
        Settings.apiUrl = server.url() + "/nowhere";
        login("jean@example.com", "secret");
        assertTrue(message(dialog()).startsWith(Language.s19Text + "org.json.JSONException"));
    }

    @Test
    public void createdAccountCanLogIn() throws Exception {
        // The store id is set by hand because this test never goes through the restaurant list.
        app.storeId = "19";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.gotoCreateAccount.performClick();
        assertEquals(CreateAccountActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // The phone and password contain spaces, which checks that they are URL-encoded and come
        // back unchanged at login.
        CreateAccountActivity screen = createAccount("Marie", "Joseph", "marie@example.com", "509 1111", "pass word", "pass word");
        waitFor(screen::isFinishing);
        assertEquals(Language.s25Text, ShadowToast.getTextOfLatestToast());
        assertEquals("19", server.accounts.get("marie@example.com").getString("storeId"));

        login("marie@example.com", "pass word");
        assertEquals("Marie", app.theCustomer.fname);
        assertEquals("509 1111", app.theCustomer.tel);
        // An account created through the form has no street, and the stub reports it as "no
        // street".
        assertEquals("no street", app.theCustomer.address);
    }

    @Test
    public void createAccountChecksItsFields() throws Exception {
        // Each call breaks exactly one rule, so each toast matches one check, and the empty
        // accounts map shows that none reached the server.
        createAccount("Marie", "Joseph", "marie@example.com", "", "a", "a");
        assertEquals(Language.s24Text, ShadowToast.getTextOfLatestToast());
        createAccount("Marie", "Joseph", "marie.example.com", "5091", "a", "a");
        assertEquals(Language.s22Text, ShadowToast.getTextOfLatestToast());
        createAccount("Marie", "Joseph", "marie@example.com", "5091", "a", "b");
        assertEquals(Language.s23Text, ShadowToast.getTextOfLatestToast());
        assertTrue(server.accounts.isEmpty());
    }

    @Test
    public void anEmailUsedTwiceGetsTheErrorDialog() throws Exception {
        customer("12 rue Capois");
        CreateAccountActivity screen = createAccount("Jean", "Autre", "jean@example.com", "5092", "x", "x");
        waitFor(() -> dialog() != null);
        // The stub's reply text is shown between the two Language strings, and the first account
        // keeps its last name.
        assertEquals(Language.s26Text + "An account already exists for jean@example.com" + Language.s27Text, message(dialog()));
        assertTrue(!screen.isFinishing());
        assertEquals("Pierre", server.accounts.get("jean@example.com").getString("lname"));
    }
}
