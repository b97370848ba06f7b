/*
 * Tests for the public home, MainActivity hosting Main_Fragment. They check that each tile shows
 * its page, that the school link starts an outside intent, that the login tile routes by session
 * and child count, that drawer sections start their screens, and the re-login a connectivity
 * broadcast triggers. Sessions come from LoginTest.signIn, stored state is read or edited through
 * LoginTest.prefs, and connected() sends the broadcast. The re-login tests show a portal refusal
 * logging out to the home, while a portal error keeps the stored child.
 */
package com.dramevex;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The public home (MainActivity with Main_Fragment): its tiles, its login tile, its drawer and its re-login. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity home() {
        AccountStudentTest.track();
        // Launches the home with no intent after AccountStudentTest.track().
        return AppDriver.launch(MainActivity.class, null);
    }

    /** Checks that this started screen is the public home with its tiles, and returns its login tile's text. */
    static String homeLoginTile(final Activity next) {
        assertEquals(MainActivity.class, next.getClass());
        AppDriver.waitUntil(() -> next.findViewById(R.id.p_login) != null);
        assertTrue(AppDriver.texts(next.getWindow().getDecorView()).contains("About Us"));
        return ((TextView) next.findViewById(R.id.p_login)).getText().toString();
    }

    @Test
    public void eachTileOpensItsPage() {
        MainActivity home = home();
        assertTrue(AccountStudentTest.shown(home) instanceof Main_Fragment);
        // The tiles and pages arrays are parallel, 13 entries each: tile i must show page i in the
        // drawer.
        int[] tiles = {R.id.notification_hub, R.id.ib1, R.id.ad_info, R.id.ad_request, R.id.school_time, R.id.ib7,
                R.id.facilities, R.id.ib8, R.id.ib4, R.id.ib10, R.id.other, R.id.ib11, R.id.ib12};
        Class<?>[] pages = {NotificationFragment.class, Collge_about.class, Collge_admission_Info.class,
                AdmissionRequest.class, College_Timing.class, College_activity.class, College_facility.class,
                College_achievements.class, College_Rules.class, ImageGridActivity2.class, Others.class,
                Feedback.class, Contact1.class};
        for (int i = 0; i < tiles.length; i++) {
            AccountStudentTest.shown(home).getView().findViewById(tiles[i]).performClick();
            AccountStudentTest.loaded();
            assertEquals(pages[i], AccountStudentTest.shown(home).getClass());
            // Returning to Home puts Main_Fragment back, so the next tile id is found in the shown
            // fragment's view.
            AccountStudentTest.openSection(home, "Home");
        }

        AccountStudentTest.shown(home).getView().findViewById(R.id.school_fb).performClick();
        // The link tile starts an outside intent that carries the page address as its data string,
        // not a screen in the drawer.
        Intent page = AppDriver.nextStarted(home);
        assertEquals("https://touch.facebook.com/exampleschool/?ref=br_rs", page.getDataString());
    }

    @Test
    public void parentsLoginOpensLoginWhenLoggedOut() {
        MainActivity home = home();
        AccountStudentTest.shown(home).getView().findViewById(R.id.parents_login).performClick();
        // When logged out, the tile starts Login, and the home finishes so back does not return to
        // it.
        assertEquals(Login.class.getName(), AppDriver.nextStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void studentDashboardOpensTheDrawerForOneChildAndTheListForTwo() {
        LoginTest.signIn("9876500002");
        MainActivity home = home();
        String texts = AppDriver.texts(AccountStudentTest.shown(home).getView());
        // With a session, the login tile's text changes to the dashboard label.
        assertTrue(texts, texts.contains("Student\nDashboard"));
        AccountStudentTest.shown(home).getView().findViewById(R.id.p_login).performClick();
        Intent next = AppDriver.nextStarted(home);
        assertEquals(AccountStudent.class.getName(), next.getComponent().getClassName());
        // One child: the tile opens the drawer directly with that child's id.
        assertEquals("201", next.getStringExtra("USER_ID"));

        LoginTest.signIn("9876500001");
        home = home();
        // Two children: the tile opens the child list instead of a drawer.
        AccountStudentTest.shown(home).getView().findViewById(R.id.parents_login).performClick();
        assertEquals(MultipleStudent.class.getName(), AppDriver.nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void drawerTrustSectionsOpenTheirPages() {
        MainActivity home = home();
        String[] titles = {"Vision & Mission", "Alerts & News", "Trust Facilities", "Social Responsibility",
                "Trust Gallery", home.getString(R.string.power) + " | v1.0"};
        Class<?>[] pages = {vison_mission.class, Alerts_News.class, Facility_trust.class,
                Social_Responsibility.class, ImageGridActivity.class, About_us_trust.class};
        for (int i = 0; i < titles.length; i++) {
            AccountStudentTest.openSection(home, titles[i]);
            // The title is the failure message, so a mismatch shows which section started the
            // wrong screen.
            assertEquals(titles[i], pages[i].getName(), AppDriver.nextStarted(home).getComponent().getClassName());
        }
    }

    @Test
    public void reLoginOnConnectingStoresTheSchoolOfTheLogin() {
        LoginTest.signIn("9876500002");
        // Removing the stored school and clearing version makes the re-login's writes observable.
        LoginTest.prefs("profile").edit().remove("SCHOOL0").commit();
        LoginTest.prefs("version").edit().clear().commit();
        home();
        connected();
        // Waiting on newVersion marks the end of the re-login, after which both school keys have
        // been written.
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LoginTest.prefs("version").contains("newVersion");
            }
        });
        assertEquals("VVPGS", LoginTest.prefs("profile").getString("SCHOOL0", ""));
        assertEquals("VVPGS", LoginTest.prefs("login").getString("school", ""));
    }

    @Test
    public void reLoginThatThePortalRefusesLogsOutToTheHome() {
        LoginTest.signIn("9876500002");
        // A wrong stored password makes the portal refuse the re-login, which logs out and
        // restarts the home showing the logged-out tile text.
        LoginTest.prefs("login").edit().putString("pass", "wrong").commit();
        MainActivity home = home();
        connected();

        assertEquals("Parents\nLogin", homeLoginTile(AppDriver.follow(home)));
        assertEquals("Invalid Mobile Number", ShadowToast.getTextOfLatestToast());
        assertFalse(new SessionManager(home).isLoggedIn());
    }

    @Test
    public void reLoginOnAFailingPortalKeepsTheStoredChildForTheDashboardTile() {
        LoginTest.signIn("9876500002");
        MainActivity home = home();
        connected(); // a re-login that succeeds first, so the failing one below follows a good answer
        DashboardTest.settle();
        // A failing re-login after a good one must leave the stored child count at 1, so the
        // dashboard tile still opens that child's drawer.
        AppDriver.portal().setBroken(true);
        try {
            connected();
            DashboardTest.settle();
        } finally {
            AppDriver.portal().setBroken(false);
        }
        assertEquals(1, LoginTest.prefs("profile").getInt("Statu_size", 0));
        AccountStudentTest.shown(home).getView().findViewById(R.id.p_login).performClick();
        Intent next = AppDriver.nextStarted(home);
        assertEquals(AccountStudent.class.getName(), next.getComponent().getClassName());
        assertEquals("Meera Suresh Patel", next.getStringExtra("name"));
    }

    /** The connectivity broadcast that starts Main_Fragment's re-login. */
    private static void connected() {
        // Builds a connected WiFi NetworkInfo through the shadow and broadcasts
        // CONNECTIVITY_ACTION with it as EXTRA_NETWORK_INFO, which starts the re-login.
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, connected));
    }
}
