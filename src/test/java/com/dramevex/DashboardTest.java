/*
 * Robolectric tests for the Student dashboard fragment, Activity_Students, which AccountStudent's
 * drawer shows for a signed-in parent with one child. Tests sign in through LoginTest and use
 * loaded to wait until the counts arrive and the refresh spinner stops. They then check the
 * dashboard's fields, its cache in the "dashboard201" and "profile" preferences, and where its
 * tiles, labels, pie chart and menu items lead. shown and openSection move between drawer screens.
 * settle waits until AsyncTask's pool and the main looper are quiet, and pull drags the
 * SwipeRefreshLayout by touch and then calls its listener. MultipleStudent.pos is static state
 * shared across tests, and it is reset to 0 after each one.
 */
package com.dramevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

/** The Student dashboard (Activity_Students) of a signed-in parent's only child, in the drawer. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * The parent whose seeded only child is 201, Meera Suresh Patel; the tests below expect that
     * id and name.
     */
    static final String PARENT = "9876500002";

    @After
    public void firstChild() {
        // A static field survives from test to test in the same runner, so it is reset and the
        // next test starts on the first child.
        MultipleStudent.pos = 0;
    }

    /** The fragment in the drawer's frame once pending changes are done. */
    static Fragment shown(FragmentActivity a) {
        // Lets waitUntil run once and then runs pending fragment transactions, so a replace that
        // was only committed is what findFragmentById returns.
        AppDriver.waitUntil(() -> true);
        a.getSupportFragmentManager().executePendingTransactions();
        return a.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The dashboard of a signed-in single child, once its portal data is on screen. */
    static Activity_Students loaded(FragmentActivity a) {
        final Activity_Students d = (Activity_Students) shown(a);
        // tot_cnt is a String; "6" is the total count the portal gives child 201. Waiting for the
        // spinner as well makes sure the whole load has finished.
        AppDriver.waitUntil(() -> "6".equals(d.tot_cnt) && !d.swipeRefreshLayout.isRefreshing());
        return d;
    }

    /** Taps the drawer section with this title and returns the screen it shows. */
    static Fragment openSection(FragmentActivity a, String title) {
        RecordsTest.tap(a.findViewById(R.id.drawer_sections), title);
        return shown(a);
    }

    @Test
    public void showsAttendanceHolidaysAndCircularsFromThePortal() {
        Activity_Students d = loaded((FragmentActivity) LoginTest.signIn(PARENT));
        assertEquals("3", d.absent_cnt);
        String strip = AppDriver.texts(d.horizontalOuterLayout);
        assertTrue(strip, strip.contains("Republic Day") && strip.contains("Summer Vacation"));
        assertTrue(d.cir_title.getText().toString().contains("Winter uniform"));
        assertTrue(AppDriver.texts(d.getView()).contains("Meera Suresh Patel"));
    }

    @Test
    public void offlineShowsTheCachedDashboard() {
        Activity account = LoginTest.signIn(PARENT);
        loaded((FragmentActivity) account);
        AppDriver.offline();
        // Relaunching with the same intent while offline must fill every field from the cache,
        // with no spinner left running.
        Activity_Students d = (Activity_Students) shown(AppDriver.launch(AccountStudent.class, account.getIntent()));
        assertEquals("6", d.tot_cnt);
        assertEquals("3", d.absent_cnt);
        assertFalse(d.swipeRefreshLayout.isRefreshing());
        assertTrue(d.cir_title.getText().toString().contains("Winter uniform"));
        assertTrue(AppDriver.texts(d.horizontalOuterLayout).contains("Republic Day"));
    }

    @Test
    public void silentReloginKeepsTheSchoolOfEachChild() {
        Activity account = LoginTest.signIn(PARENT);
        final Activity_Students d = loaded((FragmentActivity) account);
        // Waits for the images list to fill before reading the school that the load wrote to the
        // profile cache.
        AppDriver.waitUntil(() -> !d.images.isEmpty());
        assertEquals("VVPGS", account.getSharedPreferences("profile", Context.MODE_PRIVATE).getString("SCHOOL0", null));
        AppDriver.offline();
        Activity_Students next = (Activity_Students) shown(AppDriver.launch(AccountStudent.class, account.getIntent()));
        // The offline relaunch signs in again in silence, and must still list exactly one child,
        // 201.
        assertEquals(1, next.profile.size());
        assertEquals("201", next.profile.get(0).USER_ID);
    }

    @Test
    public void pullToRefreshReloadsTheDashboardFromThePortal() {
        final Activity_Students d = loaded((FragmentActivity) LoginTest.signIn(PARENT));
        final Context ctx = d.getActivity();
        // Clears the cache and the title so that only a fresh portal load can bring them back.
        ctx.getSharedPreferences("dashboard201", Context.MODE_PRIVATE).edit().clear().commit();
        d.cir_title.setText("");
        pull(d.swipeRefreshLayout);
        // The cache's TITLE_size rising above 0 shows that the refresh wrote its data back.
        AppDriver.waitUntil(() -> ctx.getSharedPreferences("dashboard201", Context.MODE_PRIVATE).getInt("TITLE_size", 0) > 0);
        assertTrue(d.cir_title.getText().toString().contains("Winter uniform"));
        assertFalse(d.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void pullWhileOfflineStopsTheSpinnerAtOnce() {
        Activity_Students d = loaded((FragmentActivity) LoginTest.signIn(PARENT));
        d.getActivity().getSharedPreferences("dashboard201", Context.MODE_PRIVATE).edit().clear().commit();
        AppDriver.offline();
        pull(d.swipeRefreshLayout);
        // Offline, the spinner must stop straight away and nothing must be written to the cleared
        // cache.
        assertFalse(d.swipeRefreshLayout.isRefreshing());
        assertEquals(0, d.getActivity().getSharedPreferences("dashboard201", Context.MODE_PRIVATE).getInt("TITLE_size", 0));
    }

    @Test
    public void aFailedRefreshStopsTheSpinnerAndKeepsTheCachedDashboardAndChild() throws Exception {
        Activity_Students d = loaded((FragmentActivity) LoginTest.signIn(PARENT));
        SharedPreferences cache = d.getActivity().getSharedPreferences("dashboard201", Context.MODE_PRIVATE);
        int holidays = cache.getInt("TITLE_size", 0);
        // Two rounds: false cuts the connection, true keeps the connection and breaks the portal.
        // A null resource in try-with-resources is simply not closed.
        for (boolean broken : new boolean[] {false, true}) {
            try (Closeable cut = broken ? null : AppDriver.cutOff()) {
                AppDriver.portal().setBroken(broken);
                pull(d.swipeRefreshLayout);
                settle();
                assertFalse("broken " + broken, d.swipeRefreshLayout.isRefreshing());
                // After either failure, Total_Cnt stays 1, the holiday count stays as before and
                // the profile still has one child.
                assertEquals("broken " + broken, 1, cache.getInt("Total_Cnt", 0));
                assertEquals("broken " + broken, holidays, cache.getInt("TITLE_size", 0));
                assertEquals("children, broken " + broken, 1, LoginTest.prefs("profile").getInt("Statu_size", 0));
            } finally {
                AppDriver.portal().setBroken(false);
            }
        }
    }

    @Test
    public void aChildThePortalNoLongerListsShowsNoAttendance() {
        Activity account = LoginTest.signIn(PARENT);
        loaded((FragmentActivity) account);
        // Copies the intent with USER_ID 299, a child the portal does not list, so both counts
        // must come out "0".
        Intent gone = new Intent(account.getIntent()).putExtra("USER_ID", "299");
        Activity_Students d = (Activity_Students) shown(AppDriver.launch(AccountStudent.class, gone));
        settle();
        assertEquals("0", d.tot_cnt);
        assertEquals("0", d.absent_cnt);
    }

    @Test
    public void aRestartedDashboardKeepsScrollingTheHolidays() {
        FragmentActivity old = (FragmentActivity) LoginTest.signIn(PARENT);
        loaded(old);
        // Any key but DEL or Back finishes the drawer and starts a new one; Android pauses the old
        // one, shows the new one, then stops and destroys the old one.
        old.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // Drives the old activity's lifecycle by hand in the order the comment above describes,
        // loading the new dashboard between the old one's pause and stop.
        Instrumentation android = ShadowInstrumentation.getInstrumentation();
        android.callActivityOnPause(old);
        loaded((FragmentActivity) AppDriver.follow(old));
        android.callActivityOnStop(old);
        android.callActivityOnDestroy(old);
        // horizontalScrollview is static, so after the old dashboard is destroyed it is rewound
        // and must move past 5 px again on its own.
        Activity_Students.horizontalScrollview.scrollTo(0, 0);
        AppDriver.waitUntil(() -> Activity_Students.horizontalScrollview.getScrollX() > 5);
    }

    @Test
    public void aSliceTapOpensAttendanceForTheChild() {
        FragmentActivity account = (FragmentActivity) LoginTest.signIn(PARENT);
        Activity_Students d = loaded(account);
        View chart = d.getView().findViewById(R.id.chart1);
        long t = SystemClock.uptimeMillis();
        // A point a quarter of the way across and halfway down, left of the chart's centre, where
        // the tap lands on a slice.
        float x = chart.getWidth() / 4f, y = chart.getHeight() / 2f;
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The slice tap must open Attendance for child 201 with the title "Attendance".
        Fragment f = shown(account);
        assertEquals(Attendance_School.class, f.getClass());
        assertEquals("201", f.getArguments().getString("USER_ID"));
        assertEquals("Attendance", account.getTitle().toString());
    }

    @Test
    public void theMenuOpensTheProfileOfTheChildShownAndTheNotificationHub() {
        // Each row holds the parent's mobile, the child index given to drawer, the expected
        // USER_ID and the name in the profile greeting; the second row picks child 102 of parent
        // 9876500001.
        String[][] children = {{PARENT, "0", "201", "Meera Suresh Patel"}, {"9876500001", "1", "102", "Kabir Vikram Sharma"}};
        for (String[] child : children) {
            FragmentActivity account = AccountStudentTest.drawer(child[0], Integer.parseInt(child[1]));
            AccountStudentTest.loaded();
            Shadows.shadowOf(account).clickMenuItem(R.id.action_info);
            Fragment f = shown(account);
            assertEquals(Profile.class, f.getClass());
            assertEquals(child[2], f.getArguments().getString("USER_ID"));
            assertTrue(AppDriver.texts(f.getView()).contains("Hi,I'm " + child[3]));
            // Goes back to the Student section first, so the notification menu item is used from
            // the dashboard.
            openSection(account, "Student");
            Shadows.shadowOf(account).clickMenuItem(R.id.action_note);
            f = shown(account);
            assertEquals(NotificationFragment.class, f.getClass());
            assertEquals(child[0], f.getArguments().getString("MOBILE"));
            assertEquals("Notification Hub", account.getTitle().toString());
        }
    }

    @Test
    public void everyTileAndLabelOpensItsScreenWithTheChild() {
        // Each row holds the tile id, its label id, the fragment class it must show and the title
        // the activity must take.
        Object[][] tiles = {
            {R.id.ib1, R.id.about_text1, Collge_about.class, "About Us"},
            {R.id.school_time, R.id.stime_text, College_Timing.class, "School Timing"},
            {R.id.other, R.id.other_text, Others.class, "Video Gallery"},
            {R.id.ib10, R.id.photo_text1, ImageGridActivity2.class, "Photo Gallery"},
            {R.id.ib12, R.id.contact_text1, Contact1.class, "Reach Us"},
            {R.id.stu_profile, R.id.sprofile, Profile.class, "Profile"},
            {R.id.stu_attendnce, R.id.sattendance, Attendance_School.class, "Attendance"},
            {R.id.assignment, R.id.cassignment, Assignment.class, "Assignment / Project Work"},
            {R.id.cir_lin, R.id.scircular, Events.class, "Circular & Events"},
            {R.id.stu_timetable, R.id.table, TimeTable.class, "Time Table"},
            {R.id.stu_work, R.id.shome, Home.class, "HomeWork"},
            {R.id.teacher, R.id.cteacher, Teacher_1.class, "Teacher"},
            {R.id.exam, R.id.cexam, Exam.class, "Exam Schedule"},
            {R.id.stu_result, R.id.sresult, Result.class, "Result"},
            {R.id.stu_fees, R.id.sfees, FeesTab.class, "Fees"},
            {R.id.child_remark, R.id.cmark, ChildRemark.class, "Student Remarks"},
            {R.id.stu_library, R.id.slibrary, Library.class, "Library"},
            {R.id.pdesk, R.id.princi_text, Principal_Desk_1.class, "Principal's Desk"},
            {R.id.leave, R.id.cleave, LeaveTab.class, "Leave Application"},
            {R.id.stu_parents, R.id.sparent, ParentTab.class, "Parent Communication"},
            {R.id.stu_calendar, R.id.scal, TrustCalendar.class, "Calendar"},
            {R.id.holiday, R.id.choliday, HolidayList1.class, "Holiday List"},
            {R.id.stu_plan, R.id.splan, Plan.class, "Monthly Plan"},
        };
        FragmentActivity account = (FragmentActivity) LoginTest.signIn(PARENT);
        loaded(account);
        for (Object[] tile : tiles) {
            // Pass 0 clicks the tile and pass 1 its label; both must lead to the same screen with
            // the same child.
            for (int i = 0; i < 2; i++) {
                // shown returns the dashboard here, because each pass ends by opening the Student
                // section again.
                shown(account).getView().findViewById((Integer) tile[i]).performClick();
                Fragment f = shown(account);
                // Lets the opened screen's background loads finish before the checks and the next
                // navigation.
                settle();
                String at = tile[3] + " #" + i;
                assertEquals(at, tile[2], f.getClass());
                assertEquals(at, "201", f.getArguments().getString("USER_ID"));
                assertEquals(at, "Meera Suresh Patel", f.getArguments().getString("name"));
                assertEquals(at, tile[3], account.getTitle().toString());
                openSection(account, "Student");
            }
        }
    }

    /**
     * Waits, as a user waits for a screen to load, until twice in a row no background task is
     * running or queued and no result is waiting on the main thread.
     */
    static void settle() {
        // Cast to ThreadPoolExecutor so the active count and the queue can be read.
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        final int[] calm = {0};
        AppDriver.waitUntil(() -> {
            boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                    && Shadows.shadowOf(Looper.getMainLooper()).isIdle();
            // Any busy poll resets the counter, and two idle polls in a row are needed, since a
            // finishing task can post a result that starts another. For example, idle, busy, idle,
            // idle give 1, 0, 1, 2, and the wait returns.
            calm[0] = idle ? calm[0] + 1 : 0;
            return calm[0] >= 2;
        });
    }

    /**
     * A finger pulls the refresh layout down and lets go. Robolectric draws no frames, so the end
     * of the spinner's animation, where the layout tells its listener, is stood in for here.
     */
    static void pull(SwipeRefreshLayout s) {
        long t = SystemClock.uptimeMillis();
        float x = s.getWidth() / 2f;
        // Touches down 10 px from the top at the horizontal centre, then moves down 40 px in each
        // of 20 steps to y 810, an 800 px drag, and lifts there.
        s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 20; i++) {
            s.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 40, 0));
        }
        s.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, 810, 0));
        // The drag alone must have turned the spinner on; otherwise the touch did not count as a
        // pull.
        assertTrue(s.isRefreshing());
        try {
            // Reads the private mListener field by reflection and calls onRefresh by hand; if the
            // field is not found, the test fails with IllegalStateException.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(s)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Lets waitUntil run once more after onRefresh, before the caller checks the result.
        AppDriver.waitUntil(() -> true);
    }
}
