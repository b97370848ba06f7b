/*
 * A student dashboard fragment that holds profile strings, dashboard buttons and labels, a pie
 * chart, and the timers, static views and handlers behind a scrolling and face-scaling animation.
 * A broadcast receiver takes an incoming message, wakes the device, posts to the main handler and
 * then releases the wake lock, with each stage in its own try block so a failure is only printed.
 * The face-scale handler works on the static clickedButton, so that field must be set before any
 * message reaches the handler. Because many fields are static, their values are shared by every
 * instance of the fragment and outlive any single one.
 */
package com.dramevex;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class Activity_Students  extends Fragment implements
        OnChartValueSelectedListener  {

    SwipeRefreshLayout swipeRefreshLayout;
    LayoutInflater inflater;
    /**
     * Every profile field starts as an empty string rather than null, so reading or concatenating
     * a field that was never filled cannot throw.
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
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    ArrayList<ProfileDetails> profile = new ArrayList<ProfileDetails>();
    SpannableString bar, bar1;
    LinearLayout cir_lin, holi_lin;
    ImageLoader imageLoader;
    LinearLayout header_layout, sb11;
    ImageButton school_fb,school_site,school_time;
    SessionManager session;


    TextView en_no,en_yr,en_br,sfees;

    MaterialSection section;
    String url = "", tot_cnt = "", absent_cnt = "";
    Bundle bund;
    int profilesize = 0;
    String user = "", pass = "", imei = "";
    AsyncTask<Void, Void, Void> mRegisterTask;
    String regId = "", newMessage = "";
    String  s = "";
    Intent notificationIntent;

    ConnectionDetector cd;
    LinearLayout option_layout;

    /**
     * scrollPos starts at 0, and scrollMax takes the int default of 0 until it is assigned; both
     * are static and shared across instances.
     */
    public static int scrollPos = 0,scrollMax;

    public static Boolean    isFaceDown=true;

    /**
     * Stays null until a button is assigned; the face-scale handler dereferences it, so a message
     * handled before then would throw a NullPointerException.
     */
    public static TextView clickedButton = null;

    //Title bar layouts
    LinearLayout mLinearLayoutHeader;

    //Initializing timers for animation
    public static TimerTask scrollerSchedule;
    public static TimerTask clickSchedule;
    public static TimerTask faceAnimationSchedule;

    //Timer button click
    public static Timer scrollTimer = null;
    /**
     * The timers start as null, so code that cancels or reuses them has to check for null first.
     */
    public static Timer clickTimer = null;
    public static Timer faceTimer = null;

    // for face  down
    HorizontalView gallery1;
    public static HorizontalScrollView horizontalScrollview;
    public static LinearLayout horizontalOuterLayout;

    ValueAnimator mAnimator;
    Bitmap b, scaled1;
    private PieChart mChart;


    /**
     * Two labels, each split over two lines by the embedded newline.
     */
    protected String[] unlimited = {"Present\nDays",
            "Absent\nDays"};

    /**
     * The lists are independent, so any index-based pairing between them depends on filling them
     * in the same order.
     */
    ArrayList<String> TITLE = new ArrayList<String>();
    ArrayList<String> Total_Cnt = new ArrayList<String>();
    ArrayList<String> Absent_Cnt = new ArrayList<String>();
    ArrayList<String> CIRCULAR_DATE = new ArrayList<String>();
    ArrayList<Dashboard> dashboard = new ArrayList<Dashboard>();
    ArrayList<Image> images = new ArrayList<Image>();

    /**
     * Created with the no-argument constructor, so the handler is bound to the looper of the
     * thread that builds the fragment.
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
}
