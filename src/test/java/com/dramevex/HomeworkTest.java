/*
 * Robolectric tests for the student homework and assignment tiles, driven through the ChildScreens
 * and AppDriver helpers against the portal that AppDriver.portal() serves. Most tests first mark
 * the guide as seen, open a child's drawer and a tile, and wait for the flip view's text. They
 * then check the page text, where an attachment click leads, the notification route, and the
 * offline and server-error fallbacks. Two pieces of state carry across steps: the per-child cache
 * written on an online visit and read when offline or when a refresh fails, and the guide flag
 * that homework and assignments share.
 */
package com.dramevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Homework and assignments in the flip view, their attachments, and the one-time guide. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {
    /**
     * Attachment paths below the portal's base URL; homework files sit in the homework/ folder and
     * assignment files in assignment/.
     */
    private static final String FILES = "demoschool/Products/cms/assets/";

    @Test
    public void homeworkTileShowsAPagePerHomeworkAndItsPictureFullSize() {
        // Without this, the first tile opened starts the Guide screen (see the last test), and
        // AppDriver.follow would return the Guide instead of the screen under test.
        ChildScreens.guideSeen();
        AccountStudent a = ChildScreens.open(ChildScreens.RIYA);
        Home home = ChildScreens.tile(a, R.id.stu_work, Home.class);
        View flip = home.getView();
        ChildScreens.waitText(flip, "Mathematics-Classwork");
        // Only the first page's text is read: created-at line, title and body, each ending in a
        // newline.
        assertEquals("Created at: 12-01-2026\nMathematics-Classwork\nExercise 4.2, sums 1 to 10.\n", AppDriver.texts(flip));

        // Tapping the page's picture starts another screen; AppDriver.follow returns that started
        // screen so its intent and views can be checked.
        flip.findViewById(R.id.hphoto).performClick();
        Activity full = AppDriver.follow(a);
        // The screen receives the full address (portal URL + FILES + file name) as the "url"
        // extra, not a relative path.
        assertEquals(AppDriver.portal().url() + FILES + "homework/hw_101_maths.png", full.getIntent().getStringExtra("url"));
        ImageView picture = (ImageView) full.findViewById(R.id.home_assign);
        // The picture loads asynchronously, so the test waits for it to become visible before
        // checking that the loading indicator is gone and a drawable is set.
        AppDriver.waitUntil(() -> picture.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, full.findViewById(R.id.loading_ha).getVisibility());
        assertTrue(picture.getDrawable() != null);

        // The second homework has no attachment, so its page shows no picture.
        ChildScreens.swipeLeft(flip);
        // After the swipe, the same flip view reports only the second page's text.
        assertEquals("Created at: 13-01-2026\nEnglish-Homework\nLearn the poem on page 32.\n", AppDriver.texts(flip));
        assertEquals(View.GONE, flip.findViewById(R.id.hphoto).getVisibility());
    }

    @Test
    public void homeworkDocumentOpensInBookPlan() {
        ChildScreens.guideSeen();
        AccountStudent a = ChildScreens.open(ChildScreens.KABIR);
        Home home = ChildScreens.tile(a, R.id.stu_work, Home.class);
        ChildScreens.waitText(home.getView(), "History-Homework");

        home.getView().findViewById(R.id.hphoto).performClick();
        Activity book = AppDriver.follow(a);
        assertEquals(BookPlan.class, book.getClass());
        String url = AppDriver.portal().url() + FILES + "homework/hw_102_history.pdf";
        // The WebView shadow records the last URL passed to it, so the pdf address is checked
        // without any real page load.
        assertEquals(url, Shadows.shadowOf((WebView) book.findViewById(R.id.book_web)).getLastLoadedUrl());
    }

    @Test
    public void homeworkNotificationOpensTheChildsHomework() {
        ChildScreens.guideSeen();
        AccountStudent a = ChildScreens.open(ChildScreens.RIYA);
        NotificationFragment hub = ChildScreens.section(a, "Notification Hub", NotificationFragment.class);
        ListView list = (ListView) hub.getView().findViewById(R.id.notification_list);
        ChildScreens.waitText(list, "New Mathematics homework.");
        // Scans only the rows the ListView has laid out and clicks every row whose text contains
        // the homework notice, passing the row index as both position and id; there is no break,
        // so duplicates would each be clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains("New Mathematics homework.")) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        // The notification click swaps the drawer's shown fragment to Home rather than starting a
        // new screen.
        Home home = ChildScreens.shown(a, Home.class);
        ChildScreens.waitText(home.getView(), "Mathematics-Classwork");
    }

    @Test
    public void offlineHomeworkComesFromTheCacheOfTheLastVisit() {
        ChildScreens.guideSeen();
        // This online visit writes the child's homework into the cache that the offline visit
        // below reads.
        Home online = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.stu_work, Home.class);
        ChildScreens.waitText(online.getView(), "Mathematics-Classwork");

        AppDriver.offline();
        Home cached = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.stu_work, Home.class);
        // When offline, the tile reports the connection error as a toast and still fills its pages
        // from the cache.
        assertEquals("Internet Connection Error", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.texts(cached.getView()).contains("Mathematics-Classwork"));

        // A child never seen online has nothing cached: no page.
        Home none = ChildScreens.tile(ChildScreens.open(ChildScreens.KABIR), R.id.stu_work, Home.class);
        // An empty text string means the flip view holds no pages at all.
        assertEquals("", AppDriver.texts(none.getView()));
    }

    @Test
    public void aServerErrorOnRefreshKeepsTheCachedHomeworkAndAssignments() {
        ChildScreens.guideSeen();
        // Both tiles are visited online first, so each has a cache before the portal is broken.
        ChildScreens.waitText(ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.stu_work, Home.class).getView(), "Mathematics-Classwork");
        ChildScreens.waitText(ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.assignment, Assignment.class).getView(), "Science-Project");

        // With the portal broken, refreshes get an error page; the finally block restores the
        // portal whether or not the checks pass.
        AppDriver.portal().setBroken(true);
        try {
            // The cached pages show at once and the refresh gets an error page.
            View homework = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.stu_work, Home.class).getView();
            // Lets the failed refresh finish, so the check sees the state after the error answer
            // and not just the first cached draw.
            DashboardTest.settle();
            assertTrue(AppDriver.texts(homework).contains("Mathematics-Classwork"));
            View assignments = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.assignment, Assignment.class).getView();
            DashboardTest.settle();
            assertTrue(AppDriver.texts(assignments).contains("Science-Project"));
        } finally {
            AppDriver.portal().setBroken(false);
        }

        // Going offline afterwards shows that the error answers did not overwrite the cache; the
        // cached titles are still served.
        AppDriver.offline();
        assertTrue(AppDriver.texts(ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.stu_work, Home.class).getView()).contains("Mathematics-Classwork"));
        assertTrue(AppDriver.texts(ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.assignment, Assignment.class).getView()).contains("Science-Project"));
    }

    @Test
    public void assignmentTileShowsAPagePerAssignmentAndItsPictureFullSize() {
        ChildScreens.guideSeen();
        AccountStudent a = ChildScreens.open(ChildScreens.RIYA);
        Assignment assignment = ChildScreens.tile(a, R.id.assignment, Assignment.class);
        View flip = assignment.getView();
        ChildScreens.waitText(flip, "Science-Project");
        assertEquals("Created at: 15-01-2026\nScience-Project\nMake a chart of the water cycle.\n", AppDriver.texts(flip));

        flip.findViewById(R.id.photo).performClick();
        Activity full = AppDriver.follow(a);
        // Assignment pictures open FullImage, with the same FILES-based address style as homework
        // but under the assignment/ folder.
        assertEquals(FullImage.class, full.getClass());
        assertEquals(AppDriver.portal().url() + FILES + "assignment/as_101_chart.png", full.getIntent().getStringExtra("url"));
    }

    @Test
    public void guideShowsOnceForHomeworkAndAssignmentsAndOnceForCirculars() {
        // No guideSeen here, so opening the first tile starts the Guide screen; tapping its layout
        // finishes it.
        AccountStudent first = ChildScreens.open(ChildScreens.RIYA);
        ChildScreens.tile(first, R.id.stu_work, Home.class);
        Activity guide = AppDriver.follow(first);
        assertEquals(Guide.class, guide.getClass());
        guide.findViewById(R.id.guide_layout).performClick();
        assertTrue(guide.isFinishing());

        // Homework and assignments share the flag, so the guide is not shown again.
        AccountStudent second = ChildScreens.open(ChildScreens.RIYA);
        Assignment assignment = ChildScreens.tile(second, R.id.assignment, Assignment.class);
        ChildScreens.waitText(assignment.getView(), "Science-Project");
        // A null next-started activity proves the assignment tile started no Guide, because it
        // reads the flag the homework tile set.
        assertNull(Shadows.shadowOf(second).getNextStartedActivity());

        AccountStudent third = ChildScreens.open(ChildScreens.RIYA);
        ChildScreens.section(third, "Circular & Events", Events.class);
        // Circulars keep their own flag, so the Guide starts again on that section.
        assertEquals(Guide.class.getName(), AppDriver.nextStarted(third).getComponent().getClassName());
    }
}
