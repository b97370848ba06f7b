/*
 * Tests the parent-message tab screen opened from a child's drawer tile: its COMPOSE tab posts a
 * subject and message to the portal, and its INBOX tab lists parent communication.
 * ChildScreens.open and tile reach the screen for a fixture child, inbox switches to the second
 * tab and waits for its list, and post seeds the portal by sending a message straight through
 * HttpRequest. Sends are checked against the portal's message count taken just before, so messages
 * left by earlier tests do not upset the asserts.
 */
package com.dramevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TabHost;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

/** Messages to the school (the COMPOSE tab) and the parent's inbox (the INBOX tab). */
@RunWith(RobolectricTestRunner.class)
public class ParentMessageTest {

    @Test
    public void sentMessageIsPostedWithTheChildsIdsAndShowsInTheInbox() {
        // The send button exists only after the tab content inflates, hence the wait.
        View tabs = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.stu_parents, ParentTab.class).getView();
        AppDriver.waitUntil(() -> tabs.findViewById(R.id.send_parent) != null);
        EditText subject = (EditText) tabs.findViewById(R.id.parentsubject);
        EditText message = (EditText) tabs.findViewById(R.id.parentdesc);
        subject.setText("Bus stop");
        message.setText("Riya will take the bus from Lake View.");
        // The count before sending is the index the new message gets in the portal's list.
        int sent = AppDriver.portal().messages.size();
        tabs.findViewById(R.id.send_parent).performClick();

        // The success toast comes after the background post, and by then both fields have been
        // cleared.
        AppDriver.waitUntil(() -> "Your Message Sent Successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", subject.getText().toString());
        assertEquals("", message.getText().toString());
        Map<String, String> posted = AppDriver.portal().messages.get(sent);
        // Besides the title, the post carries the opened child's id 101, the year 2026 and 1 under
        // current_mp.
        assertEquals("101", posted.get("user_id"));
        assertEquals("2026", posted.get("current_year"));
        assertEquals("1", posted.get("current_mp"));
        assertEquals("Bus stop", posted.get("title"));

        inbox(tabs);
        // Inbox rows join subject and message with " - ".
        ChildScreens.waitText(tabs, "Bus stop - Riya will take the bus from Lake View.");
    }

    @Test
    public void inboxListsTheParentCommunicationOfAllThisParentsChildrenOnly() throws Exception {
        // Child 102 belongs to the same parent as the opened child, and 201 to another parent; the
        // inbox must show the first message and not the second.
        post("102", "Sports kit", "Kabir needs new shoes.");
        post("201", "Tiffin", "Meera is fasting today.");
        View tabs = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.stu_parents, ParentTab.class).getView();
        inbox(tabs);
        ChildScreens.waitText(tabs, "Sports kit - Kabir needs new shoes.");
        String shown = AppDriver.texts(tabs.findViewById(R.id.notification_list));
        assertTrue(shown.contains("Parent Communication"));
        // Attendance notices and homework stay out as well, so only the Parent Communication type
        // is listed.
        assertFalse(shown.contains("Meera"));
        assertFalse(shown.contains("Attendance"));
        assertFalse(shown.contains("New Mathematics homework."));
    }

    @Test
    public void emptySubjectOrMessageIsRefusedAndNothingSent() {
        // The sparent tile opens the same ParentTab screen.
        View tabs = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.sparent, ParentTab.class).getView();
        AppDriver.waitUntil(() -> tabs.findViewById(R.id.send_parent) != null);
        int sent = AppDriver.portal().messages.size();
        // The checks run in order: an empty subject is refused first, then an empty description,
        // then a missing connection, each with its own toast.
        tabs.findViewById(R.id.send_parent).performClick();
        assertEquals("Enter Subject", ShadowToast.getTextOfLatestToast());
        ((EditText) tabs.findViewById(R.id.parentsubject)).setText("Bus stop");
        tabs.findViewById(R.id.send_parent).performClick();
        assertEquals("Enter Description", ShadowToast.getTextOfLatestToast());

        ((EditText) tabs.findViewById(R.id.parentdesc)).setText("From Lake View.");
        AppDriver.offline();
        tabs.findViewById(R.id.send_parent).performClick();
        assertEquals("Internet Connection Error", ShadowToast.getTextOfLatestToast());
        // None of the three refusals reaches the portal.
        assertEquals(sent, AppDriver.portal().messages.size());
    }

    @Test
    public void aServerErrorOnRefreshShowsRetryAndKeepsTheCachedInbox() throws Exception {
        post("101", "Sports day", "Riya will come late.");
        View first = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.stu_parents, ParentTab.class).getView();
        inbox(first);
        ChildScreens.waitText(first, "Sports day - Riya will come late.");
        // The portal breaks only after the first inbox has cached the message; finally restores it
        // even if the wait times out.
        AppDriver.portal().setBroken(true);
        try {
            View tabs = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.stu_parents, ParentTab.class).getView();
            inbox(tabs);
            AppDriver.waitUntil(() -> tabs.findViewById(R.id.retry_book).getVisibility() == View.VISIBLE);
        } finally {
            AppDriver.portal().setBroken(false);
        }

        AppDriver.offline();
        View cached = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.stu_parents, ParentTab.class).getView();
        inbox(cached);
        // Offline, the inbox reads back the message cached by the first successful load, so the
        // failed refresh did not clear it.
        assertTrue(AppDriver.texts(cached.findViewById(R.id.notification_list)).contains("Sports day - Riya will come late."));
    }

    @Test
    public void losingTheConnectionKeepsASingleMessageShown() throws Exception {
        // Meera's inbox holds exactly one message: the one above may have been sent already.
        if (AppDriver.portal().messages.stream().noneMatch(m -> "201".equals(m.get("user_id")))) {
            post("201", "Tiffin", "Meera is fasting today.");
        }
        AccountStudent a = ChildScreens.open(ChildScreens.MEERA);
        View tabs = ChildScreens.tile(a, R.id.stu_parents, ParentTab.class).getView();
        inbox(tabs);
        ChildScreens.waitText(tabs, "Tiffin - Meera is fasting today.");

        AppDriver.offline();
        // Idling the main looper delivers the no-connectivity broadcast before the asserts run.
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, tabs.findViewById(R.id.retry_book).getVisibility());
        assertTrue(AppDriver.texts(tabs.findViewById(R.id.notification_list)).contains("Tiffin - Meera is fasting today."));
    }

    private static void inbox(View tabs) {
        ((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        // The list exists only once the INBOX tab content has been built.
        AppDriver.waitUntil(() -> tabs.findViewById(R.id.notification_list) != null);
    }

    /** A message about another child, sent from elsewhere. */
    private static void post(String userId, String title, String text) throws Exception {
        // The result is unused; the call puts the portal in place before the direct post.
        AppDriver.portal();
        ArrayList<NameValuePair> form = new ArrayList<NameValuePair>();
        form.add(new KeyValuePair("user_id", userId));
        form.add(new KeyValuePair("title", title));
        form.add(new KeyValuePair("description", text));
        // Posts to the same parent-communication address the app uses, bypassing the screen.
        new HttpRequest().postData(URL.app_parent_communication, form);
    }
}
