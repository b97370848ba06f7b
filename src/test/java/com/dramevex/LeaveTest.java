/*
 * Tests for the leave screen's two tabs. Applying posts a form that the portal records in its
 * leaves list, one map per post, and the history tab lists the leaves it gets back. Each test
 * waits for the submit button before touching any field, because the tab content appears
 * asynchronously. The private history() helper switches to the second tab. post() sends a leave
 * straight to the portal with HttpRequest, simulating a leave applied from outside the app.
 */
package com.dramevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

/** Applying for leave (the APPLY tab) and the leave history (the HISTORY tab). */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {

    @Test
    public void appliedLeaveIsPostedWithTheChildsIdsAndShowsInTheHistory() {
        // Opens the APPLY tab through the child's leave tile; R.id.leave_submit is null until the
        // tab's layout is in place.
        View tabs = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.leave, LeaveTab.class).getView();
        AppDriver.waitUntil(() -> tabs.findViewById(R.id.leave_submit) != null);
        EditText from = (EditText) tabs.findViewById(R.id.leave_from_date);
        EditText to = (EditText) tabs.findViewById(R.id.leave_to_date);
        EditText reason = (EditText) tabs.findViewById(R.id.leave_reason);
        from.setText("02-02-2026");
        to.setText("03-02-2026");
        reason.setText("Fever");
        // Recording the count first lets get(sent) pick this test's post, however many leaves the
        // portal already holds.
        int sent = AppDriver.portal().leaves.size();
        tabs.findViewById(R.id.leave_submit).performClick();

        AppDriver.waitUntil(() -> "Your Leave Application Sent Successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful send, all three fields are cleared, so their joined text is empty.
        assertEquals("", from.getText().toString() + to.getText() + reason.getText());
        Map<String, String> posted = AppDriver.portal().leaves.get(sent);
        // user_id and current_year are not typed in the form; the app adds them from the opened
        // child.
        assertEquals("101", posted.get("user_id"));
        assertEquals("2026", posted.get("current_year"));
        assertEquals("02-02-2026", posted.get("from_date"));
        assertEquals("03-02-2026", posted.get("to_date"));
        assertEquals("Fever", posted.get("reason"));

        // The leave just sent appears in the history as one line built from both dates and the
        // reason.
        history(tabs);
        ChildScreens.waitText(tabs, "Leave from 02-02-2026 to 03-02-2026: Fever");
    }

    @Test
    public void historyListsTheLeavesOfAllThisParentsChildrenOnly() throws Exception {
        // Seeds one leave for the parent's other child (user 102) and one for a child of a
        // different parent (user 201).
        post("102", "Family wedding");
        post("201", "Meera's cold");
        // This test opens the screen through the R.id.cleave tile rather than R.id.leave; both
        // lead to LeaveTab.
        View tabs = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.cleave, LeaveTab.class).getView();
        AppDriver.waitUntil(() -> tabs.findViewById(R.id.leave_submit) != null);
        history(tabs);
        ChildScreens.waitText(tabs, "Leave from 09-02-2026 to 10-02-2026: Family wedding");
        // The history list uses the R.id.notification_list id; reading only its text keeps the
        // form's text out of the check.
        String shown = AppDriver.texts(tabs.findViewById(R.id.notification_list));
        // The other parent's child's leave must be missing, and no entry mentioning attendance may
        // appear.
        assertFalse(shown.contains("Meera"));
        assertFalse(shown.contains("Attendance"));
    }

    @Test
    public void emptyDatesOrReasonAreRefusedAndNothingSent() {
        View tabs = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.leave, LeaveTab.class).getView();
        AppDriver.waitUntil(() -> tabs.findViewById(R.id.leave_submit) != null);
        int sent = AppDriver.portal().leaves.size();
        View apply = tabs.findViewById(R.id.leave_submit);
        apply.performClick();
        assertEquals("Enter From Date", ShadowToast.getTextOfLatestToast());
        ((EditText) tabs.findViewById(R.id.leave_from_date)).setText("02-02-2026");
        apply.performClick();
        assertEquals("Enter To Date", ShadowToast.getTextOfLatestToast());
        ((EditText) tabs.findViewById(R.id.leave_to_date)).setText("03-02-2026");
        apply.performClick();
        assertEquals("Enter Reason", ShadowToast.getTextOfLatestToast());
        // No refused click reaches the portal, so the count is unchanged.
        assertEquals(sent, AppDriver.portal().leaves.size());
    }

    @Test
    public void aServerErrorOnRefreshShowsRetryAndKeepsTheCachedHistory() throws Exception {
        // The leave is seeded before the first visit, so that online visit caches a history
        // containing it.
        post("101", "Dentist");
        View first = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.leave, LeaveTab.class).getView();
        AppDriver.waitUntil(() -> first.findViewById(R.id.leave_submit) != null);
        history(first);
        ChildScreens.waitText(first, "Leave from 09-02-2026 to 10-02-2026: Dentist");
        AppDriver.portal().setBroken(true);
        try {
            View tabs = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.leave, LeaveTab.class).getView();
            AppDriver.waitUntil(() -> tabs.findViewById(R.id.leave_submit) != null);
            history(tabs);
            // A history refresh that gets the error page shows the retry control instead of
            // failing silently.
            AppDriver.waitUntil(() -> tabs.findViewById(R.id.retry_book).getVisibility() == View.VISIBLE);
        } finally {
            AppDriver.portal().setBroken(false);
        }

        // Offline, the history still lists the leave from the cache written during the first
        // visit.
        AppDriver.offline();
        View cached = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.leave, LeaveTab.class).getView();
        AppDriver.waitUntil(() -> cached.findViewById(R.id.leave_submit) != null);
        history(cached);
        assertTrue(AppDriver.texts(cached.findViewById(R.id.notification_list)).contains("Leave from 09-02-2026 to 10-02-2026: Dentist"));
    }

    /**
     * Tab index 1 is the HISTORY tab; the helper then waits until its list view exists, since it
     * appears asynchronously.
     */
    private static void history(View tabs) {
        ((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        AppDriver.waitUntil(() -> tabs.findViewById(R.id.notification_list) != null);
    }

    /** A leave for another child, applied from elsewhere. */
    private static void post(String userId, String reason) throws Exception {
        // The return value is discarded; the call is made only for its effect, before the request
        // is sent.
        AppDriver.portal();
        ArrayList<NameValuePair> form = new ArrayList<NameValuePair>();
        form.add(new KeyValuePair("user_id", userId));
        form.add(new KeyValuePair("from_date", "09-02-2026"));
        form.add(new KeyValuePair("to_date", "10-02-2026"));
        form.add(new KeyValuePair("reason", reason));
        // Posts directly to URL.app_leave, bypassing the app's form, so no current_year field is
        // sent.
        new HttpRequest().postData(URL.app_leave, form);
    }
}
