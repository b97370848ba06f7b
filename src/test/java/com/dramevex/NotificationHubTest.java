/*
 * Exercises the notification hub both as the drawer's Notification Hub section and as the
 * standalone Notification activity, signed in as DashboardTest.PARENT. Many tests seed the
 * notification preferences with indexed keys (type0, date0, description0, id0, student_id0 and the
 * count notification_size). They then go online or offline to check whether the hub replaces that
 * cache from the portal, reads it back, or shows the retry panel. Rows are found through the
 * static NotificationFragment.id list, whose index is the row position, so taps and cache lookups
 * follow the order of the hub's last load.
 */
package com.dramevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The notification hub (NotificationFragment in the drawer, and the Notification activity). */
@RunWith(RobolectricTestRunner.class)
public class NotificationHubTest {
    /**
     * The description the portal gives notification id 4; matching on it tells portal data apart
     * from seeded cache entries.
     */
    static final String ABSENT = "Meera Patel was absent on 12-01-2026.";

    /** The signed-in parent's drawer, its hub opened from the drawer section, once loaded. */
    static NotificationFragment hub(FragmentActivity account) {
        // openSection switches the drawer to the hub, and settle lets its load finish before the
        // view is read.
        NotificationFragment hub = (NotificationFragment) DashboardTest.openSection(account, "Notification Hub");
        DashboardTest.settle();
        return hub;
    }

    static ListView list(NotificationFragment hub) {
        return (ListView) hub.getView().findViewById(R.id.notification_list);
    }

    /** Taps the row of the notification with this id. */
    static void open(ListView list, String id) {
        // The id must be in the hub's most recent load, since its index there is the row that gets
        // tapped.
        int row = NotificationFragment.id.indexOf(id);
        Shadows.shadowOf(list).performItemClick(row);
    }

