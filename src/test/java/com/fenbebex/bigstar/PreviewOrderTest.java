/*
 * Tests the order review screen with a fixed cart of two products, one carrying an option, and a
 * customer created on the stub. The screen's list holds the two product rows, then a totals row,
 * then a row with the submit button. Submitting goes through several alerts before the order is
 * sent. The tests check the order JSON, a balance deduction, the screen opened afterwards and the
 * failure paths.
 */
package com.fenbebex.bigstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

public class PreviewOrderTest extends AppTest {

    // A logged-in customer and a cart of a burger with an option and a juice: subtotal 15, tax 1.50
    PreviewOrder checkout(String street, String payment, String deliveryArea) throws Exception {
        PreviewOrder checkout = open(street, payment, deliveryArea);
        // The balance field stays at -1 until the screen has fetched it, so waiting on it means
        // the review is ready.
        waitFor(() -> checkout.balance != -1);
        return checkout;
    }

    PreviewOrder open(String street, String payment, String deliveryArea) throws Exception {
        app.storeId = "19";
        app.theCustomer = customer(street);
        Product burger = new Product("12", "Burger", "10");
        burger.optionsWithChoices.add(new Product.Option("5", "Cuisson", "51", "Bien cuit"));
        app.theCart.products.add(burger);
        app.theCart.products.add(new Product("13", "Jus", "5"));
        app.theCart.paymentMethod = payment;
        app.theCart.deliveryArea.areaName = deliveryArea;
        // A delivery area costs 3 and an empty one is a pickup costing nothing, so the total is
        // 19.50 with a delivery area and 16.50 for a pickup.
        app.theCart.deliveryArea.price = deliveryArea.isEmpty() ? 0 : 3;
        app.theCart.pickupDelivery = deliveryArea.isEmpty() ? "Pickup" : "Livraison";
        app.theCart.pickupDate = "10:30";
        return Robolectric.buildActivity(PreviewOrder.class).setup().get();
    }

