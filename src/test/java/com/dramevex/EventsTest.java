/*
 * Robolectric tests of the circulars section of a child's account. Each test opens a child through
 * ChildScreens, reaches the Events fragment from the drawer or the cir_lin tile, and reads the
 * flip view's text through AppDriver.texts. AppDriver's network switches (offline, online,
 * portal().setBroken) are shared across steps. A test that expects cached circulars therefore
 * completes an online load first, and a broken portal is always reset in a finally block.
 */
package com.dramevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** Circulars and events in the flip view. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    @Test
    public void circularsSectionShowsAPagePerCircularOfTheChildsStandard() {
        ChildScreens.guideSeen();
        AccountStudent a = ChildScreens.open(ChildScreens.RIYA);
        Events events = ChildScreens.section(a, "Circular & Events", Events.class);
        View flip = events.getView();
        // The load is asynchronous, so the test waits for the first circular's title before
        // reading the flip view. Each page flattens to date, title and body, each followed by a
        // newline.
        ChildScreens.waitText(flip, "Winter uniform");
        assertEquals("05-01-2026\nWinter uniform\nPupils may wear the school sweater until 28-02-2026.\n", AppDriver.texts(flip));

        // One swipe left moves to the next circular of this child's standard.
        ChildScreens.swipeLeft(flip);
        assertEquals("20-01-2026\nStandard 5 picnic\nThe Standard 5 picnic is on 06-02-2026. The fee is 300.\n", AppDriver.texts(flip));
        // That was the last one: Standard 8's circular is not Riya's.
        ChildScreens.swipeLeft(flip);
        assertTrue(AppDriver.texts(flip).contains("Standard 5 picnic"));
    }

    @Test
    public void offlineCircularsComeFromTheCacheOrTheRetryPanel() {
        ChildScreens.guideSeen();
        // Here the ChildScreens.KABIR child has never been loaded, so nothing is cached. The
        // fragment can only toast the error and show the retry_event panel.
        AppDriver.offline();
        Events none = ChildScreens.tile(ChildScreens.open(ChildScreens.KABIR), R.id.cir_lin, Events.class);
        assertEquals("Internet Connection Error", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, none.getView().findViewById(R.id.retry_event).getVisibility());

        AppDriver.online();
        Events online = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.cir_lin, Events.class);
        // Waiting for the text before going offline makes sure the circulars were fetched and
        // stored, which the cached read below needs.
        ChildScreens.waitText(online.getView(), "Winter uniform");
        AppDriver.offline();
        Events cached = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.cir_lin, Events.class);
        assertTrue(AppDriver.texts(cached.getView()).contains("Winter uniform"));
        // The offline read must fill the page from the cache without putting the connection-error
        // text into the view.
        assertFalse(AppDriver.texts(cached.getView()).contains("Connection Error"));
    }

    @Test
    public void aFailingPortalLeavesTheCachedCircularsShownAndStored() {
        ChildScreens.guideSeen();
        Events online = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.cir_lin, Events.class);
        ChildScreens.waitText(online.getView(), "Winter uniform");
        // The portal now fails its requests while the network stays up. The finally block turns
        // that off again even if an assertion fails.
        AppDriver.portal().setBroken(true);
        try {
            Events failed = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.cir_lin, Events.class);
            DashboardTest.settle();
            assertTrue(AppDriver.texts(failed.getView()).contains("Winter uniform"));
        } finally {
            AppDriver.portal().setBroken(false);
        }
        // Reading offline afterwards shows that the failed request neither cleared the stored
        // circulars nor replaced them.
        AppDriver.offline();
        Events cached = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.cir_lin, Events.class);
        assertTrue(AppDriver.texts(cached.getView()).contains("Winter uniform"));
    }
}
