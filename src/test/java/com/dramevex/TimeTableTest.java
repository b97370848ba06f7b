/*
 * Opens a child's time-table and teacher tiles through ChildScreens and checks what they show
 * against fixed strings and the SUBJECTS and TEACHERS tables. Each test waits with
 * AppDriver.waitUntil until the list has text and, where a fetch must finish first, until the
 * latest dialog is no longer showing. For the offline cases, a screen is first loaded online and
 * then reopened after AppDriver.offline(), and the test expects a toast and the earlier rows. The
 * error case sets the portal broken inside try/finally, so the setting is cleared even if a wait
 * fails.
 */
package com.dramevex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The child's time table (TimeTable) and subject teachers (Teacher_1), from the dashboard tiles. */
@RunWith(RobolectricTestRunner.class)
public class TimeTableTest {
    /** Kabir's periods, Monday to Saturday, in the seed. */
    static final String[] SUBJECTS = {"Physics", "History", "Algebra", "Chemistry", "Geography", "Sports"};
    /**
     * Matched by index with SUBJECTS: on day i the single period is SUBJECTS[i], taught by
     * TEACHERS[i].
     */
    static final String[] TEACHERS = {"Neha Joshi", "Imran Ali", "Rahul Mehta", "Neha Joshi", "Imran Ali", "Karan Singh"};

    /** The spinner tells its listener of a change of selection only, as on a device (Robolectric's default tells it of every setSelection). */
    @BeforeClass
    public static void realSpinner() {
        // Set once, before any test in this class builds a spinner, and cleared after the class,
        // so other test classes keep Robolectric's default.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void fakeSpinner() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Today's place in the Monday-to-Saturday list; Sunday shows Monday. */
    static int today() {
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7. Monday (2) gives 2 - 2 = 0 and
        // Saturday (7) gives 5. Sunday would give -1, so it is mapped to 0.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SUNDAY ? 0 : day - Calendar.MONDAY;
    }

    static String rows(View screen) {
        // Flattens the texts of the time-table list. The tests read an empty result as meaning the
        // rows have not been loaded yet.
        return AppDriver.texts(screen.findViewById(R.id.timetable));
    }

    static String period(int day) {
        // The text of a day's only row, as AppDriver.texts flattens it, with each field ending in
        // a newline. For example, period(0) is "1\n07:30 - 08:10\nPhysics\nNeha Joshi\n".
        return "1\n07:30 - 08:10\n" + SUBJECTS[day] + "\n" + TEACHERS[day] + "\n";
    }

    static View timetable(AccountStudent a) {
        final View screen = ChildScreens.tile(a, R.id.stu_timetable, TimeTable.class).getView();
        // Waits for both the rows and the end of the dialog, so the fetch has finished before
        // callers assert or go offline.
        AppDriver.waitUntil(() -> !rows(screen).isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    @Test
    public void todayIsPreselectedAndEachPickedWeekdayShowsItsPeriods() {
        final View screen = timetable(ChildScreens.open(ChildScreens.KABIR));
        Spinner days = (Spinner) screen.findViewById(R.id.wekkday);
        assertEquals(today(), days.getSelectedItemPosition());
        assertEquals(period(today()), rows(screen));

        // The modulo wraps Saturday (5) round to Monday (0), so next is always another day, whose
        // subject differs from today's.
        final int next = (today() + 1) % 6;
        days.setSelection(next);
        // Waits for the new day's subject to appear, because the rows change only after the
        // selection has been handled.
        AppDriver.waitUntil(() -> rows(screen).contains(SUBJECTS[next]));
        assertEquals(period(next), rows(screen));
    }

    @Test
    public void offlineTheLastDayFetchedComesFromTheCache() {
        final View online = timetable(ChildScreens.open(ChildScreens.KABIR));
        final int next = (today() + 1) % 6;
        ((Spinner) online.findViewById(R.id.wekkday)).setSelection(next);
        // The dialog check makes sure the fetch for the picked day has finished before going
        // offline, so that day is the one held for the offline screen.
        AppDriver.waitUntil(() -> rows(online).contains(SUBJECTS[next]) && !ShadowDialog.getLatestDialog().isShowing());

        AppDriver.offline();
        final View screen = ChildScreens.tile(ChildScreens.open(ChildScreens.KABIR), R.id.stu_timetable, TimeTable.class).getView();
        AppDriver.waitUntil(() -> !rows(screen).isEmpty());
        assertEquals("Internet Connection Error", ShadowToast.getTextOfLatestToast());
        // Offline, the screen reopens on the last day fetched rather than today, so the spinner is
        // expected at next.
        assertEquals(next, ((Spinner) screen.findViewById(R.id.wekkday)).getSelectedItemPosition());
        assertEquals(period(next), rows(screen));
        // The retry control stays hidden when data could be shown from the cache.
        assertEquals(View.GONE, screen.findViewById(R.id.retry_time).getVisibility());
    }

    static String teachers(View screen) {
        return AppDriver.texts(screen.findViewById(R.id.techer_list));
    }

    @Test
    public void teachersTileListsEachTeacherWithTheSubject() {
        final View screen = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.teacher, Teacher_1.class).getView();
        AppDriver.waitUntil(() -> !teachers(screen).isEmpty());
        assertEquals("Lecturer", RecordsTest.text(screen, R.id.student_name));
        assertEquals("Anita Desai\nEnglish\nRahul Mehta\nMathematics\nFarah Khan\nScience\n", teachers(screen));
    }

    @Test
    public void lecturerButtonOpensTheTeachersAndBackReturns() {
        AccountStudent a = ChildScreens.open(ChildScreens.KABIR);
        timetable(a).findViewById(R.id.view_lec).performClick();
        final View screen = ChildScreens.shown(a, Teacher_1.class).getView();
        AppDriver.waitUntil(() -> !teachers(screen).isEmpty());
        assertEquals("Teacher", a.getTitle().toString());
        assertEquals("Neha Joshi\nPhysics\nImran Ali\nHistory\n", teachers(screen));

        a.onBackPressed();
        // Back from the teachers screen is expected to return to the time table that opened it.
        ChildScreens.shown(a, TimeTable.class);
    }

    @Test
    public void offlineTheTeachersComeFromTheCache() {
        ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.teacher, Teacher_1.class);
        AppDriver.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        AppDriver.offline();
        final View screen = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.teacher, Teacher_1.class).getView();
        AppDriver.waitUntil(() -> !teachers(screen).isEmpty());
        assertEquals("Internet Connection Error", ShadowToast.getTextOfLatestToast());
        assertEquals("Anita Desai\nEnglish\nRahul Mehta\nMathematics\nFarah Khan\nScience\n", teachers(screen));
    }

