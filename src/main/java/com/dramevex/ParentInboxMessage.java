/*
 * Shows the parent's inbox of notifications whose NOTIFICATION_TYPE is "Parent Communication". The
 * rows are fetched by a POST to the notification hub and mirrored into the "parent_inbox"
 * SharedPreferences file so they can be shown offline. onCreateView picks one of three paths:
 * fetch at once behind a progress dialog, show the cache and refresh it in the background, or show
 * only the cache when there is no connection. The pending_list task parses the reply off the main
 * thread and, on success, replaces the public static lists the NotificationAdapter is built over
 * and rewrites the cache. While the fragment is resumed, a connectivity receiver reloads the cache
 * whenever the network drops.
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

public class ParentInboxMessage extends Fragment{

    NotificationAdapter adapter;
    ListView notification_list;
    LinearLayout retry, option_layout, header_layout;
    TextView student_name;
    ImageView log_out, stu_image;
    MaterialSection section;
    ProgressDialog pd;
    String url = "";
    /**
     * True once cached rows are on screen and a background refresh has been started. pending_list
     * then only notifies the existing adapter instead of attaching a new one.
     */
    boolean showingCache = false;
    String ip = "";
    /**
     * Only the exact string "true" makes onCreateView fetch immediately. The initial empty string
     * sends it down the cache-aware path instead.
     */
    String flag = "";

    SessionManager session;
    ConnectionDetector cd;
    ArrayList<ProfileDetails> profile = new ArrayList<ProfileDetails>();
    ArrayList<Image> images = new ArrayList<Image>();

    /**
     * Parallel lists: index i in id, Status, type, date, description and student_id describes the
     * same notification. Every loader in this class clears and refills all six together. Being
     * static, they outlive this fragment and are shared by every instance of it.
     */
    public static ArrayList<String> id = new ArrayList<String>();
    public static ArrayList<String> Status = new ArrayList<String>();
    public static ArrayList<String> type = new ArrayList<String>();
    public static ArrayList<String> date = new ArrayList<String>();
    public static ArrayList<String> description = new ArrayList<String>();
    public static ArrayList<String> student_id = new ArrayList<String>();
    public static ArrayList<String> offline_id = new ArrayList<String>();
    public static ArrayList<String> sip = new ArrayList<String>();

    String stud_id = "";
    String note_id = "";
    String imei = "";
    String vbhavan = "";
    String inter = "";
    String vschool = "";
    String academy = "";

    /**
     * Collects the reply into its own *_new lists on the worker thread and copies them into the
     * static lists only in onPostExecute, on the main thread. This keeps the lists behind the
     * adapter from being changed off the main thread.
     */
    public class pending_list extends AsyncTask<Void, Object, Void> {
        /**
         * Set when the request or parsing throws. It then means: keep the old static lists, skip
         * the cache write, and show the retry view.
         */
        boolean host;
        ArrayList<String> id_new = new ArrayList<String>();
        ArrayList<String> Status_new = new ArrayList<String>();
        ArrayList<String> type_new = new ArrayList<String>();
        ArrayList<String> date_new = new ArrayList<String>();
        ArrayList<String> description_new = new ArrayList<String>();
        ArrayList<String> student_id_new = new ArrayList<String>();
        String msg = "";


        @Override
        protected Void doInBackground(Void... voids) {
            try {

                Log.d("USER_ID", "msg" + ParentTab.MOBILE + " " + ip);

                // The POST body carries the parent's mobile number from ParentTab and the device
                // IMEI read in onCreateView, and sends SUB_INSTITUTE_ID as the "action" value.
                ArrayList<NameValuePair> keyValuePairs = new ArrayList<>();
                keyValuePairs.add(new KeyValuePair("sms_mobile", ParentTab.MOBILE));
                keyValuePairs.add(new KeyValuePair("imei", imei));
                keyValuePairs.add(new KeyValuePair("action", ParentTab.SUB_INSTITUTE_ID));
                HttpRequest request = new HttpRequest();
                try {
                    String response = request.postData(URL.app_notification_hub, keyValuePairs);

                    Log.d("response", "msg" + response);
                    id_new.clear();
                    type_new.clear();
                    date_new.clear();
                    description_new.clear();
                    student_id_new.clear();
                    Status_new.clear();
                    // Expects a JSON object whose "notification_hub" array holds one object per
                    // notification. A non-JSON reply or a missing key throws and lands in the
                    // generic catch below, which sets host just like a network failure.
                    JSONObject json = new JSONObject(response);
                    JSONArray Jarray = json.getJSONArray("notification_hub");
                    for (int i = 0; i < Jarray.length(); i++) {

                        // Rows of any other type are dropped. For example, a three-entry array
                        // where only the second entry is "Parent Communication" leaves one element
                        // in each *_new list. Every kept row needs all six keys, or getString
                        // throws and the whole fetch counts as failed.
                        if (Jarray.getJSONObject(i).getString("NOTIFICATION_TYPE").equals("Parent Communication")) {
                            id_new.add(Jarray.getJSONObject(i).getString("ID"));
                            Status_new.add(Jarray.getJSONObject(i).getString("Status"));
                            type_new.add(Jarray.getJSONObject(i).getString("NOTIFICATION_TYPE"));
                            date_new.add(Jarray.getJSONObject(i).getString("notification_date"));
                            description_new.add(Jarray.getJSONObject(i).getString("NOTIFICATION_DESCRIPTION"));
                            student_id_new.add(Jarray.getJSONObject(i).getString("STUDENT_ID"));
                        }
                    }
                } catch (HttpHostConnectException e1) {
                    e1.printStackTrace();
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
            // Also runs on the background-refresh path, where the dialog was never shown.
            // Dismissing a dialog that is not showing does nothing.
            pd.dismiss();

            try {
                // Publishes new rows only on success. On failure, the static lists keep what was
                // shown before, whether that came from the cache or an earlier fetch.
                if (!host) {
                    id.clear(); id.addAll(id_new);
                    Status.clear(); Status.addAll(Status_new);
                    type.clear(); type.addAll(type_new);
                    date.clear(); date.addAll(date_new);
                    description.clear(); description.addAll(description_new);
                    student_id.clear(); student_id.addAll(student_id_new);
                }
                // On the cache-first path, the current adapter was built over these same static
                // list objects, so a change notification is enough. Otherwise a fresh adapter is
                // attached.
                if (showingCache) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new NotificationAdapter(getActivity(), type, date, description);
                    notification_list.setAdapter(adapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A failed fetch hides the list and shows the retry view, even when cached rows
                // were on screen before.
                if (host) {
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
                // Writes the cache as a count plus one key per field per row, suffixed with the
                // row index. Two rows give parent_inbox_size = 2 and the keys id0, id1, Status0,
                // Status1 and so on up to student_id1. Keys whose index is at or past the new
                // count stay in the file but are not read back, because every reader stops at the
                // stored size.
                if (!host) {
                    SharedPreferences sp = getActivity().getSharedPreferences("parent_inbox", Context.MODE_PRIVATE);
                    SharedPreferences.Editor mEdit = sp.edit();
                    mEdit.putInt("parent_inbox_size", student_id.size());

                    for (int i = 0; i < ParentInboxMessage.student_id.size(); i++) {
                        mEdit.remove("id" + i);
                        mEdit.putString("id" + i, ParentInboxMessage.id.get(i));

                        mEdit.remove("Status" + i);
                        mEdit.putString("Status" + i, ParentInboxMessage.Status.get(i));

                        mEdit.remove("type" + i);
                        mEdit.putString("type" + i, ParentInboxMessage.type.get(i));

                        mEdit.remove("date" + i);
                        mEdit.putString("date" + i, ParentInboxMessage.date.get(i));

                        mEdit.remove("description" + i);
                        mEdit.putString("description" + i, ParentInboxMessage.description.get(i));

                        mEdit.remove("student_id" + i);
                        mEdit.putString("student_id" + i, ParentInboxMessage.student_id.get(i));
                    }
                    // commit writes synchronously and returns only after the file is written, here
                    // on the main thread.
                    mEdit.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Registered for CONNECTIVITY_ACTION between onResume and onPause. When a broadcast reports no
     * connected network, it swaps the static lists for the cached rows and shows them, or shows
     * the retry view when the cache is empty. Broadcasts for a connected network, or with no
     * extras, change nothing.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                if (intent.getExtras() != null) {
                    NetworkInfo ni = (NetworkInfo) intent.getExtras()
                            .get(ConnectivityManager.EXTRA_NETWORK_INFO);
                    // A missing EXTRA_NETWORK_INFO is treated the same as a disconnected network.
                    if (ni == null || ni.getState() != NetworkInfo.State.CONNECTED) {
                        SharedPreferences prefs = getActivity().getSharedPreferences("parent_inbox", Context.MODE_PRIVATE);
                        int size = prefs.getInt("parent_inbox_size", 0);
                        if (size > 0) {
                            try {

                                            // Replaces the lists rather than appending to them, so
                                            // repeated disconnect broadcasts do not duplicate
                                            // rows. A key that is absent reads back as an empty
                                            // string.
                                            id.clear();
                                            student_id.clear();
                                            type.clear();
                                            date.clear();
                                            description.clear();
                                            Status.clear();
                                            for (int i = 0; i < size; i++) {
                                                student_id.add(prefs.getString("student_id" + i, ""));
                                                type.add(prefs.getString("type" + i, ""));
                                                date.add(prefs.getString("date" + i, ""));
                                                description.add(prefs.getString("description" + i, ""));
                                                id.add(prefs.getString("id" + i, ""));
                                                Status.add(prefs.getString("Status" + i, ""));
                                            }

                                            Log.d("student_id", "msg" + student_id);
                                            Log.d("type", "msg" + type);
                                            Log.d("date", "msg" + date);
                                            Log.d("description", "msg" + description);
                                            // Attaches a new adapter, replacing any adapter built
                                            // earlier, then closes any loading dialog still
                                            // showing from a fetch that was started.
                                            adapter = new NotificationAdapter(getActivity(), type, date, description);
                                            notification_list.setAdapter(adapter);
                                            pd.dismiss();
                                            notification_list.setVisibility(View.VISIBLE);
                                            retry.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every path below fills the shared static lists and attaches an adapter over them, either
        // directly from the cache or later through pending_list.
        View rootview = inflater.inflate(R.layout.notification_hub,
                container, false);

        section = new MaterialSection<>(getActivity(), MaterialSection.ICON_24DP, true, MaterialSection.TARGET_FRAGMENT);

        cd = new ConnectionDetector(getActivity());
        session = new SessionManager(getActivity());
        // One dialog instance is shared by every fetch. pending_list and the network receiver both
        // dismiss it.
        pd = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);
        retry = (LinearLayout) rootview.findViewById(R.id.retry_book);
        TelephonyManager telephonyManager = ((TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE));
        // Read once per view creation and sent with every fetch started from this fragment.
        imei =  telephonyManager.getDeviceId();

        // Reuses the shared header layout: the title is set to a fixed label and the option row is
        // hidden.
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

        SharedPreferences pr = getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);


        // Calls SessionManager.logoutUser, then opens MainActivity. This fragment does not finish
        // its own activity.
        log_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                session.logoutUser();
                Toast.makeText(getActivity(), "Logout Successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getActivity(), MainActivity.class));
            }
        });

        SharedPreferences prs = getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
        url = prs.getString("img", "");

        // The header photo is decoded from the Base64 thumbnail string that ParentTab stored. A
        // bad or null string yields a null bitmap.
        stu_image.setImageBitmap(StringToBitMap(ParentTab.small));
        stu_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPhoto(stu_image);
            }
        });

        // Retry always shows the dialog and starts a new task. showingCache keeps its current
        // value, so after a cache-first start the result only notifies the existing adapter.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pd.setMessage("Loading...");
                pd.setCancelable(true);
                pd.show();
                new pending_list().execute();
            }
        });

        // Forces a fresh fetch behind the dialog and ignores any cached rows.
        if (flag.equals("true")) {
            pd.setMessage("Loading...");
            pd.setCancelable(true);
            pd.show();
            new pending_list().execute();
        } else {

            SharedPreferences prefs = getActivity().getSharedPreferences("parent_inbox", Context.MODE_PRIVATE);
            int size = prefs.getInt("parent_inbox_size",0);

            // Without a connection, only the cache is shown and no fetch starts. A stored size of
            // zero shows the retry view instead of an empty list.
            if (!cd.isConnectingToInternet()) {
                Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_LONG).show();
                try {

                                Log.d("size1", "msg" + size);
                                id.clear();
                                student_id.clear();
                                type.clear();
                                date.clear();
                                description.clear();
                                Status.clear();
                                for (int i = 0; i < size; i++) {
                                    student_id.add(prefs.getString("student_id" + i, ""));
                                    type.add(prefs.getString("type" + i, ""));
                                    date.add(prefs.getString("date" + i, ""));
                                    description.add(prefs.getString("description" + i, ""));
                                    id.add(prefs.getString("id" + i, ""));
                                    Status.add(prefs.getString("Status" + i, ""));
                                }

                                Log.d("student_id", "msg" + student_id);
                                Log.d("type", "msg" + type);
                                Log.d("date", "msg" + date);
                                Log.d("description", "msg" + description);
                                adapter = new NotificationAdapter(getActivity(), type, date, description);
                                notification_list.setAdapter(adapter);
                                if(size<1) {
                                    retry.setVisibility(View.VISIBLE);
                                    notification_list.setVisibility(View.GONE);
                                }else {
                                    retry.setVisibility(View.GONE);
                                    notification_list.setVisibility(View.VISIBLE);
                            }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {

                // Online with a cache: the cached rows are shown at once, then refreshed in the
                // background without the dialog.
                if(size>=1) {

                                try {

                                    Log.d("size1", "msg" + size);
                                    id.clear();
                                    student_id.clear();
                                    type.clear();
                                    date.clear();
                                    description.clear();
                                    Status.clear();
                                    for (int i = 0; i < size; i++) {
                                        student_id.add(prefs.getString("student_id" + i, ""));
                                        type.add(prefs.getString("type" + i, ""));
                                        date.add(prefs.getString("date" + i, ""));
                                        description.add(prefs.getString("description" + i, ""));
                                        id.add(prefs.getString("id" + i, ""));
                                        Status.add(prefs.getString("Status" + i, ""));
                                    }

                                    Log.d("student_id", "msg" + student_id);
                                    Log.d("type", "msg" + type);
                                    Log.d("date", "msg" + date);
                                    Log.d("description", "msg" + description);
                                    adapter = new NotificationAdapter(getActivity(), type, date, description);
                                    notification_list.setAdapter(adapter);
                                    if(size<1) {
                                        retry.setVisibility(View.VISIBLE);
                                        notification_list.setVisibility(View.GONE);
                                    }else {
                                        retry.setVisibility(View.GONE);
                                        notification_list.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Set before the task starts, so its onPostExecute notifies the
                                // adapter just attached instead of replacing it.
                                showingCache = true;
                                new pending_list().execute();

                } else {
                    // No cache yet, so nothing can be shown. The fetch runs behind the dialog, and
                    // pending_list attaches a new adapter.
                    showingCache = false;
                    pd.setMessage("Loading...");
                    pd.setCancelable(true);
                    pd.show();
                    new pending_list().execute();
                }
            }

        }


        return rootview;
    }

    /**
     * Unregisters the receiver registered in onResume. Unregistering a receiver that is not
     * registered throws IllegalArgumentException, which the catch logs.
     */
    @Override public void onPause() {
        super.onPause();
        try {
            Log.d("on pause","msg");
            getActivity().unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The receiver is active only while the fragment is resumed, so a network drop while paused
     * does not reload the cache.
     */
    @Override public void onResume() {
        super.onResume();
        try {
            IntentFilter filter = new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes a Base64 string (DEFAULT flags) into a Bitmap. Bytes that BitmapFactory cannot
     * decode give null, and any exception, including one from a null or malformed string, also
     * leaves the result null.
     */
    public  Bitmap StringToBitMap(String encodedString) {
        Bitmap bitmap = null;
        try {
            byte[] encodeByte =  Base64.decode(encodedString, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
        }
        return bitmap;
    }

    /**
     * Opens a cancelable, untitled dialog showing the full-size photo decoded from ParentTab.big.
     * Tapping Close or pressing back dismisses it.
     */
    private void loadPhoto(ImageView image) {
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
        SharedPreferences prs = getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
        url = prs.getString("bigimg", "");
        ImageView image1 = (ImageView) d.findViewById(R.id.fullimage);
        image1.setImageBitmap(StringToBitMap(ParentTab.big));
        d.show();
    }

    private boolean isMyServiceRunning(Class<?> serviceClass)
    {
        ActivityManager manager = (ActivityManager)getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
        {
            if (serviceClass.getName().equals(service.service.getClassName()))
            {
                return true;
            }
        }
        return false;
    }
}
