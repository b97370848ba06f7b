/*
 * Drives the child list through a login with a two-child mobile and checks its rows, the tap that
 * opens one child's drawer, and the re-login the list runs in the background when launched. Tests
 * that relaunch the list call loggedIn first. It lets the sign-in's own re-login finish and then
 * clears the version preferences, so reLoggedIn waits for the relaunched list's re-login and not
 * the earlier one. After each test, reset restores the portal's app version and the static
 * selected position, since both outlive a single test.
 */
package com.dramevex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The child list: its rows, a tap, the background re-login and its update prompt. */
@RunWith(RobolectricTestRunner.class)
public class MultipleStudentTest {

    @After
    public void reset() {
        // The update-prompt test raises the portal version to 1.1, so it is set back here or later
        // tests would see the prompt.
        AppDriver.portal().setAppVersion("1.0");
        // pos is static and the tap test leaves it at 1, so it is zeroed to keep the tests
        // independent of their order.
        MultipleStudent.pos = 0;
    }

    /** Waits for the list's background re-login, which ends by storing the versions. */
    private static void reLoggedIn() {
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the key's presence is checked, so any stored newVersion ends the wait,
                // including an unchanged 1.0.
                return LoginTest.prefs("version").contains("newVersion");
            }
        });
    }

    /** Logs in with two children and lets the list's first re-login end; returns the list's intent. */
    private static Intent loggedIn() {
        Activity first = LoginTest.signIn("9876500001");
        reLoggedIn();
        // Removing newVersion makes the next reLoggedIn wait for a fresh re-login instead of
        // returning at once.
        LoginTest.prefs("version").edit().clear().commit();
        // The intent that started the list is reused so a relaunch carries the same extras.
        return first.getIntent();
    }

    @Test
    public void listsOneRowPerChildAndATapOpensThatChildsDrawer() {
        MultipleStudent list = (MultipleStudent) LoginTest.signIn("9876500001");
        ListView rows = list.gridView;
        // The two rows match the two children the portal holds for mobile 9876500001.
        assertEquals(2, rows.getAdapter().getCount());
        // Row 1 is built straight from the adapter, so its text can be read without the list
        // laying out.
        String second = AppDriver.texts(rows.getAdapter().getView(1, null, rows));
        assertTrue(second, second.contains("Name: Kabir Vikram Sharma"));
        assertTrue(second, second.contains("Standard: 8-B"));
        assertTrue(second, second.contains("GR No: EN2018102"));

        // Position 1 with id 1 selects the second child; the asserts expect its USER_ID 102 and
        // the static pos set to 1.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Intent next = AppDriver.nextStarted(list);
        assertEquals(AccountStudent.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("USER_ID"));
        assertEquals("Kabir Vikram Sharma", next.getStringExtra("name"));
        assertEquals(1, MultipleStudent.pos);
    }

    @Test
    public void backgroundReLoginRefreshesTheListAndStoresEachChildsSchool() {
        Intent intent = loggedIn();
        SharedPreferences profile = LoginTest.prefs("profile");
        // Shrinking the stored size to 1 and removing both school keys means the asserts below can
        // only pass if the re-login rewrote them.
        profile.edit().putInt("Statu_size", 1).remove("SCHOOL0").remove("SCHOOL1").commit();

        MultipleStudent list = AppDriver.launch(MultipleStudent.class, intent);
        reLoggedIn();

        assertEquals(2, list.gridView.getAdapter().getCount());
        assertEquals(2, profile.getInt("Statu_size", 0));
        assertEquals("VVPGS", profile.getString("SCHOOL0", ""));
        assertEquals("VVPGS", profile.getString("SCHOOL1", ""));
        // curVersion stays 1.0 because the portal is at that version, and the null-or-hidden
        // dialog check shows that matching versions raise no prompt.
        assertEquals("1.0", LoginTest.prefs("version").getString("curVersion", ""));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt == null || !prompt.isShowing());
    }

    @Test
    public void reLoginWithAMobileThePortalNoLongerKnowsLogsOut() {
        Intent intent = loggedIn();
        // An unknown mobile makes the background re-login fail; the list then opens the logged-out
        // home, toasts, clears the session and finishes itself.
        LoginTest.prefs("login").edit().putString("user", "9000000000").commit();

        MultipleStudent list = AppDriver.launch(MultipleStudent.class, intent);

        assertEquals("Parents\nLogin", MainActivityTest.homeLoginTile(AppDriver.follow(list)));
        assertEquals("Invalid Mobile Number", ShadowToast.getTextOfLatestToast());
        assertFalse(new SessionManager(list).isLoggedIn());
        assertTrue(list.isFinishing());
    }

    @Test
    public void newerVersionOnThePortalShowsTheUpdatePrompt() {
        Intent intent = loggedIn();
        // A portal version above the app's 1.0 makes the re-login store newVersion 1.1 and show
        // the prompt.
        AppDriver.portal().setAppVersion("1.1");

        MultipleStudent list = AppDriver.launch(MultipleStudent.class, intent);
        reLoggedIn();

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("The New Version of App is Already Available on Play Store.\nPlease Update an App.",
                ((TextView) prompt.findViewById(R.id.exit_msg)).getText().toString());
        // With the no button gone, the prompt offers only the store link.
        assertEquals(View.GONE, prompt.findViewById(R.id.exit_no).getVisibility());
        assertEquals("1.1", LoginTest.prefs("version").getString("newVersion", ""));

        prompt.findViewById(R.id.exit_yes).performClick();
        Intent store = AppDriver.nextStarted(list);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.dramevex", store.getDataString());
        assertFalse(prompt.isShowing());
        // The store intent is the only activity started; nothing more is queued after the prompt
        // closes.
        assertNull(Shadows.shadowOf(list).getNextStartedActivity());
    }
}
