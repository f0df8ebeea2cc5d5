/*
 * Tests the order tracker against the order statuses kept by the stub. The helper marks order
 * 100000001 pending on the stub and opens the tracker with the given number as an extra. The tests
 * check the shown text and icon as the status changes between polls, and the fallback to the
 * number saved in shared preferences. They also check that polling stops when the screen is
 * destroyed, and where logout and back lead.
 */
package com.fenbebex.bigstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class TrackOrderActivityTest extends AppTest {

    ActivityController<TrackOrderActivity> screen;

    TrackOrderActivity track(String orderNumber) {
        server.statuses.put("100000001", "pending");
        Intent intent = new Intent().putExtra("orderNumber", orderNumber);
        screen = Robolectric.buildActivity(TrackOrderActivity.class, intent).setup();
        return screen.get();
    }

    static int shownIcon(TrackOrderActivity tracker) {
        return shadowOf(tracker.img.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pendingOrderTurnsAcceptedAtTheNextPoll() throws Exception {
        TrackOrderActivity tracker = track("100000001");
        waitFor(() -> tracker.statusText.getText().toString().equals(Language.s68Text));
        assertEquals(R.drawable.pending_icon, shownIcon(tracker));
        // Tracking an order saves its number in the preferences, which is what lets a later screen
        // opened without a number resume it.
        assertEquals("100000001", app.getSharedPreferences("cinqcoins", Context.MODE_PRIVATE).getString("orderId", ""));

        assertEquals("success", server.answer("/custom/admin-pad/setOrderStatus.php?inc=100000001&status=complete"));
        // Advancing the looper clock by five seconds lets the delayed poll run, so the new status
        // is fetched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> tracker.statusText.getText().toString().equals(Language.s69Text));
        assertEquals(R.drawable.accepted_icon, shownIcon(tracker));
    }

    @Test
    public void withoutANumberTheSavedOneIsTrackedElseNoOrdersClosesTheScreen() throws Exception {
        // With no extra and nothing saved, the tracker shows an alert and closes once it is
        // dismissed.
        TrackOrderActivity none = track(null);
        assertEquals(Language.s78Text, message(dialog()));
        clickOk();
        assertTrue(none.isFinishing());

        app.getSharedPreferences("cinqcoins", Context.MODE_PRIVATE).edit().putString("orderId", "100000001").apply();
        TrackOrderActivity saved = track(null);
        waitFor(() -> saved.statusText.getText().toString().equals(Language.s68Text));
        assertEquals("100000001", saved.orderId);
    }

    @Test
    public void leavingTheScreenStopsThePolling() {
        TrackOrderActivity tracker = track("100000001");
        assertTrue(tracker.handler.hasCallbacks(tracker.myRunnable));
        // Taking the screen through destroy must remove the pending poll from the handler.
        screen.pause().stop().destroy();
        assertFalse(tracker.handler.hasCallbacks(tracker.myRunnable));
    }

    @Test
    public void logoutAndBackGoToTheRestaurantList() {
        TrackOrderActivity tracker = track("100000001");
        shadowOf(tracker).clickMenuItem(R.id.action_loggout);
        assertClearTopTo(RestaurantList.class, shadowOf(tracker).getNextStartedActivity());
        tracker.onBackPressed();
        assertClearTopTo(RestaurantList.class, shadowOf(tracker).getNextStartedActivity());
    }
}
