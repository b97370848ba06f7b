/*
 * Robolectric test that signs parent 9876500002 into the drawer, opens the Profile section and
 * checks two things: the text the section shows and the images its background re-login stores. The
 * "imgs" preferences are cleared before the section opens, so the count and keys read at the end
 * can only come from this run.
 */
package com.dramevex;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The drawer's Profile section: the child's details and photo, and its background re-login. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void showsTheChildsDetailsAndPhotoAndStoresTheReLoginsImages() {
        AccountStudent drawer = AccountStudentTest.drawer("9876500002", 0);
        AccountStudentTest.loaded();
        LoginTest.prefs("imgs").edit().clear().commit();
        AccountStudentTest.openSection(drawer, "Profile");
        Fragment profile = AccountStudentTest.shown(drawer);

        // All visible text of the fragment is joined into one string, so each expected value is
        // checked as a substring. The parents' names show as two lines joined by a newline.
        String texts = AppDriver.texts(profile.getView());
        for (String shown : new String[] {"Hi,I'm Meera Suresh Patel", "5-B", "Division: B", "GUJ Medium", "Anita Desai",
                "9 Hill Street, Demo City", "Suresh Patel\nKavita Patel", "9876500002", "EN2021201", "Student Profile"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }

        final ImageView photo = (ImageView) profile.getView().findViewById(R.id.circleView_1);
        // The preferences are read only after the photo view holds a BitmapDrawable, because the
        // photo and the stored images arrive asynchronously.
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return photo.getDrawable() instanceof BitmapDrawable;
            }
        });
        // One child gives one stored image: Image_size is 1, user0 holds the child's id 201 and
        // bigimg0 is non-empty.
        assertEquals(1, LoginTest.prefs("imgs").getInt("Image_size", 0));
        assertEquals("201", LoginTest.prefs("imgs").getString("user0", ""));
        assertTrue(LoginTest.prefs("imgs").getString("bigimg0", "").length() > 0);
    }
}
