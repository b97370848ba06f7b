/*
 * Shows a student's leave notifications from a "leave_inbox" SharedPreferences cache and refreshes
 * them by a server post in the pending_list background task. Six public static parallel lists hold
 * the entries, one index per entry, and NotificationAdapter shows type, date and description.
 * onCreateView loads the cache or starts a fetch depending on connectivity and cache size;
 * pending_list fills its own lists, copies them into the static ones only on success and then
 * rewrites the cache. A connectivity receiver, registered in onResume and removed in onPause,
 * reloads the cache when the network is lost.
 */
package com.dramevex;

import android.app.ActivityManager;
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
import android.telephony.TelephonyManager;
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

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shown as the HISTORY tab of LeaveTab, which adds it with null arguments, so the student's mobile
 * number, sub-institute id and photos are read from LeaveTab's static fields instead.
 */
public class LeaveStatus extends Fragment {
    MaterialSection section;
    ListView notification_list;
    LinearLayout retry;
    SessionManager session;
    ArrayList<ProfileDetails> profile = new ArrayList<>();
    LinearLayout header_layout, option_layout;
    ImageView log_out, stu_image;
    TextView student_name;
    ProgressDialog pd;
    /**
     * Static, so the entries outlive this fragment and are shared by every instance; id through
     * student_id are filled in step, one index per entry, and are cleared and refilled in place
     * rather than replaced with new list objects.
     */
    public static ArrayList<String> id = new ArrayList<>();
    public static ArrayList<String> Status = new ArrayList<>();
    public static ArrayList<String> type = new ArrayList<>();
    public static ArrayList<String> date = new ArrayList<>();
    public static ArrayList<String> description = new ArrayList<>();
    public static ArrayList<String> student_id = new ArrayList<>();
    public static ArrayList<String> offline_id = new ArrayList<>();
    public static ArrayList<String> sip = new ArrayList<>();
    ArrayList<Image> images = new ArrayList<>();
    String url = "", stud_id = "", note_id = "", imei = "";
    /**
     * Set only when cached entries were shown before a background refresh; it tells onPostExecute
     * to notify the existing adapter instead of building a new one.
     */
    boolean showingCache = false;
    NotificationAdapter adapter;
    ConnectionDetector cd;
    String ip = "", flag = "", vbhavan = "",
            inter = "", vschool = "", academy = "";

