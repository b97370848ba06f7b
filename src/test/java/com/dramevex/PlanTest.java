/*
 * Covers the plan screen opened from a child's stu_plan tile: the subject rows, each row's
 * thumbnail, the tap that opens the plan file in a web view, and the retry panel. Where a test
 * needs a cache it loads the plan online first. It then goes offline or breaks the portal and
 * checks that the cached rows stay shown.
 */
package com.dramevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The monthly plan: its rows, their thumbnails and files, and the retry panel. */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {

    @Test
    public void planTileListsSubjectsWithThumbnailsAndOpensTheFile() {
        AccountStudent a = ChildScreens.open(ChildScreens.RIYA);
        Plan plan = ChildScreens.tile(a, R.id.stu_plan, Plan.class);
        ListView list = (ListView) plan.getView().findViewById(R.id.plan_list);
        ChildScreens.waitText(list, "English");
        // Each row's text ends in a newline, so the expected string means exactly these two
        // subjects in this order.
        assertEquals("Mathematics\nEnglish\n", AppDriver.texts(list));
        ImageView thumb = (ImageView) list.getChildAt(0).findViewById(R.id.plan_image);
        // Picasso loads the thumbnail asynchronously and sets its own drawable class when done,
        // hence the wait on that class name.
        AppDriver.waitUntil(() -> thumb.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));

        // Tapping the first row starts a book activity; both its url extra and the page its web
        // view loads are the plan file under the portal's base address.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity book = AppDriver.follow(a);
        String url = AppDriver.portal().url() + "demoschool/Products/cms/assets/plan/plan_101_maths.png";
        assertEquals(url, book.getIntent().getStringExtra("url"));
        assertEquals(url, Shadows.shadowOf((WebView) book.findViewById(R.id.book_web)).getLastLoadedUrl());
    }

    @Test
    public void offlineWithNothingCachedShowsRetryWhichLoadsThePlan() {
        AccountStudent a = ChildScreens.open(ChildScreens.RIYA);
        // The connection is cut before the plan first loads, so the screen toasts the error and
        // shows retry in place of the list.
        AppDriver.offline();
        Plan plan = ChildScreens.tile(a, R.id.stu_plan, Plan.class);
        assertEquals("Internet Connection Error", ShadowToast.getTextOfLatestToast());
        View retry = plan.getView().findViewById(R.id.retry_plan);
        ListView list = (ListView) plan.getView().findViewById(R.id.plan_list);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        retry.performClick();
        ChildScreens.waitText(plan.getView(), "Mathematics");
        assertEquals(View.GONE, retry.getVisibility());
        assertTrue(AppDriver.texts(list).contains("English"));
    }

    @Test
    public void aServerErrorOnRefreshShowsRetryAndKeepsTheCachedPlan() {
        // One online load caches the plan for later.
        ChildScreens.waitText(ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.stu_plan, Plan.class).getView(), "English");
        AppDriver.portal().setBroken(true);
        try {
            // With the portal broken, a fresh screen shows retry even though a cache exists;
            // finally restores the portal.
            View retry = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.stu_plan, Plan.class).getView().findViewById(R.id.retry_plan);
            AppDriver.waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        } finally {
            AppDriver.portal().setBroken(false);
        }

        AppDriver.offline();
        Plan cached = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.stu_plan, Plan.class);
        // Offline, the cached two-row plan is shown, so the failed refresh did not overwrite it.
        assertEquals("Mathematics\nEnglish\n", AppDriver.texts(cached.getView().findViewById(R.id.plan_list)));
    }

    @Test
    public void losingTheConnectionKeepsASinglePlanShown() {
        // This child's plan has a single row, the case the test name refers to.
        AccountStudent a = ChildScreens.open(ChildScreens.KABIR);
        View screen = ChildScreens.tile(a, R.id.stu_plan, Plan.class).getView();
        ChildScreens.waitText(screen, "Physics");

        AppDriver.offline();
        // Idling the main looper delivers the no-connectivity broadcast before checking that the
        // one row stays and retry stays hidden.
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(R.id.retry_plan).getVisibility());
        assertEquals("Physics\n", AppDriver.texts(screen.findViewById(R.id.plan_list)));
    }
}
