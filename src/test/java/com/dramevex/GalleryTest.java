/*
 * Robolectric tests of the school's photo and video galleries, reached from MainActivity or a
 * student account, and of FullImage. There are three helpers: held makes every connection wait
 * until its Closeable is closed, items waits for an AdapterView to show an exact number of
 * children, and waitForPixel polls an ImageView's bitmap. Network faults come from
 * AppDriver.cutOff, portal().setBroken and offline. Try-with-resources or finally blocks undo
 * them, so retry taps run with a working network.
 */
package com.dramevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Closeable;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** The school's photo and video galleries. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void photoGalleryShowsThePhotosAndATapShowsThatPhotoLarge() {
        MainActivity home = SchoolPagesTest.home();
        home.findViewById(R.id.ib10).performClick();
        // The strip must show exactly two photos before any check runs.
        AdapterView<?> strip = items(home, R.id.gallery_s, 2);
        assertEquals("Sports Day\n", AppDriver.texts(strip.getChildAt(0)));
        ImageView large = (ImageView) home.findViewById(R.id.selected_imageview_s);
        // The large view starts on the first photo. The colour of its top-left pixel is what tells
        // one photo from the other.
        waitForPixel(large, 0xfff44336);
        // Clicking position 1 (id 1) selects the second photo, so the large view must switch to
        // the second expected colour.
        strip.performItemClick(strip.getChildAt(1), 1, 1);
        waitForPixel(large, 0xff9c27b0);
        assertEquals(View.GONE, home.findViewById(R.id.prog_s).getVisibility());
    }

    @Test
    public void aGalleryThatCannotBeReachedGivesRetryWhichLoadsThePhotos() throws IOException {
        MainActivity home = SchoolPagesTest.home();
        try (Closeable cut = AppDriver.cutOff()) {
            home.findViewById(R.id.photo_text1).performClick();
            // The retry4 view may not be present until the failure is handled, so it is checked
            // for null before isShown.
            AppDriver.waitUntil(() -> home.findViewById(R.id.retry4) != null && home.findViewById(R.id.retry4).isShown());
        }
        assertFalse(home.findViewById(R.id.school_image).isShown());
        home.findViewById(R.id.retry4).performClick();
        items(home, R.id.gallery_s, 2);
        // The retry loads the two photos and brings back school_image, which was hidden while the
        // retry panel showed.
        assertTrue(home.findViewById(R.id.school_image).isShown());
    }

    @Test
    public void aGalleryWhoseServerFailsGivesRetry() {
        MainActivity home = SchoolPagesTest.home();
        AppDriver.portal().setBroken(true);
        try {
            home.findViewById(R.id.photo_text1).performClick();
            AppDriver.waitUntil(() -> home.findViewById(R.id.retry4) != null && home.findViewById(R.id.retry4).isShown());
        } finally {
            AppDriver.portal().setBroken(false);
        }
        assertFalse(home.findViewById(R.id.school_image).isShown());
    }

    @Test
    public void aFullSizePictureThatCannotBeLoadedShowsTheStandInPicture() {
        // As a homework's picture opens it, with a file the portal does not have.
        String url = AppDriver.portal().url() + "demoschool/Products/cms/assets/homework/missing.png";
        FullImage full = AppDriver.launch(FullImage.class, new Intent().putExtra("url", url));
        AppDriver.waitUntil(() -> full.findViewById(R.id.loading_ha).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, full.findViewById(R.id.home_assign).getVisibility());
    }

    @Test
    public void leavingThePhotoGalleryBeforeItLoadsIsHarmless() throws IOException {
        MainActivity home = SchoolPagesTest.home();
        Dialog loading;
        // While held is open, the gallery request cannot connect. The loading dialog therefore
        // appears and the user moves to "Home" before any answer exists.
        try (Closeable held = held()) {
            // After the reset, the latest dialog can only be the one opened by this tap.
            ShadowDialog.reset();
            home.findViewById(R.id.photo_text1).performClick();
            AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
            loading = ShadowDialog.getLatestDialog();
            SchoolPagesTest.section(home, "Home");
        }
        // Once released, the late answer must still close the dialog and leave the Home page
        // showing.
        AppDriver.waitUntil(() -> !loading.isShowing());
        assertTrue(home.findViewById(R.id.about_text1).isShown());
    }

    @Test
    public void videoGalleryListsTheTitlesAndATapOpensYouTubeWithThatVideo() {
        MainActivity home = SchoolPagesTest.home();
        home.findViewById(R.id.other_text).performClick();
        AdapterView<?> grid = items(home, R.id.gridview_video, 1);
        assertEquals("Annual Day 2025\n", AppDriver.texts(grid));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // AppDriver.follow returns the activity the grid tap started. Its "path" extra, the
        // WebView's loaded URL and the shown title must all match the portal's video page.
        Activity video = AppDriver.follow(home);
        String path = AppDriver.portal().url() + "demoschool/Products/cms/assets/video/annual_day.html";
        assertEquals(path, video.getIntent().getStringExtra("path"));
        assertEquals("Annual Day 2025\n", AppDriver.texts(video.findViewById(R.id.video_desc)));
        assertEquals(path, Shadows.shadowOf((WebView) video.findViewById(R.id.video_web)).getLastLoadedUrl());
    }

    @Test
    public void offlineATapOnAVideoOnlyWarns() {
        AccountStudent student = SchoolPagesTest.student();
        SchoolPagesTest.section(student, "Video Gallery");
        AdapterView<?> grid = items(student, R.id.gridview_video, 1);
        AppDriver.offline();
        // This empties the queue of activities started earlier, so the assertNull below can only
        // see something started by the offline tap.
        while (Shadows.shadowOf(student).getNextStartedActivity() != null) {
        }
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The message text here differs from the plain connection-error toast used on other
        // screens.
        assertEquals("Internet Connection Error.Enable Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(student).getNextStartedActivity());
    }

    /** Until the result is closed, every connection waits before it is made. */
    static Closeable held() {
        // The latch starts at one, so every select call blocks until the returned Closeable counts
        // it down.
        final CountDownLatch answer = new CountDownLatch(1);
        final ProxySelector old = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                try {
                    answer.await();
                } catch (InterruptedException e) {
                    // An interrupt restores the thread's interrupt flag and lets the connection go
                    // ahead without waiting further.
                    Thread.currentThread().interrupt();
                }
                // After the wait, connections go direct.
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        // Closing first releases every blocked connection, then puts back the previous default
        // selector.
        return () -> {
            answer.countDown();
            ProxySelector.setDefault(old);
        };
    }

    /** Waits for the adapter view to show count items. */
    static AdapterView<?> items(Activity a, int id, int count) {
        // The count must match exactly, so a view still filling up or showing extra items keeps
        // the wait going.
        AppDriver.waitUntil(() -> a.findViewById(id) != null && ((AdapterView<?>) a.findViewById(id)).getChildCount() == count);
        return (AdapterView<?>) a.findViewById(id);
    }

    /** Waits for the image view to show a picture whose first pixel has this colour. */
    static void waitForPixel(ImageView view, int argb) {
        // The instanceof check skips placeholder drawables. Only a loaded bitmap has its pixel at
        // (0, 0) compared.
        AppDriver.waitUntil(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) == argb);
    }
}
