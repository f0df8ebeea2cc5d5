/*
 * Base class for the Robolectric tests. Before each test a stub server is started with port 0, and
 * both server URLs of the app are pointed at it; the server is stopped after the test. The helpers
 * drive the asynchronous screens, read the newest alert and its message, and register a known
 * customer account on the stub.
 */
package com.fenbebex.bigstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

// Each test runs the app against its own stub server on 127.0.0.1.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    StubServer server;
    MyApplication app;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0);
        // Settings fields are static and outlive a test, so they are reset here before every test
        // rather than once.
        Settings.apiUrl = server.url();
        Settings.ordersUrl = server.url();
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    // Runs the main looper while the AsyncTasks work in the background, until the condition holds.
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of about 10 ms each, so a condition that never holds fails the assert
        // after roughly five seconds instead of hanging.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void clickOk() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertClearTopTo(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    // An account on the stub server, as createAccount.php stores it
    Customer customer(String street) throws Exception {
        // Creates the account through the stub's own endpoint, then sets its street directly, so a
        // later login reads back that address. The returned Customer mirrors what that login
        // should give, with id 1.
        server.answer("/mobile-app/v1/createAccount.php?fname=Jean&lname=Pierre&email=jean%40example.com"
                + "&telephone=50912345678&password=secret&storeId=19");
        server.accounts.get("jean@example.com").put("street", street);
        Customer customer = new Customer();
        customer.fname = "Jean";
        customer.lname = "Pierre";
        customer.tel = "50912345678";
        customer.address = street;
        customer.customerId = "1";
        customer.email = "jean@example.com";
        return customer;
    }
}
