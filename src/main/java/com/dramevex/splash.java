/*
 * Splash screen that shows the app version, reloads saved student profiles and cached images from
 * SharedPreferences, and then sends the user to the next screen. When the connection detector
 * reports no connection, it waits the fixed delay and then goes straight to routing. Otherwise one
 * of two AsyncTasks runs: check_otp when session.checkLogin() returns true, or dashboard when it
 * returns false. Both tasks fetch JSON on a background thread and save the result to
 * SharedPreferences on the UI thread before starting the next activity. The profile list loaded in
 * onCreate is shared with every routing branch and with the dashboard request, so it must be
 * filled before either task starts.
 */
package com.dramevex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pnikosis.materialishprogress.ProgressWheel;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

public class splash extends Activity {
    /**
     * Used once in onCreate to choose between the offline path and the networked path.
     */
    ConnectionDetector cd;
    Animation animationFadeIn;
    ProgressWheel progressWheel;
    /**
     * Version label at the bottom of the splash layout; onCreate fills its text.
     */
    TextView triz_login;
    Animation animationFadeOut;
    ImageView image;
    /**
     * Asked in onCreate and in the offline runnable; a true checkLogin() result always leads to
     * the Login screen.
     */
    SessionManager session;
    /**
     * Student profiles rebuilt from the "profile" preferences in onCreate; its size picks the
     * single-student or multi-student screen.
     */
    ArrayList<ProfileDetails> profile = new ArrayList<>();
    /**
     * Image records rebuilt from the "imgs" preferences, read by the same index as profile when
     * intent extras are filled.
     */
    ArrayList<Image> images = new ArrayList<>();
    /**
     * Index of the profile and image forwarded to the next screen; nothing in this class changes
     * it, so entry 0 is always sent.
     */
    int pos = 0;

    /**
     * Holiday titles parsed by the dashboard task; only titles of two or more characters are kept.
     */
    ArrayList<String> TITLE = new ArrayList<>();
    /**
     * The next three lists are filled by the dashboard task from their JSON arrays and written
     * under indexed keys in onPostExecute.
     */
    ArrayList<String> Total_Cnt = new ArrayList<>();
    ArrayList<String> Absent_Cnt = new ArrayList<>();
    ArrayList<String> CIRCULAR_DATE = new ArrayList<>();
    ArrayList<Dashboard> dashboard = new ArrayList<>();

    /**
     * Delay in milliseconds before routing, used by the offline path and by check_otp; the
     * dashboard task routes without it.
     */
    public static int time = 3500; // 3.5 seconds

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // Application context, so these helpers do not hold a reference to this activity.
        session = new SessionManager(getApplicationContext());
        cd = new ConnectionDetector(getApplicationContext());

        progressWheel = (ProgressWheel) findViewById(R.id.prog);
        // Bar colour comes from the app's colour resources, so it follows the theme colour rather
        // than a hard-coded value.
        progressWheel.setBarColor(getResources().getColor(R.color.text));
        progressWheel.setVisibility(View.VISIBLE);

