/*
 * Shows the signed-in user's list of teachers, fetched from the server or from a per-user
 * SharedPreferences cache when offline. onCreateView reads the fragment arguments and sets up the
 * header and photo, then either fills the list from the cache file "teacher"+USER_ID or shows a
 * progress dialog and runs the teacher_list task. The task POSTs the user id, year and mp values
 * and parses a "teacher_detail" JSON array. Its onPostExecute then copies the result into the
 * three static lists, rebuilds the adapter, switches between the retry view and the list view, and
 * rewrites the cache. A connectivity receiver, registered in onResume and unregistered in onPause,
 * reloads the cache when the network drops.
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

public class Teacher_1 extends Fragment {
    LinearLayout retry;
    LinearLayout teacher_lay;
    ListView techer_list;
    ProgressDialog pd;
    SessionManager session;
    ImageLoader imageLoader;
    ConnectionDetector cd;
    Bundle bund;
    String url = "";
    String school = "";
    String big = "";
    String small = "";
    LinearLayout option_layout, header_layout;
    ImageView log_out, stu_image;
    TextView student_name;
    String ip = "";
    String navigation = "false";
    String name = "";
    /**
     * These three lists stay index-aligned: entry i of teacher_name, subject and teacher_id
     * describe the same teacher. Being public static, they are shared by every instance of this
     * fragment and by any other class. Only teacher_name is handed to the adapter.
     */
    public static ArrayList<String> teacher_name = new ArrayList<String>();
    public static ArrayList<String> subject = new ArrayList<String>();
    public static ArrayList<String> teacher_id = new ArrayList<String>();
    TeacherAdpter adapter;
    /**
     * Filled from the fragment arguments. USER_ID is sent to the server and also names the cache
     * file, so each user gets a separate cached list.
     */
    String USER_ID = "", INSTITUTE_ID = "", EMAIL = "", CT_FULL_NAME = "",
            STUD_FATHER_NAME = "", STUD_MOTHER_NAME = "", STUD_GENDER = "",
            BIRTHDATE = "", PERM_ADDRESS = "", MOBILE = "", ACADEMIC_YEAR = "",
            BRANCH = "", ENROLLMENT_NO = "", STUDENT_PHOTO_PATH = "",
            SUB_INSTITUTE_ID = "", CURRENT_YEAR = "", CURRENT_MP = "",
            SECTION_NAME = "", MEDIUM = "";


    String STANDARD_ID = "";
    String SECTION_ID = "";
    String GRADE_ID = "";
    String COLLEGE = "";
    String IS_SCHOOL= "";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.teacher_list, container, false);
        cd = new ConnectionDetector(getActivity());
        imageLoader = new ImageLoader(getActivity());
        bund = getArguments();
        retry = (LinearLayout) rootview.findViewById(R.id.retry_teacher);
        teacher_lay = (LinearLayout) rootview.findViewById(R.id.teacher_lay);
        try {
            // A null arguments bundle throws here and in the next block, leaving the fields at
            // their initial values. A bundle that lacks a key instead sets that field to null
            // rather than "".
            navigation = bund.getString("navigation");

        } catch (Exception e) {
            e.printStackTrace();
        }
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
            IS_SCHOOL=bund.getString("IS_SCHOOL");


            STANDARD_ID = bund.getString("STANDARD_ID");
            SECTION_ID = bund.getString("SECTION_ID");
            GRADE_ID = bund.getString("GRADE_ID");
            big = bund.getString("big");
            small = bund.getString("small");

        } catch (Exception e) {
            e.printStackTrace();
        }
        techer_list = (ListView) rootview.findViewById(R.id.techer_list);
        session = new SessionManager(getActivity());
        option_layout = (LinearLayout) rootview.findViewById(R.id.option_layout);
        header_layout = (LinearLayout) rootview.findViewById(R.id.header_layout);
        header_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.text));
        log_out = (ImageView) rootview.findViewById(R.id.log_out);
        stu_image = (ImageView) rootview.findViewById(R.id.stu_image);
        student_name = (TextView) rootview.findViewById(R.id.student_name);
        student_name.setTextColor(Color.parseColor("#ffffff"));

        // Both branches show the same title. The login check only decides whether option_layout,
        // which holds the logout button area, is visible.
        if (!session.checkLogin()) {

            getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);

            student_name.setText("Lecturer");
            SharedPreferences ips = getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
            url = ips.getString("img", "");

            option_layout.setVisibility(View.VISIBLE);
        } else {
            student_name.setText("Lecturer");
            option_layout.setVisibility(View.GONE);
        }
        // Each image load has its own try, so a failure in one loader does not stop the other
        // loader or the rest of the view setup.
        try {
            imageLoader.DisplayImage(STUDENT_PHOTO_PATH, stu_image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Picasso.with(getActivity())
                    .load(STUDENT_PHOTO_PATH)
                    .placeholder(R.drawable.loading)
                    .priority(Picasso.Priority.HIGH)
                    .into(stu_image);


        } catch (Exception e) {
            e.printStackTrace();
        }
        log_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The session is cleared before MainActivity starts. This listener does not finish
                // or remove the hosting activity itself.
                session.logoutUser();


                Toast.makeText(getActivity(), "Logout Successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getActivity(), MainActivity.class));

            }
        });

        stu_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPhoto(stu_image);
            }
        });


        // The dialog is created before the retry listener and the online branch because both of
        // them show it. It is dismissed by onPostExecute, and by the network receiver when no
        // cache exists.
        pd = new ProgressDialog(getActivity());
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pd.setMessage("Loading...");
                pd.setCancelable(true);
                pd.show();
                // Each click builds a new task, because an AsyncTask instance can be executed only
                // once.
                new teacher_list().execute();
            }
        });
        // When offline, the list is rebuilt from the cache instead of the network. For example,
        // teacher_size 3 reads keys teacher_id0..teacher_id2, teacher_name0..2 and subject0..2. A
        // missing cache gives size 0, an empty list and the retry view.
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(getActivity(), "Internet Connection Error",
                    Toast.LENGTH_LONG).show();
            // Offline: show the teacher list cached by the last successful load
            try {
                SharedPreferences sp = getActivity().getSharedPreferences("teacher" + USER_ID, Context.MODE_PRIVATE);
                int size = sp.getInt("teacher_size", 0);
                Log.d("size1", "msg" + size);
                teacher_id.clear();
                teacher_name.clear();
                subject.clear();
                for (int i = 0; i < size; i++) {
                    teacher_id.add(sp.getString("teacher_id" + i, ""));
                    teacher_name.add(sp.getString("teacher_name" + i, ""));
                    subject.add(sp.getString("subject" + i, ""));
                }
                adapter = new TeacherAdpter(getActivity(), teacher_name);
                techer_list.setAdapter(adapter);

                if (size < 1) {
                    retry.setVisibility(View.VISIBLE);
                    teacher_lay.setVisibility(View.GONE);
                } else {
                    retry.setVisibility(View.GONE);
                    teacher_lay.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning here keeps the offline path from starting the fetch task.
            return rootview;
        } else {
            pd.setMessage("Loading...");
            pd.setCancelable(true);
            pd.show();
            new teacher_list().execute();
        }
        return rootview;
    }

    /**
     * Decodes a Base64 string into a Bitmap. The result is null when decoding throws, for example
     * on malformed Base64, and also when BitmapFactory cannot read the bytes as an image.
     */
    public Bitmap StringToBitMap(String encodedString) {
        Bitmap bitmap = null;
        try {

            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
        return bitmap;
    }

    // Falls back to the cached teacher list when the connection is lost
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getExtras() != null) {
                    NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                    // A missing NetworkInfo, or any state other than CONNECTED, counts as lost
                    // connectivity. A reconnect does nothing here and does not start a new fetch.
                    if (ni == null || ni.getState() != NetworkInfo.State.CONNECTED) {
                        SharedPreferences sp = getActivity().getSharedPreferences("teacher" + USER_ID, Context.MODE_PRIVATE);
                        int size = sp.getInt("teacher_size", 0);
                        // The shared lists are replaced only when a cache exists. With an empty
                        // cache the current lists stay as they are, the retry view appears and any
                        // loading dialog is closed.
                        if (size > 0) {
                            teacher_id.clear();
                            teacher_name.clear();
                            subject.clear();
                            for (int i = 0; i < size; i++) {
                                teacher_id.add(sp.getString("teacher_id" + i, ""));
                                teacher_name.add(sp.getString("teacher_name" + i, ""));
                                subject.add(sp.getString("subject" + i, ""));
                            }
                            adapter = new TeacherAdpter(getActivity(), teacher_name);
                            techer_list.setAdapter(adapter);
                            teacher_lay.setVisibility(View.VISIBLE);
                            retry.setVisibility(View.GONE);
                        } else {
                            retry.setVisibility(View.VISIBLE);
                            teacher_lay.setVisibility(View.GONE);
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
     * Results are collected in the task's own lists on the background thread. The static lists
     * that the adapter reads therefore change only on the UI thread, in onPostExecute.
     */
    public class teacher_list extends AsyncTask<Void, Object, Void> {
        // Set when the fetch failed (server unreachable or a bad reply)
        boolean host;
        /**
         * These start empty for every task instance and are copied into the shared lists only when
         * the fetch succeeds.
         */
        ArrayList<String> teacher_name_new = new ArrayList<String>();
        ArrayList<String> subject_new = new ArrayList<String>();
        ArrayList<String> teacher_id_new = new ArrayList<String>();


        @Override
        protected Void doInBackground(Void... voids) {
            try {
                ArrayList<NameValuePair> postList = new ArrayList<NameValuePair>();

                // The request form carries exactly these three fields, taken from the fragment
                // arguments.
                postList.add(new KeyValuePair("user_id", USER_ID));
                postList.add(new KeyValuePair("current_year", CURRENT_YEAR));
                postList.add(new KeyValuePair("current_mp", CURRENT_MP));
                HttpRequest request = new HttpRequest();
                try {


                    String res = request.postData(URL.app_teacher, postList);
                    Log.d("response", "msg" + res);
                    teacher_id_new.clear();
                    teacher_name_new.clear();
                    subject_new.clear();

                    // The reply must be a JSON object whose "teacher_detail" array holds objects
                    // with string keys teacher_id, teacher_name and subject. A non-JSON reply or a
                    // missing key throws a JSONException, which the final catch turns into a
                    // failure.
                    JSONObject jsonobj = new JSONObject(res);
                    JSONArray data = jsonobj.getJSONArray("teacher_detail");
                    // Parsing can stop partway. If element 2 of 5 lacks a key, two entries are
                    // already added, but host is set, so onPostExecute discards them and keeps the
                    // previous list.
                    for (int i = 0; i < data.length(); i++) {
                        teacher_id_new.add(data.getJSONObject(i).getString("teacher_id"));
                        teacher_name_new.add(data.getJSONObject(i).getString("teacher_name"));
                        subject_new.add(data.getJSONObject(i).getString("subject"));
                    }

                } catch (HttpHostConnectException c) {
                    c.printStackTrace();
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

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {
                // The dialog is closed first, so it never stays on screen after a finished fetch,
                // whatever the outcome.
                pd.dismiss();
                if (!host) {
                    // The lists are cleared and refilled in place rather than reassigned, so any
                    // holder of these static references sees the new data.
                    teacher_name.clear(); teacher_name.addAll(teacher_name_new);
                    subject.clear(); subject.addAll(subject_new);
                    teacher_id.clear(); teacher_id.addAll(teacher_id_new);
                }

                // The adapter is rebuilt in both cases. After a failure it wraps the previous
                // contents while the list view is hidden behind the retry view.
                adapter = new TeacherAdpter(getActivity(), teacher_name);
                techer_list.setAdapter(adapter);
                if (host) {
                    retry.setVisibility(View.VISIBLE);
                    teacher_lay.setVisibility(View.GONE);
                } else {
                    retry.setVisibility(View.GONE);
                    teacher_lay.setVisibility(View.VISIBLE);
                }

                // The cache is written only after a successful fetch, so a failed fetch never
                // overwrites the last good list.
                if (!host) {
                    SharedPreferences sp = getActivity().getSharedPreferences("teacher" + USER_ID, Context.MODE_PRIVATE);
                    SharedPreferences.Editor mEdit = sp.edit();
                    // teacher_size limits every later read of the cache. If a previous load stored
                    // 5 entries and this one stores 3, keys 3 and 4 remain in the file, but
                    // readers loop only to 3.
                    mEdit.putInt("teacher_size", teacher_name.size());
                    for (int i = 0; i < teacher_name.size(); i++) {
                        mEdit.remove("teacher_name" + i);
                        mEdit.putString("teacher_name" + i, teacher_name.get(i));
                        mEdit.remove("teacher_id" + i);
                        mEdit.putString("teacher_id" + i, teacher_id.get(i));
                        mEdit.remove("subject" + i);
                        mEdit.putString("subject" + i, subject.get(i));

                    }
                    // commit writes the file synchronously before returning, so a cache read that
                    // follows sees the new entries.
                    mEdit.commit();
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
            // This pairs with the registration in onResume. Unregistering a receiver that was
            // never registered throws, and the catch absorbs that.
            getActivity().unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // The receiver is active only between onResume and onPause, so cache fallbacks occur
            // only while the fragment is in the foreground.
            getActivity().registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a cancellable, untitled dialog that shows the student photo full size; the close label
     * dismisses it.
     */
    private void loadPhoto(ImageView imageView) {
        final Dialog d = new Dialog(getActivity());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The content view must be set before the findViewById calls below, which look up views
        // inside this inflated layout.
        d.setContentView(getActivity().getLayoutInflater().inflate(R.layout.custom_fullimage_dialog, null));
        d.setCancelable(true);

        TextView close = (TextView) d.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
        SharedPreferences ips = getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
        // url takes the stored "bigimg" value, but the full image itself is loaded from
        // STUDENT_PHOTO_PATH, as in the header.
        url = ips.getString("bigimg", "");
        try {
            // As in the header, the two image loaders each get their own try, so one failing does
            // not stop the other or prevent the dialog from showing.
            imageLoader.DisplayImage(STUDENT_PHOTO_PATH, (ImageView) d.findViewById(R.id.fullimage));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Picasso.with(getActivity())
                    .load(STUDENT_PHOTO_PATH)
                    .placeholder(R.drawable.loading)
                    .priority(Picasso.Priority.HIGH)
                    .into((ImageView) d.findViewById(R.id.fullimage));


        } catch (Exception e) {
            e.printStackTrace();
        }

        d.show();

    }


}
