/*
 * Tests screens opened from a child's drawer. The Result and Library tiles each show their title
 * in the shared header and load the child's photo. Tapping the header photo opens an enlarged copy
 * in a dialog that its close button dismisses. The attendance screen's log-out ends the session
 * and starts the public home. The helpers tap and showsPhoto are also used by other tests;
 * SchoolPagesTest clicks drawer sections through tap.
 */
package com.dramevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The child's result and library screens, the enlarged header photo and logging out. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    /** Taps the row or tab under root that shows this text, as the drawer's sections and the fee tabs. */
    static void tap(View root, String text) {
        // The view showing the text is often not the clickable one, so tap climbs through parents
        // until one has a click listener. If no ancestor has one, the walk ends in an exception
        // rather than clicking nothing.
        View row = AppDriver.find(root, text);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** True once the image view shows the seed's 48-pixel student photo. */
    static boolean showsPhoto(ImageView v) {
        Drawable d = v.getDrawable();
        // The width is checked as well as the type, so a different bitmap in the view doesn't
        // count as the photo.
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 48;
    }

    @Test
    public void resultAndLibraryOpenWithTheChildsHeaderAndPhoto() {
        AccountStudent a = ChildScreens.open(ChildScreens.RIYA);
        final View result = ChildScreens.tile(a, R.id.stu_result, Result.class).getView();
        assertEquals("Result", text(result, R.id.student_name));
        AppDriver.waitUntil(() -> showsPhoto((ImageView) result.findViewById(R.id.stu_image)));

        // The Library tile sits on the Student section, so the test goes back there and waits for
        // the tile before opening it.
        tap(a.findViewById(R.id.drawer_sections), "Student");
        AppDriver.waitUntil(() -> a.findViewById(R.id.stu_library) != null);
        final View library = ChildScreens.tile(a, R.id.stu_library, Library.class).getView();
        assertEquals("Library", text(library, R.id.student_name));
        assertEquals(View.VISIBLE, library.findViewById(R.id.option_layout).getVisibility());
        AppDriver.waitUntil(() -> showsPhoto((ImageView) library.findViewById(R.id.stu_image)));
    }

    @Test
    public void tappingTheHeaderPhotoShowsItEnlarged() {
        View exam = ChildScreens.tile(ChildScreens.open(ChildScreens.KABIR), R.id.exam, Exam.class).getView();
        exam.findViewById(R.id.stu_image).performClick();
        final Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The enlarged photo loads asynchronously into the dialog's fullimage view, hence the
        // wait.
        AppDriver.waitUntil(() -> showsPhoto((ImageView) d.findViewById(R.id.fullimage)));

        d.findViewById(R.id.close).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void logOutEndsTheSessionAndOpensTheSchoolHome() {
        AccountStudent a = ChildScreens.open(ChildScreens.RIYA);
        View attendance = ChildScreens.tile(a, R.id.stu_attendnce, Attendance_School.class).getView();
        attendance.findViewById(R.id.log_out).performClick();
        // Logging out shows a toast, clears the session and starts MainActivity.
        assertEquals("Logout Successfully.", ShadowToast.getTextOfLatestToast());
        assertFalse(new SessionManager(a).isLoggedIn());
        assertEquals(MainActivity.class.getName(), AppDriver.nextStarted(a).getComponent().getClassName());
    }
}
