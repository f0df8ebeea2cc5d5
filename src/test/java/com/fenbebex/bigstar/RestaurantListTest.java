/*
 * Checks the launcher list and the home screen it opens. The list comes from the resource arrays,
 * a tap fills the application object, and the home buttons route by whether a customer is logged
 * in.
 */
package com.fenbebex.bigstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

// Starts the app as Android does: the launcher, RestaurantList, with the stub server running.
public class RestaurantListTest extends AppTest {

    @Test
    public void listsBothAndChoosingTheGroceryStoreOpensItsHome() {
        RestaurantList list = Robolectric.buildActivity(RestaurantList.class).setup().get();
        ListView listView = list.findViewById(R.id.restaurantListView);
        // The test resources configure two stores, a restaurant first and the grocery store
        // second.
        assertEquals(2, listView.getAdapter().getCount());
        assertEquals("Restaurant", listView.getAdapter().getItem(0));

        // Position 1 picks the second store, whose resource entries supply the ids, name and
        // grocery flag checked below.
        listView.performItemClick(null, 1, 1);

        assertEquals("796", app.restoId);
        assertEquals("20", app.storeId);
        assertEquals("Épicerie", app.restoName);
        assertEquals(true, app.isGrocery);
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeButtonsOpenLoginCheckoutAndTracking() throws Exception {
        // The application fields are set by hand because this test starts the home screen
        // directly, skipping the list.
        app.restoId = "739";
        app.storeId = "19";
        app.restoName = "Restaurant";
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The title wraps the name in spaces inside the HTML font tag, so it is trimmed before
        // comparing.
        assertEquals("Restaurant", home.getSupportActionBar().getTitle().toString().trim());

        home.accountButton.performClick();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("739", login.getStringExtra("restoId"));
        assertEquals("19", login.getStringExtra("storeId"));

        home.checkoutButton.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Setting a customer on the shared application is enough for the same home screen to open
        // the preview on the next tap.
        app.theCustomer = customer("12 rue Capois");
        home.checkoutButton.performClick();
        assertEquals(PreviewOrder.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.trackOrderButton.performClick();
        Intent track = shadowOf(home).getNextStartedActivity();
        assertEquals(TrackOrderActivity.class.getName(), track.getComponent().getClassName());
        assertNull(track.getStringExtra("orderNumber"));
    }
}
