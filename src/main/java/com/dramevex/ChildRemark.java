/*
 * Shows a student's remarks in a list, using four index-aligned static lists that ChildAdapter
 * reads by position. onCreateView copies student values from the fragment arguments, builds the
 * header and photo, and fills the lists from a per-user SharedPreferences cache. Offline it shows
 * the cache or a retry panel. Online it shows cached rows at once and refreshes them with
 * child_remark, or fetches behind a progress dialog if nothing is cached. The task replaces the
 * lists and rewrites the cache only on success. networkReceiver reloads the cache when
 * connectivity drops, but only while the fragment is resumed.
 */
package com.dramevex;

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

public class ChildRemark extends Fragment {
    TextView student_name;
    ImageView stu_image, log_out;
    /**
     * These fields start as empty strings. A key missing from present arguments makes
     * Bundle.getString return null, which replaces the empty default.
     */
    String url = "", school = ""
            , flags = "false", navigation = "false", name = "",
            USER_ID = "", INSTITUTE_ID = "", EMAIL = "", CT_FULL_NAME = "", STUD_FATHER_NAME = "", STUD_MOTHER_NAME = "", STUD_GENDER = "",
            BIRTHDATE = "", PERM_ADDRESS = "", MOBILE = "", ACADEMIC_YEAR = "", BRANCH = "", ENROLLMENT_NO = "", STUDENT_PHOTO_PATH = "", SUB_INSTITUTE_ID = "",
            CURRENT_YEAR = "", CURRENT_MP = "", SECTION_NAME = "", MEDIUM = "", big = "",
            small = "", STANDARD_ID = "", SECTION_ID = "", GRADE_ID = "",
            COLLEGE = "", IS_SCHOOL = "", ip = "";
    ProgressDialog pd;
    LinearLayout header_layout, option_layout;
    Bundle bund;
    ImageLoader imageLoader;