        triz_login = (TextView) findViewById(R.id.triz_splash);
        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
        try {
            // Label becomes the power string plus " | v" and the installed versionName, e.g.
            // versionName "2.1" gives "... | v2.1"; if the package lookup throws, the catch leaves
            // the layout's own text.
            triz_login.setText(getResources().getString(R.string.power) +" | v" + getPackageManager().getPackageInfo("" + appPackageName, 0).versionName);
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        image = (ImageView) findViewById(R.id.hills_splash);
        // Both fades are loaded here, but the view only animates if a listener or caller starts
        // them.
        animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in_s);
        animationFadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out_s);

        //Retraiving Profile
        try {
            // Profiles are stored as a count under "Statu_size" plus one key per field with the
            // index appended, e.g. a count of 2 means keys name0, name1, USER_ID0, USER_ID1 and so
            // on.
            SharedPreferences prefs1 = this.getSharedPreferences("profile", Context.MODE_PRIVATE);
            int size1 = prefs1.getInt("Statu_size", 0);
            Log.d("size1", "msg" + size1);
            // Clearing first keeps a re-run of onCreate from duplicating entries.
            profile.clear();
            for (int i = 0; i < size1; i++) {
                // Missing fields fall back to an empty string, so a partly written record still
                // builds a ProfileDetails without throwing.
                profile.add(new ProfileDetails(prefs1.getString("name" + i, ""),
                        prefs1.getString("USER_ID" + i, ""),
                        prefs1.getString("INSTITUTE_ID" + i, ""),
                        prefs1.getString("SUB_INSTITUTE_ID" + i, ""),
                        prefs1.getString("CURRENT_YEAR" + i, ""),
                        prefs1.getString("CURRENT_MP" + i, ""),
                        prefs1.getString("EMAIL" + i, ""),
                        prefs1.getString("CT_FULL_NAME" + i, ""),
                        prefs1.getString("STUD_FATHER_NAME" + i, ""),
                        prefs1.getString("STUD_MOTHER_NAME" + i, ""),
                        prefs1.getString("STUD_GENDER" + i, ""),
                        prefs1.getString("BIRTHDATE" + i, ""),
                        prefs1.getString("PERM_ADDRESS" + i, ""),
                        prefs1.getString("MOBILE" + i, ""),
                        prefs1.getString("ACADEMIC_YEAR" + i, ""),
                        prefs1.getString("BRANCH" + i, ""),
                        prefs1.getString("ENROLLMENT_NO" + i, ""),
                        prefs1.getString("SECTION_NAME" + i, ""),
                        prefs1.getString("STUDENT_PHOTO_PATH" + i, ""),
                        prefs1.getString("MEDIUM" + i, ""),
                        prefs1.getString("CODE" + i, ""),
                        prefs1.getString("STANDARD_ID" + i, ""),
                        prefs1.getString("SECTION_ID" + i, ""),
                        prefs1.getString("GRADE_ID" + i, ""),
                        prefs1.getString("SCHOOL" + i, "")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Same layout as the profile store: "Image_size" holds the count, and bigimg, img,
            // user and SCHOOL keys carry the index.
            SharedPreferences prefs1 = this.getSharedPreferences("imgs", Context.MODE_PRIVATE);
            int size1 = prefs1.getInt("Image_size", 0);
            images.clear();
            for (int i = 0; i < size1; i++) {
                images.add(new Image(prefs1.getString("bigimg" + i, ""),
                        prefs1.getString("img" + i, ""),
                        prefs1.getString("user" + i, ""),
                        prefs1.getString("SCHOOL" + i, "")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        session.checkLogin();

        Animation.AnimationListener animationListenerIn = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                image.setImageResource(R.drawable.splash_img);
                image.startAnimation(animationFadeIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };

        // Any intent carrying EXIT=true closes this screen at once, before any delay, network call
        // or routing.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
            return;
        }

        // Offline path: nothing is fetched, and routing uses only the profiles already stored on
        // the device.
        if (!cd.isConnectingToInternet()) {
            // A Handler created on the UI thread runs this block on the main looper after the
            // delay, so finish and startActivity happen on the UI thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    if (session.checkLogin()) {
                        finish();
                        startActivity(new Intent(getApplicationContext(), Login.class));
                    } else {
                        // Zero or one stored profile opens AccountStudent; two or more open
                        // MultipleStudent. With an empty list, profile.get(pos) throws inside this
                        // runnable, because it has no catch of its own.
                        if (profile.size() <= 1) {
                            finish();

                            Intent intent = new Intent(splash.this, AccountStudent.class);

                            // The "school" extra is the fixed literal shown, not a value read from
                            // the profile.
                            intent.putExtra("school", "VVPGS");
                            // Every extra comes from the profile at pos, which is always index 0.
                            // The CODE and SCHOOL fields that were loaded are not forwarded.
                            intent.putExtra("name", profile.get(pos).name);
                            intent.putExtra("USER_ID", profile.get(pos).USER_ID);
                            intent.putExtra("INSTITUTE_ID", profile.get(pos).INSTITUTE_ID);
                            intent.putExtra("SUB_INSTITUTE_ID", profile.get(pos).SUB_INSTITUTE_ID);
                            intent.putExtra("CURRENT_YEAR", profile.get(pos).CURRENT_YEAR);
                            intent.putExtra("CURRENT_MP", profile.get(pos).CURRENT_MP);
                            intent.putExtra("EMAIL", profile.get(pos).EMAIL);
                            intent.putExtra("CT_FULL_NAME", profile.get(pos).CT_FULL_NAME);
                            intent.putExtra("STUD_FATHER_NAME", profile.get(pos).STUD_FATHER_NAME);
                            intent.putExtra("STUD_MOTHER_NAME", profile.get(pos).STUD_MOTHER_NAME);
                            intent.putExtra("STUD_GENDER", profile.get(pos).STUD_GENDER);
                            intent.putExtra("BIRTHDATE", profile.get(pos).BIRTHDATE);
                            intent.putExtra("PERM_ADDRESS", profile.get(pos).PERM_ADDRESS);
                            intent.putExtra("MOBILE", profile.get(pos).MOBILE);
                            intent.putExtra("ACADEMIC_YEAR", profile.get(pos).ACADEMIC_YEAR);
                            intent.putExtra("BRANCH", profile.get(pos).BRANCH);
                            intent.putExtra("ENROLLMENT_NO", profile.get(pos).ENROLLMENT_NO);
                            intent.putExtra("SECTION_NAME", profile.get(pos).SECTION_NAME);
                            intent.putExtra("STUDENT_PHOTO_PATH", profile.get(pos).STUDENT_PHOTO_PATH);
                            intent.putExtra("MEDIUM", profile.get(pos).MEDIUM);
                            intent.putExtra("STANDARD_ID", profile.get(pos).STANDARD_ID);
                            intent.putExtra("SECTION_ID", profile.get(pos).SECTION_ID);
                            intent.putExtra("GRADE_ID", profile.get(pos).GRADE_ID);
                            // When no image record exists at pos, images.get throws; the catch
                            // lets the intent go out without the big and small extras.
                            try {
                                intent.putExtra("big", images.get(pos).big);
                                intent.putExtra("small", images.get(pos).small);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            startActivity(intent);
                        } else {
                            finish();

                            // Same extras as the single-student branch. Only the target class
                            // differs, and MultipleStudent still gets the first profile.
                            Intent intent = new Intent(splash.this, MultipleStudent.class);

                            intent.putExtra("school", "VVPGS");
                            intent.putExtra("name", profile.get(pos).name);
                            intent.putExtra("USER_ID", profile.get(pos).USER_ID);
                            intent.putExtra("INSTITUTE_ID", profile.get(pos).INSTITUTE_ID);
                            intent.putExtra("SUB_INSTITUTE_ID", profile.get(pos).SUB_INSTITUTE_ID);
                            intent.putExtra("CURRENT_YEAR", profile.get(pos).CURRENT_YEAR);
                            intent.putExtra("CURRENT_MP", profile.get(pos).CURRENT_MP);
                            intent.putExtra("EMAIL", profile.get(pos).EMAIL);
                            intent.putExtra("CT_FULL_NAME", profile.get(pos).CT_FULL_NAME);
                            intent.putExtra("STUD_FATHER_NAME", profile.get(pos).STUD_FATHER_NAME);
                            intent.putExtra("STUD_MOTHER_NAME", profile.get(pos).STUD_MOTHER_NAME);
                            intent.putExtra("STUD_GENDER", profile.get(pos).STUD_GENDER);
                            intent.putExtra("BIRTHDATE", profile.get(pos).BIRTHDATE);
                            intent.putExtra("PERM_ADDRESS", profile.get(pos).PERM_ADDRESS);
                            intent.putExtra("MOBILE", profile.get(pos).MOBILE);
                            intent.putExtra("ACADEMIC_YEAR", profile.get(pos).ACADEMIC_YEAR);
                            intent.putExtra("BRANCH", profile.get(pos).BRANCH);
                            intent.putExtra("ENROLLMENT_NO", profile.get(pos).ENROLLMENT_NO);
                            intent.putExtra("SECTION_NAME", profile.get(pos).SECTION_NAME);
                            intent.putExtra("STUDENT_PHOTO_PATH", profile.get(pos).STUDENT_PHOTO_PATH);
                            intent.putExtra("MEDIUM", profile.get(pos).MEDIUM);
                            intent.putExtra("STANDARD_ID", profile.get(pos).STANDARD_ID);
                            intent.putExtra("SECTION_ID", profile.get(pos).SECTION_ID);
                            intent.putExtra("GRADE_ID", profile.get(pos).GRADE_ID);
                            try {
                                intent.putExtra("big", images.get(pos).big);
                                intent.putExtra("small", images.get(pos).small);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            startActivity(intent);

                        }

                    }
                }
            }, time);

        } else {
            // Online path: the same checkLogin() result that routes the offline path here picks
            // which task runs.
            if (session.checkLogin()) {
                // check_otp always ends on the Login screen after the delay, whether or not the
                // request succeeded.
                new check_otp().execute();
            } else {
                // dashboard reads profile.get(0), so it relies on the profiles loaded earlier in
                // this method.
                new dashboard().execute();
            }
        }
    }


    /**
     * Empty body swallows the back press, so the user cannot leave the splash while a task or
     * delayed route is pending.
     */
    @Override
    public void onBackPressed() {
        //stop back press
    }

    /**
     * Posts an empty parameter list to URL.app_check_otp and stores the returned "otp" value under
     * "status" in the "check_otp" preferences.
     */
    public class check_otp extends AsyncTask<Void, Object, Void> {
        /**
         * Stays "" if the response has no "otp" key or cannot be parsed, and that empty value is
         * then what gets stored.
         */
        String msg = "";
        /**
         * Set only by connection-level failures; when true, onPostExecute skips the preferences
         * write but still routes to Login.
         */
        boolean host;

        /**
         * Runs on a background thread, so it only fills msg and host and leaves all UI and
         * preferences work to onPostExecute.
         */
        @Override
        protected Void doInBackground(Void... params) {

            try {

                ArrayList<NameValuePair> strings = new ArrayList<>();


                HttpRequest jParser = new HttpRequest();
                try {
                    // postData declares network exceptions, and the catches below sort them. Any
                    // other failure, such as bad JSON, only logs and leaves host false.
                    String json = jParser.postData(URL.app_check_otp, strings);
                    Log.d("contact", "msg" + json);
                    JSONObject jsonObject = new JSONObject(json);


                    try {
                        msg = jsonObject.getString("otp");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (HttpHostConnectException e) {
                    e.printStackTrace();
                    // Each of the five connection-failure catches sets host, so a server that
                    // cannot be reached leaves the stored status as it was.
                    host = true;
                    Log.d("server bandh", "msg");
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

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground returns.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // A JSON or key failure does not set host, so in that case an empty status string
                // overwrites the earlier one.
                if (!host) {
                    SharedPreferences sp = getSharedPreferences("check_otp", Context.MODE_PRIVATE);
                    SharedPreferences.Editor mEdit1 = sp.edit();

                    mEdit1.putString("status", msg);
                    // commit() writes synchronously, so the status is on disk before the delayed
                    // switch to Login is queued.
                    mEdit1.commit();

                }

                // closing this screen
                new Handler().postDelayed(new Runnable() {
                    // The route is delayed by time (3500 ms), so the splash stays visible even
                    // when the request returns quickly.
                    public void run() {
                        finish();
                        startActivity(new Intent(getApplicationContext(), Login.class));
                    }
                }, time);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches dashboard data for the first stored profile, caches it in preferences named after
     * that user's USER_ID, and then opens the student screen at once.
     */
    public class dashboard extends AsyncTask<Void, Object, Void> {
        /**
         * Same rule as in check_otp: only connection failures set it, and it only gates the cache
         * write, never the routing.
         */
        boolean host;

        @Override
        protected Void doInBackground(Void... params) {

            try {

                ArrayList<NameValuePair> strings = new ArrayList<>();
                // Every parameter comes from profile index 0. With no stored profile, this line
                // throws into the outer catch, the request is never sent and host stays false.
                strings.add(new KeyValuePair("current_year", profile.get(0).CURRENT_YEAR));
                strings.add(new KeyValuePair("user_id", profile.get(0).USER_ID));
                strings.add(new KeyValuePair("current_mp", profile.get(0).CURRENT_MP));
                // The "action" parameter carries SUB_INSTITUTE_ID, not a fixed action name.
                strings.add(new KeyValuePair("action", profile.get(0).SUB_INSTITUTE_ID));
                strings.add(new KeyValuePair("std", profile.get(0).STANDARD_ID));

                HttpRequest jParser = new HttpRequest();
                try {
                    // The parsed lists are cleared only after postData returns, so a network
                    // failure leaves them as they were before the call.
                    String json = jParser.postData(URL.app_student_dashboard, strings);
                    Log.d("contact", "msg" + json);
                    dashboard.clear();

                    TITLE.clear();
                    Absent_Cnt.clear();
                    Total_Cnt.clear();
                    CIRCULAR_DATE.clear();

                    JSONObject jsonObject = new JSONObject(json);

                    // The four arrays are read in order, and a missing array throws at its
                    // getJSONArray. The lists filled before that point keep their values and are
                    // saved, because host stays false.
                    JSONArray jsonArray = jsonObject.getJSONArray("student_attendance");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Absent_Cnt.add(jsonArray.getJSONObject(i).getString("Absent_Cnt"));
                    }

                    JSONArray jsonArray1 = jsonObject.getJSONArray("holiday");
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        // Titles shorter than two characters are dropped, e.g. "" or "-" is
                        // skipped and "ab" is kept, so the TITLE count can be lower than the array
                        // length.
                        if (jsonArray1.getJSONObject(i).getString("holiday_title").length() >= 2)
                            TITLE.add(jsonArray1.getJSONObject(i).getString("holiday_title"));
                    }

                    JSONArray jsonArray2 = jsonObject.getJSONArray("student_tot");
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        Total_Cnt.add(jsonArray2.getJSONObject(i).getString("Total_Cnt"));
                    }

                    JSONArray jsonArray3 = jsonObject.getJSONArray("student_circular");
                    for (int i = 0; i < jsonArray3.length(); i++) {
                        CIRCULAR_DATE.add(jsonArray3.getJSONObject(i).getString("CIRCULAR_DATE"));
                    }


                } catch (HttpHostConnectException e) {
                    e.printStackTrace();
                    host = true;
                    Log.d("server bandh", "msg");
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

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread. The cache write and the navigation share one try, so an exception
         * in the write also stops the navigation.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (!host) {
                    // The preference file name joins "dashboard" and the user id, e.g. USER_ID
                    // "57" gives "dashboard57", so each student keeps a separate cache.
                    SharedPreferences sp = getSharedPreferences("dashboard" + profile.get(0).USER_ID, Context.MODE_PRIVATE);
                    SharedPreferences.Editor mEdit1 = sp.edit();

                    // Counts are stored next to indexed values, e.g. two titles give TITLE_size=2,
                    // TITLE0 and TITLE1. The keys "Total_Cnt" and "Absent_Cnt" hold the list sizes
                    // as ints, while Total_Cnt0… and Absent_Cnt0… hold the strings.
                    mEdit1.putInt("TITLE_size", TITLE.size());
                    mEdit1.putInt("Total_Cnt", Total_Cnt.size());
                    mEdit1.putInt("Absent_Cnt", Absent_Cnt.size());
                    mEdit1.putInt("CIRCULAR_DATE_SIZE", CIRCULAR_DATE.size());

                    for (int i = 0; i < TITLE.size(); i++) {

                        // remove and then put on the same key in one editor leaves the new string
                        // as the value written at commit.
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
                    // A single commit writes all the counts and indexed values together,
                    // synchronously, before navigation starts.
                    mEdit1.commit();


                }

                // Routing is the same as on the offline path, but with no delay: zero or one
                // profile goes to AccountStudent, more go to MultipleStudent, always with the
                // profile at pos 0.
                if (profile.size() <= 1) {
                    finish();

                    Intent intent = new Intent(splash.this, AccountStudent.class);

                    intent.putExtra("school", "VVPGS");
                    intent.putExtra("name", profile.get(pos).name);
                    intent.putExtra("USER_ID", profile.get(pos).USER_ID);
                    intent.putExtra("INSTITUTE_ID", profile.get(pos).INSTITUTE_ID);
                    intent.putExtra("SUB_INSTITUTE_ID", profile.get(pos).SUB_INSTITUTE_ID);
                    intent.putExtra("CURRENT_YEAR", profile.get(pos).CURRENT_YEAR);
                    intent.putExtra("CURRENT_MP", profile.get(pos).CURRENT_MP);
                    intent.putExtra("EMAIL", profile.get(pos).EMAIL);
                    intent.putExtra("CT_FULL_NAME", profile.get(pos).CT_FULL_NAME);
                    intent.putExtra("STUD_FATHER_NAME", profile.get(pos).STUD_FATHER_NAME);
                    intent.putExtra("STUD_MOTHER_NAME", profile.get(pos).STUD_MOTHER_NAME);
                    intent.putExtra("STUD_GENDER", profile.get(pos).STUD_GENDER);
                    intent.putExtra("BIRTHDATE", profile.get(pos).BIRTHDATE);
                    intent.putExtra("PERM_ADDRESS", profile.get(pos).PERM_ADDRESS);
                    intent.putExtra("MOBILE", profile.get(pos).MOBILE);
                    intent.putExtra("ACADEMIC_YEAR", profile.get(pos).ACADEMIC_YEAR);
                    intent.putExtra("BRANCH", profile.get(pos).BRANCH);
                    intent.putExtra("ENROLLMENT_NO", profile.get(pos).ENROLLMENT_NO);
                    intent.putExtra("SECTION_NAME", profile.get(pos).SECTION_NAME);
                    intent.putExtra("STUDENT_PHOTO_PATH", profile.get(pos).STUDENT_PHOTO_PATH);
                    intent.putExtra("MEDIUM", profile.get(pos).MEDIUM);
                    intent.putExtra("STANDARD_ID", profile.get(pos).STANDARD_ID);
                    intent.putExtra("SECTION_ID", profile.get(pos).SECTION_ID);
                    intent.putExtra("GRADE_ID", profile.get(pos).GRADE_ID);
                    // A missing image record at pos throws here and is caught, so the screen still
                    // opens without the big and small extras.
                    try {
                        intent.putExtra("big", images.get(pos).big);
                        intent.putExtra("small", images.get(pos).small);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                } else {
                    // Multi-student route with the same extras; the only difference is the target
                    // activity.
                    finish();

                    Intent intent = new Intent(splash.this, MultipleStudent.class);

                    intent.putExtra("school", "VVPGS");
                    intent.putExtra("name", profile.get(pos).name);
                    intent.putExtra("USER_ID", profile.get(pos).USER_ID);
                    intent.putExtra("INSTITUTE_ID", profile.get(pos).INSTITUTE_ID);
                    intent.putExtra("SUB_INSTITUTE_ID", profile.get(pos).SUB_INSTITUTE_ID);
                    intent.putExtra("CURRENT_YEAR", profile.get(pos).CURRENT_YEAR);
                    intent.putExtra("CURRENT_MP", profile.get(pos).CURRENT_MP);
                    intent.putExtra("EMAIL", profile.get(pos).EMAIL);
                    intent.putExtra("CT_FULL_NAME", profile.get(pos).CT_FULL_NAME);
                    intent.putExtra("STUD_FATHER_NAME", profile.get(pos).STUD_FATHER_NAME);
                    intent.putExtra("STUD_MOTHER_NAME", profile.get(pos).STUD_MOTHER_NAME);
                    intent.putExtra("STUD_GENDER", profile.get(pos).STUD_GENDER);
                    intent.putExtra("BIRTHDATE", profile.get(pos).BIRTHDATE);
                    intent.putExtra("PERM_ADDRESS", profile.get(pos).PERM_ADDRESS);
                    intent.putExtra("MOBILE", profile.get(pos).MOBILE);
                    intent.putExtra("ACADEMIC_YEAR", profile.get(pos).ACADEMIC_YEAR);
                    intent.putExtra("BRANCH", profile.get(pos).BRANCH);
                    intent.putExtra("ENROLLMENT_NO", profile.get(pos).ENROLLMENT_NO);
                    intent.putExtra("SECTION_NAME", profile.get(pos).SECTION_NAME);
                    intent.putExtra("STUDENT_PHOTO_PATH", profile.get(pos).STUDENT_PHOTO_PATH);
                    intent.putExtra("MEDIUM", profile.get(pos).MEDIUM);
                    intent.putExtra("STANDARD_ID", profile.get(pos).STANDARD_ID);
                    intent.putExtra("SECTION_ID", profile.get(pos).SECTION_ID);
                    intent.putExtra("GRADE_ID", profile.get(pos).GRADE_ID);
                    try {
                        intent.putExtra("big", images.get(pos).big);
                        intent.putExtra("small", images.get(pos).small);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
