/*
 * Checks the trust's pages: the portal text each one shows, the gallery's images and where Back
 * leads. Most pages are reached through the public home's drawer via open(), and About through the
 * student home's drawer. Some tests launch activities directly with AppDriver.launch, and waiting
 * and reading are left to helpers in SchoolPagesTest, GalleryTest and MainActivityTest. The long
 * loop takes each of the four text pages through three stages: online, then a dropped connection,
 * then a server error followed by offline. It restores each setting before moving to the next
 * page.
 */
package com.dramevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The trust's pages, opened from the public home's drawer (and About from the student drawer). */
@RunWith(RobolectricTestRunner.class)
public class TrustPagesTest {

    @Test
    public void visionAndMissionShowsThePortalsText() {
        Activity page = open("Vision & Mission", vison_mission.class);
        SchoolPagesTest.waitForText(page, "Mission: teach well, at a fair fee.");
        assertEquals("Vision & Mission", SchoolPagesTest.header(page));
    }

    @Test
    public void alertsAndNewsShowsThePortalsText() {
        SchoolPagesTest.waitForText(open("Alerts & News", Alerts_News.class), "The trust office is closed on 26-01-2026.");
    }

    @Test
    public void trustFacilitiesShowsThePortalsText() {
        SchoolPagesTest.waitForText(open("Trust Facilities", Facility_trust.class), "A shared sports complex.");
    }

    @Test
    public void socialResponsibilityShowsThePortalsText() {
        SchoolPagesTest.waitForText(open("Social Responsibility", Social_Responsibility.class), "Free evening classes for 200 children.");
    }

    @Test
    public void eachTrustPageKeepsItsTextWhenTheConnectionDropsAndWhenARefreshGetsAServerError() {
        // pages and texts are matched by index, and each entry of texts is a fragment of that
        // page's text, checked with contains.
        Class<?>[] pages = {vison_mission.class, Alerts_News.class, Facility_trust.class, Social_Responsibility.class};
        String[] texts = {"Mission: teach well", "closed on 26-01-2026", "shared sports complex", "Free evening classes"};
        for (int i = 0; i < pages.length; i++) {
            Class<? extends Activity> type = pages[i].asSubclass(Activity.class);
            Activity page = AppDriver.launch(type, new Intent());
            SchoolPagesTest.waitForText(page, texts[i]);
            AppDriver.offline();
            SchoolPagesTest.connectionLost();
            // The class name is the assertion message, so a failure names the page that lost its
            // text.
            assertTrue(type.getName(), SchoolPagesTest.shown(page).contains(texts[i]));
            AppDriver.online();

            // The portal is reset in finally, so a timed-out wait cannot leave it broken for the
            // next page or test.
            AppDriver.portal().setBroken(true);
            try {
                Activity failed = AppDriver.launch(type, new Intent());
                AppDriver.waitUntil(() -> failed.findViewById(R.id.retry).isShown());
            } finally {
                AppDriver.portal().setBroken(false);
            }
            // Offline after the failed refresh, a fresh launch must still show the text from the
            // first, successful load.
            AppDriver.offline();
            SchoolPagesTest.waitForText(AppDriver.launch(type, new Intent()), texts[i]);
            AppDriver.online();
        }
    }

    @Test
    public void trustGalleryShowsThePhotosAndATapShowsThatPhotoLarge() {
        Activity page = open("Trust Gallery", ImageGridActivity.class);
        AdapterView<?> strip = GalleryTest.items(page, R.id.gallery1, 2);
        assertEquals("Campus\n", AppDriver.texts(strip.getChildAt(0)));
        ImageView large = (ImageView) page.findViewById(R.id.selected_imageview1);
        // The large view starts on the first photo, checked by one pixel's colour. Tapping item 1
        // must change it to the second photo's colour.
        GalleryTest.waitForPixel(large, 0xff009688);
        strip.performItemClick(strip.getChildAt(1), 1, 1);
        GalleryTest.waitForPixel(large, 0xff607d8b);
    }

    @Test
    public void aboutTheTrustShowsThePortalsTextAndBackReturnsToTheHomeWithTheDashboardTile() {
        AccountStudent student = SchoolPagesTest.student();
        // In the student drawer, the entry with this label is the one that opens About.
        SchoolPagesTest.section(student, "Powered by School App | v1.0");
        Activity page = AppDriver.follow(student);
        assertEquals(About_us_trust.class, page.getClass());
        SchoolPagesTest.waitForText(page, "The Demo Education Trust runs three schools in Demo City.");
        page.onBackPressed();
        // The user is signed in, so the home reached by Back shows the dashboard tile instead of
        // the login tile.
        assertEquals("Student\nDashboard", MainActivityTest.homeLoginTile(AppDriver.follow(page)));
    }

    @Test
    public void backFromEachTrustPageWhileSignedInReturnsToTheHomeWithTheDashboardTile() {
        // Signs in before launching the pages, so the home reached by Back must show the dashboard
        // tile.
        LoginTest.signIn("9876500002");
        Class<?>[] pages = {vison_mission.class, Alerts_News.class, Facility_trust.class,
                Social_Responsibility.class, ImageGridActivity.class};
        for (Class<?> type : pages) {
            Activity page = AppDriver.launch(type.asSubclass(Activity.class), new Intent());
            page.onBackPressed();
            assertEquals(type.getName(), "Student\nDashboard", MainActivityTest.homeLoginTile(AppDriver.follow(page)));
        }
    }

    @Test
    public void backFromATrustPageReturnsToTheHomeWhenLoggedOut() {
        Activity page = open("Alerts & News", Alerts_News.class);
        page.onBackPressed();
        // With nobody signed in, the home shows the parents' login tile.
        assertEquals("Parents\nLogin", MainActivityTest.homeLoginTile(AppDriver.follow(page)));
    }

    /** Opens the trust page from the public home's drawer. */
    private static Activity open(String section, Class<? extends Activity> type) {
        MainActivity home = SchoolPagesTest.home();
        SchoolPagesTest.section(home, section);
        Activity page = AppDriver.follow(home);
        // Fails early if the drawer entry started some other activity, before any test reads the
        // page.
        assertEquals(type, page.getClass());
        return page;
    }
}
