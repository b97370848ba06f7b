/*
 * Robolectric tests that sign a parent in, pick a child and check the student drawer as a user
 * sees it. drawer() goes through LoginTest.signIn and, for a parent with several children, the
 * MultipleStudent list before following to AccountStudent. track() wraps the AsyncTask executor
 * with a shared counter, and loaded() waits until that counter is zero and the main looper is
 * idle, so each assertion sees the loaded screen. The tests check every section's fragment, title
 * and USER_ID, and what Back does from each state.
 */
package com.dramevex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The student drawer: its first section, every section's screen, and Back. */
@RunWith(RobolectricTestRunner.class)
public class AccountStudentTest {

    @After
    public void firstChild() {
        // MultipleStudent.pos is static, so it is set back to the first child here; otherwise the
        // next test would start from the last row picked.
        MultipleStudent.pos = 0;
    }

    /** The drawer of the child in the given row, reached as a parent reaches it after logging in. */
    static AccountStudent drawer(String mobile, int row) {
        // Tracking must start before sign-in, so that the login's own tasks are counted too.
        track();
        Activity next = LoginTest.signIn(mobile);
        // A parent with several children lands on MultipleStudent first; a parent with one child
        // goes straight to AccountStudent, and this step is skipped.
        if (next instanceof MultipleStudent) {
            ListView list = ((MultipleStudent) next).gridView;
            // The row view comes from the list's adapter, so the click carries a real view for
            // that row.
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
            next = AppDriver.follow(next);
        }
        return (AccountStudent) next;
    }

    /** Taps the drawer section with this title, as the user does in the open drawer. */
    static void openSection(Activity drawer, String title) {
        ViewGroup sections = (ViewGroup) drawer.findViewById(R.id.drawer_sections);
        ViewGroup bottom = (ViewGroup) drawer.findViewById(R.id.drawer_bottom_sections);
        // Sections may be in the main list or in the bottom group, so both are searched, main
        // first.
        for (ViewGroup list : new ViewGroup[] {sections, bottom}) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View title1 = list.getChildAt(i).findViewById(R.id.drawer_section_title);
                if (title1 != null && ((TextView) title1).getText().toString().equals(title)) {
                    list.getChildAt(i).performClick();
                    // The section's screen starts background loads; waiting here lets callers
                    // assert on loaded data.
                    loaded();
                    return;
                }
            }
        }
        // No child of either group had this exact title.
        throw new AssertionError("no section " + title);
    }

    /**
     * The number of tracked tasks queued or running; it goes up when a task is handed over and
     * down when it ends.
     */
    private static final AtomicInteger running = new AtomicInteger();

    /** Counts the app's background tasks from now on (they still run one after another). */
    static void track() {
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(final Runnable task) {
                running.incrementAndGet();
                // The serial executor keeps the app's tasks in order, one at a time; the finally
                // block brings the count down even when a task throws, so loaded() cannot wait
                // forever on a failed task.
                AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            task.run();
                        } finally {
                            running.decrementAndGet();
                        }
                    }
                });
            }
        });
    }

    /** Waits, as the user waits for a page to load, until no tracked task is left and their results are shown. */
    static void loaded() {
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Idling the main looper can post results that start new tasks, so the count is
                // read before and after; only zero both times means the page is done.
                boolean idle = running.get() == 0;
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                return idle && running.get() == 0;
            }
        });
    }

    static Fragment shown(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    static String title(Activity activity) {
        return String.valueOf(((AppCompatActivity) activity).getSupportActionBar().getTitle());
    }

    static void pressBack(Activity activity) {
        // Both key events are sent, since Android calls onBackPressed on the key-up that follows a
        // key-down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The looper is run so that the dialog or the started activity is in place before the
        // caller looks.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensOnStudentAndEverySectionOpensItsScreenWithTheChildsIdentity() {
        // Per this test's name, this parent has one child, so row 0 goes straight to the drawer.
        AccountStudent drawer = drawer("9876500002", 0);
        assertEquals("Student", title(drawer));
        assertTrue(shown(drawer) instanceof Activity_Students);
        assertEquals("Meera Suresh Patel", ((TextView) drawer.findViewById(R.id.drawer_account_title)).getText().toString());

        String[] titles = {"Profile", "Notification Hub", "About Us", "School Timing", "Attendance",
                "Circular & Events", "Exam Schedule", "Holiday List", "Academic Calendar", "Photo Gallery",
                "Video Gallery", "Contact Us", "Student"};
        Class<?>[] screens = {Profile.class, NotificationFragment.class, Collge_about.class, College_Timing.class,
                Attendance_School.class, Events.class, Exam.class, HolidayList1.class, TrustCalendar.class,
                ImageGridActivity2.class, Others.class, Contact1.class, Activity_Students.class};
        // titles and screens are paired by index, so both arrays must keep the same order; the
        // last entry opens Student again after every other section.
        for (int i = 0; i < titles.length; i++) {
            openSection(drawer, titles[i]);
            Fragment screen = shown(drawer);
            assertEquals(titles[i], screens[i], screen.getClass());
            // Every fragment must get the child's USER_ID, here 201, in its arguments.
            assertEquals(titles[i], "201", screen.getArguments().getString("USER_ID"));
            assertEquals(titles[i], drawer.getCurrentSection().getTitle());
        }

        // This section's title is built from the power string plus the version, and it starts
        // About_us_trust as an activity instead of swapping a fragment.
        openSection(drawer, drawer.getString(R.string.power) + " | v1.0");
        assertEquals(About_us_trust.class.getName(), AppDriver.nextStarted(drawer).getComponent().getClassName());
    }

    @Test
    public void backOnStudentAsksToExitForOneChild() {
        AccountStudent drawer = drawer("9876500002", 0);
        pressBack(drawer);

        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("Are you sure you want to Exit?", ((TextView) exit.findViewById(R.id.exit_msg)).getText().toString());
        // The exit dialog is showing, but the activity is not finishing until the user answers it.
        assertFalse(drawer.isFinishing());
    }

    @Test
    public void backOnStudentReturnsToTheChildListForSeveral() {
        AccountStudent drawer = drawer("9876500001", 1);
        // Row 1 is the second child of this parent, whose id 102 is kept in AccountStudent's
        // static USER_ID.
        assertEquals("102", AccountStudent.USER_ID);
        pressBack(drawer);

        Intent next = AppDriver.nextStarted(drawer);
        assertEquals(MultipleStudent.class.getName(), next.getComponent().getClassName());
        assertTrue(drawer.isFinishing());
    }

    @Test
    public void backElsewhereReturnsToStudent() {
        AccountStudent drawer = drawer("9876500001", 1);
        openSection(drawer, "Holiday List");
        pressBack(drawer);

        // Back from another section restarts the drawer with a new intent, which is followed here
        // as Android would start it.
        Activity again = AppDriver.follow(drawer);
        assertTrue(drawer.isFinishing());
        assertEquals("Student", title(again));
        assertTrue(shown(again) instanceof Activity_Students);
        assertEquals("102", again.getIntent().getStringExtra("USER_ID"));
    }
}
