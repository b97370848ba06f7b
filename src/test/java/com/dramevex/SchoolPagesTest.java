/*
 * Tests the school's text pages reached from tiles on the public home, the dashboard and the
 * student drawer. Each page puts its text into the contactweb WebView. The helper shown reads the
 * last data loaded into that view only while it is on screen. The tests cover each page's text and
 * header, falling back to cached text offline, retry after a server error or an unreachable
 * portal, the video gallery's loading dialogs across recreation, and the Facebook and website
 * intents. The package-visible helpers click tiles and drawer sections and wait for the result.
 */
package com.dramevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.DrawerLayout;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.Closeable;
import java.io.IOException;

/** The school's text pages (and links) of the public home, the dashboard and the student drawer. */
@RunWith(RobolectricTestRunner.class)
public class SchoolPagesTest {

    @Test
    public void aboutUsShowsThePortalsText() {
        MainActivity home = home();
        // open clicks the tile and then waits for the text, so a page that never shows it fails
        // inside the wait.
        open(home, R.id.about_text1, "Demo School was founded in 1998");
        assertEquals("About Us", header(home));
    }

    @Test
    public void admissionInformationShowsThePortalsText() {
        open(home(), R.id.ad_info, "Admissions for the year 2026-2027 open on 02-03-2026.");
    }

    @Test
    public void schoolTimingShowsThePortalsText() {
        open(home(), R.id.school_time, "Standard 5 to 10: 7:30 am to 1:30 pm");
    }

    @Test
    public void academicActivitiesShowsThePortalsTextUnderItsOwnHeader() {
        MainActivity home = home();
        open(home, R.id.ib7, "Science fair in February");
        assertEquals("Academic Activities", header(home));
    }

    @Test
    public void facilitiesShowsThePortalsText() {
        open(home(), R.id.f_text, "Two science laboratories and a computer room.");
    }

    @Test
    public void achievementsShowsThePortalsText() {
        open(home(), R.id.ib8, "Inter-school chess champions 2025.");
    }

    @Test
    public void rulesShowsThePortalsText() {
        open(home(), R.id.rules, "Pupils come to school in full uniform.");
    }

    @Test
    public void contactUsShowsThePortalsText() {
        MainActivity home = home();
        open(home, R.id.contact_text1, "Demo School, 12 Park Road, Demo City 400001");
        assertEquals("Reach Us", header(home));
    }

    @Test
    public void aboutUsFromTheDashboardTileAndContactUsFromTheStudentDrawer() {
        AccountStudent student = student();
        // The signed-in drawer's About Us shows different text from the public one. Contact Us is
        // reached through a drawer section rather than a tile.
        open(student, R.id.about_text1, "Classes are taught in English medium.");
        section(student, "Contact Us");
        waitForText(student, "Phone: 0220 0000 000");
    }

    @Test
    public void offlineAPageShowsTheTextCachedOnTheLastVisit() {
        MainActivity home = home();
        // The first visit, while online, loads the Rules page; the drawer then returns to Home
        // before the connection goes.
        open(home, R.id.rules, "full uniform");
        section(home, "Home");
        AppDriver.offline();
        // Offline, reopening still shows the page's text, here a later line of it, with a
        // connection-error toast and no retry button.
        open(home, R.id.rules, "A leave of more than two days needs a written application.");
        assertEquals("Internet Connection Error", ShadowToast.getTextOfLatestToast());
        assertFalse(home.findViewById(R.id.retry).isShown());
    }

    @Test
    public void offlineWithNothingCachedAPageOffersRetry() {
        MainActivity home = home();
        AppDriver.offline();
        // A page never opened online has nothing cached, so offline it shows retry and keeps the
        // web view hidden.
        home.findViewById(R.id.stime_text).performClick();
        AppDriver.waitUntil(() -> home.findViewById(R.id.retry) != null && home.findViewById(R.id.retry).isShown());
        assertFalse(home.findViewById(R.id.contactweb).isShown());
    }

    @Test
    public void aPortalThatCannotBeReachedGivesRetryWhichLoadsThePageOnceItAnswers() throws IOException {
        MainActivity home = home();
        // try-with-resources closes cutOff before retry is pressed, so the portal answers again.
        // Retry must then load the page and hide itself.
        try (Closeable cut = AppDriver.cutOff()) {
            home.findViewById(R.id.about_text1).performClick();
            AppDriver.waitUntil(() -> home.findViewById(R.id.retry) != null && home.findViewById(R.id.retry).isShown());
        }
        assertFalse(home.findViewById(R.id.contactweb).isShown());
        home.findViewById(R.id.retry).performClick();
        waitForText(home, "Demo School was founded in 1998");
        assertFalse(home.findViewById(R.id.retry).isShown());
    }

    /** Six pages, each shown by its own class (Contact and Admission show theirs as About Us does). */
    private static final int[] TILES = {R.id.about_text1, R.id.school_time, R.id.ib7, R.id.f_text, R.id.ib8, R.id.rules};
    /**
     * Pairs by index with TILES; each entry is a substring of that page's text.
     */
    private static final String[] TEXTS = {"founded in 1998", "7:30 am to 1:30 pm", "Science fair",
            "science laboratories", "chess champions", "full uniform"};

