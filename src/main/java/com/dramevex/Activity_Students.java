/*
 * A student dashboard fragment that holds profile strings, dashboard buttons and labels, a pie
 * chart, and the timers, static views and handlers behind a scrolling and face-scaling animation.
 * A broadcast receiver takes an incoming message, wakes the device, posts to the main handler and
 * then releases the wake lock, with each stage in its own try block so a failure is only printed.
 * The face-scale handler works on the static clickedButton, so that field must be set before any
 * message reaches the handler. Because many fields are static, their values are shared by every
 * instance of the fragment and outlive any single one.
 *
 * Builds the student home dashboard as a support-library fragment. onCreateView inflates the
 * layout and copies the student's identity values from the fragment arguments into instance
 * fields. It then reads cached dashboard counts, circular titles and a per-school profile list
 * from SharedPreferences files, and starts a dashboard AsyncTask to reload them when a connection
 * is available. It registers the device for GCM push messages, stores the device id, sets up a pie
 * chart and starts ServiceTest. Dozens of icon and label views each rebuild the same 26-key
 * argument Bundle from those fields at tap time and swap a destination fragment into
 * R.id.frame_container.
 *
 * Shows one student's attendance as a two-slice pie chart, present against absent, and moves to
 * other screens from it. Tapping a slice, or clearing the selection, replaces the frame container
 * with an Attendance fragment; the menu opens a Profile fragment or a NotificationFragment. The
 * static fields are shared by every instance. Each instance's own Timer posts one-pixel steps to
 * the UI thread to scroll a horizontal strip, and a shared second Timer with a Handler shrinks an
 * enlarged button after a pause. tot_cnt and absent_cnt must hold numeric strings before setData or
 * generateCenterSpannableText run.
 */
package com.dramevex;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableString;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend.LegendPosition;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.gcm.GCMRegistrar;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.picasso.Picasso;
import java.io.ByteArrayOutputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnChartValueSelectedListener so that mChart can report slice taps back to this
 * fragment; the chart setup in onCreateView passes this instance as the listener.
 */
