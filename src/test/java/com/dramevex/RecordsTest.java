package com.dramevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The child's result and library screens, the enlarged header photo and logging out; also the
 * way every student-record test opens a child's screens: the drawer activity with the child's
 * identity as MultipleStudent starts it, then a dashboard tile.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    static final String RIYA = "101", KABIR = "102", MEERA = "201";

    /** The extras MultipleStudent gives AccountStudent for one of the seed's children. */
    static Intent child(String id) {
        boolean riya = id.equals(RIYA), meera = id.equals(MEERA);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AccountStudent.class);
        i.putExtra("school", "DEMOSCHOOL");
        i.putExtra("name", riya ? "Riya Sharma" : meera ? "Meera Patel" : "Kabir Sharma");
        i.putExtra("USER_ID", id);
        i.putExtra("INSTITUTE_ID", "1");
        i.putExtra("SUB_INSTITUTE_ID", "1");
        i.putExtra("CURRENT_YEAR", "2026");
        i.putExtra("CURRENT_MP", "1");
        i.putExtra("MOBILE", meera ? "9876500002" : "9876500001");
        i.putExtra("STANDARD_ID", id.equals(KABIR) ? "8" : "5");
        i.putExtra("SECTION_ID", riya ? "51" : meera ? "52" : "82");
        i.putExtra("GRADE_ID", id.equals(KABIR) ? "8" : "5");
        i.putExtra("STUDENT_PHOTO_PATH", AppDriver.portal().url() + "demoschool/Products/cms/assets/student/student_" + id + ".png");
        return i;
    }

    /** The child's drawer with the parent signed in, showing the dashboard. */
    static AccountStudent open(String id) {
        AppDriver.portal();
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession(id.equals(MEERA) ? "9876500002" : "9876500001");
        final AccountStudent a = AppDriver.launch(AccountStudent.class, child(id));
        AppDriver.waitUntil(() -> a.findViewById(R.id.stu_fees) != null);
        return a;
    }

    /** Taps a dashboard tile and returns the screen it opens. */
    static <T extends Fragment> T tile(AccountStudent a, int tile, Class<T> type) {
        a.findViewById(tile).performClick();
        return shown(a, type);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(final AccountStudent a, final Class<T> type) {
        final Fragment[] f = new Fragment[1];
        AppDriver.waitUntil(() -> {
            f[0] = a.getSupportFragmentManager().findFragmentById(R.id.frame_container);
            return type.isInstance(f[0]) && f[0].getView() != null;
        });
        return (T) f[0];
    }

    /** ConnectionDetector answers false from now on. */
    static void offline() {
        Context ctx = RuntimeEnvironment.getApplication();
        Shadows.shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The portal can't be reached: connections go through a proxy on a closed port. Returns what to put back. */
    static ProxySelector cutOff() throws IOException {
        ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        final Proxy dead = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), s.getLocalPort()));
        s.close();
        ProxySelector old = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(dead);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        return old;
    }

    /** Taps the row or tab under root that shows this text, as the drawer's sections and the fee tabs. */
    static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<View>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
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
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 48;
    }

    @Test
    public void resultAndLibraryOpenWithTheChildsHeaderAndPhoto() {
        AccountStudent a = open(RIYA);
        final View result = tile(a, R.id.stu_result, Result.class).getView();
        assertEquals("Result", text(result, R.id.student_name));
        AppDriver.waitUntil(() -> showsPhoto((ImageView) result.findViewById(R.id.stu_image)));

        tap(a.findViewById(R.id.drawer_sections), "Student");
        AppDriver.waitUntil(() -> a.findViewById(R.id.stu_library) != null);
        final View library = tile(a, R.id.stu_library, Library.class).getView();
        assertEquals("Library", text(library, R.id.student_name));
        assertEquals(View.VISIBLE, library.findViewById(R.id.option_layout).getVisibility());
        AppDriver.waitUntil(() -> showsPhoto((ImageView) library.findViewById(R.id.stu_image)));
    }

    @Test
    public void tappingTheHeaderPhotoShowsItEnlarged() {
        View exam = tile(open(KABIR), R.id.exam, Exam.class).getView();
        exam.findViewById(R.id.stu_image).performClick();
        final Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        AppDriver.waitUntil(() -> showsPhoto((ImageView) d.findViewById(R.id.fullimage)));

        d.findViewById(R.id.close).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void logOutEndsTheSessionAndOpensTheSchoolHome() {
        AccountStudent a = open(RIYA);
        View attendance = tile(a, R.id.stu_attendnce, Attendance_School.class).getView();
        attendance.findViewById(R.id.log_out).performClick();
        assertEquals("Logout Successfully.", ShadowToast.getTextOfLatestToast());
        assertFalse(new SessionManager(a).isLoggedIn());
        assertEquals(MainActivity.class.getName(), AppDriver.nextStarted(a).getComponent().getClassName());
    }
}
