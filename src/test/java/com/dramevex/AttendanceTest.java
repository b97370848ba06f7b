/*
 * Robolectric tests for a child's attendance calendar: each test opens the screen for the seeded
 * child, waits for its loading dialog to close, then finds day cells by their date tag and
 * compares their background colours. The helpers build on one another: attendance opens the screen
 * and waits, day pages back with the "<" button until the tagged cell exists, and colour reads the
 * cell's plain background colour. The offline and server-error tests first load the screen once
 * online, so the cache is filled, before they cut the connection or break the portal.
 */
package com.dramevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.Closeable;
import java.util.ArrayList;

/** The attendance calendar of a child (Attendance_School), opened from the dashboard tile. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    /** Opens the child's attendance and waits until its loading dialog is gone. */
    static View attendance(AccountStudent a) {
        // ChildScreens.tile clicks the dashboard tile and returns only once the frame shows an
        // Attendance_School fragment that has a view.
        View v = ChildScreens.tile(a, R.id.stu_attendnce, Attendance_School.class).getView();
        // The condition accepts both no dialog at all and a dismissed one; reading cells while the
        // dialog still shows would find days that are not yet marked.
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return v;
    }

    /** Pages the calendar back to the month of that day (in the past) and returns its cell. */
    static View day(View screen, String date) {
        View calendar = screen.findViewById(R.id.mFCalendarView);
        ArrayList<View> previous = new ArrayList<View>();
        // Collects every view whose text is "<". Only the first match is clicked, so the
        // calendar's back arrow must come first and must exist, or get(0) throws.
        calendar.findViewsWithText(previous, "<", View.FIND_VIEWS_WITH_TEXT);
        // The loop only pages backward and stops after 600 clicks, so a later month or an undrawn
        // date ends the loop and day returns null.
        for (int i = 0; i < 600 && calendar.findViewWithTag(date) == null; i++) {
            previous.get(0).performClick();
        }
        return calendar.findViewWithTag(date);
    }

    static int colour(View cell) {
        // Assumes every day cell has a plain ColorDrawable background; any other drawable throws
        // ClassCastException here.
        return ((ColorDrawable) cell.getBackground()).getColor();
    }

    static int visibility(View screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void calendarMarksTheChildsDaysAndTheSchoolsDatesAndTapShowsTheDaysEntries() {
        View screen = attendance(ChildScreens.open(ChildScreens.RIYA));
        // Reads a present day, an absent day, a school holiday and an unmarked day; apart from
        // white, only differences between the colours are asserted, not the exact colours.
        int present = colour(day(screen, "2026-01-05")), absent = colour(day(screen, "2026-01-08"));
        int holiday = colour(day(screen, "2026-01-26")), plain = colour(day(screen, "2026-01-10"));
        assertEquals(Color.WHITE, plain);
        assertNotEquals(plain, present);
        assertNotEquals(plain, absent);
        assertNotEquals(present, absent);
        assertNotEquals(plain, holiday);
        // A second present day must match the first, so the colour follows the attendance state
        // and not the date.
        assertEquals(present, colour(day(screen, "2026-01-13")));

        // A tap on a holiday shows its title and description joined by a hyphen; a tap on a plain
        // day clears the text.
        day(screen, "2026-01-26").performClick();
        assertEquals("Republic Day-School closed.", RecordsTest.text(screen, R.id.holiday_desc_attend));
        day(screen, "2026-01-27").performClick();
        assertEquals("", RecordsTest.text(screen, R.id.holiday_desc_attend));
    }

    @Test
    public void offlineTheCalendarComesFromTheCache() throws Exception {
        // This first online visit fills the cache that the offline visit reads.
        attendance(ChildScreens.open(ChildScreens.RIYA));
        AppDriver.offline();
        // The Closeable from cutOff is closed when the block ends, even if an assertion fails.
        try (Closeable cut = AppDriver.cutOff()) {
            AccountStudent a = ChildScreens.open(ChildScreens.RIYA);
            final View screen = attendance(a);
            AppDriver.waitUntil(() -> visibility(screen, R.id.retry_attend) == View.VISIBLE);

            // A lost-connection broadcast makes the screen hide the retry panel and show the
            // calendar built from the cache.
            a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
            AppDriver.waitUntil(() -> visibility(screen, R.id.scroll_attendance) == View.VISIBLE);
            assertEquals(View.GONE, visibility(screen, R.id.retry_attend));
            assertNotEquals(Color.WHITE, colour(day(screen, "2026-01-08")));
            assertNotEquals(Color.WHITE, colour(day(screen, "2026-01-26")));
        }
    }

    @Test
    public void aConnectionFailureShowsTheRetryPanelWhichLoadsOnATap() throws Exception {
        AccountStudent a = ChildScreens.open(ChildScreens.RIYA);
        final View screen;
        try (Closeable cut = AppDriver.cutOff()) {
            screen = attendance(a);
            AppDriver.waitUntil(() -> visibility(screen, R.id.retry_attend) == View.VISIBLE);
            assertEquals(View.GONE, visibility(screen, R.id.scroll_attendance));
            // With no data and no cache, every cell stays white.
            assertEquals(Color.WHITE, colour(day(screen, "2026-01-05")));
        }

        // Runs after the cut has been closed, so the retry tap reaches the portal.
        screen.findViewById(R.id.retry_attend).performClick();
        // The retry shows a new loading dialog, so the test also waits for that dialog to close
        // before reading colours.
        AppDriver.waitUntil(() -> visibility(screen, R.id.scroll_attendance) == View.VISIBLE && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, visibility(screen, R.id.retry_attend));
        assertNotEquals(Color.WHITE, colour(day(screen, "2026-01-05")));
    }

    @Test
    public void aServerErrorShowsTheRetryPanelAndKeepsTheCachedCalendar() {
        attendance(ChildScreens.open(ChildScreens.RIYA));
        final View screen;
        // The finally block restores the portal, so a failed wait does not leave it broken for
        // later tests.
        AppDriver.portal().setBroken(true);
        try {
            screen = attendance(ChildScreens.open(ChildScreens.RIYA));
            AppDriver.waitUntil(() -> visibility(screen, R.id.retry_attend) == View.VISIBLE && visibility(screen, R.id.heading) == View.GONE);
        } finally {
            AppDriver.portal().setBroken(false);
        }
        // The marks from the first visit are still drawn after the server error.
        assertNotEquals(Color.WHITE, colour(day(screen, "2026-01-08")));
        assertNotEquals(Color.WHITE, colour(day(screen, "2026-01-26")));
    }
}
