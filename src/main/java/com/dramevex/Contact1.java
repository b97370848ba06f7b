package com.dramevex;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
 * Fragment for the "Reach Us" page. The text is fetched from URL.college_contact and cached in the
 * "college_contact" preferences under "about", so it can still be shown while offline. Another
 * school page shown the same way sets its own title, cache and page, and may post other pairs.
 */
public class Contact1 extends Fragment {

    WebView contactweb;
    LinearLayout header_layout, option_layout, retry;
    TextView student_name;
    ProgressDialog pd;
    ImageView stu_image;
    Bundle bund;
    ArrayList<String> about = new ArrayList<>();
    ConnectionDetector cd;
    String val = "", contact;
    String title = "Reach Us", cache = "college_contact", page = URL.college_contact;
    String USER_ID = "", SUB_INSTITUTE_ID = "", CURRENT_YEAR = "", CURRENT_MP = "", STANDARD_ID = "", SECTION_ID = "", GRADE_ID = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.main, container, false);
        cd = new ConnectionDetector(getActivity());
        pd = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);
        retry = (LinearLayout) rootview.findViewById(R.id.retry);
        // Without arguments the first getString throws and every id stays "".
        bund = getArguments();
        try {
            USER_ID = bund.getString("USER_ID");
            SUB_INSTITUTE_ID = bund.getString("SUB_INSTITUTE_ID");
            CURRENT_YEAR = bund.getString("CURRENT_YEAR");
            CURRENT_MP = bund.getString("CURRENT_MP");
            STANDARD_ID = bund.getString("STANDARD_ID");
            SECTION_ID = bund.getString("SECTION_ID");
            GRADE_ID = bund.getString("GRADE_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        header_layout = (LinearLayout) rootview.findViewById(R.id.header_layout);
        header_layout.setBackgroundColor(getResources().getColor(R.color.text));
        option_layout = (LinearLayout) rootview.findViewById(R.id.option_layout);
        stu_image = (ImageView) rootview.findViewById(R.id.stu_image);
        student_name = (TextView) rootview.findViewById(R.id.student_name);
        student_name.setTextColor(Color.parseColor("#ffffff"));
        student_name.setText(title);
        contactweb = (WebView) rootview.findViewById(R.id.contactweb);
        try {
            if (Build.VERSION.SDK_INT > 10) {
                contactweb.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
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

        if (!cd.isConnectingToInternet()) {
            // Offline: show the cached text, or the retry panel when nothing is cached.
            Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_LONG).show();
            showText(val);
            if (val.length() < 1) {
                retry.setVisibility(View.VISIBLE);
                contactweb.setVisibility(View.GONE);
            } else {
                retry.setVisibility(View.GONE);
                contactweb.setVisibility(View.VISIBLE);
            }
        } else if (val.equals("")) {
            pd.setMessage("Loading...");
            pd.setCancelable(true);
            pd.show();
            new contact_details().execute();
        } else {
            // Online with a cache: show it at once, then refresh in the background.
            showText(val);
            new contact_details().execute();
        }

        return rootview;
    }

    /**
     * Loads the text into the web view as a justified HTML page.
     */
    void showText(String data) {
        try {
            String text_j = "<html><body style=\"text-align:justify\"> %s </body></Html>";
            contactweb.loadData(String.format(text_j, data), "text/html; charset=UTF-8", null);
            contactweb.setBackgroundColor(0xffffffff);
            contactweb.getSettings().setBuiltInZoomControls(true);
            contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The pairs the page is posted with: the child's ids. */
    ArrayList<NameValuePair> pairs() {
        ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
        keyValuePairs.add(new KeyValuePair("action", SUB_INSTITUTE_ID));
        keyValuePairs.add(new KeyValuePair("user_id", USER_ID));
        keyValuePairs.add(new KeyValuePair("current_year", CURRENT_YEAR));
        keyValuePairs.add(new KeyValuePair("grade_id", GRADE_ID));
        keyValuePairs.add(new KeyValuePair("current_mp", CURRENT_MP));
        keyValuePairs.add(new KeyValuePair("std", STANDARD_ID));
        keyValuePairs.add(new KeyValuePair("sec", SECTION_ID));
        return keyValuePairs;
    }

    /**
     * Posts pairs() and joins each entry of the "CIRCULAR_DATE1" array.
     */
    public class contact_details extends AsyncTask<Void, Object, Void> {
        /** Set only for connection-level failures; it shows the retry panel. */
        boolean host;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                HttpRequest request = new HttpRequest();
                try {
                    String response = request.postData(page, pairs());
                    about.clear();
                    JSONArray jArray = new JSONObject(response).getJSONArray("CIRCULAR_DATE1");
                    for (int i = 0; i < jArray.length(); i++) {
                        contact = jArray.getJSONObject(i).getString("CIRCULAR_DATE");
                        about.add(contact);
                    }
                    Log.d("contact", "msg" + contact);
                } catch (HttpHostConnectException e1) {
                    e1.printStackTrace();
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
                pd.dismiss();
                if (host) {
                    retry.setVisibility(View.VISIBLE);
                    contactweb.setVisibility(View.GONE);
                    return;
                }
                String text = "";
                for (String str : about) {
                    text += str + "\t";
                }
                showText(text);
                val = text;
                retry.setVisibility(View.GONE);
                contactweb.setVisibility(View.VISIBLE);
                SharedPreferences sp = getActivity().getSharedPreferences(cache, getActivity().MODE_PRIVATE);
                SharedPreferences.Editor mEdit1 = sp.edit();
                mEdit1.putString("about", text);
                mEdit1.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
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

    /**
     * On losing the connection, shows the cached text, or the retry panel when nothing is cached.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getExtras() != null) {
                    NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (ni == null || ni.getState() != NetworkInfo.State.CONNECTED) {
                        pd.dismiss();
                        if (val.length() > 0) {
                            showText(val);
                            contactweb.setVisibility(View.VISIBLE);
                            retry.setVisibility(View.GONE);
                        } else {
                            retry.setVisibility(View.VISIBLE);
                            contactweb.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