public class Activity_Students  extends Fragment implements
        OnChartValueSelectedListener  {

    /**
     * Its spinner is switched on right before each dashboard task is started, and switched off
     * directly when cd.isConnectingToInternet() returns false on a pull.
     */
    SwipeRefreshLayout swipeRefreshLayout;
    LayoutInflater inflater;
    /**
     * Every profile field starts as an empty string rather than null, so reading or concatenating
     * a field that was never filled cannot throw.
     * name:
     * Student name taken from the arguments Bundle; shown in student_name only when checkLogin()
     * returns false, and left as the empty initial value when no arguments were set.
     * USER_ID:
     * Besides going into every outgoing Bundle, it forms part of the cache file name, so each user
     * id reads its own dashboard preferences file.
     * STUDENT_PHOTO_PATH:
     * Same path is handed to imageLoader and to Picasso, and is forwarded unchanged to every
     * destination fragment.
     * school:
     * Filters the stored profile list: only entries whose SCHOOL value equals this string are kept
     * in profile.
     * current_version and new_version:
     * Version strings read from the version preferences file; both are empty strings when nothing
     * was saved there.
     */
    String name ="",USER_ID = "",INSTITUTE_ID = "",EMAIL = "",CT_FULL_NAME = "",STUD_FATHER_NAME = "",STUD_MOTHER_NAME = "",
            STUD_GENDER = "",BIRTHDATE = "",PERM_ADDRESS = "",MOBILE = "",ACADEMIC_YEAR = "",BRANCH = "",ENROLLMENT_NO = "",
            STUDENT_PHOTO_PATH = "",SUB_INSTITUTE_ID = "",CURRENT_YEAR = "",CURRENT_MP = "",SECTION_NAME = "",MEDIUM = "",
            big = "",small = "",STANDARD_ID = "",SECTION_ID = "",GRADE_ID = "",school="",VER="",CVER = "",message = "",CODE = "",
            current_version= "",new_version = "";

    /**
     * A second, parallel set of the same fields with a 1 suffix, also starting as empty strings.
     */
    String name1 ="",USER_ID1 = "",INSTITUTE_ID1 = "",EMAIL1 = "",CT_FULL_NAME1 = "",STUD_FATHER_NAME1 = "",STUD_MOTHER_NAME1 = "",
            STUD_GENDER1 = "",BIRTHDATE1 = "",PERM_ADDRESS1 = "",MOBILE1 = "",ACADEMIC_YEAR1 = "",BRANCH1 = "",ENROLLMENT_NO1 = "",
            STUDENT_PHOTO_PATH1 = "",SUB_INSTITUTE_ID1 = "",CURRENT_YEAR1 = "",CURRENT_MP1 = "",SECTION_NAME1 = "",MEDIUM1 = "",
            big1 = "",small1 = "",STANDARD_ID1 = "",SECTION_ID1 = "",GRADE_ID1 = "",school1="",VER1="",CVER1 = "",message1 = "",CODE1 = "",
            current_version1= "",new_version1 = "";

    ImageButton stu_profile, stu_result, stu_attendnce, stu_timetable, stu_fees, stu_plan, stu_circular, stu_work, stu_library, stu_calendar, stu_parents;
    ImageButton teacher, assignment, exam, pdesk, ib1, ib10, ib12, child_remark,other,leave,holiday;
    ImageView stu_image;
    TextView cmark, sprofile, shome, cassignment, cexam, splan, scircular, sresult, sattendance, slibrary, scal, sparent,stime_text,cleave,choliday,other_text,
            contact_text1,about_text1,photo_text1,table,school_fb_text,school_site_text,princi_text,cteacher,power,cir_title,student_name;
    ImageView log_out;
    /**
     * editor and preferences both point at the activity's default SharedPreferences; here they
     * only hold the isFirstTime flag.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    /**
     * Cached student profiles belonging to the same school, rebuilt from the profile preferences
     * file each time the view is created.
     * profile and images:
     * Both lists are indexed by MultipleStudent.pos in onOptionsItemSelected, so each needs an
     * entry at that index or the menu action throws IndexOutOfBoundsException.
     */
    ArrayList<ProfileDetails> profile = new ArrayList<ProfileDetails>();
    SpannableString bar, bar1;
    /**
     * cir_lin is made clickable as a whole row that opens Events; holi_lin has its visibility set
     * after the TITLE cache is read.
     */
    LinearLayout cir_lin, holi_lin;
    /**
     * Loads STUDENT_PHOTO_PATH into stu_image; Picasso is asked to load the same path into the
     * same view immediately afterwards.
     */
    ImageLoader imageLoader;
    LinearLayout header_layout, sb11;
    ImageButton school_fb,school_site,school_time;
    /**
     * checkLogin() decides whether the student's name and option row are shown.
     */
    SessionManager session;


    TextView en_no,en_yr,en_br,sfees;

    /**
     * Used only for its setTitle calls, which every navigation handler makes alongside the
     * activity title.
     */
    MaterialSection section;
    /**
     * tot_cnt and absent_cnt:
     * First elements of Total_Cnt and Absent_Cnt; both stay empty strings when the cached lists
     * are empty.
     * Counts kept as decimal strings and parsed on each use; non-numeric text throws
     * NumberFormatException, which setData and generateCenterSpannableText catch and print.
     */
    String url = "", tot_cnt = "", absent_cnt = "";
    /**
     * Fragment arguments; null when the creator set none, in which case the identity fields keep
     * their empty defaults.
     */
    Bundle bund;
    /**
     * Total stored profile count taken from Statu_size across all schools, unlike profile, which
     * holds only the entries matching school.
     */
    int profilesize = 0;
    /**
     * Loaded from the login preferences file near the end of onCreateView; empty strings when no
     * credentials are stored.
     * Device id from TelephonyManager, passed to the server registration, saved under imei in the
     * gcmdetails file and read back from there later in onCreateView.
     */
    String user = "", pass = "", imei = "";
    /**
     * Holds the server-registration task while it runs; onPostExecute sets it back to null, so a
     * non-null value means a registration request is in flight.
     */
    AsyncTask<Void, Void, Void> mRegisterTask;
    /**
     * GCM registration id; an empty string selects the register path, any other value the
     * server-registration check.
     */
    String regId = "", newMessage = "";
    String  s = "";
    Intent notificationIntent;

    ConnectionDetector cd;
    /**
     * Row that is shown only when session.checkLogin() returns false and set to GONE otherwise.
     */
    LinearLayout option_layout;

    /**
     * scrollPos starts at 0, and scrollMax takes the int default of 0 until it is assigned; both
     * are static and shared across instances.
     * scrollMax comes from getScrollMaxAmount; while it is 0, every tick of moveScrollView resets
     * the position to 0.
     */
    public static int scrollPos = 0,scrollMax;

    /**
     * Set to false when the grow animation starts and back to true when the shrink animation ends.
     */
    public static Boolean    isFaceDown=true;

    /**
     * Stays null until a button is assigned; the face-scale handler dereferences it, so a message
     * handled before then would throw a NullPointerException.
     */
    public static TextView clickedButton = null;

    //Title bar layouts
    LinearLayout mLinearLayoutHeader;

    //Initializing timers for animation
    public TimerTask scrollerSchedule;
    public static TimerTask clickSchedule;
    public static TimerTask faceAnimationSchedule;

    //Timer button click
    /**
     * A null scrollTimer means no auto-scroll is running, and startAutoScrolling creates a timer
     * only then, so repeated calls never stack timers. Each instance has its own, which its
     * onDestroy cancels.
     */
    public Timer scrollTimer = null;
    /**
     * The timers start as null, so code that cancels or reuses them has to check for null first.
     */
    public static Timer clickTimer = null;
    public static Timer faceTimer = null;

    // for face  down
    /**
     * Receives a new ImageAdapter once the cached dashboard data has been read; it is not
     * refreshed again in this method.
     */
    HorizontalView gallery1;
    /**
     * Static, so every instance shares one scroll view and layout; getScrollMaxAmount
     * and moveScrollView need these set before auto-scrolling starts.
     */
    public static HorizontalScrollView horizontalScrollview;
    /**
     * Static, so every onCreateView overwrites it with the newest inflated layout, and code that
     * reads it, including the global-layout callback below, sees that latest view rather than one
     * tied to this instance.
     */
    public static LinearLayout horizontalOuterLayout;

    /**
     * Built during the first pre-draw pass from sb11's measured height, so it is null until the
     * view has been drawn once.
     */
    ValueAnimator mAnimator;
    Bitmap b, scaled1;
    /**
     * Pie chart configured in onCreateView; it shows values as percentages and reports taps to
     * this fragment.
     */
    private PieChart mChart;


    /**
     * Two labels, each split over two lines by the embedded newline.
     * Label 0 is present and 1 is absent, matching the entry x-indices and the colour order in
     * setData.
     */
    protected String[] attendanceLabels = {"Present\nDays",
            "Absent\nDays"};

    /**
     * The lists are independent, so any index-based pairing between them depends on filling them
     * in the same order.
     */
    ArrayList<String> TITLE = new ArrayList<String>();
    /**
     * Total_Cnt, Absent_Cnt and CIRCULAR_DATE read the same per-index keys as dashboard, but each
     * list is sized by its own stored count, so their lengths can differ from each other and from
     * dashboard.
     */
    ArrayList<String> Total_Cnt = new ArrayList<String>();
    ArrayList<String> Absent_Cnt = new ArrayList<String>();
    ArrayList<String> CIRCULAR_DATE = new ArrayList<String>();
    /**
     * One Dashboard per cached index, rebuilt from the Absent_Cnt, Total_Cnt, CIRCULAR_DATE and
     * TITLE keys with that index appended; only its CIRCULAR_DATE values are used here, to
     * build the circular title text.
     */
    ArrayList<Dashboard> dashboard = new ArrayList<Dashboard>();
    ArrayList<Image> images = new ArrayList<Image>();

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * fragment; the timer thread's message is handled there. The shrink runs only while
     * clickedButton is still selected, otherwise the view stays enlarged.
     */
    private Handler faceScaleHandler = new Handler() {
        public void handleMessage(Message msg) {

            // Only a selected button is animated, so deselecting it stops the scaling on later
            // messages.
            if (Activity_Students.clickedButton.isSelected()) {
                Activity_Students.clickedButton.startAnimation(scaleFaceDownAnimation( 500));
            }

        }
    };


    private final BroadcastReceiver mHandleMessageReceiver =
            new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    try {


                        // getExtras() returns null when the intent has no extras; the resulting
                        // exception is caught below, so the receiver does not crash.
                        newMessage = intent.getExtras().getString("message");
                        // Waking up mobile if it is sleeping
                        WakeLocker.acquire(Activity_Students.this.getActivity());

                        myHandler.post(new Runnable() {

                            @Override
                            public void run() {
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Releasing wake lock
                    try {
                        // Release sits in its own try block after the first one, so it is still
                        // attempted when reading the message or acquiring the lock threw.
                        WakeLocker.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };


    /**
     * Declared after the receiver that uses it, but onReceive runs only after construction, by
     * which time this initializer has already run.
     */
    public Handler myHandler = new Handler();

    /**
     * Sets up the whole dashboard in one pass: first-launch notice, view lookups and tints,
     * argument fields, GCM registration, cached data, chart, click handlers, refresh wiring and
     * the service start; the returned view is attached by the fragment manager.
     */
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; attaching here would add it twice.
        View rootview = inflater.inflate(R.layout.activity_student, container, false);
        // Wrapped in try so a failure while reading preferences or posting the welcome
        // notification cannot stop the rest of the view from being built.
        try {
            preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            editor = preferences.edit();
            // A missing key defaults to true, so only the first launch takes this branch; the flag
            // is committed before the notification so a failure in generateNotification does not
            // make the welcome repeat on every launch.
            if (preferences.getBoolean("isFirstTime", true)) {
                editor.putBoolean("isFirstTime", false);
                editor.commit();
                // Message text is the college_full_name string resource between two fixed pieces
                // of text.
                generateNotification(getActivity(), "Welcome to " + getActivity().getResources().getString(R.string.college_full_name) + ".");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each icon below is tinted with a fixed color through setColorFilter, which recolors the
        // drawable without changing the image resource; icons given the same hex value appear in
        // matching colors.
        ib1 = (ImageButton) rootview.findViewById(R.id.ib1);
        ib1.setColorFilter(Color.parseColor("#ED7E19"));
        school_time = (ImageButton) rootview.findViewById(R.id.school_time);
        school_time.setColorFilter(Color.parseColor("#A65E49"));
        ib10 = (ImageButton) rootview.findViewById(R.id.ib10);
        ib10.setColorFilter(Color.parseColor("#ED7E19"));
        other = (ImageButton) rootview.findViewById(R.id.other);
        other.setColorFilter(Color.parseColor("#E4097F"));
        school_fb = (ImageButton) rootview.findViewById(R.id.school_fb);
        school_fb.setColorFilter(Color.parseColor("#AD4A83"));
        school_site = (ImageButton) rootview.findViewById(R.id.school_site);
        school_site.setColorFilter(Color.parseColor("#A65E49"));
        ib12 = (ImageButton) rootview.findViewById(R.id.ib12);
        ib12.setColorFilter(Color.parseColor("#ED7E19"));
        // Text labels that sit next to icons and open the same screens; their click listeners are
        // attached further down.
        about_text1 = (TextView) rootview.findViewById(R.id.about_text1);
        stime_text = (TextView) rootview.findViewById(R.id.stime_text);
        photo_text1 = (TextView) rootview.findViewById(R.id.photo_text1);
        other_text = (TextView) rootview.findViewById(R.id.other_text);
        school_fb_text = (TextView) rootview.findViewById(R.id.school_fb_text);
        school_site_text = (TextView) rootview.findViewById(R.id.school_site_text);
        contact_text1 = (TextView) rootview.findViewById(R.id.contact_text1);
        power = (TextView) rootview.findViewById(R.id.power);
        // Own package name, used to look up this app's installed versionName for the footer text.
        String appPackageName = getActivity().getPackageName();
        try {
            // Footer reads as the power string, then a bar and a v, then versionName, so
            // versionName 2.1 gives the power text followed by | v2.1; a lookup failure is caught
            // and leaves the layout's text.
            power.setText(getActivity().getResources().getString(R.string.power) + " | v" +getActivity().getPackageManager().getPackageInfo(appPackageName, 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stored in the static fields that the global-layout callback reads once the strip has
        // been laid out.
        horizontalScrollview = (HorizontalScrollView) rootview.findViewById(R.id.horiztonal_scrollview_id);
        horizontalOuterLayout = (LinearLayout) rootview.findViewById(R.id.horiztonal_outer_layout_id);
        // Hides the horizontal scrollbar of the image strip.
        horizontalScrollview.setHorizontalScrollBarEnabled(false);

        // Helpers are created with the host activity, which is attached while onCreateView runs,
        // so getActivity() is non-null here.
        cd = new ConnectionDetector(getActivity());
        session = new SessionManager(getActivity());
        imageLoader = new ImageLoader(getActivity());
        sb11 = (LinearLayout) rootview.findViewById(R.id.sb11);
        mLinearLayoutHeader = (LinearLayout) rootview.findViewById(R.id.header_punch);
        // If no arguments were set, bund is null and the first getString throws; the catch then
        // leaves every identity field at its initial empty string.
        bund = this.getArguments();
        try {
            // A key missing from a non-null Bundle returns null rather than an empty string, and
            // that null flows into the labels and into every outgoing Bundle below.
            school = bund.getString("school");
            name = bund.getString("name");
            USER_ID = bund.getString("USER_ID");
            INSTITUTE_ID = bund.getString("INSTITUTE_ID");
            SUB_INSTITUTE_ID = bund.getString("SUB_INSTITUTE_ID");
            CURRENT_YEAR = bund.getString("CURRENT_YEAR");
            CURRENT_MP = bund.getString("CURRENT_MP");
            EMAIL = bund.getString("EMAIL");
            CT_FULL_NAME = bund.getString("CT_FULL_NAME");
            STUD_FATHER_NAME = bund.getString("STUD_FATHER_NAME");
            STUD_MOTHER_NAME = bund.getString("STUD_MOTHER_NAME");
            STUD_GENDER = bund.getString("STUD_GENDER");
            BIRTHDATE = bund.getString("BIRTHDATE");
            PERM_ADDRESS = bund.getString("PERM_ADDRESS");
            MOBILE = bund.getString("MOBILE");
            ACADEMIC_YEAR = bund.getString("ACADEMIC_YEAR");
            BRANCH = bund.getString("BRANCH");
            ENROLLMENT_NO = bund.getString("ENROLLMENT_NO");
            SECTION_NAME = bund.getString("SECTION_NAME");
            STUDENT_PHOTO_PATH = bund.getString("STUDENT_PHOTO_PATH");
            MEDIUM = bund.getString("MEDIUM");
            STANDARD_ID = bund.getString("STANDARD_ID");
            SECTION_ID = bund.getString("SECTION_ID");
            GRADE_ID = bund.getString("GRADE_ID");
            big = bund.getString("big");
            small = bund.getString("small");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Constructed with fixed arguments; in this class it is only used for its title, which
        // each navigation handler updates.
        section = new MaterialSection<>(getActivity(), MaterialSection.ICON_24DP, true, MaterialSection.TARGET_FRAGMENT);


        option_layout = (LinearLayout) rootview.findViewById(R.id.option_layout);
        header_layout = (LinearLayout) rootview.findViewById(R.id.header_layout);
        sb11 = (LinearLayout) rootview.findViewById(R.id.sb11);
        holi_lin = (LinearLayout) rootview.findViewById(R.id.holi_lin);
        cir_lin = (LinearLayout) rootview.findViewById(R.id.cir_lin);
        // Set to white here and then overwritten with R.color.text further down on the same view,
        // so the later color is the one that stays.
        header_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        log_out = (ImageView) rootview.findViewById(R.id.log_out);
        stu_image = (ImageView) rootview.findViewById(R.id.stu_image);
        student_name = (TextView) rootview.findViewById(R.id.student_name);
        student_name.setTextColor(Color.parseColor("#ffffff"));
        gallery1 = (HorizontalView) rootview.findViewById(R.id.gallery_stu);
        // checkLogin() returning false shows the student's name and the option row; returning true
        // shows a fixed heading and hides the row with GONE so it takes no space.
        if (!session.checkLogin()) {

            getActivity().getSharedPreferences("profile", getActivity().MODE_PRIVATE);
            student_name.setText("" + name);
            option_layout.setVisibility(View.VISIBLE);
        } else {
            student_name.setText("Student Details");
            option_layout.setVisibility(View.GONE);
        }
        // Pull-to-refresh container; its listener and the initial refresh are set up near the end
        // of this method.
        swipeRefreshLayout = (SwipeRefreshLayout) rootview.findViewById(R.id.swipe_refresh_layout);
        // Set the color scheme of the SwipeRefreshLayout
        swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_red_light);

        en_no = (TextView) rootview.findViewById(R.id.en_no);
        // Concatenating with an empty string turns a null value into the text null instead of
        // throwing a NullPointerException.
        en_no.setText("" + ENROLLMENT_NO);
        en_br = (TextView) rootview.findViewById(R.id.en_br);
        // Joins branch and medium with a hyphen, so values A and B give the text A-B.
        en_br.setText(BRANCH + "-" + MEDIUM);
        en_yr = (TextView) rootview.findViewById(R.id.en_yr);
        // Shows MEDIUM on its own, using the same null-to-text behaviour as the enrollment label.
        en_yr.setText("" + MEDIUM);
        cir_title = (TextView) rootview.findViewById(R.id.cir_title);
        // A TextView only runs marquee scrolling while it is selected, so this is required if the
        // layout gives cir_title marquee ellipsizing.
        cir_title.setSelected(true);


        // Percent mode makes each slice's label its share of the data total, e.g. values 30 and 70
        // are labelled 30 % and 70 %, rather than the raw numbers.
        mChart = (PieChart) rootview.findViewById(R.id.chart1);
        mChart.setUsePercentValues(true);
        mChart.setDescription("");
        // Extra padding around the pie in dp: 5 left, 10 top, 5 right and 5 bottom, leaving more
        // room above the chart.
        mChart.setExtraOffsets(5, 10, 5, 5);

        // Friction coefficient in the range 0 to 1 for a flung rotation; 0 stops the spin at once,
        // while 0.95 lets it slow down gradually after the finger lifts.
        mChart.setDragDecelerationFrictionCoef(0.95f);
        stu_profile = (ImageButton) rootview.findViewById(R.id.stu_profile);
        // Some icons take their tint from the R.color.text resource, so they change together with
        // that color; the others use literal hex colors.
        stu_profile.setColorFilter(getResources().getColor(R.color.text));
        stu_attendnce = (ImageButton) rootview.findViewById(R.id.stu_attendnce);
        stu_attendnce.setColorFilter(getResources().getColor(R.color.text));
        assignment = (ImageButton) rootview.findViewById(R.id.assignment);
        assignment.setColorFilter(Color.parseColor("#AD4A84"));
        stu_circular = (ImageButton) rootview.findViewById(R.id.stu_circular);
        stu_circular.setColorFilter(getResources().getColor(R.color.text));
        stu_timetable = (ImageButton) rootview.findViewById(R.id.stu_timetable);
        stu_timetable.setColorFilter(Color.parseColor("#A65E49"));
        teacher = (ImageButton) rootview.findViewById(R.id.teacher);
        teacher.setColorFilter(getResources().getColor(R.color.text));
        exam = (ImageButton) rootview.findViewById(R.id.exam);
        exam.setColorFilter(Color.parseColor("#79B217"));
        stu_result = (ImageButton) rootview.findViewById(R.id.stu_result);
        stu_result.setColorFilter(Color.parseColor("#ED7E19"));
        stu_fees = (ImageButton) rootview.findViewById(R.id.stu_fees);
        stu_fees.setColorFilter(Color.parseColor("#A65E49"));
        child_remark = (ImageButton) rootview.findViewById(R.id.child_remark);
        child_remark.setColorFilter(Color.parseColor("#AD4A84"));
        stu_library = (ImageButton) rootview.findViewById(R.id.stu_library);
        stu_library.setColorFilter(Color.parseColor("#79B217"));
        pdesk = (ImageButton) rootview.findViewById(R.id.pdesk);
        pdesk.setColorFilter(Color.parseColor("#AD4A84"));
        leave = (ImageButton) rootview.findViewById(R.id.leave);
        leave.setColorFilter(getResources().getColor(R.color.text));
        stu_parents = (ImageButton) rootview.findViewById(R.id.stu_parents);
        stu_parents.setColorFilter(Color.parseColor("#A65E49"));
        stu_calendar = (ImageButton) rootview.findViewById(R.id.stu_calendar);
        stu_calendar.setColorFilter(Color.parseColor("#79B217"));
        holiday = (ImageButton) rootview.findViewById(R.id.holiday);
        holiday.setColorFilter(getResources().getColor(R.color.text));
        stu_plan = (ImageButton) rootview.findViewById(R.id.stu_plan);
        stu_plan.setColorFilter(Color.parseColor("#79B217"));
        stu_work = (ImageButton) rootview.findViewById(R.id.stu_work);
        stu_work.setColorFilter(getResources().getColor(R.color.text));


        // Label views that share destinations with the icons above; each one gets its own listener
        // that builds the same Bundle.
        sprofile = (TextView) rootview.findViewById(R.id.sprofile);
        sattendance = (TextView) rootview.findViewById(R.id.sattendance);
        cassignment = (TextView) rootview.findViewById(R.id.cassignment);
        scircular = (TextView) rootview.findViewById(R.id.scircular);
        cteacher = (TextView) rootview.findViewById(R.id.cteacher);
        cexam = (TextView) rootview.findViewById(R.id.cexam);
        sresult = (TextView) rootview.findViewById(R.id.sresult);
        sfees = (TextView) rootview.findViewById(R.id.sfees);
        cmark = (TextView) rootview.findViewById(R.id.cmark);
        slibrary = (TextView) rootview.findViewById(R.id.slibrary);
        table = (TextView) rootview.findViewById(R.id.table);
        princi_text = (TextView) rootview.findViewById(R.id.princi_text);
        cleave = (TextView) rootview.findViewById(R.id.cleave);
        sparent = (TextView) rootview.findViewById(R.id.sparent);
        scal = (TextView) rootview.findViewById(R.id.scal);
        choliday = (TextView) rootview.findViewById(R.id.choliday);
        splan = (TextView) rootview.findViewById(R.id.splan);
        shome = (TextView) rootview.findViewById(R.id.shome);


        // option_layout and header_layout are looked up again so header_layout can receive its
        // final background color.
        option_layout = (LinearLayout) rootview.findViewById(R.id.option_layout);
        header_layout = (LinearLayout) rootview.findViewById(R.id.header_layout);
        // This resource color replaces the white set earlier and is the header color the user
        // sees.
        header_layout.setBackgroundColor(getResources().getColor(R.color.text));

        try {
            // Both imageLoader and Picasso target stu_image with the same path; each call has its
            // own try so a failure in one does not skip the other.
            imageLoader.DisplayImage(STUDENT_PHOTO_PATH, stu_image);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Shows R.drawable.loading until the download finishes, and HIGH priority lets this
            // request run ahead of normal-priority Picasso requests.
            Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH).placeholder(R.drawable.loading)
                    .priority(Picasso.Priority.HIGH).into(stu_image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Version strings are read from the version preferences file; both default to empty
        // strings when never stored.
        SharedPreferences sp2 = getActivity().getSharedPreferences("version", getActivity().MODE_PRIVATE);
        current_version = sp2.getString("curVersion", "");
        new_version = sp2.getString("newVersion", "");

        try {

            // checkDevice and checkManifest throw when the device or the manifest cannot use GCM;
            // the catch then also skips the receiver registration on the next line.
            GCMRegistrar.checkDevice(getActivity());
            GCMRegistrar.checkManifest(getActivity());
            // The receiver is registered on the activity rather than this fragment, so it keeps
            // listening for the DISPLAY_MESSAGE action until it is unregistered on that activity.
            getActivity().registerReceiver(mHandleMessageReceiver, new IntentFilter("com.dramevex.DISPLAY_MESSAGE"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // getDeviceId requires the READ_PHONE_STATE permission; the result is sent with the server
        // registration and saved to preferences below.
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
         imei = telephonyManager.getDeviceId();
        // GCMRegistrar returns an empty string when this app has no stored registration id on the
        // device.
        regId = GCMRegistrar.getRegistrationId(getActivity());

        // No id yet: register with GCM asynchronously; the new id is delivered later to the GCM
        // intent service, not returned by this call.
        if (regId.equals("")) {
            GCMRegistrar.register(getActivity(), "YOUR_GCM_SENDER_ID");

        } else {
            // Id present and already flagged as registered on the app server, so nothing is sent
            // and only a log line is written.
            if (GCMRegistrar.isRegisteredOnServer(getActivity())) {

                Log.d("registered", "true");
            } else {
                // Otherwise the id and device id are sent from doInBackground, keeping
                // ServerUtilities.register off the main thread.
                mRegisterTask = new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        Log.d("regId", "registering on server");
                        // getActivity() is read on the background thread and returns null if the
                        // fragment has been detached by the time this runs.
                        ServerUtilities.register(getActivity(), regId, imei);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // Runs on the main thread after the background work and clears the field,
                        // so mRegisterTask is non-null only during a registration.
                        mRegisterTask = null;
                    }

                };
                // The three nulls fill the Void varargs of execute, which must be called from the
                // main thread as onCreateView is.
                mRegisterTask.execute(null, null, null);

            }

        }
        // Logs only whether an id existed when the check ran, not the id itself.
        Log.d("back regId", "registration id present: " + !regId.equals(""));


        // Saved under the key imei in the gcmdetails file; commit writes synchronously, so the
        // later read of the same key sees this value.
        SharedPreferences gcmdetails = getActivity().getSharedPreferences("gcmdetails", getActivity().MODE_PRIVATE);
        SharedPreferences.Editor log = gcmdetails.edit();
        log.putString("imei", imei);
        log.commit();


        try {

            // When the static AccountStudent.flag equals the string true, the notification list is
            // shown instead; a null flag throws here and the catch skips the switch.
            if (AccountStudent.flag.equals("true")) {
                // Arguments for the notification screen come from AccountStudent's static fields,
                // not from this fragment's own arguments.
                Bundle b = new Bundle();
                b.putString("USER_ID", AccountStudent.USER_ID);
                b.putString("school", AccountStudent.school);
                b.putString("flag", AccountStudent.flag);
                Fragment profilefrag = new NotificationFragment();
                profilefrag.setArguments(b);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Notification Hub");
                section.setTitle("Notification Hub");
                // commit only schedules the replacement, so the rest of onCreateView still runs
                // and builds this view even though NotificationFragment is about to replace it.
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Per-user cache file, so USER_ID 7 opens the file named dashboard7; every count
            // defaults to 0 when missing, giving empty lists.
            SharedPreferences sp = getActivity().getSharedPreferences("dashboard" + USER_ID, getActivity().MODE_PRIVATE);
            int dashboard_size = sp.getInt("CIRCULAR_DATE_SIZE", 0);
            int TITLE_size = sp.getInt("TITLE_size", 0);
            int tc = sp.getInt("Total_Cnt", 0);
            int ac = sp.getInt("Absent_Cnt", 0);
            // This local cd is an int count that shadows the connection helper field until the
            // enclosing block ends.
            int cd = sp.getInt("CIRCULAR_DATE_SIZE", 0);
            // Lists are cleared before reloading so that running onCreateView again on the same
            // instance does not append duplicate entries.
            dashboard.clear();
            for (int i = 0; i < dashboard_size; i++) {
                // Index i reads four keys; for i = 0 they are Absent_Cnt0, Total_Cnt0,
                // CIRCULAR_DATE0 and TITLE0, and a missing key gives an empty string.
                dashboard.add(new Dashboard(sp.getString("Absent_Cnt" + i, ""), sp.getString("Total_Cnt" + i, ""), sp.getString("CIRCULAR_DATE" + i, ""), sp.getString("TITLE" + i, "")));
            }

            // Each list is sized by its own count key, so with Total_Cnt stored as 2 and
            // Absent_Cnt as 1 the lists end up with two and one elements.
            Total_Cnt.clear();
            Absent_Cnt.clear();
            CIRCULAR_DATE.clear();

            for (int i = 0; i < tc; i++) {
                Total_Cnt.add(sp.getString("Total_Cnt" + i, ""));
            }
            for (int i = 0; i < ac; i++) {
                Absent_Cnt.add(sp.getString("Absent_Cnt" + i, ""));
            }
            for (int i = 0; i < cd; i++) {
                CIRCULAR_DATE.add(sp.getString("CIRCULAR_DATE" + i, ""));
            }

            // get(0) on an empty list throws and is caught; because tot_cnt is read first, an
            // empty Total_Cnt also leaves absent_cnt at its previous value.
            try {
                tot_cnt = Total_Cnt.get(0);
                absent_cnt = Absent_Cnt.get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Cached titles are reloaded the same way, using TITLE_size as the count and keys
            // TITLE0 upwards.
            TITLE.clear();
            for (int i = 0; i < TITLE_size; i++) {
                TITLE.add(sp.getString("TITLE" + i, ""));
            }


            if (TITLE.size() > 0) {
                holi_lin.setVisibility(View.GONE);
            } else {
                holi_lin.setVisibility(View.GONE);
            }
            // A new adapter instance is set every time the view is created.
            gallery1.setAdapter(new ImageAdapter(getActivity()));
            try {
                // Joins each dashboard entry's CIRCULAR_DATE with commas and then drops the
                // trailing one, so entries A and B become A,B, and then A,B.
                StringBuffer sb1 = new StringBuffer();
                for (Dashboard string : dashboard) {
                    sb1.append(string.CIRCULAR_DATE);
                    sb1.append(",");

                }
                // With no dashboard entries the buffer is empty, deleteCharAt(-1) throws, and the
                // catch leaves cir_title showing its layout text.
                sb1.deleteCharAt(sb1.length() - 1);
                // Html.fromHtml decodes entities and markup, and the string concatenation turns
                // the styled result into plain text, so only its characters are shown.
                cir_title.setText("" + Html.fromHtml(sb1.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs only after the adapter and the title have been set; an exception earlier in the
            // enclosing try skips this call.
            addImagesToView();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Tapping the photo hands the same ImageView to loadPhoto.
        stu_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                loadPhoto(stu_image);

            }
        });


        // for scrolling the scroll view
        ViewTreeObserver vto = horizontalOuterLayout.getViewTreeObserver();
        // Runs after the strip has been laid out; the listener removes itself first so that later
        // layout passes do not run the two calls again.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                horizontalOuterLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                getScrollMaxAmount();
                startAutoScrolling();
            }
        });
        // Profiles are stored as parallel keys ending in an index, such as name0, USER_ID0 and
        // SCHOOL0 for the first one, and Statu_size holds how many indexes exist.
        SharedPreferences prefs1 = getActivity().getSharedPreferences("profile", getActivity().MODE_PRIVATE);
        int size1 = prefs1.getInt("Statu_size", 0);
        profilesize = prefs1.getInt("Statu_size", 0);
        profile.clear();
        for (int i = 0; i < size1; i++) {
            // Keeps only profiles of the current school; if school is null, no stored string
            // equals it and the list stays empty.
            if (prefs1.getString("SCHOOL" + i, "").equals(school)) {
                profile.add(new ProfileDetails(prefs1.getString("name" + i, ""),
                        prefs1.getString("USER_ID" + i, ""), prefs1.getString("INSTITUTE_ID" + i, ""),
                        prefs1.getString("SUB_INSTITUTE_ID" + i, ""), prefs1.getString("CURRENT_YEAR" + i, ""),
                        prefs1.getString("CURRENT_MP" + i, ""), prefs1.getString("EMAIL" + i, ""),
                        prefs1.getString("CT_FULL_NAME" + i, ""), prefs1.getString("STUD_FATHER_NAME" + i, ""),
                        prefs1.getString("STUD_MOTHER_NAME" + i, ""), prefs1.getString("STUD_GENDER" + i, ""),
                        prefs1.getString("BIRTHDATE" + i, ""), prefs1.getString("PERM_ADDRESS" + i, ""),
                        prefs1.getString("MOBILE" + i, ""), prefs1.getString("ACADEMIC_YEAR" + i, ""),
                        prefs1.getString("BRANCH" + i, ""), prefs1.getString("ENROLLMENT_NO" + i, ""),
                        prefs1.getString("SECTION_NAME" + i, ""), prefs1.getString("STUDENT_PHOTO_PATH" + i, ""),
                        prefs1.getString("MEDIUM" + i, ""), prefs1.getString("CODE" + i, ""),
                        prefs1.getString("STANDARD_ID" + i, ""),
                        prefs1.getString("SECTION_ID" + i, ""),
                        prefs1.getString("GRADE_ID" + i, ""),
                        prefs1.getString("SCHOOL" + i, "")));
            }
        }
        // The photos cached by the logins, in the same order, as AccountStudent.init reads them.
        SharedPreferences imgs = getActivity().getSharedPreferences("imgs", getActivity().MODE_PRIVATE);
        images.clear();
        for (int i = 0; i < imgs.getInt("Image_size", 0); i++) {
            images.add(new Image(imgs.getString("bigimg" + i, ""), imgs.getString("img" + i, ""),
                    imgs.getString("user" + i, ""), imgs.getString("SCHOOL" + i, "")));
        }

        // Light typeface loaded from the OpenSans-Light.ttf asset, used for the text drawn in the
        // middle of the pie.
        mChart.setCenterTextTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light.ttf"));


        mChart.setCenterText(generateCenterSpannableText());

        // Center text size in dp.
        mChart.setCenterTextSize(10f);

        // Draws a hole in the middle of the pie to make room for the center text, and the
        // transparent hole color lets the background show through.
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColorTransparent(true);

        // A white ring drawn around the hole at alpha 110 out of 255, roughly 43 percent opacity.
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        // Both radii are percentages of the pie radius: the hole reaches 58 percent and the
        // translucent ring reaches 61 percent, so the ring is a band 3 percent wide.
        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);

        mChart.setDrawCenterText(true);

        // Start angle of the first slice is 0 degrees; touch rotation changes it from there.
        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        // Tapping a slice highlights it and reports the selection to this fragment through the
        // listener registered next.
        mChart.setHighlightPerTapEnabled(true);


        mChart.setOnChartValueSelectedListener(this);

        // Fills the chart with data before the entry animation, so the animation has slices to
        // draw.
        setData(2, 100);


        // Animates the slices in over 1400 ms, that is 1.4 seconds, with quadratic easing at both
        // start and end.
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);


        // Legend sits to the right of the pie, with 7 units between entries horizontally and no
        // extra vertical spacing or offset.
        Legend l = mChart.getLegend();
        l.setPosition(LegendPosition.RIGHT_OF_CHART);
        l.setXEntrySpace(7);
        l.setYEntrySpace(0);
        l.setYOffset(0);


        // Every navigation handler below follows one pattern: build a fresh Bundle from the
        // current fields, create the destination fragment, set the activity and section titles,
        // and replace whatever is in R.id.frame_container.
        ib1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Fields are read when the tap happens, not when the listener is created, so a
                // later change to any of them reaches the destination.
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                // ib1 and about_text1 both open Collge_about with the About Us title.
                Fragment profilefrag = new Collge_about();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("About Us");
                section.setTitle("About Us");
                // There is no addToBackStack call, so the Back key does not undo this replacement
                // through the fragment back stack.
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });

        // Same About Us destination and Bundle as ib1, so the text label and the icon behave
        // identically.
        about_text1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                // The destination receives its own new Bundle; nothing is shared between taps.
                Fragment profilefrag = new Collge_about();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("About Us");
                section.setTitle("About Us");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });

        // school_time and stime_text both open College_Timing with the School Timing title.
        school_time.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new College_Timing();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                // The activity and section titles change immediately, while the replacement itself
                // happens when the committed transaction runs.
                getActivity().setTitle("School Timing");
                section.setTitle("School Timing");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });

        // Text label twin of school_time with the same destination and arguments.
        stime_text.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new College_Timing();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("School Timing");
                section.setTitle("School Timing");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });

        // other and other_text both open the Others fragment, titled Video Gallery.
        other.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new Others();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Video Gallery");
                section.setTitle("Video Gallery");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });

        // Text label twin of other; the Bundle keys and values are the same 26 as everywhere else.
        other_text.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new Others();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Video Gallery");
                section.setTitle("Video Gallery");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });

        // ib10 and photo_text1 both open ImageGridActivity2, titled Photo Gallery.
        ib10.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);

                Fragment profilefrag = new ImageGridActivity2();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Photo Gallery");
                section.setTitle("Photo Gallery");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });

        // Text label twin of ib10, with the same destination and title.
        photo_text1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new ImageGridActivity2();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Photo Gallery");
                section.setTitle("Photo Gallery");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });

        // Opens the school's social page in the Facebook app when that package is installed, and
        // in a browser otherwise.
        school_fb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {


                String facebookUrl = "https://touch.facebook.com/exampleschool/?ref=br_rs";

                try {
                    // getPackageInfo throws NameNotFoundException when the Facebook app package is
                    // not installed, which sends control to the browser branch in the catch.
                    int versionCode = getActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
                    if (versionCode >= 3002850) { // newer versions of fb app
                        Uri uri = Uri.parse("fb://facewebmodal/f?href=" + facebookUrl);
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } else { // older versions of fb app
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/")));
                    }

                } catch (PackageManager.NameNotFoundException e) {//If the fb app is not present use the facebook url
                    // Only NameNotFoundException is caught here; the page URL is opened with
                    // ACTION_VIEW so any installed browser can handle it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));
                }

            }
        });

        // Text label twin of school_fb with the same app-or-browser choice.
        school_fb_text.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String facebookUrl = "https://touch.facebook.com/exampleschool/?ref=br_rs";

                try {
                    int versionCode = getActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
                    if (versionCode >= 3002850) { // newer versions of fb app
                        Uri uri = Uri.parse("fb://facewebmodal/f?href=" + facebookUrl);
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } else { // older versions of fb app
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/")));
                    }

                } catch (PackageManager.NameNotFoundException e) {//If the fb app is not present use the facebook url
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));
                }
            }
        });


        // Sends an ACTION_VIEW intent for the URI parsed from facebookUrl; unlike the two handlers
        // above, every exception from startActivity is caught and printed.
        school_site.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {


                String facebookUrl = "";

                try {

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Text label twin of school_site with identical behaviour.
        school_site_text.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String facebookUrl = "";

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // ib12 and contact_text1 both open Contact1, titled Reach Us.
        ib12.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new Contact1();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Reach Us");
                section.setTitle("Reach Us");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });

        // Text label twin of ib12.
        contact_text1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new Contact1();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Reach Us");
                section.setTitle("Reach Us");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });

        // stu_profile and sprofile both open Profile with the full identity Bundle.
        stu_profile.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new Profile();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Profile");
                section.setTitle("Profile");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });

        // Text label twin of stu_profile.
        sprofile.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new Profile();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Profile");
                section.setTitle("Profile");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });

        // stu_attendnce and sattendance both open Attendance.
        stu_attendnce.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new Attendance_School();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Attendance");
                section.setTitle("Attendance");
                ft.replace(R.id.frame_container, profilefrag).commit();
            }
        });
        // Text label twin of stu_attendnce.
        sattendance.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new Attendance_School();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Attendance");
                section.setTitle("Attendance");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });

        // assignment and cassignment both open Assignment, titled Assignment / Project Work.
        assignment.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new Assignment();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Assignment / Project Work");
                section.setTitle("Assignment / Project Work");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });

        // Text label twin of assignment.
        cassignment.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new Assignment();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Assignment / Project Work");
                section.setTitle("Assignment / Project Work");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });

        // The whole cir_lin row, which contains the scrolling circular title, opens Events, titled
        // Circular & Events.
        cir_lin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);

                Fragment profilefrag = new Events();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Circular & Events");
                section.setTitle("Circular & Events");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });

        // scircular opens the same Events screen as the cir_lin row.
        scircular.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new Events();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Circular & Events");
                section.setTitle("Circular & Events");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });


        // stu_timetable and table both open TimeTable.
        stu_timetable.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new TimeTable();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Time Table");
                section.setTitle("Time Table");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });
        // Text label twin of stu_timetable.
        table.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new TimeTable();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Time Table");
                section.setTitle("Time Table");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });

        // stu_work and shome both open the Home fragment, titled HomeWork.
        stu_work.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new Home();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("HomeWork");
                section.setTitle("HomeWork");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });
        // Text label twin of stu_work.
        shome.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new Home();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("HomeWork");
                section.setTitle("HomeWork");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });

        // for teacher
        teacher.setOnClickListener(new OnClickListener() {

            // teacher and cteacher both open Teacher_1, titled Teacher.
            @Override
            public void onClick(View v) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new Teacher_1();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Teacher");
                section.setTitle("Teacher");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });
        // Text label twin of teacher.
        cteacher.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new Teacher_1();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Teacher");
                section.setTitle("Teacher");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });

        // for exam
        exam.setOnClickListener(new OnClickListener() {

            // exam and cexam both open Exam, titled Exam Schedule.
            @Override
            public void onClick(View v) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new Exam();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Exam Schedule");
                section.setTitle("Exam Schedule");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });
        // Text label twin of exam.
        cexam.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new Exam();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Exam Schedule");
                section.setTitle("Exam Schedule");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });

        // for result

        stu_result.setOnClickListener(new OnClickListener() {

            // stu_result and sresult both open this package's Result fragment.
            @Override
            public void onClick(View v) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new com.dramevex.Result();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Result");
                section.setTitle("Result");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });

        // Text label twin of stu_result.
        sresult.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new com.dramevex.Result();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Result");
                section.setTitle("Result");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });


        // for fees
        stu_fees.setOnClickListener(new OnClickListener() {

            // stu_fees and sfees both open FeesTab, titled Fees.
            @Override
            public void onClick(View v) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new FeesTab();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Fees");
                section.setTitle("Fees");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });

        // Text label twin of stu_fees.
        sfees.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new FeesTab();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Fees");
                section.setTitle("Fees");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });


        // for child_remark
        child_remark.setOnClickListener(new OnClickListener() {

            // child_remark and cmark both open ChildRemark, titled Student Remarks.
            @Override
            public void onClick(View v) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new ChildRemark();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Student Remarks");
                section.setTitle("Student Remarks");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });

        // Text label twin of child_remark.
        cmark.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new ChildRemark();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Student Remarks");
                section.setTitle("Student Remarks");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });


        // for Library
        stu_library.setOnClickListener(new OnClickListener() {

            // stu_library and slibrary both open Library.
            @Override
            public void onClick(View v) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new Library();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Library");
                section.setTitle("Library");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });

        // Text label twin of stu_library.
        slibrary.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new Library();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Library");
                section.setTitle("Library");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });

        // for Principal Desk
        pdesk.setOnClickListener(new OnClickListener() {

            // pdesk and princi_text both open Principal_Desk_1, titled Principal's Desk.
            @Override
            public void onClick(View arg0) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new Principal_Desk_1();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Principal's Desk");
                section.setTitle("Principal's Desk");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });


        // Text label twin of pdesk.
        princi_text.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new Principal_Desk_1();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Principal's Desk");
                section.setTitle("Principal's Desk");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });

        // for leave
        leave.setOnClickListener(new OnClickListener() {

            // leave and cleave both open LeaveTab, titled Leave Application.
            @Override
            public void onClick(View arg0) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new LeaveTab();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Leave Application");
                section.setTitle("Leave Application");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });

        // Text label twin of leave.
        cleave.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new LeaveTab();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Leave Application");
                section.setTitle("Leave Application");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });

        // for parents
        stu_parents.setOnClickListener(new OnClickListener() {

            // stu_parents and sparent both open ParentTab, titled Parent Communication.
            @Override
            public void onClick(View arg0) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new ParentTab();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Parent Communication");
                section.setTitle("Parent Communication");
                ft.replace(R.id.frame_container, profilefrag).commit();
            }
        });

        // Text label twin of stu_parents.
        sparent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new ParentTab();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Parent Communication");
                section.setTitle("Parent Communication");
                ft.replace(R.id.frame_container, profilefrag).commit();


            }
        });

        // for trust calendar
        stu_calendar.setOnClickListener(new OnClickListener() {

            // stu_calendar and scal both open TrustCalendar, titled Calendar.
            @Override
            public void onClick(View arg0) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new TrustCalendar();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Calendar");
                section.setTitle("Calendar");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });

        // Text label twin of stu_calendar.
        scal.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new TrustCalendar();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Calendar");
                section.setTitle("Calendar");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });

        // HOLIDAY LIST

        holiday.setOnClickListener(new OnClickListener() {

            // holiday and choliday both open HolidayList1, titled Holiday List.
            @Override
            public void onClick(View arg0) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new HolidayList1();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Holiday List");
                section.setTitle("Holiday List");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });

        // Text label twin of holiday.
        choliday.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new HolidayList1();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Holiday List");
                section.setTitle("Holiday List");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });

        // for Monthly Plan
        stu_plan.setOnClickListener(new OnClickListener() {

            // stu_plan and splan both open Plan, titled Monthly Plan.
            @Override
            public void onClick(View arg0) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);

                Fragment profilefrag = new Plan();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Monthly Plan");
                section.setTitle("Monthly Plan");
                ft.replace(R.id.frame_container, profilefrag).commit();
            }
        });

        // Text label twin of stu_plan.
        splan.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle i = new Bundle();
                i.putString("school", school);
                i.putString("name", name);
                i.putString("USER_ID", USER_ID);
                i.putString("INSTITUTE_ID", INSTITUTE_ID);
                i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                i.putString("CURRENT_YEAR", CURRENT_YEAR);
                i.putString("CURRENT_MP", CURRENT_MP);
                i.putString("EMAIL", EMAIL);
                i.putString("CT_FULL_NAME", CT_FULL_NAME);
                i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                i.putString("STUD_GENDER", STUD_GENDER);
                i.putString("BIRTHDATE", BIRTHDATE);
                i.putString("PERM_ADDRESS", PERM_ADDRESS);
                i.putString("MOBILE", MOBILE);
                i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                i.putString("BRANCH", BRANCH);
                i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                i.putString("SECTION_NAME", SECTION_NAME);
                i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                i.putString("MEDIUM", MEDIUM);
                i.putString("big", big);
                i.putString("small", small);
                i.putString("STANDARD_ID", STANDARD_ID);
                i.putString("SECTION_ID", SECTION_ID);
                i.putString("GRADE_ID", GRADE_ID);
                Fragment profilefrag = new Plan();
                profilefrag.setArguments(i);
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Monthly Plan");
                section.setTitle("Monthly Plan");
                ft.replace(R.id.frame_container, profilefrag).commit();

            }
        });

        // A pull either stops the spinner at once when offline or keeps it showing while a new
        // dashboard task runs.
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // cd.isConnectingToInternet() returning false hides the spinner right away,
                // because no task is started that would run afterwards.
                if (!cd.isConnectingToInternet()) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    swipeRefreshLayout.setRefreshing(true);
                    // A new task instance is created for each pull, since an AsyncTask instance
                    // can be executed only once.
                    new dashboard().execute();
                }
            }
        });


        // Runs just before sb11 is first drawn, when its content can be measured; the listener
        // removes itself so this happens only once.
        sb11.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        sb11.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Hidden before the first frame so the section starts collapsed; the
                        // header tap toggles it from there.
                        sb11.setVisibility(View.GONE);

                        // UNSPECIFIED width and height specs let sb11 report its natural size
                        // without limits from its parent.
                        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        sb11.measure(widthSpec, heightSpec);

                        // The animator runs from 1 to the measured height, so a section measuring
                        // 240 px animates from 1 to 240.
                        mAnimator = slideAnimator(1, sb11.getMeasuredHeight());
                        // Returning true lets the pending draw go ahead.
                        return true;
                    }
                });
        // Tapping the header toggles sb11 open or closed.
        mLinearLayoutHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The choice depends only on sb11's current visibility, so GONE expands and any
                // other state collapses.
                if (sb11.getVisibility() == View.GONE) {
                    expand();

                } else {
                    collapse();
                }
            }
        });

        // Stored credentials are read into user and pass; missing keys give empty strings.
        try {
            SharedPreferences login = getActivity().getSharedPreferences("login", getActivity().MODE_PRIVATE);
            user = login.getString("user", "");
            pass = login.getString("pass", "");

            try {
                SharedPreferences gcmdetails1 = getActivity().getSharedPreferences("gcmdetails", getActivity().MODE_PRIVATE);
                // Reads back the device id committed to the gcmdetails file earlier in this
                // method.
                imei = gcmdetails1.getString("imei", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The first dashboard load happens only when online; offline, the cached values read above
        // stay on screen.
        if (cd.isConnectingToInternet()) {
            swipeRefreshLayout.setRefreshing(true);
            new dashboard().execute();
        }

        try {
            // ServiceTest is started only when isMyServiceRunning reports that it is not already
            // running; any failure is caught and printed.
            if (!isMyServiceRunning(ServiceTest.class)) {
                getActivity().startService(new Intent(getActivity(), ServiceTest.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Lets this fragment take part in the options menu through its own menu callbacks.
        setHasOptionsMenu(true);
        // Returned even when the notification branch has already scheduled a replacement of this
        // fragment.
        return rootview;



    }

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflate the menu; this adds items to the action bar if it is present.
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main, menu);
	}

	/**
	 * The two item ids are checked separately, and each one replaces the frame container; the
	 * method always returns the superclass result, whichever branch ran.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_info) {

			Bundle bundle = new Bundle();
			bundle.putString("school", school);
			// Profile data comes from the list entry at MultipleStudent.pos, while the chart
			// callbacks build their bundle from this fragment's own fields.
			bundle.putString("name", profile.get(MultipleStudent.pos).name);
			bundle.putString("USER_ID", profile.get(MultipleStudent.pos).USER_ID);
			bundle.putString("INSTITUTE_ID", profile.get(MultipleStudent.pos).INSTITUTE_ID);
			bundle.putString("SUB_INSTITUTE_ID", profile.get(MultipleStudent.pos).SUB_INSTITUTE_ID);
			bundle.putString("CURRENT_YEAR", profile.get(MultipleStudent.pos).CURRENT_YEAR);
			bundle.putString("CURRENT_MP", profile.get(MultipleStudent.pos).CURRENT_MP);
			bundle.putString("EMAIL", profile.get(MultipleStudent.pos).EMAIL);
			bundle.putString("CT_FULL_NAME", profile.get(MultipleStudent.pos).CT_FULL_NAME);
			bundle.putString("STUD_FATHER_NAME", profile.get(MultipleStudent.pos).STUD_FATHER_NAME);
			bundle.putString("STUD_MOTHER_NAME", profile.get(MultipleStudent.pos).STUD_MOTHER_NAME);
			bundle.putString("STUD_GENDER", profile.get(MultipleStudent.pos).STUD_GENDER);
			bundle.putString("BIRTHDATE", profile.get(MultipleStudent.pos).BIRTHDATE);
			bundle.putString("PERM_ADDRESS", profile.get(MultipleStudent.pos).PERM_ADDRESS);
			bundle.putString("MOBILE", profile.get(MultipleStudent.pos).MOBILE);
			bundle.putString("ACADEMIC_YEAR", profile.get(MultipleStudent.pos).ACADEMIC_YEAR);
			bundle.putString("BRANCH", profile.get(MultipleStudent.pos).BRANCH);
			bundle.putString("ENROLLMENT_NO", profile.get(MultipleStudent.pos).ENROLLMENT_NO);
			bundle.putString("SECTION_NAME", profile.get(MultipleStudent.pos).SECTION_NAME);
			bundle.putString("STUDENT_PHOTO_PATH", profile.get(MultipleStudent.pos).STUDENT_PHOTO_PATH);
			bundle.putString("MEDIUM", profile.get(MultipleStudent.pos).MEDIUM);
			bundle.putString("big", images.get(MultipleStudent.pos).big);
			bundle.putString("small", images.get(MultipleStudent.pos).small);
			bundle.putString("STANDARD_ID", profile.get(MultipleStudent.pos).STANDARD_ID);
			bundle.putString("SECTION_ID", profile.get(MultipleStudent.pos).SECTION_ID);
			bundle.putString("GRADE_ID", profile.get(MultipleStudent.pos).GRADE_ID);
			// Opening profile fragment
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			Fragment frag = new Profile();
			frag.setArguments(bundle);
			getActivity().setTitle("Profile");
			transaction.replace(R.id.frame_container, frag);
			transaction.commit();
		}
		if (item.getItemId() == R.id.action_note) {
			// Missing keys read as "". The school field is also overwritten here, so bundles built
			// later carry this value; the local MOBILE hides the field of the same name.
			SharedPreferences login = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
			school = login.getString("school", "");
			String MOBILE = login.getString("user", "");
			Bundle bundle = new Bundle();
			bundle.putString("school", school);
			bundle.putString("MOBILE", MOBILE);
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			Fragment frag = new NotificationFragment();
			frag.setArguments(bundle);
			getActivity().setTitle("Notification Hub");
			transaction.replace(R.id.frame_container, frag);
			transaction.commit();
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Compares the fully qualified class name against the component class of each running service
	 * and returns on the first match; Integer.MAX_VALUE asks for every entry.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {

		ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds present (total minus absent) at x-index 0 and absent at x-index 1, each times 100;
	 * for example, tot_cnt "20" and absent_cnt "5" give 1500 and 500, a 75/25 split.
	 */
	private void setData(int count, float range) {

		ArrayList<Entry> yVals1 = new ArrayList<Entry>();

		try {

			int present = Integer.parseInt(tot_cnt) - Integer.parseInt(absent_cnt);

			// With no attendance recorded (total and present both below 1), the entries are 0 and
			// 100, so the whole circle is drawn in the absent colour.
			if (present < 1 && Integer.parseInt(tot_cnt) < 1) {
				yVals1.add(new Entry(0, 0));
				yVals1.add(new Entry(100, 1));
			}

			else {

				yVals1.add(new Entry(Float.valueOf(present) * 100, 0));
				yVals1.add(new Entry(Float.valueOf(absent_cnt) * 100, 1));

			}

		} catch (Exception e) {
			e.printStackTrace();

		}

		ArrayList<String> xVals = new ArrayList<String>();

		// Labels cycle through attendanceLabels, so a count of 2 gives one label per entry, and a
		// larger count repeats them.
		for (int i = 0; i < count; i++) {
			xVals.add(attendanceLabels[i % attendanceLabels.length]);
		}

		// create pie data set
		PieDataSet dataSet = new PieDataSet(yVals1, "");
		dataSet.setSliceSpace(3f);
		dataSet.setSelectionShift(5f);

		// slice colors: present, absent
		ArrayList<Integer> colors = new ArrayList<Integer>();
		// Colours are applied in entry order: index 0 present, index 1 absent.
		colors.add(ColorTemplate.PASTEL_COLORS[0]);// Present
		colors.add(Color.parseColor("#FF2121"));// Absent

		dataSet.setColors(colors);

		// instantiate pie data object now
		PieData data = new PieData(xVals, dataSet);
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(11f);
		// Values are not drawn, so the formatter and text settings take effect only if drawing is
		// switched back on.
		data.setDrawValues(false);
		data.setValueTextColor(Color.parseColor("#000000"));
		mChart.setData(data);

		// undo all highlights
		mChart.highlightValues(null);
		mChart.invalidate();

	}

	/**
	 * Any slice opens Attendance; the entry's value and index are only logged, and a null entry
	 * does nothing.
	 */
	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
		if (e == null)
			return;
		Log.i("VAL SELECTED",
				"Value: " + e.getVal() + ", xIndex: " + e.getXIndex() + ", DataSet index: " + dataSetIndex);

		// Uses the same keys as the Profile bundle but reads this fragment's fields, so these must
		// be filled before a slice is tapped.
		Bundle bundle = new Bundle();
		bundle.putString("school", school);
		bundle.putString("name", name);
		bundle.putString("USER_ID", USER_ID);
		bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
		bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
		bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
		bundle.putString("CURRENT_MP", CURRENT_MP);
		bundle.putString("EMAIL", EMAIL);
		bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
		bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
		bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
		bundle.putString("STUD_GENDER", STUD_GENDER);
		bundle.putString("BIRTHDATE", BIRTHDATE);
		bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
		bundle.putString("MOBILE", MOBILE);
		bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
		bundle.putString("BRANCH", BRANCH);
		bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
		bundle.putString("SECTION_NAME", SECTION_NAME);
		bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
		bundle.putString("MEDIUM", MEDIUM);
		bundle.putString("big", big);
		bundle.putString("small", small);
		bundle.putString("STANDARD_ID", STANDARD_ID);
		bundle.putString("SECTION_ID", SECTION_ID);
		bundle.putString("GRADE_ID", GRADE_ID);
		Fragment profilefrag = new Attendance_School();
		profilefrag.setArguments(bundle);
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		getActivity().setTitle("Attendance");
		section.setTitle("Attendance");
		transaction.replace(R.id.frame_container, profilefrag).commit();

	}

	/**
	 * Deselecting leads to the same Attendance screen with the same bundle as onValueSelected; a
	 * change to one copy of this block needs the same change in the other.
	 */
	@Override
	public void onNothingSelected() {
		Log.i("PieChart", "nothing selected");

		Bundle bundle = new Bundle();
		bundle.putString("school", school);
		bundle.putString("name", name);
		bundle.putString("USER_ID", USER_ID);
		bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
		bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
		bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
		bundle.putString("CURRENT_MP", CURRENT_MP);
		bundle.putString("EMAIL", EMAIL);
		bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
		bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
		bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
		bundle.putString("STUD_GENDER", STUD_GENDER);
		bundle.putString("BIRTHDATE", BIRTHDATE);
		bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
		bundle.putString("MOBILE", MOBILE);
		bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
		bundle.putString("BRANCH", BRANCH);
		bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
		bundle.putString("SECTION_NAME", SECTION_NAME);
		bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
		bundle.putString("MEDIUM", MEDIUM);
		bundle.putString("big", big);
		bundle.putString("small", small);
		bundle.putString("STANDARD_ID", STANDARD_ID);
		bundle.putString("SECTION_ID", SECTION_ID);
		bundle.putString("GRADE_ID", GRADE_ID);
		Fragment profilefrag = new Attendance_School();
		profilefrag.setArguments(bundle);
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		getActivity().setTitle("Attendance");
		section.setTitle("Attendance");
		transaction.replace(R.id.frame_container, profilefrag).commit();

	}

	/**
	 * Builds the centre text from the same counts and uses the same no-attendance test as setData;
	 * tot_cnt "20" and absent_cnt "5" give "Present:15" and "Absent:5" on two lines.
	 */
	private SpannableString generateCenterSpannableText() {

		try {

			int present = Integer.parseInt(tot_cnt) - Integer.parseInt(absent_cnt);

			if (present < 1 && Integer.parseInt(tot_cnt) < 1) {
				s = "<html><body style=\"text-align:justify\" ><b><i> No Attendance have taken yet" + "."
						+ "<font color='#FFBF01'></font></i></b></body></Html>";
				bar = new SpannableString(Html.fromHtml(s));
			} else {

				s = "<html><body style=\"text-align:justify\" ><b><i> Present:" + "<font color='#4F5F8F'>" + present
						+ "</font></i></b><br /><b><i> Absent:" + "<font color='red'>" + absent_cnt + ""
						+ "</font></i></b></body></Html>";
				bar = new SpannableString(Html.fromHtml(s));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bar;

	}

	/**
	 * Shows a cancelable dialog with no title whose close view dismisses it, and loads
	 * STUDENT_PHOTO_PATH into its fullimage first with imageLoader and then with Picasso.
	 */
	private void loadPhoto(ImageView img) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.custom_fullimage_dialog, null));
		dialog.setCancelable(true);

		TextView close = (TextView) dialog.findViewById(R.id.close);

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		SharedPreferences img_prefs = getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
		// A missing key stores "" in url.
		url = img_prefs.getString("bigimg", "");

		// Each loader has its own try, so a failure in one still lets the other run and the dialog
		// show.
		try {
			imageLoader.DisplayImage(STUDENT_PHOTO_PATH, (ImageView) dialog.findViewById(R.id.fullimage));
		} catch (Exception e) {
			e.printStackTrace();

		}

		try {
			Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH).placeholder(R.drawable.loading)
					.priority(Picasso.Priority.HIGH).into((ImageView) dialog.findViewById(R.id.fullimage));

		} catch (Exception e) {
			e.printStackTrace();
		}

		dialog.show();

	}

	/**
	 * Decodes a Base64 string into a bitmap; returns null if decoding fails.
	 */
	public Bitmap StringToBitMap(String encodedString) {
		try {
			// An undecodable string throws and yields null; decodeByteArray also returns null when
			// the bytes are not an image, so null can mean either case.
			byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
		} catch (Exception e) {
			e.getMessage();
			return null;
		}
	}

	/**
	 * Sets the scroll limit to the layout's measured width minus 512 pixels; for example, a width
	 * of 2000 gives 1488. Before measurement the width is 0, and the limit of -512 makes every
	 * tick reset to 0.
	 */
	public void getScrollMaxAmount() {
		scrollMax = horizontalOuterLayout.getMeasuredWidth() - 512;
	}

	/**
	 * The task runs on the timer's own thread, so it posts moveScrollView to the UI thread; the
	 * first run is after 30 ms and later runs every 80 ms.
	 */
	public void startAutoScrolling() {

		if (scrollTimer == null) {
			scrollTimer = new Timer();
			final Runnable Timer_Tick = new Runnable() {
				public void run() {
					moveScrollView();
				}
			};

			// Cancels any leftover task so that only the new one is active.
			if (scrollerSchedule != null) {
				scrollerSchedule.cancel();
				scrollerSchedule = null;
			}

			scrollerSchedule = new TimerTask() {
				@Override
				public void run() {
					try {

						// When the fragment has no activity this throws, and the exception is
						// caught and printed, so the timer keeps running.
						getActivity().runOnUiThread(Timer_Tick);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

			scrollTimer.schedule(scrollerSchedule, 30, 80);
		}
	}

	/**
	 * Moves one pixel per tick, about 12.5 pixels per second at 80 ms; with scrollMax 1488, a
	 * position of 1487 steps to 1488 and wraps to 0.
	 */
	public void moveScrollView() {

		scrollPos = (int) (horizontalScrollview.getScrollX() + 1.0);
		if (scrollPos >= scrollMax) {
			scrollPos = 0;
		}
		horizontalScrollview.scrollTo(scrollPos, 0);
	}

	/**
	 * Grows the view from 1 to 1.2 about its centre over 500 ms and keeps the final scale. When it
	 * ends, it schedules one task 1550 ms later that sends message 0 to faceScaleHandler, which
	 * starts the shrink.
	 */
	public Animation scaleFaceUpAnimation() {
		Animation scaleFace;
		scaleFace = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleFace.setDuration(500);
		scaleFace.setFillAfter(true);
		scaleFace.setInterpolator(new AccelerateInterpolator());
		Animation.AnimationListener scaleFaceAnimationListener = new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				isFaceDown = false;
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {

				// Replaces any earlier timer and task so that only one shrink is waiting.
				if (faceTimer != null) {
					faceTimer.cancel();
					faceTimer = null;
				}
				faceTimer = new Timer();

				if (faceAnimationSchedule != null) {
					faceAnimationSchedule.cancel();
					faceAnimationSchedule = null;
				}

				faceAnimationSchedule = new TimerTask() {
					@Override
					public void run() {
						faceScaleHandler.sendEmptyMessage(0);
					}
				};

				faceTimer.schedule(faceAnimationSchedule, 1550);

			}
		};
		scaleFace.setAnimationListener(scaleFaceAnimationListener);
		return scaleFace;
	}

	/**
	 * Reverses the grow animation, from 1.2 back to 1 over interval ms, and keeps the final scale.
	 */
	public Animation scaleFaceDownAnimation(int interval) {
		Animation scaleFace;
		scaleFace = new ScaleAnimation(1.2f, 1f, 1.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleFace.setDuration(interval);
		scaleFace.setFillAfter(true);
		scaleFace.setInterpolator(new AccelerateInterpolator());
		Animation.AnimationListener scaleFaceAnimationListener = new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// Marks the view as back at normal size.
				isFaceDown = true;
			}
		};
		scaleFace.setAnimationListener(scaleFaceAnimationListener);
		return scaleFace;
	}

    private void clearTimers(Timer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }

    private void clearTimerTaks(TimerTask timerTask) {
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    public void stopAutoScrolling() {
        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer = null;
        }
    }

    public void addImagesToView() {

        try {
            horizontalOuterLayout.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < TITLE.size(); i++) {
            final TextView titleView = new TextView(getActivity());
            titleView.setText("" + TITLE.get(i));
            titleView.setBackgroundResource(R.drawable.rounded_border);
            titleView.setTextColor(getResources().getColor(R.color.text));
            titleView.setPadding(5, 5, 5, 5);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextSize(12);

            titleView.setTag(Integer.valueOf(i));

            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (isFaceDown) {
                        if (clickTimer != null) {
                            clickTimer.cancel();
                            clickTimer = null;
                        }
                        clickedButton = (TextView) view;
                        stopAutoScrolling();
                        clickedButton.startAnimation(scaleFaceUpAnimation());
                        clickedButton.setSelected(true);

                        // Resume auto-scrolling 2.5 seconds after a click
                        clickTimer = new Timer();
                        if (clickSchedule != null) {
                            clickSchedule.cancel();
                            clickSchedule = null;
                        }
                        clickSchedule = new TimerTask() {
                            @Override
                            public void run() {
                                startAutoScrolling();
                            }
                        };
                        clickTimer.schedule(clickSchedule, 2500);
                    }
                }
            });

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(200, 150);
            lp.setMargins(20, 20, 20, 20);
            titleView.setLayoutParams(lp);

            horizontalOuterLayout.addView(titleView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {

            clearTimerTaks(clickSchedule);
            clearTimerTaks(scrollerSchedule);
            clearTimerTaks(faceAnimationSchedule);

            clearTimers(scrollTimer);
            clearTimers(clickTimer);
            clearTimers(faceTimer);


            clickSchedule = null;
            scrollerSchedule = null;
            faceAnimationSchedule = null;

            scrollTimer = null;
            clickTimer = null;
            faceTimer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void expand() {
        mAnimator.start();
        sb11.setVisibility(View.VISIBLE);
    }

    private void collapse() {
        int finalHeight = sb11.getHeight();
        ValueAnimator mAnimator = slideAnimator(finalHeight, 0);
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                sb11.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mAnimator.start();
    }

    private ValueAnimator slideAnimator(int start, int end) {

        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = sb11.getLayoutParams();
                layoutParams.height = value;
                sb11.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    // Turns a dotted string into a number, each dotted part weighted by 100; 100 on failure
    private long value(String string) {
        long value;
        try {
            string = string.trim();
            if (string.contains(".")) {
                final int index = string.lastIndexOf(".");
                value = 100 * value(string.substring(0, index)) + value(string.substring(index + 1));
            } else {
                value = Long.valueOf(string);
            }
        } catch (Exception e) {
            e.printStackTrace();
            value = Long.valueOf("100");
        }
        return value;
    }

    public String BitMapToString(Bitmap bitmap) {
        String temp = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] b = baos.toByteArray();
            temp = Base64.encodeToString(b, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return temp;

    }

    public void generateNotification(Context context, String message) {
        int icon = R.drawable.ic_launcher;
        long when = System.currentTimeMillis();
        try {

            notificationIntent = new Intent(context, AccountStudent.class);

        } catch (Exception e) {
            try {
                e.printStackTrace();
                notificationIntent = new Intent(context, AccountStudent.class);

            } catch (Exception e1) {
                e1.printStackTrace();

            }
        }
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                context,
                0,
                notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        android.app.Notification notification = mBuilder.setSmallIcon(icon).setWhen(when)
                .setContentTitle("" + getResources().getString(R.string.app_name)).setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setContentIntent(resultPendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).setContentText(message).build();
        Integer notificationId = ServiceUtility.randInt(0, 9999999);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);
    }

    public class ImageAdapter extends BaseAdapter {
        public Context context;

        public ImageAdapter(Context con) {
            this.context = con;
            BaseActivity.imageLoader.init(ImageLoaderConfiguration.createDefault(context));
            this.notifyDataSetChanged();
            inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            imageLoader = new ImageLoader(con.getApplicationContext());
        }

        @Override
        public int getCount() {
            return TITLE.size();
        }

        @Override
        public Object getItem(int position) {
            return TITLE.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            new ViewHolder();
            View vi = convertView;
            if (convertView == null) {
                vi = inflater.inflate(R.layout.gallery_holiday, null);
            }
            TextView holiday_name = (TextView) vi.findViewById(R.id.holiday_name);
            holiday_name.setText("" + TITLE.get(position));
            return vi;
        }
    }

    public class dashboard extends AsyncTask<Void, Object, Void> {
        boolean host = false;

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                nameValuePairs.add(new KeyValuePair("current_year", CURRENT_YEAR));
                nameValuePairs.add(new KeyValuePair("user_id", USER_ID));
                nameValuePairs.add(new KeyValuePair("current_mp", CURRENT_MP));
                nameValuePairs.add(new KeyValuePair("action", SUB_INSTITUTE_ID));
                nameValuePairs.add(new KeyValuePair("std", STANDARD_ID));


                HttpRequest req = new HttpRequest();
                try {
                    final String response = req.postData(com.dramevex.URL.app_student_dashboard, nameValuePairs);
                    Log.d("contact", "msg" + response);
                    dashboard.clear();
                    TITLE.clear();
                    Absent_Cnt.clear();
                    Total_Cnt.clear();
                    CIRCULAR_DATE.clear();

                    JSONObject json = new JSONObject(response);

                    JSONArray viewContent = json.getJSONArray("student_attendance");
                    for (int i = 0; i < viewContent.length(); i++) {
                        Absent_Cnt.add(viewContent.getJSONObject(i).getString("Absent_Cnt"));
                    }

                    viewContent = json.getJSONArray("holiday");

                    for (int i = 0; i < viewContent.length(); i++) {
                        if (viewContent.getJSONObject(i).getString("holiday_title").length() >= 2) {
                            TITLE.add(viewContent.getJSONObject(i).getString("holiday_title"));
                        }
                    }

                    viewContent = json.getJSONArray("student_tot");

                    for (int i = 0; i < viewContent.length(); i++) {
                        Total_Cnt.add(viewContent.getJSONObject(i).getString("Total_Cnt"));
                    }

                    viewContent = json.getJSONArray("student_circular");
                    for (int i = 0; i < viewContent.length(); i++) {
                        CIRCULAR_DATE.add(viewContent.getJSONObject(i).getString("CIRCULAR_DATE"));
                    }


                } catch (HttpHostConnectException e) {
                    e.printStackTrace();
                    Log.d("server bandh", "msg");
                    host = true;
                } catch (ConnectTimeoutException c) {
                    c.printStackTrace();
                    host = true;
                } catch (UnknownHostException c) {
                    c.printStackTrace();
                    host = true;
                } catch (SocketException c) {
                    c.printStackTrace();
                    host = true;
                } catch (SocketTimeoutException c) {
                    c.printStackTrace();
                    host = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    host = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                swipeRefreshLayout.setRefreshing(false);
                if (TITLE.size() > 0) {
                    holi_lin.setVisibility(View.GONE);
                } else {
                    holi_lin.setVisibility(View.GONE);
                }
                if (!host) {
                    SharedPreferences sp = getActivity().getSharedPreferences("dashboard" + USER_ID, getActivity().MODE_PRIVATE);
                    SharedPreferences.Editor mEdit1 = sp.edit();
                    mEdit1.putInt("TITLE_size", TITLE.size());
                    mEdit1.putInt("Total_Cnt", Total_Cnt.size());
                    mEdit1.putInt("Absent_Cnt", Absent_Cnt.size());
                    mEdit1.putInt("CIRCULAR_DATE_SIZE", CIRCULAR_DATE.size());

                    for (int i = 0; i < TITLE.size(); i++) {
                        mEdit1.remove("TITLE" + i);
                        mEdit1.putString("TITLE" + i, TITLE.get(i));
                    }
                    for (int i = 0; i < Absent_Cnt.size(); i++) {
                        mEdit1.remove("Absent_Cnt" + i);
                        mEdit1.putString("Absent_Cnt" + i, Absent_Cnt.get(i));
                    }
                    for (int i = 0; i < Total_Cnt.size(); i++) {
                        mEdit1.remove("Total_Cnt" + i);
                        mEdit1.putString("Total_Cnt" + i, Total_Cnt.get(i));
                    }
                    for (int i = 0; i < CIRCULAR_DATE.size(); i++) {
                        mEdit1.remove("CIRCULAR_DATE" + i);
                        mEdit1.putString("CIRCULAR_DATE" + i, CIRCULAR_DATE.get(i));
                    }

                    mEdit1.commit();
                    tot_cnt = Total_Cnt.isEmpty() ? "0" : Total_Cnt.get(0);
                    absent_cnt = Absent_Cnt.isEmpty() ? "0" : Absent_Cnt.get(0);
                    setData(2, 100);
                    mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
                    addImagesToView();
                    swipeRefreshLayout.setRefreshing(false);
                    try {
                        StringBuffer sb = new StringBuffer();

                        for (String dlist : CIRCULAR_DATE) {
                            sb.append(dlist);
                            sb.append(",");
                        }
                        sb.deleteCharAt(sb.length() - 1);
                        cir_title.setText("" + Html.fromHtml(sb.toString()));
                        mChart.setCenterText(generateCenterSpannableText());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (profilesize <= 1) {
                    new login().execute();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public class back_img extends AsyncTask<Void, Object, Bitmap> {
        Bitmap scaled, myBitmap;
        URL url;
        String ur, USER_ID, schol;

        back_img(String _url, String user_id, String _school) {
            ur = _url;
            USER_ID = user_id;
            schol = _school;
        }

        @Override
        protected Bitmap doInBackground(Void... arg0) {

            try {
                url = new URL(ur);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            try {
                scaled = BitmapFactory.decodeResource(getResources(), R.drawable.default50);
                scaled1 = scaled;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return scaled;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            Log.d("result", "msg" + result);
            b = result;
            images.add(new Image(BitMapToString(scaled1), BitMapToString(b), USER_ID, schol));

            Log.d("size of image", "msg" + images.size());
            try {
                SharedPreferences sp = getActivity().getSharedPreferences("imgs", getActivity().MODE_PRIVATE);
                SharedPreferences.Editor mEdit1 = sp.edit();
                mEdit1.putInt("Image_size", images.size());
                for (int i = 0; i < images.size(); i++) {
                    mEdit1.remove("bigimg" + i);
                    mEdit1.putString("bigimg" + i, images.get(i).big);
                    mEdit1.remove("img" + i);
                    mEdit1.putString("img" + i, images.get(i).small);
                    mEdit1.remove("user" + i);
                    mEdit1.putString("user" + i, images.get(i).USER_ID);
                    mEdit1.remove("SCHOOL" + i);
                    mEdit1.putString("SCHOOL" + i, images.get(i).school);
                }
                mEdit1.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	public class login extends AsyncTask<Void, Object, Void> {

		String msg = "";

		protected Void doInBackground(Void... uri) {

			try {

				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new KeyValuePair("user_name", user));
				nameValuePairs.add(new KeyValuePair("password", pass));
				nameValuePairs.add(new KeyValuePair("sellogin", "3"));
				nameValuePairs.add(new KeyValuePair("imei_no", imei));
				HttpRequest req = new HttpRequest();

				String response = req.postData(
						com.dramevex.URL.app_login,
						nameValuePairs);

				Log.d("response", "msg" + response);

				profile.clear();
				images.clear();

				JSONObject object = new JSONObject(response);
				JSONArray Jarray = object.getJSONArray("submenu");
				for (int i = 0; i < Jarray.length(); i++) {

					try {
						VER = Jarray.getJSONObject(i).getString("VER");
					} catch (Exception e) {
						e.printStackTrace();
					}

					message = Jarray.getJSONObject(i).getString("IS_SUCCESS");

					try {

						name1 = Jarray.getJSONObject(i).getString("FULL_NAME");
						USER_ID1 = Jarray.getJSONObject(i).getString("USER_ID");
						INSTITUTE_ID1 = Jarray.getJSONObject(i).getString(
								"INSTITUTE_ID");
						EMAIL1 = Jarray.getJSONObject(i).getString("EMAIL");
						CT_FULL_NAME1 = Jarray.getJSONObject(i).getString(
								"CT_FULL_NAME");
						STUD_FATHER_NAME1 = Jarray.getJSONObject(i).getString(
								"STUD_FATHER_NAME");
						STUD_MOTHER_NAME1 = Jarray.getJSONObject(i).getString(
								"STUD_MOTHER_NAME");
						STUD_GENDER1 = Jarray.getJSONObject(i).getString(
								"STUD_GENDER");
						BIRTHDATE1 = Jarray.getJSONObject(i)
								.getString("BIRTHDATE");
						PERM_ADDRESS1 = Jarray.getJSONObject(i).getString(
								"PERM_ADDRESS");
						MOBILE1 = Jarray.getJSONObject(i).getString("MOBILE");
						ACADEMIC_YEAR1 = Jarray.getJSONObject(i).getString(
								"ACADEMIC_YEAR");
						BRANCH1 = Jarray.getJSONObject(i).getString("BRANCH");
						ENROLLMENT_NO1 = Jarray.getJSONObject(i).getString(
								"ENROLLMENT_NO");
						SUB_INSTITUTE_ID1 = Jarray.getJSONObject(i).getString(
								"SUB_INSTITUTE_ID");
						CURRENT_YEAR1 = Jarray.getJSONObject(i).getString(
								"CURRENT_YEAR");
						CURRENT_MP1 = Jarray.getJSONObject(i).getString(
								"CURRENT_MP");
						SECTION_NAME1 = Jarray.getJSONObject(i).getString(
								"SECTION_NAME");
						STUDENT_PHOTO_PATH1 = Jarray.getJSONObject(i)
								.getString("STUDENT_PHOTO_PATH");
						MEDIUM1 = Jarray.getJSONObject(i).getString(
								"MEDIUM");
						CODE1 = Jarray.getJSONObject(i).getString(
								"APP_VERIFICATION_CODE");
						STANDARD_ID1 = Jarray.getJSONObject(i).getString(
								"STANDARD_ID");
						SECTION_ID1 = Jarray.getJSONObject(i).getString(
								"SECTION_ID");
						GRADE_ID1 = Jarray.getJSONObject(i).getString(
								"GRADE_ID");

						profile.add(new ProfileDetails(name1, USER_ID1,
								INSTITUTE_ID1, SUB_INSTITUTE_ID1, CURRENT_YEAR1,
								CURRENT_MP1, EMAIL1, CT_FULL_NAME1,
								STUD_FATHER_NAME1, STUD_MOTHER_NAME1,
								STUD_GENDER1, BIRTHDATE1, PERM_ADDRESS1,
								MOBILE1, ACADEMIC_YEAR1, BRANCH1, ENROLLMENT_NO1,
								SECTION_NAME1, STUDENT_PHOTO_PATH1, MEDIUM1,CODE1,STANDARD_ID1,SECTION_ID1,GRADE_ID1,school));
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
				message = "";
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {

				if (message.equals("Y")) {

					session.createLoginSession(user);

					SharedPreferences shared = getActivity()
							.getSharedPreferences("login", getActivity().MODE_PRIVATE);// for
					// memorize

					SharedPreferences.Editor data = shared.edit();

					data.putString("user", user);
					data.putString("pass", pass);
					data.putString("cid", pass);
					data.putString("school", school);
					data.commit();

					SharedPreferences sh = getActivity().getSharedPreferences(
							"profile", getActivity().MODE_PRIVATE);// for
					// memorize
					// data

					SharedPreferences.Editor mEdit1 = sh.edit();
					mEdit1.putInt("Statu_size", profile.size());

					for (int i = 0; i < profile.size(); i++) {

						mEdit1.remove("name" + i);
						mEdit1.putString("name" + i, profile.get(i).name);
						mEdit1.remove("USER_ID" + i);
						mEdit1.putString("USER_ID" + i, profile.get(i).USER_ID);
						mEdit1.remove("INSTITUTE_ID" + i);
						mEdit1.putString("INSTITUTE_ID" + i,
								profile.get(i).INSTITUTE_ID);
						mEdit1.remove("EMAIL" + i);
						mEdit1.putString("EMAIL" + i, profile.get(i).EMAIL);
						mEdit1.remove("CT_FULL_NAME" + i);
						mEdit1.putString("CT_FULL_NAME" + i,
								profile.get(i).CT_FULL_NAME);
						mEdit1.remove("STUD_FATHER_NAME" + i);
						mEdit1.putString("STUD_FATHER_NAME" + i,
								profile.get(i).STUD_FATHER_NAME);
						mEdit1.remove("STUD_MOTHER_NAME" + i);
						mEdit1.putString("STUD_MOTHER_NAME" + i,
								profile.get(i).STUD_MOTHER_NAME);
						mEdit1.remove("STUD_GENDER" + i);
						mEdit1.putString("STUD_GENDER" + i,
								profile.get(i).STUD_GENDER);
						mEdit1.remove("BIRTHDATE" + i);
						mEdit1.putString("BIRTHDATE" + i,
								profile.get(i).BIRTHDATE);
						mEdit1.remove("PERM_ADDRESS" + i);
						mEdit1.putString("PERM_ADDRESS" + i,
								profile.get(i).PERM_ADDRESS);
						mEdit1.remove("MOBILE" + i);
						mEdit1.putString("MOBILE" + i, profile.get(i).MOBILE);
						mEdit1.remove("ACADEMIC_YEAR" + i);
						mEdit1.putString("ACADEMIC_YEAR" + i,
								profile.get(i).ACADEMIC_YEAR);
						mEdit1.remove("BRANCH" + i);
						mEdit1.putString("BRANCH" + i, profile.get(i).BRANCH);
						mEdit1.remove("ENROLLMENT_NO" + i);
						mEdit1.putString("ENROLLMENT_NO" + i,
								profile.get(i).ENROLLMENT_NO);
						mEdit1.remove("SUB_INSTITUTE_ID" + i);
						mEdit1.putString("SUB_INSTITUTE_ID" + i,
								profile.get(i).SUB_INSTITUTE_ID);
						mEdit1.remove("CURRENT_YEAR" + i);
						mEdit1.putString("CURRENT_YEAR" + i,
								profile.get(i).CURRENT_YEAR);
						mEdit1.remove("CURRENT_MP" + i);
						mEdit1.putString("CURRENT_MP" + i,
								profile.get(i).CURRENT_MP);
						mEdit1.remove("SECTION_NAME" + i);
						mEdit1.putString("SECTION_NAME" + i,
								profile.get(i).SECTION_NAME);
						mEdit1.remove("STUDENT_PHOTO_PATH" + i);
						mEdit1.putString("STUDENT_PHOTO_PATH" + i,
								profile.get(i).STUDENT_PHOTO_PATH);
						mEdit1.remove("MEDIUM" + i);
						mEdit1.putString("MEDIUM" + i,
								profile.get(i).MEDIUM);
						mEdit1.remove("STANDARD_ID" + i);
						mEdit1.putString("STANDARD_ID" + i,
								profile.get(i).STANDARD_ID);
						mEdit1.remove("SECTION_ID" + i);
						mEdit1.putString("SECTION_ID" + i,
								profile.get(i).SECTION_ID);
						mEdit1.remove("GRADE_ID" + i);
						mEdit1.putString("GRADE_ID" + i,
								profile.get(i).GRADE_ID);
						mEdit1.remove("SCHOOL" + i);
						mEdit1.putString("SCHOOL" + i,
								profile.get(i).school);
					}
					mEdit1.commit();

					try {
						String appPackageName = getActivity().getPackageName();
						CVER = getActivity().getPackageManager().getPackageInfo(
								appPackageName, 0).versionName;

						SharedPreferences shv = getActivity()
								.getSharedPreferences("version",
										getActivity().MODE_PRIVATE);// for
						// memorize
						// data
						SharedPreferences.Editor mEditv = shv.edit();
						mEditv.putString("curVersion", CVER);
						mEditv.putString("newVersion", VER);
						mEditv.commit();

						// offer an update when the installed version is older than the server's
						if (value(CVER) < value(VER)) {
							final Dialog d = new Dialog(getActivity());
							d.requestWindowFeature(Window.FEATURE_NO_TITLE);
							d.setContentView(getActivity().getLayoutInflater()
									.inflate(R.layout.exit_dialog, null));
							d.setCancelable(false);
							TextView no = (TextView) d
									.findViewById(R.id.exit_no);
							TextView yes = (TextView) d
									.findViewById(R.id.exit_yes);
							TextView msg = (TextView) d
									.findViewById(R.id.exit_msg);
							msg.setText("The New Version of App is Already Available on Play Store.\nPlease Update an App.");
							no.setText("CANCEL");
							yes.setText("UPDATE");
							no.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									d.dismiss();
								}
							});
							yes.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									d.dismiss();
									String appPackageName = getActivity()
											.getPackageName();
									try {
										startActivity(new Intent(
												Intent.ACTION_VIEW, Uri
														.parse("market://details?id="
																+ appPackageName)));
									} catch (ActivityNotFoundException anfe) {
										startActivity(new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("https://play.google.com/store/apps/details?id="
														+ appPackageName)));
									}
								}
							});
							d.show();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						for (int i = 0; i < profile.size(); i++) {
							new back_img(profile.get(i).STUDENT_PHOTO_PATH,profile.get(i).USER_ID,school).execute();

						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				if (message.equals("Invalid register mobile number.")) {
					session.logoutUser();
					getActivity().finish();
					startActivity(new Intent(getActivity(), Login.class));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

}
