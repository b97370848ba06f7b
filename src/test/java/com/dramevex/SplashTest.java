/*
 * Tests where the launcher screen sends the user. On a fresh install it goes to Login and stores
 * the portal's OTP setting. With the EXIT extra it opens nothing. A signed-in parent goes to the
 * child's drawer when there is one child, or to the child list when there are several. Offline,
 * the same routes are taken from the cache. The helper start launches the splash as the launcher
 * would and returns the next activity intent it started.
 */
package com.dramevex;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start screen's routes, online and from the cache when offline. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @After
    public void resetPortal() {
        AppDriver.portal().setOtpMode(false);
    }

    private static Intent start() {
        Activity splash = AppDriver.launch(splash.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        return AppDriver.nextStarted(splash);
    }

    @Test
    public void freshInstallStoresTheOtpModeAndEndsOnLogin() {
        AppDriver.portal().setOtpMode(true);
        Intent next = start();

        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        // With OTP mode on, the splash stores "Y" under "status" in the check_otp preferences.
        assertEquals("Y", LoginTest.prefs("check_otp").getString("status", ""));
    }

    @Test
    public void exitFlagClosesWithoutOpeningAnotherScreen() {
        Activity splash = AppDriver.launch(splash.class, new Intent().putExtra("EXIT", true));
        // Waits three seconds of wall time so that any delayed start would already have happened
        // before the check that none did.
        final long end = System.currentTimeMillis() + 3000;
        AppDriver.waitUntil(() -> System.currentTimeMillis() > end);
        assertTrue(splash.isFinishing());
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void loggedInOpensTheDrawerForOneChildAndTheChildListForTwo() {
        LoginTest.signIn("9876500002");
        // dashboard201 is cleared so that the circular count of 2 must be stored by this splash
        // visit.
        LoginTest.prefs("dashboard201").edit().clear().commit();
        Intent next = start();
        assertEquals(AccountStudent.class.getName(), next.getComponent().getClassName());
        assertEquals("201", next.getStringExtra("USER_ID"));
        assertEquals(2, LoginTest.prefs("dashboard201").getInt("CIRCULAR_DATE_SIZE", -1));

        LoginTest.signIn("9876500001");
        next = start();
        assertEquals(MultipleStudent.class.getName(), next.getComponent().getClassName());
        // With two children, the list is opened carrying the first child's id, 101.
        assertEquals("101", next.getStringExtra("USER_ID"));
    }

    @Test
    public void offlineTakesTheSameRoutesFromTheCache() {
        AppDriver.offline();
        // Offline with nobody signed in, the route still ends on Login.
        assertEquals(Login.class.getName(), start().getComponent().getClassName());

        AppDriver.online();
        LoginTest.signIn("9876500002");
        AppDriver.offline();
        Intent next = start();
        assertEquals(AccountStudent.class.getName(), next.getComponent().getClassName());
        // Offline, the drawer intent still carries the child's name, which can only come from the
        // cache.
        assertEquals("Meera Suresh Patel", next.getStringExtra("name"));

        AppDriver.online();
        LoginTest.signIn("9876500001");
        AppDriver.offline();
        next = start();
        assertEquals(MultipleStudent.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("USER_ID"));
    }
}
