/*
 * Shows a student's exam schedule as a list, taking the student's identifiers from the fragment
 * arguments and filling four shared static lists that ExamAdapter reads by row position. On
 * creation it reads a cache kept in SharedPreferences named "exam" plus USER_ID. When offline it
 * shows only that cache. When online it shows the cache and refreshes it in the background, or
 * shows a progress dialog first when the cache is empty. The exam_list task posts the year,
 * standard, grade and marking-period values, parses the reply off the UI thread, and then copies
 * the rows into the static lists, refreshes the view and rewrites the cache. A connectivity
 * receiver, live between onResume and onPause, falls back to the cache when the network is lost.
 */
package com.dramevex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

public class Exam extends Fragment {
    ListView exam_list;
    /**
     * These lists are static, so their contents outlive a single fragment instance and are shared
     * with ExamAdapter. srno, date, time and subject are filled together and kept the same length,
     * so index i in each describes the same exam.
     */
    public static ArrayList<String> srno = new ArrayList<String>();
    public static ArrayList<String> date = new ArrayList<String>();
    public static ArrayList<String> day = new ArrayList<String>();
    public static ArrayList<String> time = new ArrayList<String>();
    public static ArrayList<String> subject = new ArrayList<String>();
    ConnectionDetector cd;
    LinearLayout header_layout;
    ExamAdapter adapter;
    ProgressDialog pd;
    SessionManager session;
    Bundle bund;
    String url = "";
    String school = "";
    /**
     * Overwritten from the "navigation" argument; Bundle.getString gives null when the key is
     * absent.
     */
    String navigation = "false";
    String name = "";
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
    ImageLoader imageLoader;
    LinearLayout option_layout, retry,exam_lay;
    ImageView log_out, stu_image;
    /**
     * True when an adapter over srno was already set from the cache before the task started, so
     * onPostExecute only needs to notify it instead of building a new one.
     */
    boolean flag = false;
    TextView student_name;
   String ip = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.exam_schedule, container, false);
        cd = new ConnectionDetector(getActivity());
        imageLoader = new ImageLoader(getActivity());
        retry = (LinearLayout) rootview.findViewById(R.id.retry_exam);
        exam_lay = (LinearLayout) rootview.findViewById(R.id.exam_lay);
        // getArguments() can be null; the first getString call then throws, the exception is
        // caught, and every field keeps its "" default. When only some keys are absent, those
        // fields become null and the rest still load.
        bund = this.getArguments();
        try {
            navigation = bund.getString("navigation");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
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
            big = bund.getString("big");
            small = bund.getString("small");
            STANDARD_ID = bund.getString("STANDARD_ID");
            SECTION_ID = bund.getString("SECTION_ID");
            GRADE_ID = bund.getString("GRADE_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The one dialog is shared by the first load, the retry button and the receiver;
        // onPostExecute dismisses it.
        pd = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);
        session = new SessionManager(getActivity());

        exam_list = (ListView) rootview.findViewById(R.id.exam_list);
        option_layout = (LinearLayout) rootview.findViewById(R.id.option_layout);
        header_layout = (LinearLayout) rootview.findViewById(R.id.header_layout);
        header_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.text));
        log_out = (ImageView) rootview.findViewById(R.id.log_out);
        stu_image = (ImageView) rootview.findViewById(R.id.stu_image);
        student_name = (TextView) rootview.findViewById(R.id.student_name);
        student_name.setTextColor(Color.parseColor("#ffffff"));

        // Both branches set the same title; only the visibility of option_layout depends on
        // checkLogin().
        if (session.checkLogin() == false) {
            SharedPreferences pref = getActivity().getSharedPreferences("profile", Activity.MODE_PRIVATE);
            student_name.setText("Exam Schedule");
            SharedPreferences imgpath = getActivity().getSharedPreferences("imgs", Activity.MODE_PRIVATE);
            url = imgpath.getString("img", "");
            option_layout.setVisibility(View.VISIBLE);
        } else {
            student_name.setText("Exam Schedule");
            option_layout.setVisibility(View.GONE);
        }
        // The photo is requested twice into the same view, by ImageLoader and then by Picasso.
        // Each call has its own try, so a failure in one does not stop the other.
        try {

            imageLoader.DisplayImage(STUDENT_PHOTO_PATH, stu_image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH).placeholder(R.drawable.loading).priority(Picasso.Priority.HIGH).into(stu_image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clears the session, then starts MainActivity; the hosting activity is not finished here.
        log_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.logoutUser();
                Toast.makeText(getActivity(), "Logout Successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getActivity(), MainActivity.class));
            }
        });
        stu_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPhoto(stu_image);
            }
        });
        // A retry leaves flag as it was, so onPostExecute either notifies the current adapter or
        // builds a new one.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pd.setMessage("Loading...");
                pd.setCancelable(true);
                pd.show();
                new exam_list().execute();
            }
        });
        // Cache layout: "exam_size" holds the row count and the rows are under indexed keys. For
        // example, with size 2 the keys are srno0, srno1, time0, time1 and so on. A missing key
        // reads back as "".
        final SharedPreferences sp = getActivity().getSharedPreferences("exam" + USER_ID, Activity.MODE_PRIVATE);
        int size1 = sp.getInt("exam_size", 0);
        // Offline path: the lists are rebuilt from the cache only. With zero cached rows the lists
        // end up empty and the retry view replaces the list.
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_LONG).show();
            try {
                Log.d("size1", "msg" + size1);
                srno.clear();
                time.clear();
                date.clear();
                subject.clear();
                for (int i = 0; i < size1; i++) {
                    srno.add(sp.getString("srno" + i, ""));
                    time.add(sp.getString("time" + i, ""));
                    date.add(sp.getString("date" + i, ""));
                    subject.add(sp.getString("subject" + i, ""));
                }
                adapter = new ExamAdapter(getActivity(), srno);
                exam_list.setAdapter(adapter);
                if (size1 < 1) {
                    retry.setVisibility(View.VISIBLE);
                    exam_lay.setVisibility(View.GONE);
                } else {
                    retry.setVisibility(View.GONE);
                    exam_lay.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Online with a cache: the cached rows are shown before the network call, so the
            // screen is not blank while the task runs.
            if (size1 >= 1) {
                try {
                    srno.clear();
                    time.clear();
                    date.clear();
                    subject.clear();
                    for (int i = 0; i < size1; i++) {
                        srno.add(sp.getString("srno" + i, ""));
                        time.add(sp.getString("time" + i, ""));
                        date.add(sp.getString("date" + i, ""));
                        subject.add(sp.getString("subject" + i, ""));
                    }
                    adapter = new ExamAdapter(getActivity(), srno);
                    exam_list.setAdapter(adapter);
                    // cached schedule is shown right away and refreshed in the background
                    flag = true;
                    new exam_list().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Online with no cache: nothing is on screen yet, so a blocking dialog is shown
                // and onPostExecute must create the adapter.
                flag = false;
                pd.setMessage("Loading...");
                pd.setCancelable(true);
                pd.show();
                new exam_list().execute();
            }

        }


        return rootview;
    }

    /**
     * Decodes a Base64 string into a Bitmap. The result is null when any exception is thrown, and
     * also when BitmapFactory cannot decode the bytes.
     */
    public Bitmap StringToBitMap(String encodedString) {
        Bitmap bitmap = null;
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();

        }
        return bitmap;
    }

    /**
     * Builds a cancelable dialog with no title. Its close text dismisses it, and
     * STUDENT_PHOTO_PATH is loaded into its fullimage view through both loaders before the dialog
     * is shown.
     */
    private void loadPhoto(ImageView imageView) {

        final Dialog d = new Dialog(getActivity());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(getActivity().getLayoutInflater().inflate(R.layout.custom_fullimage_dialog, null));
        d.setCancelable(true);
        TextView close = (TextView) d.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        SharedPreferences sp = getActivity().getSharedPreferences("imgs", Activity.MODE_PRIVATE);
        url = sp.getString("bigimg", "");

        try {

            imageLoader.DisplayImage(STUDENT_PHOTO_PATH, (ImageView) d.findViewById(R.id.fullimage));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH).placeholder(R.drawable.loading).priority(Picasso.Priority.HIGH).into((ImageView) d.findViewById(R.id.fullimage));
        } catch (Exception e) {
            e.printStackTrace();
        }
        d.show();
    }

    /**
     * Unregistering pairs with the registration in onResume, so the receiver only runs while the
     * fragment is resumed. Unregistering a receiver that is not registered throws; that exception
     * is caught here.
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

    @Override
    public void onResume() {
        super.onResume();
        try {
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(networkReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // On losing connectivity, falls back to the cached schedule or shows the retry view
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                NetworkInfo networkInfo;
                // Acts only when the broadcast carries extras. A missing NetworkInfo, or any state
                // other than CONNECTED, counts as lost; a reconnect changes nothing here.
                if (intent.getExtras() != null) {
                    networkInfo = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (networkInfo == null || networkInfo.getState() != NetworkInfo.State.CONNECTED) {
                        final SharedPreferences sp = getActivity().getSharedPreferences("exam" + USER_ID, Activity.MODE_PRIVATE);
                        int size1 = sp.getInt("exam_size", 0);
                        // With cached rows the list is rebuilt from the cache and shown. Without
                        // them the retry view is shown and any loading dialog is closed.
                        if (size1 > 0) {
                            srno.clear();
                        time.clear();
                        date.clear();
                        subject.clear();
                        for (int i = 0; i < size1; i++) {
                            srno.add(sp.getString("srno" + i, ""));
                            time.add(sp.getString("time" + i, ""));
                            date.add(sp.getString("date" + i, ""));
                            subject.add(sp.getString("subject" + i, ""));
                        }
                        adapter = new ExamAdapter(getActivity(), srno);
                        exam_list.setAdapter(adapter);
                            exam_lay.setVisibility(View.VISIBLE);
                            retry.setVisibility(View.GONE);
                    }else{
                            retry.setVisibility(View.VISIBLE);
                            exam_lay.setVisibility(View.GONE);
                        pd.dismiss();
                        }
                }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Network work fills the task's own *_new lists on the background thread. The shared static
     * lists are changed only in onPostExecute on the UI thread. host becomes true on any failure
     * of the request or the parsing.
     */
    public class exam_list extends AsyncTask<Void, Object, Void> {
        boolean host;
        ArrayList<String> srno_new = new ArrayList<String>();
        ArrayList<String> date_new = new ArrayList<String>();
        ArrayList<String> time_new = new ArrayList<String>();
        ArrayList<String> subject_new = new ArrayList<String>();

        @Override
        protected Void doInBackground(Void... params) {
            try {
                ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();

                namevaluepair.add(new KeyValuePair("current_year", CURRENT_YEAR));
                namevaluepair.add(new KeyValuePair("standard_id", STANDARD_ID));
                // The server's "section" field is sent GRADE_ID.
                namevaluepair.add(new KeyValuePair("section", GRADE_ID));
                namevaluepair.add(new KeyValuePair("current_mp", CURRENT_MP));
                HttpRequest httpreq = new HttpRequest();
                try {
                    String resp = httpreq.postData(URL.app_exam, namevaluepair);
                    Log.d("contact", "msg" + resp);

                    srno_new.clear();
                    date_new.clear();
                    day.clear();
                    time_new.clear();
                    subject_new.clear();
                    JSONObject object = new JSONObject(resp);
                    JSONArray array = object.getJSONArray("exam_schedule");
                    // Each element becomes one row: srno is the 1-based position as text, and time
                    // joins from_time and to_time. For example, the third element with "10:00" and
                    // "13:00" gives srno "3" and time "10:00 - 13:00". A missing key throws
                    // JSONException and is handled by the generic catch below.
                    for (int i = 0; i < array.length(); i++) {
                        srno_new.add("" + (i + 1));
                        date_new.add(array.getJSONObject(i).getString("on_date"));
                        time_new.add(array.getJSONObject(i).getString("from_time") + " - " + array.getJSONObject(i).getString("to_time"));
                        subject_new.add(array.getJSONObject(i).getString("title"));
                    }

                } catch (HttpHostConnectException e) {
                    e.printStackTrace();
                    Log.d("server bandh", "msg");
                    host = true;

                } catch (ConnectTimeoutException c) {
                    c.printStackTrace();
                    host = true;
                }

                catch (UnknownHostException c) {
                    c.printStackTrace();
                    host = true;

                }
                catch (SocketException c) {
                    c.printStackTrace();
                    host = true;

                }catch (SocketTimeoutException c) {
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
                // Runs whether or not the dialog was shown, because background refreshes start
                // without it.
                pd.dismiss();

                // The lists are replaced in place with clear and addAll, so an adapter already
                // holding the srno reference sees the new rows. On failure the earlier contents,
                // such as the cached rows, stay.
                if (!host) {
                    srno.clear();
                    srno.addAll(srno_new);
                    date.clear();
                    date.addAll(date_new);
                    time.clear();
                    time.addAll(time_new);
                    subject.clear();
                    subject.addAll(subject_new);
                }
                if (flag == true) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new ExamAdapter(getActivity(), srno);
                    exam_list.setAdapter(adapter);
                }
                // After a failure the retry view replaces the list, even when cached rows were
                // already showing.
                if(host){
                    retry.setVisibility(View.VISIBLE);
                    exam_lay.setVisibility(View.GONE);
                }else{
                    retry.setVisibility(View.GONE);
                    exam_lay.setVisibility(View.VISIBLE);
                }

                // The editor writes exam_size as the new count and overwrites keys 0 to n-1. Rows
                // beyond that from a longer earlier list stay stored but are never read. For
                // example, going from 5 rows to 3 leaves srno3 and srno4 in place, while exam_size
                // 3 stops reads at index 2. Within one editor the put after each remove is the
                // value that commits.
                if (!host) {
                    SharedPreferences sp = getActivity().getSharedPreferences("exam" + USER_ID, Activity.MODE_PRIVATE);
                    SharedPreferences.Editor mEdit1 = sp.edit();
                    mEdit1.putInt("exam_size", srno.size());
                    for (int i = 0; i < srno.size(); i++) {
                        mEdit1.remove("srno" + i);
                        mEdit1.putString("srno" + i, srno.get(i));

                        mEdit1.remove("date" + i);
                        mEdit1.putString("date" + i, date.get(i));

                        mEdit1.remove("time" + i);
                        mEdit1.putString("time" + i, time.get(i));

                        mEdit1.remove("subject" + i);
                        mEdit1.putString("subject" + i, subject.get(i));

                    }
                    mEdit1.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