    ListView child_list;
    ChildAdapter adapter;
    LinearLayout retry;
    ConnectionDetector cd;
    SessionManager session;
    /**
     * True when an adapter over the static type list is attached before the fetch starts. In that
     * case onPostExecute only notifies it instead of building a new one.
     */
    boolean flag = false;
    /**
     * Shared statics, aligned row by row. They are always refilled with clear and add rather than
     * reassigned, so an adapter holding the type list keeps seeing the current rows.
     */
    public static ArrayList<String> type = new ArrayList<>();
    public static ArrayList<String> date = new ArrayList<>();
    public static ArrayList<String> description = new ArrayList<>();
    public static ArrayList<String> student_id = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.child_remark, container, false);
        cd = new ConnectionDetector(getActivity());
        imageLoader = new ImageLoader(getActivity());
        pd = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);

        child_list = (ListView) rootview.findViewById(R.id.child_list);
        retry = (LinearLayout) rootview.findViewById(R.id.retry_child);
        bund = getArguments();
        // Each group has its own try, so null arguments leave flags, navigation and the rest at
        // their defaults instead of stopping the view from being built.
        try {
            flags = bund.getString("flags");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            navigation = bund.getString("navigation");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // One try covers all these reads. With null arguments every field keeps its empty default;
        // with arguments present, any missing key yields null.
        try {
            school = bund.getString("school");

            COLLEGE = bund.getString("COLLEGE");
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

            IS_SCHOOL = bund.getString("IS_SCHOOL");

            big = bund.getString("big");
            small = bund.getString("small");
            STANDARD_ID = bund.getString("STANDARD_ID");
            SECTION_ID = bund.getString("SECTION_ID");
            GRADE_ID = bund.getString("GRADE_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        session = new SessionManager(getActivity());
        option_layout = (LinearLayout) rootview.findViewById(R.id.option_layout);
        header_layout = (LinearLayout) rootview.findViewById(R.id.header_layout);
        header_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.text));
        log_out = (ImageView) rootview.findViewById(R.id.log_out);
        stu_image = (ImageView) rootview.findViewById(R.id.stu_image);

        student_name = (TextView) rootview.findViewById(R.id.student_name);
        student_name.setTextColor(Color.parseColor("#ffffff"));

        // Both branches set the same title; only the option row's visibility depends on
        // checkLogin.
        if ((!session.checkLogin())) {
            getActivity().getSharedPreferences(
                    "profile", Context.MODE_PRIVATE);
            student_name.setText("Student Remarks");
            SharedPreferences prefs = getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
            url = prefs.getString("img", "");

            option_layout.setVisibility(View.VISIBLE);

        } else {
            student_name.setText("Student Remarks");
            option_layout.setVisibility(View.GONE);
        }
        // Two loaders target the same view, each in its own try so a failure in one still lets the
        // other run. Picasso's request is issued last.
        try {
            imageLoader.DisplayImage(STUDENT_PHOTO_PATH, stu_image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH)
                    .placeholder(R.drawable.loading)
                    .priority(Picasso.Priority.HIGH)
                    .into(stu_image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        stu_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPhoto(stu_image);
            }
        });


        log_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.logoutUser();
                Toast.makeText(getActivity(), "Logout Successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getActivity(), MainActivity.class));

            }
        });

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual reload; onPostExecute dismisses the dialog. flag keeps its earlier value,
                // so an existing adapter is notified rather than replaced.
                pd.setMessage("Loading...");
                pd.setCancelable(true);
                pd.show();
                new child_remark().execute();
            }
        });
        // The row count is stored under "childremarks_size", and rows use indexed keys. For
        // example, size 2 means type0 and type1, date0 and date1, description0 and description1,
        // and student_id0 and student_id1. Including USER_ID in the file name gives each user a
        // separate cache.
        SharedPreferences prefs = getActivity().getSharedPreferences("childremarks" + USER_ID, Context.MODE_PRIVATE);
        int size = prefs.getInt("childremarks_size", 0);
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_LONG).show();
            try {
                Log.d("size1", "msg" + size);

                // Cleared first so the cached rows replace, rather than extend, whatever an
                // earlier view left in the shared lists.
                student_id.clear();
                type.clear();
                date.clear();
                description.clear();


                for (int i = 0; i < size; i++) {
                    student_id.add(prefs.getString("student_id" + i, ""));
                    type.add(prefs.getString("type" + i, ""));
                    date.add(prefs.getString("date" + i, ""));
                    description.add(prefs.getString("description" + i, ""));


                }
                Log.d("student_id", "msg" + student_id);
                Log.d("type", "msg" + type);
                Log.d("date", "msg" + date);
                Log.d("description", "msg" + description);
                // The adapter is attached even when the cache is empty; the visibility switch
                // below then shows the retry panel instead.
                adapter = new ChildAdapter(getActivity(), type);
                child_list.setAdapter(adapter);
                if (size < 1) {

                    retry.setVisibility(View.VISIBLE);
                    child_list.setVisibility(View.GONE);

                } else {
                    retry.setVisibility(View.GONE);
                    child_list.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // With cached rows the list appears at once and the fetch refreshes it without a
            // progress dialog. flag true makes onPostExecute notify the adapter built here.
            if (size >= 1) {
                try {

                    {
                        student_id.clear();
                        type.clear();
                        date.clear();
                        description.clear();


                        for (int i = 0; i < size; i++) {
                            student_id.add(prefs.getString("student_id" + i, ""));
                            type.add(prefs.getString("type" + i, ""));
                            date.add(prefs.getString("date" + i, ""));
                            description.add(prefs.getString("description" + i, ""));


                        }
                        adapter = new ChildAdapter(getActivity(), type);
                        child_list.setAdapter(adapter);
                        flag = true;
                        new child_remark().execute();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // No cache: the list has no adapter until onPostExecute creates one, and the
                // dialog covers the wait.
                flag = false;
                pd.setMessage("Loading...");
                pd.setCancelable(true);
                pd.show();
                new child_remark().execute();
            }
        }
        return rootview;
    }

    /**
     * Decodes Base64 text into a Bitmap. A decoding exception is swallowed and null is returned,
     * and BitmapFactory also returns null for bytes that are not an image.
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
     * Shows the student photo full size in a titleless, cancelable dialog whose close label
     * dismisses it. The image is loaded from STUDENT_PHOTO_PATH through both loaders, as in the
     * header.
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
        SharedPreferences prefs = getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
        url = prefs.getString("bigimg", "");

        try {
            imageLoader.DisplayImage(STUDENT_PHOTO_PATH, (ImageView) d.findViewById(R.id.fullimage));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH)
                    .placeholder(R.drawable.loading)
                    .priority(Picasso.Priority.HIGH)
                    .into((ImageView) d.findViewById(R.id.fullimage));
        } catch (Exception e) {
            e.printStackTrace();
        }

        d.show();

    }

    /**
     * Fetches remarks by POST into the task's own lists, which onPostExecute copies into the static
     * ones after a successful fetch. host is set for any failure, and onPostExecute uses it to
     * choose between the retry panel and the list.
     */
    public class child_remark extends AsyncTask<Void, Object, Void> {

        /**
         * False in each new task instance, so every execute starts as a success. Any exception
         * caught around the request or parsing sets it to true.
         */
        boolean host;
        /**
         * A parse that fails midway can leave some rows here, but host is set in that case, so
         * onPostExecute discards them.
         */
        ArrayList<String> type_new = new ArrayList<>();
        ArrayList<String> date_new = new ArrayList<>();
        ArrayList<String> description_new = new ArrayList<>();
        ArrayList<String> student_id_new = new ArrayList<>();
        String msg = "";

        @Override
        protected Void doInBackground(Void... params) {
            try {
                try {
                    Log.d("USER_ID", "msg" + MOBILE);

                    ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
                    keyValuePairs.add(new KeyValuePair("sms_mobile", MOBILE));
                    keyValuePairs.add(new KeyValuePair("user_id", USER_ID));
                    keyValuePairs.add(new KeyValuePair("current_mp", CURRENT_MP));
                    // The "action" field carries SUB_INSTITUTE_ID.
                    keyValuePairs.add(new KeyValuePair("action", SUB_INSTITUTE_ID));
                    keyValuePairs.add(new KeyValuePair("current_year", CURRENT_YEAR));
                    keyValuePairs.add(new KeyValuePair("grade_id", GRADE_ID));
                    keyValuePairs.add(new KeyValuePair("std", STANDARD_ID));
                    keyValuePairs.add(new KeyValuePair("sec", SECTION_ID));
                    HttpRequest httpRequest = new HttpRequest();
                    try {

                        String response = httpRequest.postData(
                                URL.app_child_remarks,
                                keyValuePairs);
                        Log.d("response","msg"+response);
                        // The shown lists are not touched here, so a failure keeps the rows
                        // already shown.
                        type_new.clear();
                        date_new.clear();
                        description_new.clear();
                        student_id_new.clear();
                        // Expects an object whose "notification_hub" array holds objects with the
                        // four keys read below. A non-JSON response or a missing key lands in the
                        // generic catch, which sets host, so retry is shown and the cache kept.
                        JSONObject mainObject = new JSONObject(response);

                        JSONArray Jarray = mainObject.getJSONArray("notification_hub");
                        // The four lists grow together, one entry per array element, which keeps
                        // them index-aligned for the adapter.
                        for (int i = 0; i < Jarray.length(); i++) {

                            type_new.add(Jarray.getJSONObject(i).getString("NOTIFICATION_TYPE"));
                            date_new.add(Jarray.getJSONObject(i).getString("notification_date"));
                            description_new.add(Jarray.getJSONObject(i).getString("NOTIFICATION_DESCRIPTION"));
                            student_id_new.add(Jarray.getJSONObject(i).getString("STUDENT_ID"));

                        }
                    } catch (HttpHostConnectException hostException) {
                        hostException.printStackTrace();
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
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread; doInBackground never touches the shared lists or views.
            super.onPostExecute(aVoid);
            try {
                // Dismissing does nothing harmful when the dialog was never shown, as in the
                // refresh over cached rows.
                pd.dismiss();
                if (!host) {
                    // clear plus addAll keeps the same list objects, so an adapter already holding
                    // type sees the new rows after notifyDataSetChanged.
                    type.clear(); type.addAll(type_new);
                    date.clear(); date.addAll(date_new);
                    description.clear(); description.addAll(description_new);
                    student_id.clear(); student_id.addAll(student_id_new);
                }
                // With flag false a new adapter is built. If the fragment is detached, getActivity
                // returns null and the outer catch ends the method.
                if (flag) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new ChildAdapter(getActivity(), type);
                    child_list.setAdapter(adapter);
                }
                // A successful fetch with zero rows still shows the list, empty, rather than the
                // retry panel.
                if (host == true) {
                    retry.setVisibility(View.VISIBLE);
                    child_list.setVisibility(View.GONE);
                } else {
                    retry.setVisibility(View.GONE);
                    child_list.setVisibility(View.VISIBLE);

                }
                if (!host) {
                    // Rewrites the cache from the current lists after a successful fetch only.
                    SharedPreferences sp = getActivity().getSharedPreferences("childremarks" + USER_ID, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    // Keys past the new size are left in place but never read, because every
                    // reader loops only up to the stored size. For example, replacing 5 cached
                    // rows with 3 leaves keys 3 and 4 unused.
                    editor.putInt("childremarks_size", student_id.size());
                    for (int i = 0; i < student_id.size(); i++) {

                        editor.remove("type" + i);
                        editor.putString("type" + i, type.get(i));
                        editor.remove("date" + i);
                        editor.putString("date" + i, date.get(i));
                        editor.remove("description" + i);
                        editor.putString("description" + i, description.get(i));
                        editor.remove("student_id" + i);
                        editor.putString("student_id" + i, student_id.get(i));
                    }

                    // commit writes synchronously, so the cache is stored before this method
                    // returns.
                    editor.commit();
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            Log.d("on pause", "msg");
            // Unregistering a receiver that is not registered throws; the catch absorbs it.
            getActivity().unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on a disconnect. When the broadcast carries no network info or a non-connected
     * state, it rebuilds the list from the per-user cache and dismisses any loading dialog. A
     * connected state or an intent without extras does nothing.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getExtras() != null) {
                    NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
                    } else {
                        // Connection lost: fall back to the cached remarks
                        SharedPreferences prefs = getActivity().getSharedPreferences("childremarks" + USER_ID, Context.MODE_PRIVATE);
                        int size = prefs.getInt("childremarks_size", 0);
                        if (size >= 1) {

                            // Replaces the shared lists in place and builds a fresh adapter over
                            // type. flag is untouched, so a fetch finishing later with flag true
                            // notifies this new adapter.
                            student_id.clear();
                            type.clear();
                            date.clear();
                            description.clear();


                            for (int i = 0; i < size; i++) {
                                student_id.add(prefs.getString("student_id" + i, ""));
                                type.add(prefs.getString("type" + i, ""));
                                date.add(prefs.getString("date" + i, ""));
                                description.add(prefs.getString("description" + i, ""));


                            }
                            Log.d("student_id", "msg" + student_id);
                            Log.d("type", "msg" + type);
                            Log.d("date", "msg" + date);
                            Log.d("description", "msg" + description);
                            adapter = new ChildAdapter(getActivity(), type);
                            child_list.setAdapter(adapter);
                            pd.dismiss();
                            child_list.setVisibility(View.VISIBLE);
                            retry.setVisibility(View.GONE);
                        } else {
                            // With no cached rows the retry panel replaces the list.
                            retry.setVisibility(View.VISIBLE);
                            child_list.setVisibility(View.GONE);
                            pd.dismiss();

                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        try {
            // Registered on every resume and removed on every pause, so the receiver runs only
            // while the fragment is resumed.
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(networkReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