    /**
     * Inflates the notification_hub layout and wires the logout, photo and retry taps. Unless flag
     * is "true", which starts a fetch at once, it picks a start path: offline, the cache is shown
     * with a toast; online with an empty cache, a fetch runs behind the loading dialog; online
     * with a cached list, the cache is shown at once and refreshed in the background without a
     * dialog.
     */
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.notification_hub, container, false);
        section = new MaterialSection<>(getActivity(), MaterialSection.ICON_24DP, true, MaterialSection.TARGET_FRAGMENT);
        cd = new ConnectionDetector(getActivity());
        session = new SessionManager(getActivity());
        pd = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);
        retry = (LinearLayout) rootview.findViewById(R.id.retry_book);

        //for imei no for track device....
        TelephonyManager telephonyManager = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE));
        // getDeviceId needs the READ_PHONE_STATE permission; the value is posted as the "imei"
        // field by pending_list.
        imei = telephonyManager.getDeviceId();

        student_name = (TextView) rootview.findViewById(R.id.student_name);
        student_name.setText("Notification Hub");
        student_name.setTextColor(Color.parseColor("#ffffff"));
        log_out = (ImageView) rootview.findViewById(R.id.log_out);
        stu_image = (ImageView) rootview.findViewById(R.id.stu_image);
        option_layout = (LinearLayout) rootview.findViewById(R.id.option_layout);
        option_layout.setVisibility(View.GONE);
        header_layout = (LinearLayout) rootview.findViewById(R.id.header_layout);
        header_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.text));
        notification_list = (ListView) rootview.findViewById(R.id.notification_list);
        SharedPreferences ip_setting = getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);

        log_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the session and opens MainActivity; the current activity is not finished
                // here.
                session.logoutUser();
                Toast.makeText(getActivity(), "Logout Successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getActivity(), MainActivity.class));
            }
        });
        SharedPreferences imgs = getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
        url = imgs.getString("img", "");

        // LeaveTab.small is a Base64 image string taken from LeaveTab's arguments; if it cannot be
        // decoded, StringToBitMap returns null and the view shows no image.
        stu_image.setImageBitmap(StringToBitMap(LeaveTab.small));
        stu_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPhoto(stu_image);
            }
        });

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry tap always shows the dialog and fetches again; showingCache keeps its
                // value, so the adapter is rebuilt unless a cached list was shown first.
                pd.setMessage("Loading...");
                pd.setCancelable(true);
                pd.show();
                new LeaveStatus.pending_list().execute();
            }
        });

        if (flag.equals("true")) {
            pd.setMessage("Loading...");
            pd.setCancelable(true);
            pd.show();
            new LeaveStatus.pending_list().execute();
        } else {
            // The cache stores a count under "leave_size" and each field under its name plus an
            // index, e.g. with two entries "type0" and "type1".
            SharedPreferences inbox = getActivity().getSharedPreferences("leave_inbox", Context.MODE_PRIVATE);
            int size = inbox.getInt("leave_size", 0);
            // Offline, the entries come only from the cache; with size 0 the lists end up empty
            // and the retry layout is shown instead of the list.
            if (cd.isConnectingToInternet() == false) {
                Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_LONG).show();
                try {
                    Log.d("size1", "msg" + size);
                    id.clear();
                    student_id.clear();
                    type.clear();
                    date.clear();
                    description.clear();
                    Status.clear();
                    // Missing keys read back as "", so even a partly written cache yields lists
                    // that all have length size.
                    for (int i = 0; i < size; i++) {
                        student_id.add(inbox.getString("student_id" + i, ""));
                        type.add(inbox.getString("type" + i, ""));
                        date.add(inbox.getString("date" + i, ""));
                        description.add(inbox.getString("description" + i, ""));
                        id.add(inbox.getString("id" + i, ""));
                        Status.add(inbox.getString("Status" + i, ""));
                    }

                    Log.d("student_id", "msg" + student_id);
                    Log.d("type", "msg" + type);
                    Log.d("date", "msg" + date);
                    Log.d("description", "msg" + description);

                    // The adapter is given the static list objects themselves, which onPostExecute
                    // later refills in place.
                    adapter = new NotificationAdapter(getActivity(), type, date, description);
                    notification_list.setAdapter(adapter);

                    if (size < 1) {
                        retry.setVisibility(View.VISIBLE);
                        notification_list.setVisibility(View.GONE);
                    } else {
                        retry.setVisibility(View.GONE);
                        notification_list.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Nothing cached to show, so the fetch runs behind the dialog and showingCache
                // stays false, which makes onPostExecute set the adapter.
                if (size < 1) {
                    pd.setMessage("Loading...");
                    pd.setCancelable(true);
                    pd.show();
                    new LeaveStatus.pending_list().execute();
                } else {
                    try {
                        Log.d("size1", "msg" + size);
                        id.clear();
                        student_id.clear();
                        type.clear();
                        date.clear();
                        description.clear();
                        Status.clear();
                        for (int i = 0; i < size; i++) {
                            student_id.add(inbox.getString("student_id" + i, ""));
                            type.add(inbox.getString("type" + i, ""));
                            date.add(inbox.getString("date" + i, ""));
                            description.add(inbox.getString("description" + i, ""));
                            id.add(inbox.getString("id" + i, ""));
                            Status.add(inbox.getString("Status" + i, ""));
                        }

                        Log.d("student_id", "msg" + student_id);
                        Log.d("type", "msg" + type);
                        Log.d("date", "msg" + date);
                        Log.d("description", "msg" + description);

                        adapter = new NotificationAdapter(getActivity(), type, date, description);
                        notification_list.setAdapter(adapter);

                        if (size < 1) {
                            retry.setVisibility(View.VISIBLE);
                            notification_list.setVisibility(View.GONE);
                        } else {
                            retry.setVisibility(View.GONE);
                            notification_list.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Set before execute so that onPostExecute notifies the adapter built above;
                    // no dialog is shown, so the cached list stays visible while the refresh runs.
                    showingCache = true;
                    new LeaveStatus.pending_list().execute();
                }
            }
        }
        return rootview;
    }

    //for internet connection detect.....
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        // Runs on each connectivity broadcast but acts only when the network info is missing or
        // not CONNECTED; it then reloads the cache into the static lists and sets a new adapter,
        // or shows the retry layout if the cache is empty. A regained connection does nothing
        // here.
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getExtras() != null) {
                    NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (ni == null || (ni.getState() != NetworkInfo.State.CONNECTED)) {
                        SharedPreferences inbox = getActivity().getSharedPreferences("leave_inbox", Context.MODE_PRIVATE);
                        int size = inbox.getInt("leave_size", 0);
                        if (size > 0) {
                            id.clear();
                            student_id.clear();
                            type.clear();
                            date.clear();
                            description.clear();
                            Status.clear();
                            for (int i = 0; i < size; i++) {
                                student_id.add(inbox.getString("student_id" + i, ""));
                                type.add(inbox.getString("type" + i, ""));
                                date.add(inbox.getString("date" + i, ""));
                                description.add(inbox.getString("description" + i, ""));
                                id.add(inbox.getString("id" + i, ""));
                                Status.add(inbox.getString("Status" + i, ""));
                            }

                            Log.d("student_id", "msg" + student_id);
                            Log.d("type", "msg" + type);
                            Log.d("date", "msg" + date);
                            Log.d("description", "msg" + description);

                            adapter = new NotificationAdapter(getActivity(), type, date, description);
                            notification_list.setAdapter(adapter);

                            // Dismisses the loading dialog of a fetch that may still be running,
                            // so the cached list is not hidden behind it.
                            pd.dismiss();
                            retry.setVisibility(View.GONE);
                            notification_list.setVisibility(View.VISIBLE);
                        } else {
                            retry.setVisibility(View.VISIBLE);
                            notification_list.setVisibility(View.GONE);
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
    public void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // this catch absorbs, e.g. when registration in onResume failed.
        try {
            Log.d("on pause", "msg");
            getActivity().unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // for internet register.....
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Registration is repeated on every resume and undone in onPause, so the receiver runs
            // only while the fragment is resumed.
            IntentFilter intentfilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(networkReceiver, intentfilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes a Base64 string with DEFAULT flags to bytes and then to a Bitmap; any exception is
     * swallowed and null returned, and BitmapFactory also returns null for bytes it cannot decode.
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

    private void loadPhoto(ImageView imageView) {
        // Opens a title-less cancelable dialog that shows LeaveTab.big at full size; the close
        // text dismisses it, as does the back key.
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
        SharedPreferences imgs = getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
        url = imgs.getString("bigimg", "");
        final ImageView avatar = (ImageView) d.findViewById(R.id.fullimage);
        avatar.setImageBitmap(StringToBitMap(LeaveTab.big));
        d.show();
    }

    /**
     * Walks the list from getRunningServices and returns true at the first entry whose class name
     * equals serviceClass's name, false if none matches; on newer Android versions that list holds
     * only the caller's own services.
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

    //for notification list through http method post........
    public class pending_list extends AsyncTask<Void, Object, Void> {
        String msg = "";
        boolean host;
        /**
         * Filled on the background thread and read in onPostExecute on the UI thread; all six grow
         * together, one index per kept entry.
         */
        ArrayList<String> id_new = new ArrayList<>();
        ArrayList<String> Status_new = new ArrayList<>();
        ArrayList<String> type_new = new ArrayList<>();
        ArrayList<String> date_new = new ArrayList<>();
        ArrayList<String> description_new = new ArrayList<>();
        ArrayList<String> student_id_new = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Posts the mobile number, device id and sub-institute id, then builds the
                // task's own lists from the "notification_hub" array.
                Log.d("USER_ID", "msg" + LeaveTab.MOBILE + " " + LeaveStatus.this.ip);
                ArrayList<NameValuePair> arrayList = new ArrayList<NameValuePair>();
                arrayList.add(new KeyValuePair("sms_mobile", LeaveTab.MOBILE));
                arrayList.add(new KeyValuePair("imei", imei));
                arrayList.add(new KeyValuePair("action", LeaveTab.SUB_INSTITUTE_ID));

                HttpRequest request = new HttpRequest();
                try {
                    // The response body comes back as a String and is parsed at once, so this
                    // background thread waits for the server's answer.
                    String response = request.postData(URL.app_notification_hub, arrayList);
                    Log.d("response", "msg" + response);
                    // The task fills its own lists; onPostExecute copies them into the shown ones
                    // only after a successful fetch, so a failure leaves the loaded entries in place.
                    id_new.clear();
                    type_new.clear();
                    date_new.clear();
                    description_new.clear();
                    student_id_new.clear();
                    Status_new.clear();

                    // The body must be a JSON object holding a "notification_hub" array; anything
                    // else throws a JSONException, which the last inner catch turns into a failed
                    // fetch.
                    JSONArray Jarray = new JSONObject(response).getJSONArray("notification_hub");
                    for (int i = 0; i < Jarray.length(); i++) {

                        // Only "Student Leave" entries are kept: an array typed "Student Leave",
                        // "Fees", "Student Leave" yields lists of two. A kept entry missing any of
                        // the six keys makes getString throw, and the whole fetch is then treated
                        // as failed.
                        if (Jarray.getJSONObject(i).getString("NOTIFICATION_TYPE").equals("Student Leave")) {
                            id_new.add(Jarray.getJSONObject(i).getString("ID"));
                            Status_new.add(Jarray.getJSONObject(i).getString("Status"));
                            type_new.add(Jarray.getJSONObject(i).getString("NOTIFICATION_TYPE"));
                            date_new.add(Jarray.getJSONObject(i).getString("notification_date"));
                        description_new.add(Jarray.getJSONObject(i).getString("NOTIFICATION_DESCRIPTION"));
                        student_id_new.add(Jarray.getJSONObject(i).getString("STUDENT_ID"));
                    }
                }

            } catch (HttpHostConnectException e) {
                e.printStackTrace();
                Log.d("server bandh", "msg");
                // host marks a failed fetch. It drives the retry view and blocks the cache write.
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
                // Any other failure, such as unparsable JSON, also counts as a failed fetch.
                e.printStackTrace();
                host = true;
            }
        } catch(Exception e){
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        pd.dismiss();
        try {
            // clear and addAll replace the contents but keep the list objects that the adapter
            // already holds.
            if (host == false) {
                id.clear(); id.addAll(id_new);
                Status.clear(); Status.addAll(Status_new);
                type.clear(); type.addAll(type_new);
                date.clear(); date.addAll(date_new);
                description.clear(); description.addAll(description_new);
                student_id.clear(); student_id.addAll(student_id_new);
            }
            // When showingCache is set, the adapter was built from these same static list objects,
            // so notifying it is enough.
            if (showingCache == true) {
                adapter.notifyDataSetChanged();
            } else {
                adapter = new NotificationAdapter(getActivity(), type, date, description);
                notification_list.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // After a failure the retry layout takes the list's place even when cached entries are
            // loaded; tapping it fetches again.
            if (host == true) {
                retry.setVisibility(View.VISIBLE);
                notification_list.setVisibility(View.GONE);
            } else {
                retry.setVisibility(View.GONE);
                notification_list.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The cache is overwritten only after a successful fetch.
            if (host == false) {
                SharedPreferences sp = getActivity().getSharedPreferences("leave_inbox",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor mEdit = sp.edit();

                // storing leave details........
                mEdit.putInt("leave_size", student_id.size());
                // Keys are written for indexes 0 to n-1 only. If the cache held 5 entries and the
                // fetch returned 3, leave_size becomes 3 and "id3" and "id4" stay stored but are
                // never read, since every read loop stops at leave_size.
                for (int i = 0; i < student_id.size(); i++) {
                    mEdit.remove("id" + i);
                    mEdit.putString("id" + i, id.get(i));
                    mEdit.remove("Status" + i);
                    mEdit.putString("Status" + i, Status.get(i));
                    mEdit.remove("type" + i);
                    mEdit.putString("type" + i, type.get(i));
                    mEdit.remove("date" + i);
                    mEdit.putString("date" + i, date.get(i));
                    mEdit.remove("description" + i);
                    mEdit.putString("description" + i, description.get(i));
                    mEdit.remove("student_id" + i);
                    mEdit.putString("student_id" + i, student_id.get(i));
                }
                // commit writes the preferences to disk synchronously, here on the UI thread.
                mEdit.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
}
