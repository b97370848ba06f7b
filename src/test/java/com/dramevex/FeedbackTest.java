/*
 * Robolectric tests of the feedback form on the public home screen (MainActivity). The form helper
 * opens the form, fill sets its four text fields, and send taps Send and returns the latest toast
 * text. A valid form must start a chooser that wraps a mailto SENDTO intent. Invalid input or no
 * connection must only toast.
 */
package com.dramevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The feedback form of the public home: it hands the message to an e-mail app. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void theFilledFormOpensAnEmailWithTheSubjectAndMessage() {
        MainActivity home = form();
        fill(home, "Asha Rao", "asha@example.com", "Bus timing", "Please add a later bus on Saturdays.");
        home.findViewById(R.id.send).performClick();
        // The mail intent arrives wrapped in a chooser, so the test checks the chooser first and
        // then unwraps the mail intent from EXTRA_INTENT.
        Intent chooser = AppDriver.nextStarted(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Sending Feedback:", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Bus timing", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Please add a later bus on Saturdays.", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anEmptyFieldOrNoConnectionOpensNoEmail() {
        MainActivity home = form();
        fill(home, "", "asha@example.com", "Bus timing", "Later bus");
        // Each fill empties one more required field. The toasts show the order of the checks:
        // name, then subject, then message.
        assertEquals("Enter Your Name", send(home));
        fill(home, "Asha Rao", "", "", "Later bus");
        assertEquals("Enter Subject", send(home));
        fill(home, "Asha Rao", "", "Bus timing", "");
        assertEquals("Enter Message", send(home));
        // The email field is left empty here, yet no email message appears, so only name, subject
        // and message are required.
        fill(home, "Asha Rao", "", "Bus timing", "Later bus");
        AppDriver.offline();
        assertEquals("Internet Connection Error", send(home));
        // None of the five taps, invalid or offline, may have started any activity.
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
    }

    private static MainActivity form() {
        MainActivity home = SchoolPagesTest.home();
        home.findViewById(R.id.feedback_text).performClick();
        // The form's views appear only after the click is handled, so the test waits until the
        // Send button exists.
        AppDriver.waitUntil(() -> home.findViewById(R.id.send) != null);
        return home;
    }

    private static void fill(MainActivity home, String name, String email, String subject, String message) {
        ((EditText) home.findViewById(R.id.cuser)).setText(name);
        ((EditText) home.findViewById(R.id.cemail)).setText(email);
        ((EditText) home.findViewById(R.id.csubject)).setText(subject);
        ((EditText) home.findViewById(R.id.cmessage)).setText(message);
    }

    private static String send(MainActivity home) {
        // Resetting clears toasts from earlier taps, so the returned text belongs to this tap
        // alone.
        ShadowToast.reset();
        home.findViewById(R.id.send).performClick();
        return ShadowToast.getTextOfLatestToast();
    }
}
