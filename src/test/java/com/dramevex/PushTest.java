/*
 * Tests push messaging under Robolectric. Helpers replay what the GCM client library does: they
 * start the requested registration and deliver RECEIVE intents to GCMIntentService. Other helpers
 * read posted notifications back by their text and look up the registrations the portal has
 * recorded. The tests check four things: a registration id is saved locally and then reaches the
 * portal, with or without the parent's mobile; a push reaches the open dashboard; the push's
 * notification opens the notification hub for the right child, even after a second push; and each
 * welcome notification is posted only once.
 */
package com.dramevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Push messaging through the GCM stand-in: registration, received messages and the welcome notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Runs the GCM service on the registration the app asked for, as the GCM library would; returns the new id. */
    static String completeRegistration() {
        Application app = RuntimeEnvironment.getApplication();
        Intent asked;
        // Started services are taken in order, and any whose action is not REGISTRATION is
        // skipped. If the queue runs out first, the assertion fails instead of the loop spinning.
        do {
            asked = Shadows.shadowOf(app).getNextStartedService();
            assertNotNull("no registration was asked for", asked);
        } while (!"com.google.android.c2dm.intent.REGISTRATION".equals(asked.getAction()));
        // The request must target GCMIntentService, the same service the intent is then run
        // through.
        assertEquals(GCMIntentService.class.getName(), asked.getComponent().getClassName());
        // handleIntent runs the service's work on this thread, so the registration has been
        // processed when this returns.
        Robolectric.buildIntentService(GCMIntentService.class, asked).create().handleIntent();
        // The id returned is the registration_id extra of the same intent the service was given.
        return asked.getStringExtra("registration_id");
    }

    /** Delivers a pushed message to the GCM service. */
    static void push(String text, String userId) {
        // The message text travels under "price", next to school, user id and type extras. The
        // user id decides which child the notification's tap opens, as the two-push test checks.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("price", text)
                .putExtra("SCHOOL", "VVPGS").putExtra("USER_ID", userId).putExtra("TYPE", "Attendance");
        Robolectric.buildIntentService(GCMIntentService.class, message).create().handleIntent();
    }

    /**
     * Collects every posted notification whose EXTRA_TEXT equals text exactly. String.valueOf
     * turns a missing text into "null", so a missing text doesn't throw.
     */
    static List<android.app.Notification> shownWith(String text) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<android.app.Notification> found = new ArrayList<>();
        for (android.app.Notification n : Shadows.shadowOf(nm).getAllNotifications()) {
            if (text.equals(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)))) {
                found.add(n);
            }
        }
        return found;
    }

    /**
     * Returns the portal's record whose regId matches, or null when none has arrived yet. The loop
     * runs while holding the list's own monitor.
     */
    static Map<String, String> registrationOf(String regId) {
        synchronized (AppDriver.portal().registrations) {
            for (Map<String, String> r : AppDriver.portal().registrations) {
                if (regId.equals(r.get("regId"))) {
                    return r;
                }
            }
        }
        return null;
    }

    @Test
    public void theDashboardRegistersAndTheIdReachesThePortal() {
        FragmentActivity account = (FragmentActivity) LoginTest.signIn(DashboardTest.PARENT);
        DashboardTest.shown(account);
        final String regId = completeRegistration();
        assertEquals(regId, account.getSharedPreferences("gcmdetails", Context.MODE_PRIVATE).getString("regId", null));
        // Right after registering, the id exists only in the local "gcmdetails" preferences; the
        // portal has no record yet.
        assertNull(registrationOf(regId));

        // A second launch of the drawer with the same intent is what delivers the stored id to the
        // portal, tagged with the parent's mobile.
        DashboardTest.shown(AppDriver.launch(AccountStudent.class, account.getIntent()));
        AppDriver.waitUntil(() -> registrationOf(regId) != null);
        assertEquals(DashboardTest.PARENT, registrationOf(regId).get("mobile"));
        // After the upload, GCMRegistrar must also report the device as registered on the server.
        AppDriver.waitUntil(() -> GCMRegistrar.isRegisteredOnServer(account));
    }

    @Test
    public void theHomeRegistersAGuestDevice() {
        MainActivity home = AppDriver.launch(MainActivity.class, new Intent());
        DashboardTest.shown(home);
        final String regId = completeRegistration();
        DashboardTest.shown(AppDriver.launch(MainActivity.class, new Intent()));
        AppDriver.waitUntil(() -> registrationOf(regId) != null);
        // A registration made from the logged-out home is sent without any mobile key.
        assertFalse(registrationOf(regId).containsKey("mobile"));
    }

    @Test
    public void aPushReachesTheOpenScreenAndItsNotificationOpensTheHub() {
        FragmentActivity account = (FragmentActivity) LoginTest.signIn(DashboardTest.PARENT);
        Activity_Students dashboard = (Activity_Students) DashboardTest.shown(account);
        DashboardTest.settle();
        push("Meera was absent today.", "201");
        // The open dashboard's newMessage field takes the pushed text.
        AppDriver.waitUntil(() -> "Meera was absent today.".equals(dashboard.newMessage));

        List<android.app.Notification> shown = shownWith("Meera was absent today.");
        assertEquals(1, shown.size());
        // The notification's title comes from the SCHOOL extra and its text from the price extra.
        assertEquals("VVPGS", String.valueOf(shown.get(0).extras.getCharSequence(android.app.Notification.EXTRA_TITLE)));
        // getSavedIntent reads the intent wrapped in the PendingIntent without firing it.
        Intent tap = Shadows.shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(AccountStudent.class.getName(), tap.getComponent().getClassName());
        // The "flag" extra set to "true" marks an open from a notification; once the hub is shown,
        // the static AccountStudent.flag is back to "false".
        assertEquals("true", tap.getStringExtra("flag"));

        AccountStudent opened = AppDriver.launch(AccountStudent.class, tap);
        NotificationFragment hub = (NotificationFragment) DashboardTest.shown(opened);
        DashboardTest.settle();
        assertEquals("Notification Hub", opened.getTitle().toString());
        assertTrue(AppDriver.texts(hub.getView()).contains(NotificationHubTest.ABSENT));
        // The hub's header photo must belong to user 201, the child the push named.
        NotificationHubTest.assertChildPhoto(opened, (ImageView) hub.getView().findViewById(R.id.stu_image), "201");
        assertEquals("false", AccountStudent.flag);
    }

    @Test
    public void afterASecondPushTheFirstNotificationsTapStillOpensItsChild() throws Exception {
        AccountStudentTest.drawer("9876500001", 0);
        DashboardTest.settle();
        push("Riya was absent today.", "101");
        push("Kabir was absent today.", "102");
        // The first notification's PendingIntent is fired only after a second push was posted. Its
        // intent must still carry user 101, so the later push didn't replace the earlier
        // notification's extras.
        shownWith("Riya was absent today.").get(0).contentIntent.send();
        Intent tap = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("101", tap.getStringExtra("USER_ID"));
        AccountStudent opened = AppDriver.launch(AccountStudent.class, tap);
        NotificationFragment hub = (NotificationFragment) DashboardTest.shown(opened);
        NotificationHubTest.assertChildPhoto(opened, (ImageView) hub.getView().findViewById(R.id.stu_image), "101");
    }

    @Test
    public void theFirstStartOfTheHomeWelcomesOnceAndATapOpensTheHome() {
        DashboardTest.shown(AppDriver.launch(MainActivity.class, new Intent()));
        List<android.app.Notification> shown = shownWith("Welcome to School App.");
        assertEquals(1, shown.size());
        // A second launch of the home must not post another welcome.
        DashboardTest.shown(AppDriver.launch(MainActivity.class, new Intent()));
        assertEquals(1, shownWith("Welcome to School App.").size());

        Intent tap = Shadows.shadowOf(shown.get(0).contentIntent).getSavedIntent();
        // The welcome's tap opens the public home, recognised by its Parents Login tile.
        assertEquals("Parents\nLogin", MainActivityTest.homeLoginTile(AppDriver.start(tap)));
    }

    @Test
    public void theFirstStartOfTheDashboardWelcomesOnceAndATapOpensTheChildsDashboard() {
        FragmentActivity account = (FragmentActivity) LoginTest.signIn(DashboardTest.PARENT);
        DashboardTest.shown(account);
        List<android.app.Notification> shown = shownWith("Welcome to Our School.");
        assertEquals(1, shown.size());
        // Moving between drawer sections must not post the dashboard welcome again.
        DashboardTest.openSection(account, "Profile");
        DashboardTest.openSection(account, "Student");
        assertEquals(1, shownWith("Welcome to Our School.").size());

        // Starting the welcome's saved intent opens the signed-in child's drawer, checked by her
        // name and class line.
        FragmentActivity opened = (FragmentActivity) AppDriver.start(Shadows.shadowOf(shown.get(0).contentIntent).getSavedIntent());
        Activity_Students d = DashboardTest.loaded(opened);
        assertEquals("Meera Suresh Patel", ((TextView) opened.findViewById(R.id.drawer_account_title)).getText().toString());
        assertEquals("STANDARD-5-GUJ", d.en_br.getText().toString());
    }
}