    static View row(PreviewOrder checkout, int position) {
        ListView list = checkout.findViewById(R.id.previewListView);
        ListAdapter adapter = list.getAdapter();
        // Builds the row view straight from the adapter, so rows are inspected without laying out
        // the list.
        return adapter.getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The submit button lives in the fourth and last row of the list.
     */
    static void submit(PreviewOrder checkout) {
        ((Button) row(checkout, 3).findViewById(R.id.addToOrder)).performClick();
    }

    @Test
    public void reviewListsTheProductsThenTheTotals() throws Exception {
        PreviewOrder checkout = checkout("12 rue Capois", "cash", "Delmas");
        assertEquals(4, ((ListView) checkout.findViewById(R.id.previewListView)).getAdapter().getCount());

        View burger = row(checkout, 0);
        assertEquals("Burger", text(burger, R.id.checkout_item_name));
        assertEquals("Cuisson: Bien cuit", text(burger, R.id.checkout_user_options));
        assertEquals("10.00", text(burger, R.id.checkout_item_price));
        assertEquals(View.GONE, row(checkout, 1).findViewById(R.id.checkout_user_options).getVisibility());

        View totals = row(checkout, 2);
        assertEquals("15.00", text(totals, R.id.subtotalText));
        assertEquals("1.50", text(totals, R.id.taxText));
        assertEquals("$ 19.50", text(totals, R.id.totalText));
        // The delivery fee appears as a plain double, not rounded to two decimals like the other
        // amounts.
        assertEquals("3.0", text(totals, R.id.deliveryFee));
        assertEquals("Livraison", text(totals, R.id.pickupDelivery));
        assertEquals("cash", text(totals, R.id.paymentMethod));
        assertEquals(Language.s50Text, text(totals, R.id.textView6));
        assertEquals(Language.s54Text, text(totals, R.id.textView13));

        Button submit = row(checkout, 3).findViewById(R.id.addToOrder);
        assertEquals(Language.s45Text, submit.getText().toString());
    }

    @Test
    public void groceryTotalIsInGourdesWithThePickupDate() throws Exception {
        // A grocery store switches the currency prefix and shows the pickup time where a delivery
        // screen shows the mode.
        app.isGrocery = true;
        View totals = row(checkout("12 rue Capois", "cash", ""), 2);
        assertEquals("HTG 16.50", text(totals, R.id.totalText));
        assertEquals("Heure de Pickup:", text(totals, R.id.textView13));
        assertEquals("10:30", text(totals, R.id.pickupDelivery));
    }

    @Test
    public void submittedOrderReachesTheServerAndOpensTheTracker() throws Exception {
        // Gives customer 1 a balance of 50 through the stub's recharge endpoint, so paying the
        // 19.50 total by granGoud leaves 30.50, checked below.
        server.answer("/custom/admin-pad/recharge.php?meId=1&amount=50");
        PreviewOrder checkout = checkout("12 rue Capois", "granGoud", "Delmas");
        submit(checkout);
        // Two confirmations come before the alert with Language.s44Text, and the cart only empties
        // after the OK on that third alert.
        clickOk();
        clickOk();
        assertEquals(Language.s44Text, message(dialog()));
        clickOk();
        waitFor(() -> app.theCart.products.isEmpty());

        JSONObject order = server.orders.get("100000001");
        // Each product is keyed by its id and its position in the cart and maps option ids to
        // choice ids; a product without options maps to an empty object.
        assertEquals("51", order.getJSONObject("12,0").getString("5"));
        assertEquals(0, order.getJSONObject("13,1").length());
        JSONObject customer = order.getJSONObject("customer");
        assertEquals("Jean", customer.getString("fname"));
        assertEquals("50912345678", customer.getString("telephone"));
        assertEquals("12 rue Capois", customer.getString("street"));
        assertEquals(19.5, customer.getDouble("total"), 0.001);
        assertEquals("Delmas", order.getJSONObject("delivery").getString("city"));
        assertEquals(30.5, server.balances.get("1"), 0.001);

        assertEquals(Language.s70Text, message(dialog()));
        clickOk();
        Intent tracker = shadowOf(checkout).getNextStartedActivity();
        assertEquals(TrackOrderActivity.class.getName(), tracker.getComponent().getClassName());
        assertEquals("100000001", tracker.getStringExtra("orderNumber"));
    }

    @Test
    public void aTapBeforeTheBalanceIsKnownWaitsForItAndAFailedCheckIsShown() throws Exception {
        StubServer down = new StubServer(0);
        down.stop();
        // A stopped stub gives a URL that nothing listens on, so the balance check fails with a
        // refused connection.
        Settings.ordersUrl = down.url();
        server.answer("/custom/admin-pad/recharge.php?meId=1&amount=50");
        PreviewOrder checkout = open("12 rue Capois", "granGoud", "");
        submit(checkout);
        waitFor(() -> !checkout.pd.isShowing());
        assertTrue(message(dialog()).startsWith(Language.s48Text + " java.net.ConnectException"));

        Settings.ordersUrl = server.url();
        submit(checkout);
        // Tapping while the balance is unknown shows the progress dialog and waits for the check
        // instead of refusing.
        assertTrue(checkout.pd.isShowing());
        waitFor(() -> !checkout.pd.isShowing());
        clickOk();
        assertEquals(Language.s44Text, message(dialog()));
    }

    @Test
    public void tooSmallAGranGoudBalanceSendsNothing() throws Exception {
        PreviewOrder checkout = checkout("12 rue Capois", "granGoud", "");
        submit(checkout);
        // Without a recharge the balance is below the total, so the screen refuses at once and
        // nothing reaches the stub.
        assertEquals(Language.s37Text, message(dialog()));
        assertTrue(server.orders.isEmpty());
    }

    @Test
    public void anEmptyDeliveryAddressIsRefused() throws Exception {
        // A street of "no street" counts as no address for a delivery, so after the two
        // confirmations a toast appears and nothing is sent.
        PreviewOrder checkout = checkout("no street", "cash", "Delmas");
        submit(checkout);
        clickOk();
        clickOk();
        assertEquals(Language.s42Text, ShadowToast.getTextOfLatestToast());
        assertTrue(server.orders.isEmpty());
    }

    @Test
    public void groceryOrderLeadsBackToTheRestaurantList() throws Exception {
        app.isGrocery = true;
        PreviewOrder checkout = checkout("12 rue Capois", "cash", "");
        submit(checkout);
        clickOk();
        clickOk();
        waitFor(() -> app.theCart.products.isEmpty());
        // For a grocery store, the pickup time set in the cart is sent with the customer data.
        assertEquals("10:30", server.orders.get("100000001").getJSONObject("customer").getString("pickupDate"));
        assertEquals(Language.s96Text, message(dialog()));
        clickOk();
        assertClearTopTo(RestaurantList.class, shadowOf(checkout).getNextStartedActivity());
    }

    @Test
    public void aFailedSendShowsTheErrorDialog() throws Exception {
        PreviewOrder checkout = checkout("12 rue Capois", "cash", "");
        submit(checkout);
        clickOk();
        // The stub is stopped between the confirmations, so the send itself fails and the cart
        // keeps both products.
        server.stop();
        clickOk();
        waitFor(() -> !checkout.pd.isShowing());
        assertEquals("Errror while submiting the order. UNDEFINED", message(dialog()));
        assertEquals(2, app.theCart.products.size());
    }
}
