/*
 * Shows a school text page in a WebView inside a fragment, fetching it from the server and keeping
 * the last good copy in SharedPreferences. onCreateView copies the student and class values from
 * the fragment arguments and reads the cached text into val. It then takes one of three paths:
 * show the cache when offline, fetch behind a dialog when there is no cache, or show the cache at
 * once while a fresh copy loads. The contact_details task posts the class values, collects the
 * returned strings in about, renders them and writes them to the cache only on success. A
 * connectivity receiver, registered in onResume and removed in onPause, falls back to val when the
 * network drops.
 */
package com.dramevex;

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
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * A support-library fragment whose host must supply its values as arguments, since onCreateView
 * reads every one of them from getArguments.
 */
public class Collge_about extends Fragment {

    WebView contactweb;
    String url = "";
    LinearLayout header_layout, option_layout,retry;
    TextView student_name;
    ProgressDialog pd;
    ImageView stu_image;
    Bundle bund;
    /**
     * Strings from the latest response, filled by doInBackground on the worker thread and joined
     * by onPostExecute on the main thread.
     */
    ArrayList<String> about = new ArrayList<>();
    SessionManager session;
    ConnectionDetector cd;
    /**
     * val is the page text the fragment falls back to; it starts empty so the length checks work
     * even if reading the cache fails.
     */
    String web="",val="";
    String school = "", name = "",contact;
    String USER_ID = "", INSTITUTE_ID = "", EMAIL = "", CT_FULL_NAME = "", STUD_FATHER_NAME = "", STUD_MOTHER_NAME = "", STUD_GENDER = "", BIRTHDATE = "", PERM_ADDRESS = "", MOBILE = "", ACADEMIC_YEAR = "", BRANCH = "", ENROLLMENT_NO = "", STUDENT_PHOTO_PATH = "", SUB_INSTITUTE_ID = "", CURRENT_YEAR = "", CURRENT_MP = "", SECTION_NAME = "", MEDIUM = "";
    String big = "", small = "", STANDARD_ID = "", SECTION_ID = "", GRADE_ID="";
    // The school page shown here: Contact1 and Collge_admission_Info show theirs the same way.
    String title = "About Us", cache = "college_about", page = URL.college_about;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.main, container, false);
        cd = new ConnectionDetector(getActivity());
        pd = new ProgressDialog(getActivity(),ProgressDialog.THEME_HOLO_DARK);
        retry = (LinearLayout) rootview.findViewById(R.id.retry);
        /*
         * Getting data passed in the fragment arguments
         */
        bund = getArguments();
        // A null arguments bundle throws on the first getString, leaving every field at its empty
        // default; a missing key instead sets that one field to null.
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
        session = new SessionManager(getActivity());
        header_layout = (LinearLayout) rootview.findViewById(R.id.header_layout);
        header_layout.setBackgroundColor(getResources().getColor(R.color.text));
        option_layout = (LinearLayout) rootview.findViewById(R.id.option_layout);
        stu_image = (ImageView) rootview.findViewById(R.id.stu_image);
        student_name = (TextView) rootview.findViewById(R.id.student_name);
        student_name.setTextColor(Color.parseColor("#ffffff"));
        student_name.setText(title);
        contactweb = (WebView)rootview.findViewById(R.id.contactweb);
        // setLayerType exists only from API 11, so the check keeps the call off older devices.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                contactweb.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // val holds the cache as read when the view is created; a successful fetch updates
            // it with the text it saves, so the receiver shows the latest text.
            val = getActivity().getSharedPreferences(cache, getActivity().MODE_PRIVATE).getString("about", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        retry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pd.setMessage("Loading...");
                pd.setCancelable(true);
                pd.show();
                new contact_details().execute();
            }
        });

        // Offline shows whatever is cached, with no fetch started; the dialog is shown and
        // dismissed in the same pass, so it causes no wait.
        if (!cd.isConnectingToInternet()){
            Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_LONG).show();
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.setProgress(10);
            pd.show();
            String text_j = "<html><body style=\"text-align:justify\"> %s </body></Html>";
            contactweb.loadData(String.format(text_j, val), "text/html; charset=UTF-8", null);
            web = "<html><head><style type=\"text-align:justify/css\">body{color: #000;}</style></head><body>"+val+"</body></html>";
            contactweb.setBackgroundColor(Color.WHITE);
            try {
                contactweb.getSettings().setBuiltInZoomControls(true);
                contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            }catch (Exception e){
                e.printStackTrace();
            }
            // Offline with an empty cache leaves only the retry view, whose click starts a new
            // fetch behind the dialog.
            pd.dismiss();
            if(val.length()<1){
                retry.setVisibility(View.VISIBLE);
                contactweb.setVisibility(View.GONE);
            }
            else {
                retry.setVisibility(View.GONE);
                contactweb.setVisibility(View.VISIBLE);
            }
        }
        else if(val.equals("")){
            pd.setMessage("Loading...");
            pd.setCancelable(true);
            pd.show();
            new contact_details().execute();
        }
        else {
            try{
                String text_j = "<html><body style=\"text-align:justify\"> %s </body></Html>";
                contactweb.loadData(String.format(text_j, val), "text/html; charset=UTF-8", null);
                web = "<html><head><style type=\"text-align:justify/css\">body{color: #000;}</style></head><body>"+val+"</body></html>";
                contactweb.setBackgroundColor(Color.WHITE);
                contactweb.getSettings().setBuiltInZoomControls(true);
                contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            }catch (Exception e){
                e.printStackTrace();
            }
            // No dialog on this path, so the cached page stays usable while the refresh runs and
            // onPostExecute then replaces it.
            new contact_details().execute();
        }

        return rootview;
    }



    /**
     * AsyncTask can execute only once per instance, so each load creates a new one and host starts
     * false for every load.
     */
    public class contact_details extends AsyncTask<Void, Object, Void> {
        /**
         * Set for any failed load: connection-level failures and other errors, such as bad JSON.
         * It shows the retry view and keeps the cache.
         */
        boolean host;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
                keyValuePairs.add(new KeyValuePair("action", SUB_INSTITUTE_ID));
                keyValuePairs.add(new KeyValuePair("user_id", USER_ID));
                keyValuePairs.add(new KeyValuePair("current_year", CURRENT_YEAR));
                keyValuePairs.add(new KeyValuePair("grade_id", GRADE_ID));
                keyValuePairs.add(new KeyValuePair("current_mp", CURRENT_MP));
                keyValuePairs.add(new KeyValuePair("std", STANDARD_ID));
                keyValuePairs.add(new KeyValuePair("sec", SECTION_ID));

                HttpRequest request = new HttpRequest();
                try {
                    // about is cleared only after postData returns, so a network failure keeps the
                    // previous list, while a JSON failure leaves it empty or holding only the
                    // elements read before the error.
                    String response = request.postData(page, keyValuePairs);
                    about.clear();
                    JSONObject json1 = new JSONObject(response);
                    JSONArray jArray = json1.getJSONArray("CIRCULAR_DATE1");
                    // Each element's CIRCULAR_DATE string is appended in array order; contact
                    // keeps only the last one, for the log line below.
                    for (int i = 0; i < jArray.length(); i++) {

                        contact = jArray.getJSONObject(i).getString("CIRCULAR_DATE");
                        about.add(jArray.getJSONObject(i).getString("CIRCULAR_DATE"));
                    }
                    Log.d("contact","msg"+contact);

                } catch (HttpHostConnectException e1) {
                    e1.printStackTrace();
                    Log.d("server bandh", "msg");
                    host =true;
                }catch (ConnectTimeoutException c){
                    c.printStackTrace();
                    host =true;
                }catch (UnknownHostException c){
                    c.printStackTrace();
                    host =true;
                }catch (SocketException c){
                    c.printStackTrace();
                    host =true;
                }catch (SocketTimeoutException c){
                    c.printStackTrace();
                    host =true;
                }catch (Exception e){
                    e.printStackTrace();
                    host =true;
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
                // Joins the strings with a tab after each one, for example A and B give A, tab, B,
                // tab; an empty list gives an empty string.
                String text = "";
                for(String str : about) {
                    text+= str+"\t";
                }
                String text_j = "<html><body style=\"text-align:justify\"> %s </body></Html>";
                // text goes in as a format argument, not the pattern, so a percent sign in the
                // server text is not read as a format code.
                contactweb.loadData(String.format(text_j, text), "text/html; charset=UTF-8", null);

                String s = "<html><head><style type=\"text-align:justify/css\">body{color: #000;}</style></head><body>"+text+"</body></html>";
                contactweb.setBackgroundColor(Color.WHITE);
                try {
                    contactweb.getSettings().setBuiltInZoomControls(true);
                    contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                }catch (Exception e){
                    e.printStackTrace();
                }
                pd.dismiss();
                // On failure the page just loaded is hidden behind the retry view, so text
                // rendered from an empty or partial list is not shown.
                if(host){
                    retry.setVisibility(View.VISIBLE);
                    contactweb.setVisibility(View.GONE);
                }
                else {
                    retry.setVisibility(View.GONE);
                    contactweb.setVisibility(View.VISIBLE);
                }
                // Only a successful load overwrites the cache. This runs last, so any exception
                // above, such as a detached activity, skips the write.
                if (!host) {
                    SharedPreferences sp = getActivity().getSharedPreferences(cache, getActivity().MODE_PRIVATE);
                    SharedPreferences.Editor mEdit1 = sp.edit();
                    mEdit1.putString("about", text);
                    mEdit1.commit();
                    val = text;
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    }
    /**
     * Decodes Base64 and then image bytes; bad Base64 returns null through the catch, and bytes
     * that are not an image give null from decodeByteArray.
     */
    public Bitmap StringToBitMap(String encodedString){
        Bitmap decodedByte = null;
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            decodedByte = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch(Exception e) {
            e.getMessage();
            return null;
        }
        return decodedByte;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws, for example after registration
        // in onResume failed; the catch absorbs it.
        try {
            Log.d("on pause", "msg");
            getActivity().unregisterReceiver(networkReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        try {
            // register connection status listener
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(networkReceiver, intentFilter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Only a lost or missing network acts; a CONNECTED state does nothing, so coming
                // back online does not start a fetch.
                if (intent.getExtras() != null)
                {

                    NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if(ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {

                    }
                    else{
                        // offline: show the cached text if there is any, otherwise offer retry
                        Log.d("not connected", "msg"+val);
                        // This check needs more than one character, while onCreateView shows any
                        // non-empty cache.
                        if(val.length()>1){
                            String text_j = "<html><body style=\"text-align:justify\"> %s </body></Html>";
                            contactweb.loadData(String.format(text_j, val), "text/html; charset=UTF-8", null);
                            web = "<html><head><style type=\"text-align:justify/css\">body{color: #000;}</style></head><body>"+val+"</body></html>";
                            contactweb.setBackgroundColor(Color.WHITE);
                            try {
                                contactweb.getSettings().setBuiltInZoomControls(true);
                                contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // Dismissing here also closes the dialog of a running fetch;
                            // onPostExecute's own dismiss later finds it already closed.
                            pd.dismiss();
                            contactweb.setVisibility(View.VISIBLE);
                            retry.setVisibility(View.GONE);
                        }
                        else {
                            retry.setVisibility(View.VISIBLE);
                            contactweb.setVisibility(View.GONE);
                            pd.dismiss();
                        }

                    }

                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    };
}
