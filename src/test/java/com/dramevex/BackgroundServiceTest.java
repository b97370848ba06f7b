/*
 * Tests ServiceTest, the background service whose timer tick registers the device's push id with
 * the test portal and sends notification reads that were queued while offline. registered stores a
 * registration id by running GCMIntentService on a REGISTRATION intent. start makes sure the
 * portal is up, then creates and starts the service, and stop destroys it after each test. The
 * read queue lives in the "offline_id" preferences as a count in offline_id_size plus keys
 * offline_id0, offline_id1 and so on. reads counts how many times the portal recorded each id.
 */
package com.dramevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** ServiceTest, the background service: device registration and queued reads on every tick. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {
    /**
     * Stays null until start runs, so stop skips destroy for tests that fail before starting.
     */
    private ServiceController<ServiceTest> service;

    /** The device got this id from GCM, as GCMIntentService stores it. */
    static void registered(String regId) {
        // Carries the action and the "registration_id" extra that a GCM registration broadcast
        // carries.
        Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", regId);
        Robolectric.buildIntentService(GCMIntentService.class, registration).create().handleIntent();
    }

    void start() {
        // Brings the portal up, as ChildScreens.open does, before the service's first tick can
        // reach it.
        AppDriver.portal();
        // Creates the service and delivers one start command, with flags 0 and start id 1.
        service = Robolectric.buildService(ServiceTest.class).create().startCommand(0, 1);
    }

    @After
    public void stop() {
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void aTickRegistersTheSignedInDevice() {
        LoginTest.signIn(DashboardTest.PARENT);
        registered("service-parent");
        start();
        // The tick runs off the test thread, so the test polls until the portal holds a
        // registration for this id.
        AppDriver.waitUntil(() -> PushTest.registrationOf("service-parent") != null);
        Map<String, String> sent = PushTest.registrationOf("service-parent");
        assertEquals(DashboardTest.PARENT, sent.get("mobile"));
        assertEquals("1.0", sent.get("cur_version"));
    }

    @Test
    public void signedOutATickRegistersAGuestDevice() {
        registered("service-guest");
        start();
        AppDriver.waitUntil(() -> PushTest.registrationOf("service-guest") != null);
        // When no one is signed in, the registration is sent without a "mobile" key.
        assertFalse(PushTest.registrationOf("service-guest").containsKey("mobile"));
    }

    @Test
    public void aTickSendsTheQueuedReadsThenClearsTheQueue() {
        Application app = RuntimeEnvironment.getApplication();
        // Queues two reads, ids "1" and "3".
        app.getSharedPreferences("offline_id", Context.MODE_PRIVATE).edit().putInt("offline_id_size", 2)
                .putString("offline_id0", "1").putString("offline_id1", "3").putString("ip", "").commit();
        // Counts taken before the start, so the wait needs each count to grow and the queue size
        // to fall to 0.
        final int ones = reads("1"), threes = reads("3");
        start();
        AppDriver.waitUntil(() -> reads("1") > ones && reads("3") > threes
                && app.getSharedPreferences("offline_id", Context.MODE_PRIVATE).getInt("offline_id_size", 0) == 0);
    }

    @Test
    public void readsThePortalFailedToTakeStayQueued() {
        SharedPreferences queue = RuntimeEnvironment.getApplication().getSharedPreferences("offline_id", Context.MODE_PRIVATE);
        queue.edit().putInt("offline_id_size", 2).putString("offline_id0", "1").putString("offline_id1", "3").commit();
        AppDriver.portal().setBroken(true);
        try {
            start();
            // Runs one tick on the test thread so it has surely happened; settle then waits for
            // the background work it started.
            service.get().timerTask.run();
            DashboardTest.settle();
        } finally {
            AppDriver.portal().setBroken(false);
        }
        // Both entries stay queued, with "3" still second, so a failed send leaves both the size
        // and the order as they were.
        assertEquals(2, queue.getInt("offline_id_size", 0));
        assertEquals("3", queue.getString("offline_id1", null));
    }

    /** How often the portal was told that this notification was read. */
    static int reads(String id) {
        List<String> reads = AppDriver.portal().reads;
        // The list is read under its own lock because portal threads can add to it while the
        // service runs.
        synchronized (reads) {
            return Collections.frequency(reads, id);
        }
    }
}
