/*
 * Robolectric tests of the Exam fragment, opened from the exam tile or the drawer's "Exam
 * Schedule" entry. The rows helper flattens exam_list to text, and an empty result means nothing
 * has been drawn yet. Every wait combines that signal with the loading dialog being hidden, so
 * assertions run only after a load has finished. The tests cover four cases: a first load, a
 * failed load followed by a retry tap, a drawer visit read back offline from the cache, and a
 * server failure that must leave the cached schedule intact.
 */
package com.dramevex;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Closeable;

/** The child's exam schedule (Exam), from the dashboard tile or the drawer. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {
    /**
     * This is the expected list text for ChildScreens.RIYA. Each exam adds four lines: serial
     * number, subject, time range and date. Three tests compare against it, so online, retried and
     * cached loads must all render the list identically.
     */
    static final String RIYAS_EXAMS = "1\nMathematics\n08:00 - 10:00\n16-03-2026\n2\nLanguage\n08:00 - 10:00\n17-03-2026\n"
            + "3\nEnglish\n08:00 - 10:00\n18-03-2026\n";

    static String rows(View screen) {
        return AppDriver.texts(screen.findViewById(R.id.exam_list));
    }

    static int visibility(View screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void scheduleListsTheChildsExamsNumberedWithDateAndTime() {
        final View screen = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.exam, Exam.class).getView();
        AppDriver.waitUntil(() -> !rows(screen).isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        // On this screen the student_name view holds the screen title, not a child's name.
        assertEquals("Exam Schedule", RecordsTest.text(screen, R.id.student_name));
        assertEquals(RIYAS_EXAMS, rows(screen));
    }

    @Test
    public void aConnectionFailureShowsTheRetryPanelWhichLoadsOnATap() throws Exception {
        AccountStudent a = ChildScreens.open(ChildScreens.RIYA);
        final View screen;
        // The connection is cut only inside the try block, so the first load fails. After the
        // block closes the network is back, and the retry tap below can succeed.
        try (Closeable cut = AppDriver.cutOff()) {
            screen = ChildScreens.tile(a, R.id.exam, Exam.class).getView();
            AppDriver.waitUntil(() -> visibility(screen, R.id.retry_exam) == View.VISIBLE && !ShadowDialog.getLatestDialog().isShowing());
            // While the retry panel shows, the exam_lay content stays hidden.
            assertEquals(View.GONE, visibility(screen, R.id.exam_lay));
        }

        screen.findViewById(R.id.retry_exam).performClick();
        AppDriver.waitUntil(() -> !rows(screen).isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        // A successful retry hides the retry panel again and fills the same rows a direct load
        // would.
        assertEquals(View.GONE, visibility(screen, R.id.retry_exam));
        assertEquals(RIYAS_EXAMS, rows(screen));
    }

    @Test
    public void offlineTheDrawersExamScheduleComesFromTheCache() {
        AccountStudent a = ChildScreens.open(ChildScreens.KABIR);
        ChildScreens.section(a, "Exam Schedule", Exam.class);
        // The first drawer visit runs online and stores the schedule. The test waits for the
        // dialog to close so that storing has finished before going offline.
        AppDriver.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        AppDriver.offline();
        AccountStudent b = ChildScreens.open(ChildScreens.KABIR);
        final View screen = ChildScreens.section(b, "Exam Schedule", Exam.class).getView();
        // Offline, the error toast still appears, yet the rows come from the cache. They hold a
        // two-exam schedule for ChildScreens.KABIR that differs from the RIYA list, so the cache
        // is kept per child.
        AppDriver.waitUntil(() -> !rows(screen).isEmpty());
        assertEquals("Internet Connection Error", ShadowToast.getTextOfLatestToast());
        assertEquals("1\nPhysics\n09:00 - 11:30\n09-03-2026\n2\nHistory\n09:00 - 11:30\n11-03-2026\n", rows(screen));
    }

    @Test
    public void aServerErrorShowsTheRetryPanelAndKeepsTheCachedSchedule() {
        final View first = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.exam, Exam.class).getView();
        AppDriver.waitUntil(() -> !rows(first).isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        AppDriver.portal().setBroken(true);
        try {
            final View screen = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.exam, Exam.class).getView();
            AppDriver.waitUntil(() -> visibility(screen, R.id.retry_exam) == View.VISIBLE);
        } finally {
            AppDriver.portal().setBroken(false);
        }
        // Reading offline after the broken-portal visit shows that the server error left the
        // stored schedule in place.
        AppDriver.offline();
        final View cached = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.exam, Exam.class).getView();
        AppDriver.waitUntil(() -> !rows(cached).isEmpty());
        assertEquals(RIYAS_EXAMS, rows(cached));
    }
}