    static SharedPreferences prefs(Context ctx, String name) {
        return ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void theHubShowsThisParentsNotificationsFreshFromThePortal() {
        FragmentActivity account = (FragmentActivity) LoginTest.signIn(DashboardTest.PARENT);
        // The seeded stale entry must be gone after the online load, showing that the portal list
        // replaces the cache and is not merged into it.
        prefs(account, "notification").edit().putInt("notification_size", 1).putString("type0", "Old")
                .putString("date0", "01-01-2026").putString("description0", "Stale news").putString("id0", "99").commit();
        String shown = AppDriver.texts(list(hub(account)));
        assertTrue(shown, shown.contains(ABSENT) && shown.contains("Attendance"));
        assertFalse(shown.contains("Stale news") || shown.contains("Riya") || shown.contains("English"));
        // The cache is rewritten in row order: the row that shows id 4 has id 4 stored at the same
        // index.
        assertEquals("4", prefs(account, "notification").getString("id" + NotificationFragment.id.indexOf("4"), ""));
    }

    @Test
    public void offlineTheHubShowsItsCacheOrTheRetryPanel() {
        FragmentActivity account = (FragmentActivity) LoginTest.signIn(DashboardTest.PARENT);
        DashboardTest.shown(account);
        // The connection is cut before the hub first loads here, so it toasts the error and swaps
        // the list for the retry panel.
        AppDriver.offline();
        NotificationFragment hub = hub(account);
        assertEquals("Internet Connection Error", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, hub.getView().findViewById(R.id.retry_book).getVisibility());
        assertEquals(View.GONE, list(hub).getVisibility());

        prefs(account, "notification").edit().putInt("notification_size", 1).putString("type0", "Attendance")
                .putString("date0", "12-01-2026").putString("description0", ABSENT).putString("id0", "4")
                .putString("student_id0", "201").commit();
        // Switching to another section and back recreates the hub, so it reads the freshly seeded
        // cache.
        DashboardTest.openSection(account, "Student");
        hub = hub(account);
        assertTrue(AppDriver.texts(list(hub)).contains(ABSENT));
        assertEquals(View.GONE, hub.getView().findViewById(R.id.retry_book).getVisibility());
    }

    @Test
    public void aServerErrorKeepsTheCachedNotificationsAndShowsRetry() {
        FragmentActivity account = (FragmentActivity) LoginTest.signIn(DashboardTest.PARENT);
        hub(account);
        SharedPreferences cache = prefs(account, "notification");
        int cached = cache.getInt("notification_size", 0), row = NotificationFragment.id.indexOf("4");
        // The broken portal fails requests; the finally block restores it so a failing assert
        // cannot leave it broken for later tests.
        AppDriver.portal().setBroken(true);
        try {
            DashboardTest.openSection(account, "Student");
            NotificationFragment hub = hub(account);
            assertEquals(View.VISIBLE, hub.getView().findViewById(R.id.retry_book).getVisibility());
            assertEquals(View.GONE, list(hub).getVisibility());
            // The Notification activity takes the child's id, the school and flag as the string
            // true.
            Intent start = new Intent().putExtra("USER_ID", "201").putExtra("school", "VVPGS").putExtra("flag", "true");
            Notification screen = AppDriver.launch(Notification.class, start);
            DashboardTest.settle();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.retry_book).getVisibility());
        } finally {
            AppDriver.portal().setBroken(false);
        }
        // The cache size and the description in the id-4 row still equal their values from before
        // the failure, so the failed refreshes did not overwrite the cache.
        assertEquals(cached, cache.getInt("notification_size", 0));
        assertEquals(ABSENT, cache.getString("description" + row, ""));
    }

    @Test
    public void losingTheConnectionKeepsASingleCachedNotificationShown() {
        FragmentActivity account = (FragmentActivity) LoginTest.signIn(DashboardTest.PARENT);
        NotificationFragment hub = hub(account);
        // Only the count changes; the entries from the earlier online load stay, so the cache
        // holds one complete notification.
        prefs(account, "notification").edit().putInt("notification_size", 1).commit(); // one cached notification
        AppDriver.offline();
        // The broadcast with EXTRA_NO_CONNECTIVITY reports the lost network; with one cached entry
        // the list must stay visible and retry hidden.
        account.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        DashboardTest.settle();
        assertEquals(View.VISIBLE, list(hub).getVisibility());
        assertEquals(View.GONE, hub.getView().findViewById(R.id.retry_book).getVisibility());
    }

    @Test
    public void aYearFirstDateShowsItsYearAndDayInTheHeader() {
        FragmentActivity account = (FragmentActivity) LoginTest.signIn(DashboardTest.PARENT);
        prefs(account, "notification").edit().putInt("notification_size", 1).putString("type0", "Attendance")
                .putString("date0", "2026-01-12").putString("description0", ABSENT).putString("id0", "4").commit();
        DashboardTest.shown(account);
        AppDriver.offline();
        View row = list(hub(account)).getChildAt(0);
        assertEquals("2026", ((TextView) row.findViewById(R.id.h_year)).getText().toString());
        assertEquals("12/01", ((TextView) row.findViewById(R.id.h_date)).getText().toString());
    }

    @Test
    public void openingANotificationMarksItReadAndOpensItsScreenForTheChild() {
        FragmentActivity account = (FragmentActivity) LoginTest.signIn(DashboardTest.PARENT);
        // Tapping the id-4 row switches the drawer to the attendance screen for child 201 with
        // flags true and sets the title. The read reaches the portal in the background, so
        // waitUntil polls the portal's reads.
        open(list(hub(account)), "4");
        Fragment f = DashboardTest.shown(account);
        assertEquals(Attendance_School.class, f.getClass());
        assertEquals("201", f.getArguments().getString("USER_ID"));
        assertEquals("true", f.getArguments().getString("flags"));
        assertEquals("Attendance", account.getTitle().toString());
        AppDriver.waitUntil(() -> AppDriver.portal().reads.contains("4"));
    }

    @Test
    public void openedOfflineTheReadIsQueuedForTheService() {
        FragmentActivity account = (FragmentActivity) LoginTest.signIn(DashboardTest.PARENT);
        // Loading the hub online first fills the cache, so the hub opened offline below still has
        // the id-4 row.
        hub(account);
        AppDriver.offline();
        DashboardTest.openSection(account, "Student");
        ListView list = list(hub(account));
        int row = NotificationFragment.id.indexOf("4");
        open(list, "4");
        // Offline, the read is queued in the offline_id preferences as offline_id_size and
        // offline_id0, and the cached row's Status becomes 1, while the screen still opens.
        SharedPreferences queue = prefs(account, "offline_id");
        assertEquals(1, queue.getInt("offline_id_size", 0));
        assertEquals("4", queue.getString("offline_id0", null));
        assertEquals("1", prefs(account, "notification").getString("Status" + row, null));
        assertEquals(Attendance_School.class, DashboardTest.shown(account).getClass());
    }

    @Test
    public void eachTypeOpensItsScreen() {
        FragmentActivity account = (FragmentActivity) LoginTest.signIn(DashboardTest.PARENT);
        String[] types = {"Attendance", "Child Remarks", "Assignment", "Homework", "Parent Communication"};
        // Screens pair with types by index; Parent Communication leads back to the hub itself.
        Class<?>[] screens = {Attendance_School.class, ChildRemark.class, Assignment.class, Home.class, NotificationFragment.class};
        // Five entries for one child, with ids 50 to 54, one for each type.
        SharedPreferences.Editor cache = prefs(account, "notification").edit().putInt("notification_size", types.length);
        for (int i = 0; i < types.length; i++) {
            cache.putString("type" + i, types[i]).putString("date" + i, "12-01-2026").putString("description" + i, "Note " + i)
                    .putString("id" + i, "" + (50 + i)).putString("student_id" + i, "201");
        }
        cache.commit();
        DashboardTest.shown(account);
        AppDriver.offline();
        for (int i = 0; i < types.length; i++) {
            open(list(hub(account)), "" + (50 + i));
            Fragment f = DashboardTest.shown(account);
            assertEquals(types[i], screens[i], f.getClass());
            // USER_ID is checked only on screens that got a flags argument, since not every target
            // receives one.
            if (f.getArguments().getString("flags") != null) {
                assertEquals(types[i], "201", f.getArguments().getString("USER_ID"));
            }
            DashboardTest.settle();
            // Switching to the Student section makes the next hub call recreate the hub and its
            // row list before the next tap.
            DashboardTest.openSection(account, "Student");
        }
    }

    @Test
    public void theNotificationActivityShowsTheHubWhenStartedAndBackShowsTheHome() {
        LoginTest.signIn(DashboardTest.PARENT);
        DashboardTest.settle();
        Intent start = new Intent().putExtra("USER_ID", "201").putExtra("school", "VVPGS").putExtra("flag", "true");
        Notification screen = AppDriver.launch(Notification.class, start);
        DashboardTest.settle();
        assertEquals("Notification Hub", screen.getSupportActionBar().getTitle().toString());
        assertTrue(AppDriver.texts(screen.findViewById(R.id.notification_list)).contains(ABSENT));
        // The header photo must match the image cached for child 201 in the imgs preferences.
        assertChildPhoto(screen, (ImageView) screen.findViewById(R.id.stu_image), "201");

        // Back leads to the home in its logged-in form, whose tile reads Student Dashboard.
        screen.onBackPressed();
        assertEquals("Student\nDashboard", MainActivityTest.homeLoginTile(AppDriver.follow(screen)));
    }

    /** The header shows the small photo the app keeps for this child. */
    static void assertChildPhoto(Context ctx, ImageView photo, String userId) {
        SharedPreferences imgs = prefs(ctx, "imgs");
        int i = 0;
        // Scans user0, user1 and so on. A missing key returns userId as its default, so the loop
        // stops at the first gap if the child is not stored, and the empty image there fails the
        // length check.
        while (!userId.equals(imgs.getString("user" + i, userId))) {
            i++;
        }
        byte[] png = Base64.decode(imgs.getString("img" + i, ""), Base64.DEFAULT);
        assertTrue(png.length > 0);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // sameAs compares pixels, so the shown bitmap must equal the decoded stored image.
        assertTrue(BitmapFactory.decodeByteArray(png, 0, png.length).sameAs(shown));
    }
}
