/*
 * Builds the student home dashboard as a support-library fragment. onCreateView inflates the
 * layout and copies the student's identity values from the fragment arguments into instance
 * fields. It then reads cached dashboard counts, circular titles and a per-school profile list
 * from SharedPreferences files, and starts a dashboard AsyncTask to reload them when a connection
 * is available. It registers the device for GCM push messages, stores the device id, sets up a pie
 * chart and starts ServiceTest. Dozens of icon and label views each rebuild the same 26-key
 * argument Bundle from those fields at tap time and swap a destination fragment into
 * R.id.frame_container.
 */
package com.dramevex;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendPosition;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.gcm.GCMRegistrar;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;

/**
 * Implements OnChartValueSelectedListener so that mChart can report slice taps back to this
 * fragment; the chart setup in onCreateView passes this instance as the listener.
 */
public class Activity_Students extends Fragment implements OnChartValueSelectedListener {

    /**
     * Row that is shown only when session.checkLogin() returns false and set to GONE otherwise.
     */
    LinearLayout option_layout;
    /**
     * Receives a new ImageAdapter once the cached dashboard data has been read; it is not
     * refreshed again in this method.
     */
    HorizontalView gallery1;
    /**
     * Static, so every onCreateView overwrites it with the newest inflated layout, and code that
     * reads it, including the global-layout callback below, sees that latest view rather than one
     * tied to this instance.
     */
    public static LinearLayout horizontalOuterLayout;
    public static HorizontalScrollView horizontalScrollview;
    LinearLayout header_layout;
    TextView student_name;
    /**
     * Student name taken from the arguments Bundle; shown in student_name only when checkLogin()
     * returns false, and left as the empty initial value when no arguments were set.
     */
    String name = "";
    ConnectionDetector cd;
    
    /**
     * Loads STUDENT_PHOTO_PATH into stu_image; Picasso is asked to load the same path into the
     * same view immediately afterwards.
     */
    ImageLoader imageLoader;
    /**
     * One Dashboard per cached index, rebuilt from the Absent_Cnt, Total_Cnt, CIRCULAR_DATE and
     * holiday_title keys with that index appended; only its CIRCULAR_DATE values are used here, to
     * build the circular title text.
     */
    ArrayList<Dashboard> dashboard = new ArrayList<Dashboard>();
    /**
     * Cached titles read from keys TITLE0 upwards; in this method only the list size is inspected.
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
     * First elements of Total_Cnt and Absent_Cnt; both stay empty strings when the cached lists
     * are empty.
     */
    String tot_cnt = "";
    String absent_cnt = "";
    LinearLayout sb11;
    LinearLayout mLinearLayoutHeader;
    /**
     * Besides going into every outgoing Bundle, it forms part of the cache file name, so each user
     * id reads its own dashboard preferences file.
     */
    String USER_ID = "";
    String INSTITUTE_ID = "";
    String EMAIL = "";
    String CT_FULL_NAME = "";
    String STUD_FATHER_NAME = "";
    String STUD_MOTHER_NAME = "";
    String STUD_GENDER = "";
    String BIRTHDATE = "";
    String PERM_ADDRESS = "";
    String MOBILE = "";
    String ACADEMIC_YEAR = "";
    String BRANCH = "";
    String ENROLLMENT_NO = "";
    /**
     * Same path is handed to imageLoader and to Picasso, and is forwarded unchanged to every
     * destination fragment.
     */
    String STUDENT_PHOTO_PATH = "";
    String SUB_INSTITUTE_ID = "";
    String CURRENT_YEAR = "";
    String CURRENT_MP = "";
    String SECTION_NAME = "";
    String MEDIUM = "";
    String big = "";
    String small = "";
    String STANDARD_ID = "";
    String SECTION_ID = "";
    String GRADE_ID = "";
    /**
     * Filters the stored profile list: only entries whose SCHOOL value equals this string are kept
     * in profile.
     */
    String school = "";
    TextView photo_text1, contact_text1, about_text1, stime_text, other_text, school_fb_text, school_site_text, en_no, power;
    TextView en_br;
    ImageButton stu_attendnce;
    ImageButton assignment;
    ImageButton stu_fees;
    ImageButton child_remark;
    ImageButton stu_circular;
    ImageButton stu_timetable;
    ImageButton exam;
    ImageButton stu_library;
    ImageButton pdesk;
    ImageButton stu_parents;
    ImageButton stu_calendar;
    ImageButton stu_plan;
    ImageButton stu_work;
    ImageButton stu_result;
    ImageButton stu_profile;
    ImageButton leave;
    ImageButton teacher;
    ImageButton holiday;
    ImageButton school_time;
    ImageButton school_fb;
    ImageButton school_site;
    TextView princi_text, shome, table;
    TextView en_yr;
    ImageButton other;
    ImageButton ib1, ib10, ib12;
    /**
     * editor and preferences both point at the activity's default SharedPreferences; here they
     * only hold the isFirstTime flag.
     */
    public SharedPreferences.Editor editor;
    public SharedPreferences preferences;
    /**
     * cir_lin is made clickable as a whole row that opens Events; holi_lin has its visibility set
     * after the TITLE cache is read.
     */
    LinearLayout holi_lin, cir_lin;
    /**
     * Its spinner is switched on right before each dashboard task is started, and switched off
     * directly when cd.isConnectingToInternet() returns false on a pull.
     */
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Pie chart configured in onCreateView; it shows values as percentages and reports taps to
     * this fragment.
     */
    private PieChart mChart;

