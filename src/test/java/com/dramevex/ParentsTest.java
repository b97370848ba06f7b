/*
 * Reaches the parent landing through an OTP login: landing reads the code for a mobile from the
 * portal, types it in and follows the activity the login starts. Tests check the device
 * registration counted on the portal, the buttons that open either one child's drawer or the child
 * list, and the back path through the sample college screen. After each test the portal's OTP mode
 * is switched off so it does not carry into other tests.
 */
package com.dramevex;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The parent landing reached by the OTP button, and the sample college screen behind it. */
@RunWith(RobolectricTestRunner.class)
public class ParentsTest {

    @After
    public void resetPortal() {
        AppDriver.portal().setOtpMode(false);
    }

    private static Activity_Parents landing(String mobile) {
        Login login = LoginTest.otpLogin(mobile);
        ((EditText) login.findViewById(R.id.editTextPasswordToLogin)).setText(AppDriver.portal().otpCode(mobile));
        login.otp.performClick();
        return (Activity_Parents) AppDriver.follow(login);
    }

    private static int registrations(String mobile) {
        int n = 0;
        // The portal's list is read under its own lock, as entries may be added while the test
        // counts.
        synchronized (AppDriver.portal().registrations) {
            for (Map<String, String> r : AppDriver.portal().registrations) {
                if (mobile.equals(r.get("mobile"))) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void registersTheDeviceAndTheStudentButtonOpensTheChildsDrawer() {
        // Counting before the landing lets the wait detect a new registration even if this mobile
        // registered in an earlier test.
        final int before = registrations("9876500002");
        Activity_Parents parents = landing("9876500002");
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return registrations("9876500002") > before;
            }
        });

        // For a one-child mobile, the student button opens that child's drawer directly with
        // USER_ID 201, and the landing finishes itself.
        parents.stu_detail.performClick();
        Intent next = AppDriver.nextStarted(parents);
        assertEquals(AccountStudent.class.getName(), next.getComponent().getClassName());
        assertEquals("201", next.getStringExtra("USER_ID"));
        assertTrue(parents.isFinishing());
    }

    @Test
    public void theStudentLabelOpensTheChildListForTwoChildren() {
        Activity_Parents parents = landing("9876500001");
        // With two children, the label opens the child list instead and passes the school along.
        parents.detailtext.performClick();

        Intent next = AppDriver.nextStarted(parents);
        assertEquals(MultipleStudent.class.getName(), next.getComponent().getClassName());
        assertEquals("VVPGS", next.getStringExtra("school"));
    }

    @Test
    public void backOpensTheSampleCollegeWhoseBackReturnsToTheHome() {
        Activity_Parents parents = landing("9876500002");
        parents.onBackPressed();

        Activity college = AppDriver.follow(parents);
        assertEquals(College_Common.class, college.getClass());
        String texts = AppDriver.texts(college.getWindow().getDecorView());
        assertTrue(texts, texts.contains("Sample College"));
        assertTrue(texts, texts.contains("Prospectus"));

        college.onBackPressed();
        // The home shows its logged-in tile because the OTP login left a session; the next test
        // covers the logged-out case.
        assertEquals("Student\nDashboard", MainActivityTest.homeLoginTile(AppDriver.follow(college)));
    }

    @Test
    public void sampleCollegeBackOpensThePublicHomeWhenLoggedOut() {
        // Launched with no intent and no login.
        College_Common college = AppDriver.launch(College_Common.class, null);
        college.onBackPressed();
        assertEquals("Parents\nLogin", MainActivityTest.homeLoginTile(AppDriver.follow(college)));
    }
}