    @Test
    public void eachPageKeepsItsTextWhenTheConnectionDropsAndWhenARefreshGetsAServerError() {
        MainActivity home = home();
        // For each page: it loads online; its text must survive the connection-lost broadcast;
        // reopening it during a server error must give retry; and reopening it offline must show
        // the cached text. Each step ends back on Home and online, so the next page starts from
        // the same state.
        for (int i = 0; i < TILES.length; i++) {
            open(home, TILES[i], TEXTS[i]);
            AppDriver.offline();
            connectionLost();
            assertTrue(TEXTS[i], shown(home).contains(TEXTS[i]));
            AppDriver.online();
            section(home, "Home");

            AppDriver.portal().setBroken(true);
            try {
                home.findViewById(TILES[i]).performClick();
                // The wait runs while the portal errors; the finally block restores it even when
                // the wait fails.
                AppDriver.waitUntil(() -> home.findViewById(R.id.retry) != null && home.findViewById(R.id.retry).isShown());
            } finally {
                AppDriver.portal().setBroken(false);
            }
            section(home, "Home");
            AppDriver.offline();
            open(home, TILES[i], TEXTS[i]);
            AppDriver.online();
            section(home, "Home");
        }
    }

    @Test
    public void aServerErrorGivesTheVideoGalleryRetry() {
        MainActivity home = home();
        AppDriver.portal().setBroken(true);
        try {
            // The "other" tile opens the video gallery, which uses its own retry view, retry5.
            home.findViewById(R.id.other).performClick();
            AppDriver.waitUntil(() -> home.findViewById(R.id.retry5) != null && home.findViewById(R.id.retry5).isShown());
        } finally {
            AppDriver.portal().setBroken(false);
        }
    }

    @Test
    public void theVideoGalleryMadeAgainWhileLoadingLeavesEachLoadToCloseItsOwnDialog() {
        home();
        // A paused executor holds every AsyncTask until the test runs it, so the gallery's load is
        // still pending when the activity is recreated.
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        AppDriver.waitUntil(() -> turned.get().findViewById(R.id.other) != null);
        turned.get().findViewById(R.id.other).performClick();
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog first = ShadowDialog.getLatestDialog();
        // Recreating during the load shows a second dialog, owned by the new activity instance.
        turned.recreate();
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);

        // Running only the first queued load must close the first dialog and leave the second
        // showing. Each load therefore closes its own dialog, not the latest one.
        tasks.runNext();
        AppDriver.waitUntil(() -> true);
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        // Running the rest of the queue lets the second load finish and close its dialog.
        tasks.runAll();
        AppDriver.waitUntil(() -> true);
        assertFalse(second.isShowing());
    }

    @Test
    public void facebookAndWebSiteButtonsStartTheirViewIntents() {
        MainActivity home = home();
        home.findViewById(R.id.school_fb).performClick();
        Intent fb = AppDriver.nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, fb.getAction());
        // The Facebook button starts a VIEW intent for the school's page address.
        assertEquals("https://touch.facebook.com/exampleschool/?ref=br_rs", fb.getDataString());
        home.findViewById(R.id.school_site_text).performClick();
        assertEquals(Intent.ACTION_VIEW, AppDriver.nextStarted(home).getAction());
    }

    // ---- helpers, also used by the other public-page tests ----

    /** The public home, logged out. */
    static MainActivity home() {
        MainActivity home = AppDriver.launch(MainActivity.class, new Intent());
        // about_text1 existing means the home's tiles are in place.
        AppDriver.waitUntil(() -> home.findViewById(R.id.about_text1) != null);
        return home;
    }

    /** The drawer of parent 9876500002's only child, as signing in opens it, showing the dashboard. */
    static AccountStudent student() {
        AccountStudent a = (AccountStudent) LoginTest.signIn("9876500002");
        // Waiting for the about_text1 tile means the dashboard has been drawn inside the drawer.
        AppDriver.waitUntil(() -> a.findViewById(R.id.about_text1) != null);
        return a;
    }

    /** Taps the tile and waits for its page to show text. */
    static void open(Activity a, int tile, String text) {
        a.findViewById(tile).performClick();
        waitForText(a, text);
    }

    static void waitForText(Activity a, String text) {
        AppDriver.waitUntil(() -> shown(a).contains(text));
    }

    /** The text the page's web view shows, or "" when it is hidden or empty. */
    static String shown(Activity a) {
        // Returns "" when the view is missing, hidden or never loaded. Otherwise it returns the
        // data of the last loadData call.
        WebView w = (WebView) a.findViewById(R.id.contactweb);
        ShadowWebView.LoadData d = w == null || !w.isShown() ? null : Shadows.shadowOf(w).getLastLoadData();
        return d == null ? "" : d.data;
    }

    /** The broadcast Android sends when the network goes away. */
    static void connectionLost() {
        // Sends CONNECTIVITY_ACTION with EXTRA_NO_CONNECTIVITY set, which marks the loss of all
        // connectivity.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        AppDriver.waitUntil(() -> true);
    }

    static String header(Activity a) {
        return ((TextView) a.findViewById(R.id.student_name)).getText().toString();
    }

    /** Opens the drawer and clicks its section with this title. */
    static void section(Activity a, String title) {
        ((DrawerLayout) a.findViewById(R.id.drawer_layout)).openDrawer(a.findViewById(R.id.drawer_panel));
        AppDriver.waitUntil(() -> true);
        // The section title is matched through RecordsTest.tap, which climbs to the clickable row.
        RecordsTest.tap(a.findViewById(R.id.drawer_panel), title);
        AppDriver.waitUntil(() -> true);
    }
}