    ImageView stu_image;
    /**
     * Built during the first pre-draw pass from sb11's measured height, so it is null until the
     * view has been drawn once.
     */
    ValueAnimator mAnimator;
    /**
     * Holds the server-registration task while it runs; onPostExecute sets it back to null, so a
     * non-null value means a registration request is in flight.
     */
    AsyncTask<Void, Void, Void> mRegisterTask;
    /**
     * Cached student profiles belonging to the same school, rebuilt from the profile preferences
     * file each time the view is created.
     */
    ArrayList<ProfileDetails> profile = new ArrayList<ProfileDetails>();
    /**
     * Used only for its setTitle calls, which every navigation handler makes alongside the
     * activity title.
     */
    MaterialSection section;

    TextView sprofile, sattendance, cassignment, scircular, cteacher, cexam, sresult, sfees, cmark, slibrary, cleave, sparent, scal, choliday, splan;
    /**
     * Fragment arguments; null when the creator set none, in which case the identity fields keep
     * their empty defaults.
     */
    Bundle bund;
    /**
     * checkLogin() decides whether the student's name and option row are shown.
     */
    SessionManager session;
    String s;
    /**
     * Total stored profile count taken from Statu_size across all schools, unlike profile, which
     * holds only the entries matching school.
     */
    int profilesize = 0;
    ImageView log_out;
    TextView cir_title;
    Bitmap b;
    /**
     * Version strings read from the version preferences file; both are empty strings when nothing
     * was saved there.
     */
    String current_version = "", new_version = "";
    /**
     * Loaded from the login preferences file near the end of onCreateView; empty strings when no
     * credentials are stored.
     */
    String user = "", pass = "";
    /**
     * Device id from TelephonyManager, passed to the server registration, saved under imei in the
     * gcmdetails file and read back from there later in onCreateView.
     */
    String imei = "";
    /**
     * GCM registration id; an empty string selects the register path, any other value the
     * server-registration check.
     */
    String regId = "";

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
            power.setText(getActivity().getResources().getString(R.string.power) + " | v" +getActivity().getPackageManager().getPackageInfo(appPackageName + "", 0).versionName);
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
        section = new MaterialSection<>(getActivity(), 1, true, 0);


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
            int dashboard_size = sp.getInt("dashboard_size", 0);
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
                // CIRCULAR_DATE0 and holiday_title0, and a missing key gives an empty string.
                dashboard.add(new Dashboard(sp.getString("Absent_Cnt" + i, ""), sp.getString("Total_Cnt" + i, ""), sp.getString("CIRCULAR_DATE" + i, ""), sp.getString("holiday_title" + i, "")));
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



}
