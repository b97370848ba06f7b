package com.dramevex;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Opens a child's screens as a parent does: the drawer activity with the child's identity, as
 * Login leaves it (signed in, credentials kept), then a dashboard tile or a drawer section.
 */
final class ChildScreens {
    static final String RIYA = "101", KABIR = "102", MEERA = "201";

    private ChildScreens() {
    }

    /** The tab screens run TabHost's own code, as on a device: Robolectric's shadow looks for the tabs in the activity. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** The extras Login gives AccountStudent for the seed's child 101 or 102 of parent 9876500001, or 201 of 9876500002. */
    static Intent child(String userId) {
        boolean riya = userId.equals(RIYA), meera = userId.equals(MEERA), kabir = userId.equals(KABIR);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AccountStudent.class);
        i.putExtra("school", "DEMOSCHOOL");
        i.putExtra("name", riya ? "Riya Vikram Sharma" : meera ? "Meera Suresh Patel" : "Kabir Vikram Sharma");
        i.putExtra("USER_ID", userId);
        i.putExtra("INSTITUTE_ID", "1");
        i.putExtra("SUB_INSTITUTE_ID", "1");
        i.putExtra("CURRENT_YEAR", "2026");
        i.putExtra("CURRENT_MP", "1");
        i.putExtra("MOBILE", meera ? "9876500002" : "9876500001");
        i.putExtra("BRANCH", kabir ? "STANDARD-8" : "STANDARD-5");
        i.putExtra("MEDIUM", meera ? "GUJ" : "ENG");
        i.putExtra("STANDARD_ID", kabir ? "8" : "5");
        i.putExtra("SECTION_ID", riya ? "51" : meera ? "52" : "82");
        i.putExtra("GRADE_ID", kabir ? "8" : "5");
        i.putExtra("STUDENT_PHOTO_PATH", AppDriver.portal().url() + "demoschool/Products/cms/assets/student/student_" + userId + ".png");
        return i;
    }

    /** The child's drawer, signed in, showing the Student dashboard. */
    static AccountStudent open(String userId) {
        AppDriver.portal();
        Context ctx = RuntimeEnvironment.getApplication();
        Intent child = child(userId);
        String mobile = child.getStringExtra("MOBILE");
        new SessionManager(ctx).createLoginSession(mobile);
        ctx.getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("user", mobile).putString("pass", "student").commit();
        AccountStudent a = AppDriver.launch(AccountStudent.class, child);
        AppDriver.waitUntil(() -> a.findViewById(R.id.stu_work) != null);
        return a;
    }

    /** The flip screens' one-time guide has been seen already. */
    static void guideSeen() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("isassignment", false).putBoolean("iscircular", false).commit();
    }

    /** Clicks a dashboard tile and returns the screen it shows. */
    static <T extends Fragment> T tile(AccountStudent a, int id, Class<T> type) {
        a.findViewById(id).performClick();
        return shown(a, type);
    }

    /** Clicks the drawer's section row with this title and returns the screen it shows. */
    static <T extends Fragment> T section(AccountStudent a, String title, Class<T> type) {
        ViewGroup rows = (ViewGroup) a.findViewById(R.id.drawer_sections);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView t = (TextView) rows.getChildAt(i).findViewById(R.id.drawer_section_title);
            if (t != null && t.getText().toString().equals(title)) {
                rows.getChildAt(i).performClick();
                return shown(a, type);
            }
        }
        throw new AssertionError("no section " + title);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(AccountStudent a, Class<T> type) {
        Fragment[] f = new Fragment[1];
        AppDriver.waitUntil(() -> {
            f[0] = a.getSupportFragmentManager().findFragmentById(R.id.frame_container);
            return type.isInstance(f[0]) && f[0].getView() != null;
        });
        return (T) f[0];
    }

    /** Waits until the view shows this text. */
    static void waitText(View root, String text) {
        AppDriver.waitUntil(() -> AppDriver.texts(root).contains(text));
    }

    /** A finger drawn from right to left across the view: the flip view turns to the next page. */
    static void swipeLeft(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 200, 0));
    }
}