    @Test
    public void aServerErrorShowsRetryAndKeepsTheCachedTimeTableAndTeachers() {
        // Both screens are first loaded online, so each has data from before the portal breaks.
        timetable(ChildScreens.open(ChildScreens.KABIR));
        final View first = ChildScreens.tile(ChildScreens.open(ChildScreens.KABIR), R.id.teacher, Teacher_1.class).getView();
        AppDriver.waitUntil(() -> !teachers(first).isEmpty());
        AppDriver.portal().setBroken(true);
        try {
            final View times = ChildScreens.tile(ChildScreens.open(ChildScreens.KABIR), R.id.stu_timetable, TimeTable.class).getView();
            AppDriver.waitUntil(() -> times.findViewById(R.id.retry_time).getVisibility() == View.VISIBLE);
            final View teachers = ChildScreens.tile(ChildScreens.open(ChildScreens.KABIR), R.id.teacher, Teacher_1.class).getView();
            AppDriver.waitUntil(() -> teachers.findViewById(R.id.retry_teacher).getVisibility() == View.VISIBLE);
        } finally {
            AppDriver.portal().setBroken(false);
        }

        // Offline after the two failed refreshes, the screens still show today's period and
        // Kabir's two teachers, so a failed fetch must not have cleared the stored data.
        AppDriver.offline();
        final View times = ChildScreens.tile(ChildScreens.open(ChildScreens.KABIR), R.id.stu_timetable, TimeTable.class).getView();
        AppDriver.waitUntil(() -> !rows(times).isEmpty());
        assertEquals(period(today()), rows(times));
        final View teachers = ChildScreens.tile(ChildScreens.open(ChildScreens.KABIR), R.id.teacher, Teacher_1.class).getView();
        AppDriver.waitUntil(() -> !teachers(teachers).isEmpty());
        assertEquals("Neha Joshi\nPhysics\nImran Ali\nHistory\n", teachers(teachers));
    }

    @Test
    public void losingTheConnectionKeepsADayOfOnePeriodShown() {
        AccountStudent a = ChildScreens.open(ChildScreens.KABIR);
        View screen = timetable(a);
        AppDriver.offline();
        // Broadcasts a lost connection to the screen's receivers, then idles the main looper so
        // they run before the checks below.
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(R.id.retry_time).getVisibility());
        assertEquals(period(today()), rows(screen));
    }
}

