/*
 * Builds the home screen of a school app: a grid of tinted icon buttons, each paired with a text
 * label, where a tap either swaps a content fragment into R.id.frame_container and retitles the
 * activity, or opens another activity or an external page. On view creation it restores cached
 * login, profile and image data from several SharedPreferences files, registers the device for GCM
 * push messages, starts ServiceTest if it is not already running, and shows a dialog when there is
 * no connection. While the fragment is resumed, a connectivity receiver starts the login task
 * whenever the network reports CONNECTED and session.checkLogin() is false. That task posts the
 * stored credentials, rewrites the "login", "profile" and "version" preferences, may show an
 * update prompt, and starts one back_img task per profile, and each back_img task rewrites the
 * "imgs" preferences. The profile and images lists, indexed by pos, are the shared state that
 * these tasks fill and that the dashboard tap handlers read.
 */
package com.dramevex;

import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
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
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns the dashboard views, the cached student profiles and the background tasks
 * that refresh them; most fields are package-private and are written from listeners and AsyncTask
 * callbacks on the main thread.
 */
public class Main_Fragment extends Fragment {

    /**
     * Each icon button here has a matching TextView in the next declaration, and both get
     * identical click handlers in onCreateView, so the icon and its label lead to the same place.
     */
    ImageButton notification_hub, parents_login, ib1, ad_info, ad_request, school_time;
    ImageButton ib7, facilities, ib8, ib4, ib10, other, ib11, school_fb, school_site, ib12;
    TextView note_text, p_login, about_text1, info_text, arequest_text, stime_text,
            academic_text, f_text, achievement_text, rules, photo_text1, other_text,
            feedback_text, school_fb_text, school_site_text, contact_text1;

    /**
     * Used only to mirror the title of the About Us and Notification Hub screens, alongside the
     * activity title.
     */
    MaterialSection section;
    /**
     * Holds the server-registration task while it runs and is set back to null in its
     * onPostExecute.
     */
    AsyncTask<Void, Void, Void> mRegisterTask;
    /**
     * Created with the dark Holo theme in onCreateView; add_user dismisses it when its request
     * finishes.
     */
    ProgressDialog pd;
    ConnectionDetector cd;
    SessionManager session;

    Dialog d;

    /**
     * Filled from the "version" preferences when the view is created; the login task later
     * rewrites those same keys with the installed and the server-reported version.
     */
    String current_version = "", new_version = "";
    String curVersion = "", newVersion = "";
    /**
     * Scratch fields the login task overwrites for every JSON entry before it copies them into a
     * ProfileDetails. message ends up holding IS_SUCCESS of the last entry, and VER and
     * VER_MESSAGE hold the last values the server sent. The notification tap handlers also
     * overwrite school and MOBILE from the "login" preferences.
     */
    String message = "", name = "", USER_ID = "", INSTITUTE_ID = "", EMAIL = "", CT_FULL_NAME = "", STUD_FATHER_NAME = "",
            STUD_MOTHER_NAME = "", STUD_GENDER = "", BIRTHDATE = "", PERM_ADDRESS = "", MOBILE = "", ACADEMIC_YEAR = "",
            BRANCH = "", ENROLLMENT_NO = "", STUDENT_PHOTO_PATH = "", SUB_INSTITUTE_ID = "", CURRENT_YEAR = "",
            CURRENT_MP = "", SECTION_NAME = "", MEDIUM = "", CODE = "", school = "",
            STANDARD_ID = "", SECTION_ID = "", GRADE_ID = "", VER = "", CVER = "", VER_MESSAGE = "";

    /**
     * editor comes from the default SharedPreferences and is used for the first-run flag.
     */
    public SharedPreferences.Editor editor, editor1;
    public SharedPreferences preferences;

    LinearLayout header_layout;
    TextView student_name;
    ImageView stu_image;

    /**
     * profile is restored from the "profile" preferences on view creation and replaced wholesale
     * by the login task's list; images is restored from "imgs" and then cleared and re-appended
     * one entry per finished back_img task, so for a while it can be shorter than profile.
     */
    ArrayList<ProfileDetails> profile = new ArrayList<ProfileDetails>();
    ArrayList<Image> images = new ArrayList<Image>();
    /**
     * user, pass and school come from the "login" preferences and are what the login task posts;
     * imei is replaced by the telephony device id in onCreateView; regId is the GCM registration
     * id, empty until registration completes.
     */
    String user = "", pass = "", imei = "", regId = "", newMessage = "";

    TextView power1;
    Intent notificationIntent;
    /**
     * A Handler made with the no-argument constructor is bound to the looper of the thread that
     * constructs the fragment.
     */
    public Handler myHandler = new Handler();
    /**
     * Index into profile and images used by the dashboard tap handlers; it starts at 0, the first
     * cached profile.
     */
    int pos = 0;
    /**
     * Written by back_img: b receives each task's result in onPostExecute and scaled1 is set in
     * doInBackground, so both hold the bitmaps of the most recent task.
     */
    Bitmap b, scaled1;
    /**
     * Filled in onCreateView from the telephony service and from the device account list.
     */
    String imei1 = "", email = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here as well would add it twice.
        View rootview = inflater.inflate(R.layout.activity_main, container, false);


