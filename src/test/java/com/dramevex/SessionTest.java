/*
 * Tests the two ways a session ends. Log out from the Profile section clears the login and leads
 * to the public home. Back opens the exit dialog: No closes the dialog and keeps the activity,
 * while Yes finishes it and starts Exiter in a new, cleared task, and Exiter then finishes at
 * once.
 */
package com.dramevex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Ending the session: log out, and leaving the app through the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Test
    public void logOutEndsTheSessionAndOpensThePublicHome() {
        AccountStudent drawer = AccountStudentTest.drawer("9876500002", 0);
        AccountStudentTest.openSection(drawer, "Profile");
        Fragment profile = AccountStudentTest.shown(drawer);
        // The log-out button sits in option_layout, which must be visible on the Profile screen
        // before the click.
        assertEquals(View.VISIBLE, profile.getView().findViewById(R.id.option_layout).getVisibility());

        profile.getView().findViewById(R.id.log_out).performClick();
        assertEquals("Logout Successfully.", ShadowToast.getTextOfLatestToast());
        assertFalse(new SessionManager(drawer).isLoggedIn());

        Activity home = AppDriver.follow(drawer);
        assertEquals(MainActivity.class, home.getClass());
        // The public home reached after log out must offer the Parents Login tile.
        String texts = AppDriver.texts(AccountStudentTest.shown(home).getView());
        assertTrue(texts, texts.contains("Parents\nLogin"));
    }

    @Test
    public void exitDialogNoStaysAndYesClosesTheAppThroughExiter() {
        Activity list = LoginTest.signIn("9876500001");
        AccountStudentTest.pressBack(list);
        Dialog exit = ShadowDialog.getLatestDialog();
        // No only dismisses the dialog; the activity must not be finishing.
        exit.findViewById(R.id.exit_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(list.isFinishing());

        AccountStudentTest.pressBack(list);
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_yes).performClick();
        assertTrue(list.isFinishing());
        Intent next = AppDriver.nextStarted(list);
        // Both NEW_TASK and CLEAR_TASK must be set. Masking with them ignores any other flags the
        // intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        Activity exiter = AppDriver.launch(Exiter.class, next);
        // Exiter, launched from that intent, is finishing right after launch.
        assertTrue(exiter.isFinishing());
    }
}
