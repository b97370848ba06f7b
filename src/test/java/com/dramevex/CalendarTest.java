/*
 * Tests two drawer screens of a child: HolidayList1, a list of the year's holidays, and
 * TrustCalendar, a month calendar that marks events, holidays and vacations. Each test opens the
 * drawer through ChildScreens by tile or section title, waits for text or a cell colour, then
 * checks list rows or calendar cells. The cache cases either load once online first or write
 * straight into the "holiday" or "cale" preferences, then go offline or break the portal. The
 * private helpers page the calendar with its arrow buttons and find cells by their yyyy-MM-dd tag.
 * The tall screen from @Config lets the ListView lay out all four rows that getChildAt reads.
 */
package com.dramevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Closeable;
import java.io.IOException;

/** The holiday list and the academic calendar, on a phone tall enough for the year's holidays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class CalendarTest {

    @Test
    public void holidayTileListsHolidaysWithMonthBadges() {
        AccountStudent a = ChildScreens.open(ChildScreens.RIYA);
        HolidayList1 holidays = ChildScreens.tile(a, R.id.holiday, HolidayList1.class);
        ListView list = (ListView) holidays.getView().findViewById(R.id.holi);
        ChildScreens.waitText(list, "Independence Day");
        // A portal row reads, in order: month badge, day and month, year, title, date as
        // dd-MM-yyyy, then description. For example, 2026-01-26 shows as "26 Jan" and
        // "26-01-2026".
        assertEquals("JAN\n26 Jan\n2026\nRepublic Day\n26-01-2026\nSchool closed.\n", AppDriver.texts(list.getChildAt(0)));
        // For the later rows only the start of the text is checked.
        assertTrue(AppDriver.texts(list.getChildAt(1)).startsWith("MAR\n04 Mar\n2026\nHoli\n"));
        assertTrue(AppDriver.texts(list.getChildAt(2)).startsWith("MAY\n04 May\n2026\nSummer Vacation\n"));
        assertTrue(AppDriver.texts(list.getChildAt(3)).startsWith("AUG\n15 Aug\n2026\nIndependence Day\n"));
    }

    @Test
    public void offlineHolidaysComeFromTheCacheOrTheRetryPanel() {
        // With no connection and no cache, the screen shows a toast and the retry panel.
        AppDriver.offline();
        HolidayList1 none = ChildScreens.section(ChildScreens.open(ChildScreens.RIYA), "Holiday List", HolidayList1.class);
        assertEquals("Internet Connection Error", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, none.getView().findViewById(R.id.retry_holi).getVisibility());

        AppDriver.online();
        // An online load fills the cache; the offline visit after it shows the cached list without
        // the retry panel.
        HolidayList1 online = ChildScreens.section(ChildScreens.open(ChildScreens.RIYA), "Holiday List", HolidayList1.class);
        ChildScreens.waitText(online.getView(), "Independence Day");
        AppDriver.offline();
        HolidayList1 cached = ChildScreens.section(ChildScreens.open(ChildScreens.RIYA), "Holiday List", HolidayList1.class);
        assertEquals(View.GONE, cached.getView().findViewById(R.id.retry_holi).getVisibility());
        ChildScreens.waitText(cached.getView(), "Independence Day");
    }

    @Test
    public void aFailingPortalGivesRetryAndKeepsTheCachedHolidays() {
        AccountStudent a = ChildScreens.open(ChildScreens.RIYA);
        // Loads once so there is a cache for the failing portal to leave alone.
        ChildScreens.waitText(ChildScreens.section(a, "Holiday List", HolidayList1.class).getView(), "Independence Day");
        AppDriver.portal().setBroken(true);
        try {
            HolidayList1 failed = ChildScreens.section(ChildScreens.open(ChildScreens.RIYA), "Holiday List", HolidayList1.class);
            AppDriver.waitUntil(() -> failed.getView().findViewById(R.id.retry_holi).getVisibility() == View.VISIBLE);
        } finally {
            AppDriver.portal().setBroken(false);
        }
        // Going offline afterwards still shows the holidays, so the failed request did not clear
        // the cache.
        AppDriver.offline();
        HolidayList1 cached = ChildScreens.section(ChildScreens.open(ChildScreens.RIYA), "Holiday List", HolidayList1.class);
        ChildScreens.waitText(cached.getView(), "Independence Day");
    }

    @Test
    public void aCachedYearFirstHolidayShowsItsOwnDateAndStaysWhenTheConnectionDrops() {
        // Seeds one cached holiday directly. Its row shows "15/08" and the raw "2026-08-15",
        // unlike the "26 Jan" and "26-01-2026" of a row loaded from the portal.
        RuntimeEnvironment.getApplication().getSharedPreferences("holiday", Context.MODE_PRIVATE).edit()
                .putInt("holiday_size", 1).putString("date0", "2026-08-15")
                .putString("title0", "Independence Day").putString("description0", "School closed.").commit();
        AppDriver.offline();
        AccountStudent a = ChildScreens.open(ChildScreens.RIYA);
        View screen = ChildScreens.section(a, "Holiday List", HolidayList1.class).getView();
        ListView list = (ListView) screen.findViewById(R.id.holi);
        ChildScreens.waitText(list, "Independence Day");
        assertEquals("AUG\n15/08\n2026\nIndependence Day\n2026-08-15\nSchool closed.\n", AppDriver.texts(list.getChildAt(0)));

        // A lost-connection broadcast must not swap a shown cached list for the retry panel.
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        // The condition already holds; the call only lets waitUntil run once before the visibility
        // checks.
        AppDriver.waitUntil(() -> true);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.retry_holi).getVisibility());
    }

    @Test
    public void leavingTheHolidayListBeforeItLoadsIsHarmless() throws IOException {
        AccountStudent a = ChildScreens.open(ChildScreens.RIYA);
        Dialog loading;
        try (Closeable held = GalleryTest.held()) {
            // Clearing the dialog record makes getLatestDialog return the Holiday List's own
            // loading dialog.
            ShadowDialog.reset();
            // The Holiday List is opened and replaced by the Academic Calendar while the held
            // Closeable is open.
            ChildScreens.section(a, "Holiday List", HolidayList1.class);
            loading = ShadowDialog.getLatestDialog();
            ChildScreens.section(a, "Academic Calendar", TrustCalendar.class);
        }
        // Once released, the late holiday load must still close its dialog and leave the calendar
        // on screen.
        AppDriver.waitUntil(() -> !loading.isShowing());
        assertTrue(a.findViewById(R.id.mFCalendarView_calendar).isShown());
    }

    @Test
    public void calendarMarksEventsHolidaysAndVacationsAndTellsATappedDay() {
        AccountStudent a = ChildScreens.open(ChildScreens.RIYA);
        TrustCalendar calendar = ChildScreens.tile(a, R.id.stu_calendar, TrustCalendar.class);
        View month = calendar.getView().findViewById(R.id.mFCalendarView_calendar);
        TextView desc = (TextView) calendar.getView().findViewById(R.id.holiday_desc);
        // show sits inside the poll, so each check pages to February 2026 and reads the event day
        // again until it is marked.
        AppDriver.waitUntil(() -> colour(show(month, 2026, 2), "2026-02-14") != Color.WHITE);

        int event = colour(month, "2026-02-14");
        assertEquals(Color.WHITE, colour(month, "2026-02-15"));
        // A tap on an event shows its title and description joined by a hyphen; a tap on a plain
        // day clears the text.
        day(month, "2026-02-14").performClick();
        assertEquals("Sports Day-Races and games on the school ground.", desc.getText().toString());
        day(month, "2026-02-15").performClick();
        assertEquals("", desc.getText().toString());

        int holiday = colour(show(month, 2026, 3), "2026-03-04");
        day(month, "2026-03-04").performClick();
        assertEquals("Holi-School closed.", desc.getText().toString());
        // Paging to another month clears the Holi text left by the earlier tap.
        int vacation = colour(show(month, 2026, 5), "2026-05-04");
        assertEquals("", desc.getText().toString());
        // Only the pairs event/holiday and holiday/vacation are compared; event and vacation are
        // not checked against each other.
        assertNotEquals(event, holiday);
        assertNotEquals(holiday, vacation);
        assertNotEquals(Color.WHITE, vacation);
    }

    @Test
    public void offlineCalendarMarksTheCachedDaysWithoutTheirTitles() {
        AppDriver.offline();
        TrustCalendar none = ChildScreens.section(ChildScreens.open(ChildScreens.RIYA), "Academic Calendar", TrustCalendar.class);
        assertEquals(View.VISIBLE, none.getView().findViewById(R.id.retry_cal).getVisibility());

        AppDriver.online();
        TrustCalendar online = ChildScreens.section(ChildScreens.open(ChildScreens.RIYA), "Academic Calendar", TrustCalendar.class);
        View month = online.getView().findViewById(R.id.mFCalendarView_calendar);
        // This online load fills the cache that the offline screen reads next.
        AppDriver.waitUntil(() -> colour(show(month, 2026, 2), "2026-02-14") != Color.WHITE);

        AppDriver.offline();
        TrustCalendar cached = ChildScreens.section(ChildScreens.open(ChildScreens.RIYA), "Academic Calendar", TrustCalendar.class);
        View offline = cached.getView().findViewById(R.id.mFCalendarView_calendar);
        assertEquals(View.GONE, cached.getView().findViewById(R.id.retry_cal).getVisibility());
        assertNotEquals(Color.WHITE, colour(show(offline, 2026, 2), "2026-02-14"));
        // Only the days are cached, not what happens on them.
        day(offline, "2026-02-14").performClick();
        assertEquals("", ((TextView) cached.getView().findViewById(R.id.holiday_desc)).getText().toString());
    }

    @Test
    public void withAFailingPortalTheCachedDaysShowWhenTheConnectionDrops() {
        // Seeds the calendar cache with a single marked day, 2026-02-14, before any load.
        RuntimeEnvironment.getApplication().getSharedPreferences("cale", 0).edit()
                .putInt("EStatus_size", 1).putString("EStatus_0", "2026-02-14").commit();
        AccountStudent a = ChildScreens.open(ChildScreens.RIYA);
        // The portal breaks only after the drawer has opened, so only the calendar's request
        // fails.
        AppDriver.portal().setBroken(true);
        View screen;
        try {
            screen = ChildScreens.section(a, "Academic Calendar", TrustCalendar.class).getView();
            AppDriver.waitUntil(() -> screen.findViewById(R.id.retry_cal).getVisibility() == View.VISIBLE);
        } finally {
            AppDriver.portal().setBroken(false);
        }
        // After the broadcast the screen drops the retry panel and draws the seeded day from the
        // cache.
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        AppDriver.waitUntil(() -> screen.findViewById(R.id.scroll_cal).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.retry_cal).getVisibility());
        assertNotEquals(Color.WHITE, colour(show(screen.findViewById(R.id.mFCalendarView_calendar), 2026, 2), "2026-02-14"));
    }

    /** Turns the calendar to the month (1..12) with its arrow buttons. */
    private static View show(View calendar, int year, int month) {
        // Builds the first of the month, e.g. 2026 and 2 give "2026-02-01". Zero-padded ISO dates
        // compare as strings in date order.
        String target = String.format("%d-%02d-01", year, month);
        while (day(calendar, target) == null) {
            // If the first tagged cell is before the target, for instance "2026-01-…" against
            // "2026-02-01", the ">" arrow is clicked; otherwise "<".
            String shown = firstDay(calendar);
            button(calendar, shown.compareTo(target) < 0 ? ">" : "<").performClick();
        }
        return calendar;
    }

    private static String firstDay(View calendar) {
        // Takes the first touchable view with a String tag, in view order, as the month on screen.
        for (View v : calendar.getTouchables()) {
            if (v.getTag() instanceof String) {
                return (String) v.getTag();
            }
        }
        // No tagged cell means the calendar has drawn no days.
        throw new AssertionError("no days");
    }

    private static View button(View calendar, String text) {
        for (View v : calendar.getTouchables()) {
            if (v instanceof Button && ((Button) v).getText().toString().equals(text)) {
                return v;
            }
        }
        throw new AssertionError(text);
    }

    private static View day(View calendar, String date) {
        return calendar.findViewWithTag(date);
    }

    private static int colour(View calendar, String date) {
        // Throws NullPointerException when the date is not in the shown month, so callers page
        // with show first.
        return ((ColorDrawable) day(calendar, date).getBackground()).getColor();
    }
}
