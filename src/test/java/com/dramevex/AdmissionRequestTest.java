package com.dramevex;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

/** The admission request form of the public home. */
@RunWith(RobolectricTestRunner.class)
public class AdmissionRequestTest {

    @Test
    public void theFilledFormIsPostedAndClearedOnSuccess() {
        MainActivity home = form();
        // The count taken before the test is the index that the new request gets in the portal's
        // list.
        int before = AppDriver.portal().admissionRequests.size();
        fill(home, "Aarav Mehta", "9876511111", "aarav.parent@example.com", 8);
        text(home, R.id.ad_remarks).setText("Moving from Pune");
        home.findViewById(R.id.ad_submit).performClick();
        AppDriver.waitUntil(() -> "Your Admission Request Sent Successfully.".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = AppDriver.portal().admissionRequests.get(before);
        assertEquals("Aarav Mehta", sent.get("student_name"));
        assertEquals("9876511111", sent.get("sms_no"));
        assertEquals("aarav.parent@example.com", sent.get("email"));
        // Spinner position 8, chosen in fill above, is sent as "Standard 5".
        assertEquals("Standard 5", sent.get("admission_standard"));
        assertEquals("Moving from Pune", sent.get("remarks"));
        assertEquals("1", sent.get("school_id"));
        // syear is the current calendar year when the test runs.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), sent.get("syear"));
        // The four fields are joined into one string, so an empty result means each one was
        // cleared after success.
        assertEquals("", text(home, R.id.ad_student_name).getText().toString() + text(home, R.id.ad_sms_no).getText()
                + text(home, R.id.ad_email).getText() + text(home, R.id.ad_remarks).getText());
    }

    @Test
    public void anEmptyFieldOrNoStandardIsRefusedAndNothingIsSent() {
        MainActivity home = form();
        int before = AppDriver.portal().admissionRequests.size();
        // Each call fills every field but one, so each toast checked below belongs to the single
        // empty field.
        fill(home, "", "9876511111", "a@example.com", 3);
        assertEquals("Enter Student Name", submit(home));
        fill(home, "Aarav Mehta", "", "a@example.com", 3);
        assertEquals("Enter Your Mobile Number", submit(home));
        fill(home, "Aarav Mehta", "9876511111", "", 3);
        assertEquals("Enter Your Email", submit(home));
        // Position 0 of the spinner counts as no standard chosen.
        fill(home, "Aarav Mehta", "9876511111", "a@example.com", 0);
        assertEquals("Select Standard", submit(home));
        // No refused submit may add a request to the portal.
        assertEquals(before, AppDriver.portal().admissionRequests.size());
    }

    @Test
    public void aBadEmailIsMarkedAndOfflineTheFormIsNotSent() {
        MainActivity home = form();
        int before = AppDriver.portal().admissionRequests.size();
        fill(home, "Aarav Mehta", "9876511111", "aarav.example.com", 2);
        home.findViewById(R.id.ad_submit).performClick();
        // A malformed email is marked on the field itself with an error, not with a toast.
        assertEquals("Invalid Email", text(home, R.id.ad_email).getError().toString());
        text(home, R.id.ad_email).setText("aarav@example.com");
        AppDriver.offline();
        // With the email now valid, only the lost network stops the post.
        assertEquals("Internet Connection Error", submit(home));
        assertEquals(before, AppDriver.portal().admissionRequests.size());
    }

    private static MainActivity form() {
        MainActivity home = SchoolPagesTest.home();
        home.findViewById(R.id.arequest_text).performClick();
        // The form is loaded after the tap, so the submit button appears only after the looper has
        // run.
        AppDriver.waitUntil(() -> home.findViewById(R.id.ad_submit) != null);
        return home;
    }

    private static void fill(MainActivity home, String name, String mobile, String email, int standard) {
        text(home, R.id.ad_student_name).setText(name);
        text(home, R.id.ad_sms_no).setText(mobile);
        text(home, R.id.ad_email).setText(email);
        ((Spinner) home.findViewById(R.id.standard_spinner)).setSelection(standard);
        // The condition is true at once, so this only idles the main looper once, letting the
        // spinner's selection callback run.
        AppDriver.waitUntil(() -> true);
    }

    private static String submit(MainActivity home) {
        // The reset makes sure an earlier toast is not read back; if this submit shows none, the
        // result is null.
        ShadowToast.reset();
        home.findViewById(R.id.ad_submit).performClick();
        AppDriver.waitUntil(() -> true);
        return ShadowToast.getTextOfLatestToast();
    }

    private static EditText text(MainActivity home, int id) {
        return (EditText) home.findViewById(id);
    }
}
