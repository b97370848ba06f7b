/*
 * Checks the principal's desk screen, which puts the school's text into a WebView through
 * loadData; the text helper reads that data back. Tests open the desk from a child's pdesk or
 * princi_text tile, first online to fill the cache, then offline, after a lost connection, or with
 * the portal broken. Each case expects either the cached text or the retry panel.
 */
package com.dramevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The principal's desk. */
@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {

    @Test
    public void principalsDeskShowsTheTextForTheChildsMedium() {
        Principal_Desk_1 desk = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.pdesk, Principal_Desk_1.class);
        WebView web = (WebView) desk.getView().findViewById(R.id.contactweb);
        // The web view is filled asynchronously, so the test waits for the text's end before
        // checking its start and the view's visibility.
        AppDriver.waitUntil(() -> text(web).contains("Please read the circulars every week."));
        assertTrue(text(web).contains("<p>Dear parents, welcome to the new term.</p>"));
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void offlineDeskShowsTheCachedTextOrTheRetryPanel() {
        // Opened offline before any load in this test, the desk shows retry and hides the web
        // view.
        AppDriver.offline();
        Principal_Desk_1 none = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.princi_text, Principal_Desk_1.class);
        assertEquals(View.VISIBLE, none.getView().findViewById(R.id.retry).getVisibility());
        assertEquals(View.GONE, none.getView().findViewById(R.id.contactweb).getVisibility());

        AppDriver.online();
        // One online load caches the text, so the desk opened offline next shows it without retry.
        Principal_Desk_1 online = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.pdesk, Principal_Desk_1.class);
        AppDriver.waitUntil(() -> text((WebView) online.getView().findViewById(R.id.contactweb)).contains("new term"));
        AppDriver.offline();
        Principal_Desk_1 cached = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.pdesk, Principal_Desk_1.class);
        assertEquals(View.GONE, cached.getView().findViewById(R.id.retry).getVisibility());
        assertTrue(text((WebView) cached.getView().findViewById(R.id.contactweb)).contains("new term"));
    }

    @Test
    public void theDeskKeepsItsTextWhenTheConnectionDropsAndWhenARefreshGetsAServerError() {
        Principal_Desk_1 desk = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.pdesk, Principal_Desk_1.class);
        WebView web = (WebView) desk.getView().findViewById(R.id.contactweb);
        AppDriver.waitUntil(() -> text(web).contains("new term"));
        AppDriver.offline();
        // After connectionLost signals the dropped connection, the web view must stay visible with
        // its text.
        SchoolPagesTest.connectionLost();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertTrue(text(web).contains("new term"));
        AppDriver.online();

        AccountStudent child = ChildScreens.open(ChildScreens.RIYA);
        // The child is opened before the portal breaks, so only the desk's own refresh meets the
        // error; finally restores the portal.
        AppDriver.portal().setBroken(true);
        try {
            Principal_Desk_1 failed = ChildScreens.tile(child, R.id.pdesk, Principal_Desk_1.class);
            AppDriver.waitUntil(() -> failed.getView().findViewById(R.id.retry).isShown());
        } finally {
            AppDriver.portal().setBroken(false);
        }
        AppDriver.offline();
        Principal_Desk_1 cached = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.pdesk, Principal_Desk_1.class);
        assertTrue(text((WebView) cached.getView().findViewById(R.id.contactweb)).contains("new term"));
    }

    private static String text(WebView web) {
        // getLastLoadData is null until loadData runs, so the helper returns an empty string and
        // the waits keep polling instead of throwing.
        return Shadows.shadowOf(web).getLastLoadData() == null ? "" : Shadows.shadowOf(web).getLastLoadData().data;
    }
}