        section = new MaterialSection<>(getActivity(), MaterialSection.ICON_24DP, true, MaterialSection.TARGET_FRAGMENT);
        cd = new ConnectionDetector(getActivity());
        session = new SessionManager(getActivity());
        // A ProgressDialog built here is not shown yet; it only needs to exist before add_user
        // calls dismiss on it.
        pd = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);
        try {
            // getDeviceId can throw a SecurityException when the phone-state permission is not
            // granted; the catch leaves imei1 as an empty string.
            TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            imei1 = telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The loop does not stop at the first match, so with several accounts whose names look
            // like email addresses, email ends up as the last one returned; with none it stays
            // empty.
            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            AccountManager accountManager = AccountManager.get(getActivity());
            android.accounts.Account[] accounts = accountManager.getAccounts();
            for (android.accounts.Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()) {
                    email = account.name;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            editor = preferences.edit();
            // The flag defaults to true, so only the very first launch sees the welcome
            // notification. It is committed before notifying so that a failure inside
            // generateNotification cannot make the welcome repeat on the next launch.
            boolean isFirstTime = preferences.getBoolean("isFirstTime", true);
            if (isFirstTime) {
                editor.putBoolean("isFirstTime", false);
                editor.commit();
                generateNotification(getActivity(), "Welcome to " + getResources().getString(R.string.app_name) + ".");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each icon is tinted with a single color through setColorFilter, which applies the color
        // in SRC_ATOP mode over the drawable; the labels are only looked up here and are given
        // click handlers further down.
        notification_hub = (ImageButton) rootview.findViewById(R.id.notification_hub);
        notification_hub.setColorFilter(Color.parseColor("#AD4A84"));
        note_text = (TextView) rootview.findViewById(R.id.note_text);
        parents_login = (ImageButton) rootview.findViewById(R.id.parents_login);
        parents_login.setColorFilter(Color.parseColor("#79B217"));
        ib1 = (ImageButton) rootview.findViewById(R.id.ib1);
        ib1.setColorFilter(Color.parseColor("#ED7E19"));
        ad_info = (ImageButton) rootview.findViewById(R.id.ad_info);
        ad_info.setColorFilter(Color.parseColor("#E4087F"));
        ad_request = (ImageButton) rootview.findViewById(R.id.ad_request);
        ad_request.setColorFilter(getResources().getColor(R.color.text));
        school_time = (ImageButton) rootview.findViewById(R.id.school_time);
        school_time.setColorFilter(getResources().getColor(R.color.blue));
        ib7 = (ImageButton) rootview.findViewById(R.id.ib7);
        ib7.setColorFilter(Color.parseColor("#EE7F1A"));
        facilities = (ImageButton) rootview.findViewById(R.id.facilities);
        facilities.setColorFilter(Color.parseColor("#A65E49"));
        ib8 = (ImageButton) rootview.findViewById(R.id.ib8);
        ib8.setColorFilter(Color.parseColor("#A9437E"));
        ib4 = (ImageButton) rootview.findViewById(R.id.ib4);
        ib4.setColorFilter(Color.parseColor("#7AB218"));
        ib10 = (ImageButton) rootview.findViewById(R.id.ib10);
        ib10.setColorFilter(Color.parseColor("#ED7E19"));
        other = (ImageButton) rootview.findViewById(R.id.other);
        other.setColorFilter(Color.parseColor("#E4097F"));
        ib11 = (ImageButton) rootview.findViewById(R.id.ib11);
        ib11.setColorFilter(Color.parseColor("#ED7E1B"));
        school_fb = (ImageButton) rootview.findViewById(R.id.school_fb);
        school_fb.setColorFilter(Color.parseColor("#AD4A83"));
        school_site = (ImageButton) rootview.findViewById(R.id.school_site);
        school_site.setColorFilter(Color.parseColor("#A65E49"));
        ib12 = (ImageButton) rootview.findViewById(R.id.ib12);
        ib12.setColorFilter(getResources().getColor(R.color.blue));
        p_login = (TextView) rootview.findViewById(R.id.p_login);
        about_text1 = (TextView) rootview.findViewById(R.id.about_text1);
        info_text = (TextView) rootview.findViewById(R.id.info_text);
        arequest_text = (TextView) rootview.findViewById(R.id.arequest_text);
        stime_text = (TextView) rootview.findViewById(R.id.stime_text);
        academic_text = (TextView) rootview.findViewById(R.id.academic_text);
        f_text = (TextView) rootview.findViewById(R.id.f_text);
        achievement_text = (TextView) rootview.findViewById(R.id.achievement_text);
        rules = (TextView) rootview.findViewById(R.id.rules);
        photo_text1 = (TextView) rootview.findViewById(R.id.photo_text1);
        other_text = (TextView) rootview.findViewById(R.id.other_text);
        feedback_text = (TextView) rootview.findViewById(R.id.feedback_text);
        school_fb_text = (TextView) rootview.findViewById(R.id.school_fb_text);
        school_site_text = (TextView) rootview.findViewById(R.id.school_site_text);
        contact_text1 = (TextView) rootview.findViewById(R.id.contact_text1);

        // The header strip is hidden, but student_name inside it is still filled, because the
        // dashboard handlers read its text as the "school" extra.
        header_layout = (LinearLayout) rootview.findViewById(R.id.header_layout1);
        header_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        header_layout.setVisibility(View.GONE);

        student_name = (TextView) rootview.findViewById(R.id.student_name_1);
        student_name.setText("VVPGS");
        student_name.setTextColor(Color.parseColor("#3a5795"));

        // Mode private keeps each named preferences file readable only by this app; "version" is
        // written by the login task after a successful login.
        SharedPreferences sp = getActivity().getSharedPreferences("version",
                Context.MODE_PRIVATE);
        current_version = sp.getString("curVersion", "");
        new_version = sp.getString("newVersion", "");

        // These are the credentials the login task sends; they are written back under the same
        // keys after a successful login.
        SharedPreferences login = getActivity().getSharedPreferences("login",
                Context.MODE_PRIVATE);
        user = login.getString("user", "");
        pass = login.getString("pass", "");
        school = login.getString("school", "");

        // The cached value read here is replaced a few lines below by the telephony device id, and
        // that result is written back to the same key.
        try {
            SharedPreferences gcmdetails = getActivity().getSharedPreferences("gcmdetails",
                    Context.MODE_PRIVATE);
            imei = gcmdetails.getString("imei", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // checkDevice and checkManifest throw when the device or manifest cannot use GCM;
            // because the receiver registration sits in the same try block, such a failure also
            // leaves mHandleMessageReceiver unregistered.
            GCMRegistrar.checkDevice(getActivity());
            GCMRegistrar.checkManifest(getActivity());
            getActivity().registerReceiver(mHandleMessageReceiver, new IntentFilter(
                    "com.dramevex.DISPLAY_MESSAGE"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        TelephonyManager telephony = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        imei = telephony.getDeviceId();

        // An empty id means the device has not registered yet; register only sends the request,
        // and the id is not returned by that call, so regId stays empty for the rest of this
        // method.
        regId = GCMRegistrar.getRegistrationId(getActivity());
        if (regId.equals("")) {
            GCMRegistrar.register(getActivity(), "YOUR_GCM_SENDER_ID");
        } else {
            if (GCMRegistrar.isRegisteredOnServer(getActivity())) {
                Log.d("registered", "true");
            } else {
                // Server-side registration does network work, so it runs on a background thread;
                // onPostExecute clears the field so a finished task is not kept around.
                mRegisterTask = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... arg0) {
                        // Register on our server
                        Log.d("regId", "msg" + regId);
                        ServerUtilities.register(getActivity(), regId, imei);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        mRegisterTask = null;
                    }

                };
                mRegisterTask.execute(null, null, null);
            }
        }
        Log.d("back regId", "msg" + regId);

        // Persists the device id under "imei" so other code reading "gcmdetails" sees the same
        // value this fragment uses.
        SharedPreferences gcmdetails = getActivity().getSharedPreferences("gcmdetails",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor log = gcmdetails.edit();
        log.putString("imei", imei);
        log.commit();

        // session.checkLogin() drives both this label and the tap handlers: true shows
        // "Parents\nLogin" and taps open the Login activity, false shows "Student\nDashboard" and
        // taps open a student screen.
        if (session.checkLogin()) {
            p_login.setText("Parents\nLogin");
        } else {
            p_login.setText("Student\nDashboard");
        }

        try {
            SharedPreferences prefs = getActivity().getSharedPreferences("profile",
                    Context.MODE_PRIVATE);
            // Profiles are stored as flat keys suffixed with their index, with the count under
            // "Statu_size"; for two profiles the loop reads name0, USER_ID0, … then name1,
            // USER_ID1, …. A missing count reads as 0 and leaves the list empty.
            int size = prefs.getInt("Statu_size", 0);
            Log.d("size1", "msg" + size);
            profile.clear();
            for (int i = 0; i < size; i++) {
                profile.add(new ProfileDetails(prefs.getString("name" + i, ""), prefs
                        .getString("USER_ID" + i, ""), prefs.getString(
                        "INSTITUTE_ID" + i, ""), prefs.getString("SUB_INSTITUTE_ID"
                        + i, ""), prefs.getString("CURRENT_YEAR" + i, ""),
                        prefs.getString("CURRENT_MP" + i, ""), prefs.getString(
                        "EMAIL" + i, ""), prefs.getString("CT_FULL_NAME" + i,
                        ""), prefs.getString("STUD_FATHER_NAME" + i, ""),
                        prefs.getString("STUD_MOTHER_NAME" + i, ""), prefs
                        .getString("STUD_GENDER" + i, ""), prefs.getString(
                        "BIRTHDATE" + i, ""), prefs.getString("PERM_ADDRESS"
                        + i, ""), prefs.getString("MOBILE" + i, ""), prefs
                        .getString("ACADEMIC_YEAR" + i, ""), prefs.getString(
                        "BRANCH" + i, ""), prefs.getString("ENROLLMENT_NO"
                        + i, ""), prefs.getString("SECTION_NAME" + i, ""),
                        prefs.getString("STUDENT_PHOTO_PATH" + i, ""), prefs
                        .getString("MEDIUM" + i, ""), prefs.getString("CODE"
                        + i, ""), prefs.getString("STANDARD_ID" + i, ""),
                        prefs.getString("SECTION_ID" + i, ""), prefs.getString(
                        "GRADE_ID" + i, ""), prefs.getString("SCHOOL"
                        + i, "")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            SharedPreferences prefs = getActivity().getSharedPreferences("imgs",
                    Context.MODE_PRIVATE);
            // Same flat layout as the profiles: "Image_size" holds the count and bigimg, img, user
            // and SCHOOL are suffixed with the index; back_img writes these keys.
            int size = prefs.getInt("Image_size", 0);
            images.clear();
            for (int i = 0; i < size; i++) {
                images.add(new Image(prefs.getString("bigimg" + i, ""), prefs
                        .getString("img" + i, ""), prefs.getString("user" + i,
                        ""), prefs.getString("SCHOOL" + i, "")));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // When checkLogin() is true the notification screen gets a fixed school and an empty
        // mobile number; otherwise it re-reads the "login" preferences, so it uses the latest
        // saved user as MOBILE and also updates this fragment's school and MOBILE fields.
        notification_hub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (session.checkLogin()) {
                    Bundle i = new Bundle();
                    i.putString("school", "VVPGS");
                    i.putString("MOBILE", "");
                    Fragment profilefrag = new NotificationFragment();
                    profilefrag.setArguments(i);
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    getActivity().setTitle("Notification Hub");
                    section.setTitle("Notification Hub");
                    ft.replace(R.id.frame_container, profilefrag).commit();

                } else {
                    SharedPreferences latlong = getActivity().getSharedPreferences("login",
                            Context.MODE_PRIVATE);
                    school = latlong.getString("school", "");
                    MOBILE = latlong.getString("user", "");

                    Bundle i = new Bundle();
                    i.putString("school", school);
                    i.putString("MOBILE", MOBILE);
                    Fragment profilefrag = new NotificationFragment();
                    profilefrag.setArguments(i);
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    getActivity().setTitle("Notification Hub");
                    section.setTitle("Notification Hub");
                    ft.replace(R.id.frame_container, profilefrag).commit();
                }
            }
        });
        // The label repeats the icon's handler exactly, so changes to the notification screen's
        // arguments must be made in both places.
        note_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (session.checkLogin()) {
                    Bundle i = new Bundle();
                    i.putString("school", "VVPGS");
                    i.putString("MOBILE", "");
                    Fragment profilefrag = new NotificationFragment();
                    profilefrag.setArguments(i);
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    getActivity().setTitle("Notification Hub");
                    section.setTitle("Notification Hub");
                    ft.replace(R.id.frame_container, profilefrag).commit();

                } else {
                    SharedPreferences latlong = getActivity().getSharedPreferences("login",
                            Context.MODE_PRIVATE);
                    school = latlong.getString("school", "");
                    MOBILE = latlong.getString("user", "");

                    Bundle i = new Bundle();
                    i.putString("school", school);
                    i.putString("MOBILE", MOBILE);
                    Fragment profilefrag = new NotificationFragment();
                    profilefrag.setArguments(i);
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    getActivity().setTitle("Notification Hub");
                    section.setTitle("Notification Hub");
                    ft.replace(R.id.frame_container, profilefrag).commit();
                }
            }
        });

        // With checkLogin() false, one profile or none goes to AccountStudent and more than one
        // goes to MultipleStudent; both get every field of the profile at pos plus its cached
        // images. finish() runs before startActivity, so this screen is removed from the back
        // stack.
        parents_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (session.checkLogin()) {
                    getActivity().finish();
                    startActivity(new Intent(getActivity(), Login.class));
                } else {
                    try {
                        // An empty profile list also takes this branch, and profile.get(pos) then
                        // throws IndexOutOfBoundsException, which the outer catch only logs.
                        if (profile.size() <= 1) {
                            getActivity().finish();
                            Intent i = new Intent(getActivity(), AccountStudent.class);
                            // The "school" extra comes from the header label's current text, not
                            // from the school value stored in the "login" preferences.
                            i.putExtra("school", student_name.getText().toString());
                            i.putExtra("name", profile.get(pos).name);
                            i.putExtra("USER_ID", profile.get(pos).USER_ID);
                            i.putExtra("INSTITUTE_ID",
                                    profile.get(pos).INSTITUTE_ID);
                            i.putExtra("SUB_INSTITUTE_ID",
                                    profile.get(pos).SUB_INSTITUTE_ID);
                            i.putExtra("CURRENT_YEAR",
                                    profile.get(pos).CURRENT_YEAR);
                            i.putExtra("CURRENT_MP",
                                    profile.get(pos).CURRENT_MP);
                            i.putExtra("EMAIL", profile.get(pos).EMAIL);
                            i.putExtra("CT_FULL_NAME",
                                    profile.get(pos).CT_FULL_NAME);
                            i.putExtra("STUD_FATHER_NAME",
                                    profile.get(pos).STUD_FATHER_NAME);
                            i.putExtra("STUD_MOTHER_NAME",
                                    profile.get(pos).STUD_MOTHER_NAME);
                            i.putExtra("STUD_GENDER",
                                    profile.get(pos).STUD_GENDER);
                            i.putExtra("BIRTHDATE",
                                    profile.get(pos).BIRTHDATE);
                            i.putExtra("PERM_ADDRESS",
                                    profile.get(pos).PERM_ADDRESS);
                            i.putExtra("MOBILE", profile.get(pos).MOBILE);
                            i.putExtra("ACADEMIC_YEAR",
                                    profile.get(pos).ACADEMIC_YEAR);
                            i.putExtra("BRANCH", profile.get(pos).BRANCH);
                            i.putExtra("ENROLLMENT_NO",
                                    profile.get(pos).ENROLLMENT_NO);
                            i.putExtra("SECTION_NAME",
                                    profile.get(pos).SECTION_NAME);
                            i.putExtra("STUDENT_PHOTO_PATH",
                                    profile.get(pos).STUDENT_PHOTO_PATH);
                            i.putExtra("MEDIUM", profile.get(pos).MEDIUM);
                            i.putExtra("STANDARD_ID", profile.get(pos).STANDARD_ID);
                            i.putExtra("SECTION_ID", profile.get(pos).SECTION_ID);
                            i.putExtra("GRADE_ID", profile.get(pos).GRADE_ID);
                            // images is filled asynchronously by back_img and may still have no
                            // entry at pos; the inner catch lets the activity start without the
                            // big and small extras rather than abort.
                            try {
                                i.putExtra("big", images.get(pos).big);
                                i.putExtra("small", images.get(pos).small);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            startActivity(i);

                        } else {
                            // Same extras as the single-profile branch; only the target activity
                            // differs.
                            getActivity().finish();
                            Intent i = new Intent(getActivity(), MultipleStudent.class);
                            i.putExtra("school", student_name.getText().toString());
                            i.putExtra("name", profile.get(pos).name);
                            i.putExtra("USER_ID", profile.get(pos).USER_ID);
                            i.putExtra("INSTITUTE_ID",
                                    profile.get(pos).INSTITUTE_ID);
                            i.putExtra("SUB_INSTITUTE_ID",
                                    profile.get(pos).SUB_INSTITUTE_ID);
                            i.putExtra("CURRENT_YEAR",
                                    profile.get(pos).CURRENT_YEAR);
                            i.putExtra("CURRENT_MP",
                                    profile.get(pos).CURRENT_MP);
                            i.putExtra("EMAIL", profile.get(pos).EMAIL);
                            i.putExtra("CT_FULL_NAME",
                                    profile.get(pos).CT_FULL_NAME);
                            i.putExtra("STUD_FATHER_NAME",
                                    profile.get(pos).STUD_FATHER_NAME);
                            i.putExtra("STUD_MOTHER_NAME",
                                    profile.get(pos).STUD_MOTHER_NAME);
                            i.putExtra("STUD_GENDER",
                                    profile.get(pos).STUD_GENDER);
                            i.putExtra("BIRTHDATE",
                                    profile.get(pos).BIRTHDATE);
                            i.putExtra("PERM_ADDRESS",
                                    profile.get(pos).PERM_ADDRESS);
                            i.putExtra("MOBILE", profile.get(pos).MOBILE);
                            i.putExtra("ACADEMIC_YEAR",
                                    profile.get(pos).ACADEMIC_YEAR);
                            i.putExtra("BRANCH", profile.get(pos).BRANCH);
                            i.putExtra("ENROLLMENT_NO",
                                    profile.get(pos).ENROLLMENT_NO);
                            i.putExtra("SECTION_NAME",
                                    profile.get(pos).SECTION_NAME);
                            i.putExtra("STUDENT_PHOTO_PATH",
                                    profile.get(pos).STUDENT_PHOTO_PATH);
                            i.putExtra("MEDIUM", profile.get(pos).MEDIUM);
                            i.putExtra("STANDARD_ID", profile.get(pos).STANDARD_ID);
                            i.putExtra("SECTION_ID", profile.get(pos).SECTION_ID);
                            i.putExtra("GRADE_ID", profile.get(pos).GRADE_ID);
                            try {
                                i.putExtra("big", images.get(pos).big);
                                i.putExtra("small", images.get(pos).small);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            startActivity(i);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        // Same routing as the parents_login icon, but without the outer try, so an exception while
        // building the intent propagates out of this click handler.
        p_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (session.checkLogin()) {
                    getActivity().finish();
                    startActivity(new Intent(getActivity(), Login.class));
                } else {
                    if (profile.size() <= 1) {
                        getActivity().finish();
                        Intent i = new Intent(getActivity(), AccountStudent.class);
                        i.putExtra("school", student_name.getText().toString());
                        i.putExtra("name", profile.get(pos).name);
                        i.putExtra("USER_ID", profile.get(pos).USER_ID);
                        i.putExtra("INSTITUTE_ID",
                                profile.get(pos).INSTITUTE_ID);
                        i.putExtra("SUB_INSTITUTE_ID",
                                profile.get(pos).SUB_INSTITUTE_ID);
                        i.putExtra("CURRENT_YEAR",
                                profile.get(pos).CURRENT_YEAR);
                        i.putExtra("CURRENT_MP",
                                profile.get(pos).CURRENT_MP);
                        i.putExtra("EMAIL", profile.get(pos).EMAIL);
                        i.putExtra("CT_FULL_NAME",
                                profile.get(pos).CT_FULL_NAME);
                        i.putExtra("STUD_FATHER_NAME",
                                profile.get(pos).STUD_FATHER_NAME);
                        i.putExtra("STUD_MOTHER_NAME",
                                profile.get(pos).STUD_MOTHER_NAME);
                        i.putExtra("STUD_GENDER",
                                profile.get(pos).STUD_GENDER);
                        i.putExtra("BIRTHDATE",
                                profile.get(pos).BIRTHDATE);
                        i.putExtra("PERM_ADDRESS",
                                profile.get(pos).PERM_ADDRESS);
                        i.putExtra("MOBILE", profile.get(pos).MOBILE);
                        i.putExtra("ACADEMIC_YEAR",
                                profile.get(pos).ACADEMIC_YEAR);
                        i.putExtra("BRANCH", profile.get(pos).BRANCH);
                        i.putExtra("ENROLLMENT_NO",
                                profile.get(pos).ENROLLMENT_NO);
                        i.putExtra("SECTION_NAME",
                                profile.get(pos).SECTION_NAME);
                        i.putExtra("STUDENT_PHOTO_PATH",
                                profile.get(pos).STUDENT_PHOTO_PATH);
                        i.putExtra("MEDIUM", profile.get(pos).MEDIUM);
                        i.putExtra("STANDARD_ID", profile.get(pos).STANDARD_ID);
                        i.putExtra("SECTION_ID", profile.get(pos).SECTION_ID);
                        i.putExtra("GRADE_ID", profile.get(pos).GRADE_ID);
                        try {
                            i.putExtra("big", images.get(pos).big);
                            i.putExtra("small", images.get(pos).small);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        startActivity(i);

                    } else {
                        getActivity().finish();
                        Intent i = new Intent(getActivity(), MultipleStudent.class);
                        i.putExtra("school", student_name.getText().toString());
                        i.putExtra("name", profile.get(pos).name);
                        i.putExtra("USER_ID", profile.get(pos).USER_ID);
                        i.putExtra("INSTITUTE_ID",
                                profile.get(pos).INSTITUTE_ID);
                        i.putExtra("SUB_INSTITUTE_ID",
                                profile.get(pos).SUB_INSTITUTE_ID);
                        i.putExtra("CURRENT_YEAR",
                                profile.get(pos).CURRENT_YEAR);
                        i.putExtra("CURRENT_MP",
                                profile.get(pos).CURRENT_MP);
                        i.putExtra("EMAIL", profile.get(pos).EMAIL);
                        i.putExtra("CT_FULL_NAME",
                                profile.get(pos).CT_FULL_NAME);
                        i.putExtra("STUD_FATHER_NAME",
                                profile.get(pos).STUD_FATHER_NAME);
                        i.putExtra("STUD_MOTHER_NAME",
                                profile.get(pos).STUD_MOTHER_NAME);
                        i.putExtra("STUD_GENDER",
                                profile.get(pos).STUD_GENDER);
                        i.putExtra("BIRTHDATE",
                                profile.get(pos).BIRTHDATE);
                        i.putExtra("PERM_ADDRESS",
                                profile.get(pos).PERM_ADDRESS);
                        i.putExtra("MOBILE", profile.get(pos).MOBILE);
                        i.putExtra("ACADEMIC_YEAR",
                                profile.get(pos).ACADEMIC_YEAR);
                        i.putExtra("BRANCH", profile.get(pos).BRANCH);
                        i.putExtra("ENROLLMENT_NO",
                                profile.get(pos).ENROLLMENT_NO);
                        i.putExtra("SECTION_NAME",
                                profile.get(pos).SECTION_NAME);
                        i.putExtra("STUDENT_PHOTO_PATH",
                                profile.get(pos).STUDENT_PHOTO_PATH);
                        i.putExtra("MEDIUM", profile.get(pos).MEDIUM);
                        i.putExtra("STANDARD_ID", profile.get(pos).STANDARD_ID);
                        i.putExtra("SECTION_ID", profile.get(pos).SECTION_ID);
                        i.putExtra("GRADE_ID", profile.get(pos).GRADE_ID);
                        try {
                            i.putExtra("big", images.get(pos).big);
                            i.putExtra("small", images.get(pos).small);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        startActivity(i);
                    }
                }
            }
        });

        // Only the About Us and Notification Hub screens also retitle the navigation section; the
        // other tiles set just the activity title.
        ib1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("About Us");
                section.setTitle("About Us");
                // replace removes whatever fragment occupies frame_container, including this one,
                // and nothing is added to the back stack, so Back does not return to the dashboard
                // through the fragment manager.
                ft.replace(R.id.frame_container, new Collge_about()).commit();
            }
        });
        about_text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("About Us");
                section.setTitle("About Us");
                ft.replace(R.id.frame_container, new Collge_about()).commit();
            }
        });

        // Admission information; the icon and its label below build the same transaction.
        ad_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Admission Information");
                ft.replace(R.id.frame_container, new Collge_admission_Info()).commit();
            }
        });

        info_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Admission Information");
                ft.replace(R.id.frame_container, new Collge_admission_Info()).commit();
            }
        });
        // Admission request form, wired identically for icon and label.
        ad_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Admission Request");
                ft.replace(R.id.frame_container, new AdmissionRequest()).commit();
            }
        });
        arequest_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Admission Request");
                ft.replace(R.id.frame_container, new AdmissionRequest()).commit();
            }
        });

        // School timing screen, wired identically for icon and label.
        school_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("School Timing");
                ft.replace(R.id.frame_container, new College_Timing()).commit();
            }
        });

        stime_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("School Timing");
                ft.replace(R.id.frame_container, new College_Timing()).commit();
            }
        });

        // Academic activities screen; the icon is ib7 and the label is academic_text.
        ib7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Academic Activities");
                ft.replace(R.id.frame_container, new College_activity()).commit();
            }
        });
        academic_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Academic Activities");
                ft.replace(R.id.frame_container, new College_activity()).commit();
            }
        });
        // Facilities screen, wired identically for icon and label.
        facilities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Facilities");
                ft.replace(R.id.frame_container, new College_facility()).commit();
            }
        });
        f_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Facilities");
                ft.replace(R.id.frame_container, new College_facility()).commit();
            }
        });
        // Achievements screen; the icon is ib8 and the label is achievement_text.
        ib8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Achievements");
                ft.replace(R.id.frame_container, new College_achievements()).commit();
            }
        });
        achievement_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Achievements");
                ft.replace(R.id.frame_container, new College_achievements()).commit();
            }
        });
        // Rules screen; the icon is ib4 and the label is rules.
        ib4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Rules & Regulations");
                ft.replace(R.id.frame_container, new College_Rules()).commit();
            }
        });
        rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Rules & Regulations");
                ft.replace(R.id.frame_container, new College_Rules()).commit();
            }
        });
        // Photo gallery; the icon is ib10 and the label is photo_text1.
        ib10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Photo Gallery");
                ft.replace(R.id.frame_container, new ImageGridActivity2()).commit();
            }
        });
        photo_text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Photo Gallery");
                ft.replace(R.id.frame_container, new ImageGridActivity2()).commit();
            }
        });
        // The video gallery lives in the Others fragment, opened from both the other icon and
        // other_text.
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Video Gallery");
                ft.replace(R.id.frame_container, new Others()).commit();
            }
        });
        other_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Video Gallery");
                ft.replace(R.id.frame_container, new Others()).commit();
            }
        });
        // Feedback form; the icon is ib11 and the label is feedback_text.
        ib11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Feedback");
                ft.replace(R.id.frame_container, new Feedback()).commit();
            }
        });
        feedback_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Feedback");
                ft.replace(R.id.frame_container, new Feedback()).commit();
            }
        });
        school_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // If the social network's app (package com.facebook.katana) is installed, its
                // version code picks the deep link: at or above the fixed threshold, the page
                // opens through a facewebmodal link wrapping the web URL, and below it a generic
                // page URI is used. When getPackageInfo throws NameNotFoundException, the web URL
                // opens in whatever handles https.
                final String facebookUrl = "https://touch.facebook.com/exampleschool/?ref=br_rs";
                try {
                    int versionCode = getActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
                    if (versionCode >= 3002850) {
                        Uri uri = Uri.parse("fb://facewebmodal/f?href=" + facebookUrl);
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW,   Uri.parse("fb://page/")));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));
                }
            }
        });
        // Copy of the icon handler above, for the text label.
        school_fb_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String facebookUrl = "https://touch.facebook.com/exampleschool/?ref=br_rs";
                try {
                    int versionCode = getActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
                    if (versionCode >= 3002850) {
                        Uri uri = Uri.parse("fb://facewebmodal/f?href=" + facebookUrl);
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW,   Uri.parse("fb://page/")));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));
                }
            }
        });
        // Any exception from starting the view activity, such as having no handler for the URI, is
        // caught and logged, so the tap does nothing visible.
        school_site.setOnClickListener(new View.OnClickListener() {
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
        school_site_text.setOnClickListener(new View.OnClickListener() {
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
        // Contact screen, titled "Reach Us", opened from both the ib12 icon and contact_text1.
        ib12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Reach Us");
                ft.replace(R.id.frame_container, new Contact1()).commit();
            }
        });

        contact_text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Reach Us");
                ft.replace(R.id.frame_container, new Contact1()).commit();
            }
        });

        // The running-services check avoids a second startService call; startService on a service
        // that is already running would deliver another onStartCommand.
        try {
            if (!isMyServiceRunning(ServiceTest.class)) {
                getActivity().startService(new Intent(getActivity(), ServiceTest.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only a warning: the view is still returned and all tiles stay usable offline.
        if (!cd.isConnectingToInternet()) {
            dialog("Internet Connection Error");
        }

        return rootview;
    }

    /**
     * Compares fully qualified class names, so a service of the same simple name in another
     * package does not match; Integer.MAX_VALUE asks for the whole running list.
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
     * PNG is lossless, so the quality argument of 100 has no effect; Base64.DEFAULT inserts line
     * breaks into the output. A null bitmap throws inside the try and yields an empty string.
     */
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

    /**
     * Undoes the registration made in onResume so the receiver never runs while the fragment is
     * paused; unregistering a receiver that was never registered throws IllegalArgumentException,
     * which the catch absorbs.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            Log.d("on pause", "msg");
            getActivity().unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs in with the stored user and pass, parses every profile in the response in the
     * background, and in onPostExecute persists them and publishes them to the fragment when the
     * server reports success.
     */
    public class login extends AsyncTask<Void, Object, Void> {
        String msg = "";
        ArrayList<ProfileDetails> profile = new ArrayList<ProfileDetails>(); // filled off the UI thread; the tiles read it once done

        @Override
        protected Void doInBackground(final Void... arg0) {
            try {
                // The capacity of 2 is only a starting size; the list grows to hold the four pairs
                // added below.
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new KeyValuePair("user_name", user));
                nameValuePairs.add(new KeyValuePair("password", pass));
                nameValuePairs.add(new KeyValuePair("sellogin", "3"));
                nameValuePairs.add(new KeyValuePair("imei_no", imei));

                HttpRequest req = new HttpRequest();
                try {
                    String data = req.postData(
                            URL.app_login,
                            nameValuePairs);
                    Log.d("response", "msg" + data);

                    profile.clear();

                    JSONObject jobj = new JSONObject(data);

                    // The response must be a JSON object with a "submenu" array; one entry per
                    // student linked to the login.
                    JSONArray jresult = jobj.getJSONArray("submenu");
                    for (int i = 0; i < jresult.length(); i++) {
                        // VER and VER_MESSAGE are optional: when an entry lacks them, the values
                        // from an earlier entry or an earlier run are kept.
                        try {
                            VER = jresult.getJSONObject(i).getString("VER");
                            VER_MESSAGE = jresult.getJSONObject(i).getString("VER_MESSAGE");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // IS_SUCCESS is read outside the inner try, so an entry without it throws
                        // to the catch below, which sets message to "" and ends the loop; profiles
                        // added before that entry remain in the list.
                        message = jresult.getJSONObject(i).getString("IS_SUCCESS");
                        // A missing profile field skips only this entry; message has already been
                        // set from it.
                        try {
                            name = jresult.getJSONObject(i).getString("FULL_NAME");
                            USER_ID = jresult.getJSONObject(i).getString("USER_ID");
                            INSTITUTE_ID = jresult.getJSONObject(i).getString("INSTITUTE_ID");
                            EMAIL = jresult.getJSONObject(i).getString("EMAIL");
                            CT_FULL_NAME = jresult.getJSONObject(i).getString("CT_FULL_NAME");
                            STUD_FATHER_NAME = jresult.getJSONObject(i).getString("STUD_FATHER_NAME");
                            STUD_MOTHER_NAME = jresult.getJSONObject(i).getString("STUD_MOTHER_NAME");
                            STUD_GENDER = jresult.getJSONObject(i).getString("STUD_GENDER");
                            BIRTHDATE = jresult.getJSONObject(i).getString("BIRTHDATE");
                            PERM_ADDRESS = jresult.getJSONObject(i).getString("PERM_ADDRESS");
                            MOBILE = jresult.getJSONObject(i).getString("MOBILE");
                            ACADEMIC_YEAR = jresult.getJSONObject(i).getString("ACADEMIC_YEAR");
                            BRANCH = jresult.getJSONObject(i).getString("BRANCH");
                            ENROLLMENT_NO = jresult.getJSONObject(i).getString("ENROLLMENT_NO");
                            SUB_INSTITUTE_ID = jresult.getJSONObject(i).getString("SUB_INSTITUTE_ID");
                            CURRENT_YEAR = jresult.getJSONObject(i).getString("CURRENT_YEAR");
                            CURRENT_MP = jresult.getJSONObject(i).getString("CURRENT_MP");
                            SECTION_NAME = jresult.getJSONObject(i).getString("SECTION_NAME");
                            STUDENT_PHOTO_PATH = jresult.getJSONObject(i).getString("STUDENT_PHOTO_PATH");
                            MEDIUM = jresult.getJSONObject(i).getString("MEDIUM");
                            CODE = jresult.getJSONObject(i).getString("APP_VERIFICATION_CODE");
                            STANDARD_ID = jresult.getJSONObject(i).getString("STANDARD_ID");
                            SECTION_ID = jresult.getJSONObject(i).getString("SECTION_ID");
                            GRADE_ID = jresult.getJSONObject(i).getString("GRADE_ID");

                            // The school stored with each profile is this fragment's school, not a
                            // value from the response.
                            profile.add(new ProfileDetails(name, USER_ID,
                                    INSTITUTE_ID, SUB_INSTITUTE_ID, CURRENT_YEAR,
                                    CURRENT_MP, EMAIL, CT_FULL_NAME, STUD_FATHER_NAME,
                                    STUD_MOTHER_NAME, STUD_GENDER, BIRTHDATE, PERM_ADDRESS,
                                    MOBILE, ACADEMIC_YEAR, BRANCH, ENROLLMENT_NO,
                                    SECTION_NAME, STUDENT_PHOTO_PATH, MEDIUM, CODE, STANDARD_ID,
                                    SECTION_ID, GRADE_ID, school));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    // Any network or parse failure clears message, so onPostExecute takes neither
                    // the success nor the invalid-login branch.
                    e.printStackTrace();
                    message = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void unused) {
            super.onPostExecute(unused);
            try {
                // Success depends on the IS_SUCCESS of the last entry only; with "Y", the session,
                // credentials, profiles and version data are all saved.
                if (message.equals("Y")) {
                    session.createLoginSession(user);

                    SharedPreferences login = getActivity().getSharedPreferences("login",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor log = login.edit();
                    log.putString("user", user);
                    log.putString("pass", pass);
                    // The password is written under both "pass" and "cid".
                    log.putString("cid", pass);
                    log.putString("school", school);
                    log.commit();

                    SharedPreferences sp = getActivity().getSharedPreferences("profile",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor mEdit1 = sp.edit();
                    // The count is written before the entries; keys left over from a longer
                    // earlier list stay in the file but are never read, because readers stop at
                    // "Statu_size".
                    mEdit1.putInt("Statu_size", profile.size());
                    for (int i = 0; i < profile.size(); i++) {
                        mEdit1.remove("name" + i);
                        mEdit1.putString("name" + i, profile.get(i).name);

                        mEdit1.remove("USER_ID" + i);
                        mEdit1.putString("USER_ID" + i, profile.get(i).USER_ID);

                        mEdit1.remove("INSTITUTE_ID" + i);
                        mEdit1.putString("INSTITUTE_ID" + i, profile.get(i).INSTITUTE_ID);

                        mEdit1.remove("EMAIL" + i);
                        mEdit1.putString("EMAIL" + i, profile.get(i).EMAIL);

                        mEdit1.remove("CT_FULL_NAME" + i);
                        mEdit1.putString("CT_FULL_NAME" + i, profile.get(i).CT_FULL_NAME);

                        mEdit1.remove("STUD_FATHER_NAME" + i);
                        mEdit1.putString("STUD_FATHER_NAME" + i, profile.get(i).STUD_FATHER_NAME);

                        mEdit1.remove("STUD_MOTHER_NAME" + i);
                        mEdit1.putString("STUD_MOTHER_NAME" + i, profile.get(i).STUD_MOTHER_NAME);

                        mEdit1.remove("STUD_GENDER" + i);
                        mEdit1.putString("STUD_GENDER" + i, profile.get(i).STUD_GENDER);

                        mEdit1.remove("BIRTHDATE" + i);
                        mEdit1.putString("BIRTHDATE" + i, profile.get(i).BIRTHDATE);

                        mEdit1.remove("PERM_ADDRESS" + i);
                        mEdit1.putString("PERM_ADDRESS" + i, profile.get(i).PERM_ADDRESS);

                        mEdit1.remove("MOBILE" + i);
                        mEdit1.putString("MOBILE" + i, profile.get(i).MOBILE);

                        mEdit1.remove("ACADEMIC_YEAR" + i);
                        mEdit1.putString("ACADEMIC_YEAR" + i, profile.get(i).ACADEMIC_YEAR);

                        mEdit1.remove("BRANCH" + i);
                        mEdit1.putString("BRANCH" + i, profile.get(i).BRANCH);

                        mEdit1.remove("ENROLLMENT_NO" + i);
                        mEdit1.putString("ENROLLMENT_NO" + i, profile.get(i).ENROLLMENT_NO);

                        mEdit1.remove("SUB_INSTITUTE_ID" + i);
                        mEdit1.putString("SUB_INSTITUTE_ID" + i, profile.get(i).SUB_INSTITUTE_ID);

                        mEdit1.remove("CURRENT_YEAR" + i);
                        mEdit1.putString("CURRENT_YEAR" + i, profile.get(i).CURRENT_YEAR);

                        mEdit1.remove("CURRENT_MP" + i);
                        mEdit1.putString("CURRENT_MP" + i, profile.get(i).CURRENT_MP);

                        mEdit1.remove("SECTION_NAME" + i);
                        mEdit1.putString("SECTION_NAME" + i, profile.get(i).SECTION_NAME);

                        mEdit1.remove("STUDENT_PHOTO_PATH" + i);
                        mEdit1.putString("STUDENT_PHOTO_PATH" + i, profile.get(i).STUDENT_PHOTO_PATH);

                        mEdit1.remove("MEDIUM" + i);
                        mEdit1.putString("MEDIUM" + i, profile.get(i).MEDIUM);

                        mEdit1.remove("STANDARD_ID" + i);
                        mEdit1.putString("STANDARD_ID" + i, profile.get(i).STANDARD_ID);

                        mEdit1.remove("SECTION_ID" + i);
                        mEdit1.putString("SECTION_ID" + i, profile.get(i).SECTION_ID);

                        mEdit1.remove("GRADE_ID" + i);
                        mEdit1.putString("GRADE_ID" + i, profile.get(i).GRADE_ID);

                        mEdit1.remove("SCHOOL" + i);
                        mEdit1.putString("SCHOOL" + i, profile.get(i).school);
                    }
                    mEdit1.commit();

                    try {

                        // Reads this app's own installed versionName so it can be stored with the
                        // server's VER and compared against it.
                        CVER = getActivity().getPackageManager().getPackageInfo("com.dramevex", 0).versionName;

                        SharedPreferences spv = getActivity().getSharedPreferences("version",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor mEditv = spv.edit();
                        mEditv.putString("curVersion", CVER);
                        mEditv.putString("newVersion", VER);
                        mEditv.commit();

                        // Example: CVER "1.2" and VER "1.10" give value 1*100+2 = 102 and 1*100+10
                        // = 110, and 102 < 110 shows the update prompt. A segment of 100 or more
                        // spills into the next position, because each dot level multiplies by 100.
                        if (value(CVER) < value(VER)) {
                            final Dialog d = new Dialog(getActivity());
                            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            d.setContentView(getActivity().getLayoutInflater().inflate(
                                    R.layout.exit_dialog, null));
                            // The dialog cannot be cancelled with Back and its CANCEL view is
                            // hidden, so UPDATE is the only way to close it.
                            d.setCancelable(false);

                            TextView no = (TextView) d.findViewById(R.id.exit_no);
                            no.setVisibility(View.GONE);
                            TextView yes = (TextView) d.findViewById(R.id.exit_yes);
                            TextView msg = (TextView) d.findViewById(R.id.exit_msg);
                            // With no server message, a fixed update text is shown instead.
                            if (VER_MESSAGE.equals("")) {
                                msg.setText("The New Version of App is Already Available on Play Store.\nPlease Update an App.");
                            } else {
                                msg.setText("" + VER_MESSAGE);
                            }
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
                                    final String appPackageName = getActivity().getPackageName();
                                    try {
                                        // The market: scheme opens the store app; if no activity
                                        // handles it, ActivityNotFoundException falls back to the
                                        // store's https page.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                }
                            });
                            d.show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Replaces the fragment's list with this task's list, so tap handlers now
                        // use the fresh profiles; images is cleared, and one back_img per profile
                        // refills it and rewrites the "imgs" preferences.
                        Main_Fragment.this.profile = profile;
                        images.clear();
                        for (int i = 0; i < profile.size(); i++) {
                            new back_img(profile.get(i).STUDENT_PHOTO_PATH, profile
                                    .get(i).USER_ID, school).execute();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Only this exact server text triggers logout: the session is cleared, a toast is
                // shown, and MainActivity is restarted in place of this activity.
                if (message.equals("Invalid register mobile number or Password.")) {
                    session.logoutUser();
                    Toast.makeText(getActivity(), "Invalid Mobile Number", Toast.LENGTH_LONG).show();
                    getActivity().finish();
                    startActivity(new Intent(getActivity(), MainActivity.class));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns a dotted version into a number by splitting at the last dot and weighting everything
     * left of it by 100. Example: "2.1.3" becomes value("2.1")*100 + 3 = (2*100+1)*100 + 3 =
     * 20103. A segment that does not parse as a long, or a null input, is replaced by the fixed
     * fallback 103 from the catch.
     */
    private long value(String string) {
        long val = 0;
        try {
            string = string.trim();
            if (string.contains(".")) {
                final int index = string.lastIndexOf(".");
                val = value(string.substring(0, index)) * 100
                        + value(string.substring(index + 1));
            } else
                val = Long.valueOf(string);
        } catch (Exception e) {
            e.printStackTrace();
            val = Long.valueOf("103");
        }
        return val;
    }


    /**
     * Registration is paired with the unregister in onPause. CONNECTIVITY_ACTION is a sticky
     * broadcast, so the last state may be delivered right after registering, which lets a resume
     * with a working network start the login task at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            IntentFilter intenFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(networkReceiver, intenFilter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a login task for each CONNECTED broadcast while checkLogin() is false; each
     * qualifying broadcast starts its own task.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getExtras() != null) {
                    // The NetworkInfo extra describes the network that changed; a null value or
                    // any state other than CONNECTED is ignored.
                    NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
                        Log.d("connected", "msg");
                        if (!session.checkLogin()) {
                            new login().execute();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Receiving push messages
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A broadcast without extras throws NullPointerException here, which skips the
                // wake lock entirely; the release in the second try is still attempted.
                newMessage = intent.getExtras().getString("message");
                // Waking up mobile if it is sleeping
                WakeLocker.acquire(getActivity());
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Kept in its own try so the release is attempted even when reading the message or
            // acquiring the lock failed.
            try {
                // Releasing wake lock
                WakeLocker.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Posts a notification that opens MainActivity when tapped and shows the whole message through
     * BigTextStyle, with the default notification sound; auto-cancel removes it once tapped.
     */
    public void generateNotification(Context context, String message) {
        int icon = R.drawable.ic_launcher;
        long when = System.currentTimeMillis();
        try {
            notificationIntent = new Intent(context, MainActivity.class);
        } catch (Exception e) {
            try {
                e.printStackTrace();
                notificationIntent = new Intent(context, MainActivity.class);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // Request code 0 and the same intent are used every time, so FLAG_CANCEL_CURRENT cancels
        // the PendingIntent held by any earlier notification from here before creating a new one.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
                0, notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        android.app.Notification notification = mBuilder.setSmallIcon(icon)
                .setWhen(when).setContentTitle(getResources().getString(R.string.app_name) + "")
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message)).setContentIntent(resultPendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentText(message)
                .build();

        // A random id keeps each notification separate instead of replacing the last one; only a
        // repeated random number would replace an earlier notification.
        Integer randomNum = ServiceUtility.randInt(0, 9999999);

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(randomNum, notification);

    }

    /**
     * Shows a message in the shared exit_dialog layout with a single OK; the dialog is not
     * cancelable, so OK is the only way out.
     */
    public void dialog(String mesag) {
        final Dialog d = new Dialog(getActivity());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(getActivity().getLayoutInflater().inflate(
                R.layout.exit_dialog, null));
        d.setCancelable(false);

        TextView no = (TextView) d.findViewById(R.id.exit_no);
        no.setVisibility(View.GONE);
        TextView yes = (TextView) d.findViewById(R.id.exit_yes);
        yes.setText("OK");
        TextView msg = (TextView) d.findViewById(R.id.exit_msg);
        msg.setText(mesag + "");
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
            }
        });
        d.show();
    }

    /**
     * Same dialog as above, but OK also clears the cache directory and starts Exiter with NEW_TASK
     * and CLEAR_TASK, which removes every existing activity in the task.
     */
    public void dialog1(String mesag) {
        final Dialog d = new Dialog(getActivity());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(getActivity().getLayoutInflater().inflate(
                R.layout.exit_dialog, null));
        d.setCancelable(false);

        TextView no = (TextView) d.findViewById(R.id.exit_no);
        no.setVisibility(View.GONE);
        TextView yes = (TextView) d.findViewById(R.id.exit_yes);
        yes.setText("OK");
        TextView msg = (TextView) d.findViewById(R.id.exit_msg);
        msg.setText(mesag + "");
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
                System.gc();
                trimCache(getActivity());
                getActivity().finish();
                Intent localIntent = new Intent(getActivity(), Exiter.class);
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(localIntent);
            }
        });
        d.show();
    }

    /**
     * Deletes the app cache directory and everything under it; any exception is swallowed, so a
     * partial delete is not reported.
     */
    public static void trimCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first, so every child is gone before its directory; it stops and returns false
     * at the first child that cannot be deleted. A plain file skips the loop and is deleted
     * directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Produces the picture data for one profile and then persists the whole images list; one task
     * is started per profile after login.
     */
    public class back_img extends AsyncTask<Void, Object, Bitmap> {
        String ur, USER_ID, schol;
        java.net.URL url;
        Bitmap myBitmap, scaled;

        back_img(String _url, String user_id, String _school) {
            ur = _url;
            USER_ID = user_id;
            schol = _school;
        }

        @Override
        protected Bitmap doInBackground(final Void... arg0) {
            try {
                url = new java.net.URL(ur);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            try {
                // The bundled default picture is used instead of the student photo
                Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.default50);
                scaled = largeIcon;
                scaled1 = largeIcon;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returns the bundled bitmap, or null if decoding it threw.
            return scaled;
        }

        @Override
        protected void onPostExecute(final Bitmap result) {
            super.onPostExecute(result);
            Log.d("result", "msg" + result);
            // The shared field b keeps whatever the latest task produced; the Image entry below
            // encodes both scaled1 and b as Base64 PNG text.
            b = result;

            // Appended in the order tasks finish, and images was cleared before the tasks started,
            // so each login rebuilds the list from scratch.
            images.add(new Image(BitMapToString(scaled1), BitMapToString(b), USER_ID, schol));
            Log.d("size of image", "msg" + images.size());

            try {

                SharedPreferences sp = getActivity().getSharedPreferences("imgs",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor mEdit1 = sp.edit();
                // The whole list is rewritten after every task, so once each task finishes the
                // stored "Image_size" matches images.size().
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

    /**
     * Reports root when the build tags contain "test-keys", when the file
     * /system/app/Superuser.apk exists, or when one of three "which su" commands can be started;
     * the later checks run only if the earlier ones found nothing.
     */
    public static boolean isRooted() {
        boolean isRooted = false;
        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            isRooted = true;
        } else {
            try {
                File file = new File("/system/app/Superuser.apk");
                if (file.exists()) {
                    isRooted = true;
                }
            } catch (Exception e1) {
            }
            if (!isRooted) {
                isRooted = (canExecuteCommand("/system/xbin/which su")
                        || canExecuteCommand("/system/bin/which su") || canExecuteCommand("which su"));
            }
        }
        return isRooted;
    }

    /**
     * Counts as success whenever the process can be started at all; its exit status and output are
     * not read.
     */
    private static boolean canExecuteCommand(String command) {
        boolean executedSuccesfully;
        try {
            Runtime.getRuntime().exec(command);
            executedSuccesfully = true;
        } catch (Exception e) {
            executedSuccesfully = false;
        }

        return executedSuccesfully;
    }

    /**
     * Posts a name, mobile, email and imei to the demo-user endpoint, then shows a result dialog
     * based on the "message" field of the JSON response.
     */
    public class add_user extends AsyncTask<Void, Object, Void> {
        boolean host;
        String msg = "";
        String name = "", mobile = "", email = "", imei = "";

        add_user(String _name, String _mobile, String _email, String _imei) {

            name = _name;
            mobile = _mobile;
            email = _email;
            imei = _imei;
        }

        @Override
        protected Void doInBackground(final Void... arg0) {
            // host marks failures at the connection level (refused, timed out or socket error);
            // parse errors and other exceptions leave host false and msg empty.
            try {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new KeyValuePair("name", name));
                nameValuePairs.add(new KeyValuePair("mobile", mobile));
                nameValuePairs.add(new KeyValuePair("email", email));
                nameValuePairs.add(new KeyValuePair("imei", imei));

                HttpRequest req = new HttpRequest();
                try {

                    String data = req.postData(
                            URL.app_add_demo_user,
                            nameValuePairs);
                    Log.d("contact", "msg" + data);

                    JSONObject jobj = new JSONObject(data);

                    try {
                        msg = jobj.getString("message");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (HttpHostConnectException e1) {
                    e1.printStackTrace();
                    Log.d("server bandh", "msg");
                    host = true;
                } catch (ConnectTimeoutException c) {
                    c.printStackTrace();
                    host = true;
                } catch (SocketException c) {
                    c.printStackTrace();
                    host = true;
                } catch (JSONException c) {
                    c.printStackTrace();
                } catch (java.lang.OutOfMemoryError c) {
                    c.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            // The progress dialog is dismissed before any result check, so it closes on every
            // outcome.
            pd.dismiss();
            try {
                // A connection-level failure shows nothing at all; every other outcome reaches the
                // message checks.
                if (!host) {
                    try {
                        // "success" dismisses the fragment's dialog d and commits editor1; "fail"
                        // reports a lost connection; anything else, including an empty msg after a
                        // parse error, shows a generic problem dialog.
                        if (msg.equals("success")) {
                            d.dismiss();
                            editor1.commit();

                        } else if (msg.equals("fail")) {
                            dialog("Your Connection might be Lost.Please Try Again.");
                        } else {
                            dialog("Some Problem Occured.");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
