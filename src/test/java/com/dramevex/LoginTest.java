/*
 * Tests for the Login screen: the live mobile-number check, field validation, password login, OTP
 * login started through the splash screen, and the data that login caches in SharedPreferences.
 * Password login routes by child count, to the MultipleStudent list for two children and to the
 * AccountStudent drawer for one. The static helpers signIn, type, prefs and otpLogin are reused by
 * other test classes to create a session or read stored state. The portal's OTP mode and the
 * static MultipleStudent.pos both outlive a single test, so the @After method resets them.
 */
package com.dramevex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Login: the live mobile check, password login, OTP login and the login's dashboard cache. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Restores password mode and the list position, so the next test does not start in OTP mode or
     * on a previously picked child.
     */
    @After
    public void resetPortal() {
        AppDriver.portal().setOtpMode(false);
        MultipleStudent.pos = 0;
    }

    /** Logs in on Login with the seeded password and returns the screen it opens, started. */
    static Activity signIn(String mobile) {
        // Launches Login without an intent, types the mobile number and the seeded password
        // "student", and clicks sign in; follow returns whichever screen the login started.
        Login login = AppDriver.launch(Login.class, null);
        type(login, mobile, "student");
        login.buttonSignIn.performClick();
        return AppDriver.follow(login);
    }

    static void type(Login login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.editTextuserLogin)).setText(mobile);
        ((EditText) login.findViewById(R.id.editTextPasswordToLogin)).setText(password);
    }

    /**
     * Opens the same private preference files the app writes, by file name, so tests can read or
     * edit the cached login state.
     */
    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void mobileCheckShowsGreenTickForKnownAndRedForUnknownMobile() {
        final Login login = AppDriver.launch(Login.class, null);
        final ImageView right = (ImageView) login.findViewById(R.id.right);
        ((EditText) login.findViewById(R.id.editTextuserLogin)).setText("9876500001");
        // The check runs against the portal asynchronously, so the test waits for the drawable to
        // change: a known mobile gets the ic_cab_done_mtrl_alpha tick and an unknown one gets
        // ic_cab_done_holo.
        AppDriver.waitUntil(tickIs(right, R.drawable.ic_cab_done_mtrl_alpha));
        assertEquals(View.VISIBLE, right.getVisibility());

        ((EditText) login.findViewById(R.id.editTextuserLogin)).setText("9000000000");
        AppDriver.waitUntil(tickIs(right, R.drawable.ic_cab_done_holo));

        ((EditText) login.findViewById(R.id.editTextuserLogin)).setText("90000");
        // A five-digit number hides the icon at once, with no wait, so a number that is too short
        // triggers no check.
        assertEquals(View.GONE, right.getVisibility());
    }

    /**
     * The condition holds only when the icon is visible, has a drawable, and the shadow records
     * that drawable as created from the expected resource id.
     */
    private static Callable<Boolean> tickIs(final ImageView right, final int drawable) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return right.getVisibility() == View.VISIBLE && right.getDrawable() != null
                        && Shadows.shadowOf(right.getDrawable()).getCreatedFromResId() == drawable;
            }
        };
    }

    @Test
    public void passwordLoginOfParentWithTwoChildrenCachesThemAndOpensChildList() {
        // This mobile belongs to a parent with two children, so login opens the child list rather
        // than a drawer.
        Activity next = signIn("9876500001");

        assertEquals(MultipleStudent.class, next.getClass());
        assertEquals("Login Successful.", ShadowToast.getTextOfLatestToast());
        assertTrue(new SessionManager(next).isLoggedIn());
        // Login caches both children: Statu_size and Image_size count them, name1 is the second
        // child's name, and the mobile is kept under the "user" key of "login".
        assertEquals(2, prefs("profile").getInt("Statu_size", 0));
        assertEquals("Kabir Vikram Sharma", prefs("profile").getString("name1", ""));
        assertEquals(2, prefs("imgs").getInt("Image_size", 0));
        assertTrue(prefs("imgs").getString("img0", "").length() > 0);
        assertEquals("9876500001", prefs("login").getString("user", ""));
    }

    @Test
    public void backAsksBeforeExitingAndStays() {
        Login login = AppDriver.launch(Login.class, null);
        // Back does not close Login; it shows the exit dialog, and the screen is still not
        // finishing.
        AccountStudentTest.pressBack(login);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("Are you sure you want to Exit?", ((TextView) exit.findViewById(R.id.exit_msg)).getText().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void passwordLoginOfParentWithOneChildOpensTheDrawer() {
        // A single-child parent goes straight to the drawer, with the child's id and name passed
        // as intent extras.
        Activity next = signIn("9876500002");

        assertEquals(AccountStudent.class, next.getClass());
        assertEquals("201", next.getIntent().getStringExtra("USER_ID"));
        assertEquals("Meera Suresh Patel", next.getIntent().getStringExtra("name"));
    }

    @Test
    public void loginCachesTheDashboardOfTheChildItFetchedUnderTheReadersKeys() {
        signIn("9876500001");

        // Login fetches the dashboard for the child in its fields, the last one of the answer.
        SharedPreferences dashboard = prefs("dashboard102");
        // The -1 default tells a missing key apart from a stored zero; the circular count sits
        // under dashboard102, the last child in the answer, and dashboard101 has none.
        assertEquals(2, dashboard.getInt("CIRCULAR_DATE_SIZE", -1));
        assertEquals("0", dashboard.getString("Absent_Cnt0", ""));
        assertFalse(prefs("dashboard101").contains("CIRCULAR_DATE_SIZE"));
    }

    @Test
    public void wrongPasswordUnknownMobileAndEmptyFieldsGiveTheAppsMessages() {
        Login login = AppDriver.launch(Login.class, null);
        login.buttonSignIn.performClick();
        assertEquals("Enter Your Mobile Number.", ShadowToast.getTextOfLatestToast());

        type(login, "98765", "student");
        login.buttonSignIn.performClick();
        assertEquals("Enter Vaild Mobile Number.", ShadowToast.getTextOfLatestToast());

        type(login, "9876500001", "");
        login.buttonSignIn.performClick();
        assertEquals("Enter Password.", ShadowToast.getTextOfLatestToast());

        type(login, "9876500001", "secret");
        login.buttonSignIn.performClick();
        assertEquals("Wrong Password.", ShadowToast.getTextOfLatestToast());

        // An unknown ten-digit mobile needs the portal's answer, so the test waits for the alert
        // dialog instead of reading a toast.
        type(login, "9000000000", "student");
        login.buttonSignIn.performClick();
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.alert_msg) != null;
            }
        });
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Invalid register mobile number.", ((TextView) d.findViewById(R.id.alert_msg)).getText().toString());
        // Pressing the dialog's no button only dismisses it: no session is created and no screen
        // is started.
        d.findViewById(R.id.no).performClick();
        assertFalse(d.isShowing());
        assertFalse(new SessionManager(login).isLoggedIn());
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
    }

    /** Starts the app as installed with the portal in OTP mode: the splash stores the mode and opens Login. */
    static Login otpLogin(String mobile) {
        // The splash reads OTP mode from the portal, stores it, and opens Login; clicking sign in
        // with only the mobile asks the portal for a code, and the button's change to "Enter OTP"
        // marks that the request is done.
        AppDriver.portal().setOtpMode(true);
        Activity splash = AppDriver.launch(splash.class, null);
        Login login = (Login) AppDriver.follow(splash);
        ((EditText) login.findViewById(R.id.editTextuserLogin)).setText(mobile);
        login.buttonSignIn.performClick();
        final Button button = login.buttonSignIn;
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return button.getText().toString().equals("Enter OTP");
            }
        });
        return login;
    }

    @Test
    public void otpLoginAsksForTheCodeAndTheRightCodeOpensAUsableDashboard() {
        AccountStudentTest.track();
        Login login = otpLogin("9876500002");
        // In OTP mode the code field is shown and the mobile field is hidden.
        assertEquals(View.VISIBLE, login.findViewById(R.id.otp_layout).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.mobile_no).getVisibility());

        ((EditText) login.findViewById(R.id.editTextPasswordToLogin)).setText(AppDriver.portal().otpCode("9876500002"));
        login.buttonSignIn.performClick();
        AccountStudent drawer = (AccountStudent) AppDriver.follow(login);

        assertEquals("201", drawer.getIntent().getStringExtra("USER_ID"));
        assertEquals("Login Successful.", ShadowToast.getTextOfLatestToast());
        assertTrue(new SessionManager(login).isLoggedIn());
        // After a successful OTP login the stored otp flag reads "false".
        assertEquals("false", prefs("otp_details").getString("otp", ""));
        assertUsableDashboard(drawer, "201");
    }

    @Test
    public void otpLoginWithTwoChildrenOpensAUsableDashboardForThePickedChild() {
        AccountStudentTest.track();
        Login login = otpLogin("9876500001");
        ((EditText) login.findViewById(R.id.editTextPasswordToLogin)).setText(AppDriver.portal().otpCode("9876500001"));
        login.buttonSignIn.performClick();
        MultipleStudent list = (MultipleStudent) AppDriver.follow(login);
        AccountStudentTest.loaded();
        // Builds row 1 from the adapter and clicks it at position and id 1, picking the second
        // child, whose id is 102.
        list.gridView.performItemClick(list.gridView.getAdapter().getView(1, null, list.gridView), 1, 1);
        assertUsableDashboard((AccountStudent) AppDriver.follow(list), "102");
    }

    /** Once the dashboard's re-login is done, no dialog covers it and it shows the child's chart and the parent's children. */
    private static void assertUsableDashboard(AccountStudent drawer, String userId) {
        // Fails if any shown dialog is still up while its owning screen is not finishing; a dialog
        // left from Login is allowed because Login is finishing.
        Activity_Students d = (Activity_Students) DashboardTest.shown(drawer);
        AccountStudentTest.loaded();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // Android removes a finished screen's windows (Login's) when it destroys that screen.
            Context owner = ((ContextWrapper) shown.getContext()).getBaseContext();
            assertFalse(shown.isShowing() && !((Activity) owner).isFinishing());
        }
        assertEquals(userId, d.USER_ID);
        // tot_cnt is also the failure message, so a non-numeric or zero count is printed if the
        // check fails.
        assertTrue(d.tot_cnt, Integer.parseInt(d.tot_cnt) > 0);
        assertFalse(d.profile.isEmpty());
        assertEquals("1.0", prefs("version").getString("newVersion", ""));
    }

    @Test
    public void wrongOtpIsRefusedAndResendReturnsToTheMobile() {
        Login login = otpLogin("9876500001");
        String code = AppDriver.portal().otpCode("9876500001");
        ((EditText) login.findViewById(R.id.editTextPasswordToLogin)).setText(code.equals("1000") ? "1001" : "1000");
        login.buttonSignIn.performClick();
        assertEquals("Your OTP Code is Invalid.", ShadowToast.getTextOfLatestToast());
        // The otp button refuses the same code, with its own message in lower case.
        login.otp.performClick();
        assertEquals("Your OTP Code is invalid.", ShadowToast.getTextOfLatestToast());
        assertFalse(new SessionManager(login).isLoggedIn());

        // The screen comes back asking for the code until resend is tapped.
        Login again = AppDriver.launch(Login.class, null);
        assertEquals("Enter OTP", again.buttonSignIn.getText().toString());
        again.resend.performClick();
        Login restarted = (Login) AppDriver.follow(again);
        assertEquals("Sign In", restarted.buttonSignIn.getText().toString());
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.mobile_no).getVisibility());
    }

    @Test
    public void otpButtonOpensTheParentLanding() {
        Login login = otpLogin("9876500002");
        ((EditText) login.findViewById(R.id.editTextPasswordToLogin)).setText(AppDriver.portal().otpCode("9876500002"));
        // With the right code, the otp button opens the parent landing screen instead of a student
        // screen, and the session is still logged in.
        login.otp.performClick();

        Activity parents = AppDriver.follow(login);
        assertEquals(Activity_Parents.class, parents.getClass());
        assertEquals("Meera Suresh Patel", parents.getIntent().getStringExtra("name"));
        assertTrue(new SessionManager(login).isLoggedIn());
    }
}
