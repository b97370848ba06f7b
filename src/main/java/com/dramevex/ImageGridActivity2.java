/*
 * Fragment that posts session identifiers from its arguments to a photo endpoint and shows the
 * returned pictures as a horizontal strip with a zoomable enlarged image. onCreateView reads the
 * Bundle, checks connectivity and starts the server task behind a progress dialog. The task clears
 * and refills the static parallel lists TITLE and IMAGE_PATH off the main thread, then in
 * onPostExecute binds ImageAdapter to the strip, loads the first picture and picks between the
 * retry panel and the photo area. Tapping a strip item loads that picture into the enlarged view.
 * networkReceiver is registered in onResume and unregistered in onPause, and it offers retry when
 * the connection drops before any paths are loaded.
 */
package com.dramevex;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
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

public class ImageGridActivity2 extends Fragment {
    public GridView gridView;
    ImageView log_out;
    LinearLayout header_layout, option_layout;
    public static int position1;
    /**
     * Static, so it is shared by every instance; assigned in the ImageAdapter constructor and read
     * by getView, so the adapter must be constructed before any row is drawn.
     */
    private static LayoutInflater inflater = null;
    TouchImageView selected_imageview1;
    HorizontalView gallery1;
    ProgressBar prog;
    /**
     * Parallel to IMAGE_PATH, so index i of each list describes the same photo; both are static,
     * so they outlive this fragment and are shared by all instances until the next successful
     * response clears them.
     */
    public static ArrayList<String> TITLE = new ArrayList<String>();
    public static ArrayList<String> IMAGE_PATH = new ArrayList<String>();
    TextView student_name;
    ImageLoader imageLoader;
    LinearLayout retry;
    ConnectionDetector cd;
    LinearLayout school_image;
    Bundle bund;
    /**
     * Static and recreated on each onCreateView; the retry listener, the network receiver and the
     * task all show or dismiss the most recent dialog.
     */
    private static ProgressDialog progress;
    /**
     * Created when the fragment is constructed, normally on the main thread, so posted runnables
     * run there and may touch views and the dialog.
     */
    private Handler myHandler = new Handler();


    /**
     * Fields default to empty strings; Bundle.getString returns null for a missing key, so a field
     * can become null after onCreateView.
     */
    String url = "";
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
    String school = "";

    SessionManager session;


    ImageView stu_image;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View rootview = inflater.inflate(R.layout.result_school, container, false);


        cd = new ConnectionDetector(getActivity());
        // The shared loader is initialised here, before the item-click listener or onPostExecute
        // can call displayImage on it.
        BaseActivity.imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        retry = (LinearLayout) rootview.findViewById(R.id.retry4);
        school_image = (LinearLayout) rootview.findViewById(R.id.school_image);

        session = new SessionManager(getActivity());

        bund = getArguments();

        // If getArguments() returned null, the first getString throws, the catch swallows it and
        // every field keeps its empty default.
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


        option_layout = (LinearLayout) rootview.findViewById(R.id.option_layout);
        header_layout = (LinearLayout) rootview.findViewById(R.id.header_layout);
        log_out = (ImageView) rootview.findViewById(R.id.log_out);
        stu_image = (ImageView) rootview.findViewById(R.id.stu_image);

        student_name = (TextView) rootview.findViewById(R.id.student_name);
        student_name.setTextColor(Color.parseColor("#ffffff"));

        header_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.text));

        gallery1 = (HorizontalView) rootview.findViewById(R.id.gallery_s);
        prog = (ProgressBar) rootview.findViewById(R.id.prog_s);
        selected_imageview1 = (TouchImageView) rootview.findViewById(R.id.selected_imageview_s);

        student_name.setText("Photo Gallery");


        // Created before the connectivity check so the retry listener and the network receiver
        // always have a dialog to show or dismiss, even when the fragment starts offline.
        progress = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);
        // Offline start only shows a toast; the retry panel is revealed later by networkReceiver
        // or by a failed task.
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_LONG).show();
        } else {
            progress.setMessage("Loading...");
            progress.setCancelable(true);
            progress.show();
            new server().execute();
        }

        // Retry does not recheck connectivity, and each tap starts a new task, so repeated taps
        // can run several requests that all write the shared lists.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progress.setMessage("Loading...");
                progress.setCancelable(true);
                progress.show();
                new server().execute();
            }
        });


        // Assigned after the task is started but before either displayImage call uses it, because
        // those run later on the main thread; shows the loading stub while fetching,
        // does_not_exist for an empty URI, and caches in memory and on disc.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.does_not_exist)
                .cacheInMemory()
                .cacheOnDisc()
                .build();

        gridView = (GridView) rootview.findViewById(R.id.gridview2);

        // Display Image On Selected ImageView

        gallery1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Clears the previous picture and resets the zoom before a new picture is loaded;
                // a failure here is logged so the load below still runs.
                try {
                    selected_imageview1.setImageResource(0);
                    selected_imageview1.destroyDrawingCache();
                    selected_imageview1.reiniciarZoom();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Picasso loads URL.ip plus the stored path, showing the loading drawable until it
                // arrives.
                try {
                    Picasso.with(getActivity())
                            .load(URL.ip + IMAGE_PATH.get(position))
                            .placeholder(R.drawable.loading)
                            .priority(Picasso.Priority.HIGH)
                            .into(selected_imageview1);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The shared loader also targets the same view; only its callbacks toggle the
                // spinner and set image_not_load on failure.
                BaseActivity.imageLoader.displayImage(URL.ip + IMAGE_PATH.get(position), selected_imageview1, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted() {
                        prog.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(FailReason failReason) {
                        prog.setVisibility(View.GONE);
                        selected_imageview1.setImageResource(R.drawable.image_not_load);
                    }

                    @Override
                    public void onLoadingComplete(Bitmap loadedImage) {
                        prog.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled() {

                    }
                });


            }
        });


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startImageGalleryActivity(position);

            }
        });


        return rootview;
    }

    /**
     * Decodes Base64 text with DEFAULT flags and then turns the bytes into a bitmap; returns null
     * when the text is not valid Base64 or when the bytes are not a decodable image.
     */
    public Bitmap StringToBitMap(String encodedString) {
        Bitmap bitmap = null;
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
                    encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
        }
        return bitmap;
    }

    /**
     * Stops the shared loader's pending work while the fragment is not visible.
     */
    @Override
    public void onStop() {
        BaseActivity.imageLoader.stop();
        super.onStop();
    }

    private DisplayImageOptions options;

    private void startImageGalleryActivity(int position) {

    }

    public ImageGridActivity2() {
        // Empty constructor required for fragment subclasses
    }

    /**
     * Paired with the registration in onResume; the catch covers the exception thrown when the
     * receiver is not currently registered.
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
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles CONNECTIVITY_ACTION broadcasts; a missing network info extra or any state other than
     * CONNECTED counts as disconnected.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                NetworkInfo ni;
                if (intent.getExtras() != null) {
                    ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                    // The dialog is dismissed on any disconnect, but the retry panel appears only
                    // while no paths are loaded, so an already filled gallery stays visible.
                    if (ni == null || ni.getState() != NetworkInfo.State.CONNECTED) {
                        // Offer a retry when the connection drops before anything was loaded
                        if (IMAGE_PATH.size() < 1) {
                            retry.setVisibility(View.VISIBLE);
                            school_image.setVisibility(View.GONE);
                        }
                        progress.dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    };

    /**
     * Fetches the photo list in doInBackground and updates the views in onPostExecute; host
     * records whether any exception occurred and is read back on the main thread.
     */
    public class server extends AsyncTask<Void, Object, Void> {

        boolean host;


        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
                // Parameter names are sent as they stand; the "action" key carries
                // SUB_INSTITUTE_ID.
                keyValuePairs.add(new KeyValuePair("action", SUB_INSTITUTE_ID));
                keyValuePairs.add(new KeyValuePair("user_id", USER_ID));
                keyValuePairs.add(new KeyValuePair("current_year", CURRENT_YEAR));
                keyValuePairs.add(new KeyValuePair("grade_id", GRADE_ID));
                keyValuePairs.add(new KeyValuePair("current_mp", CURRENT_MP));
                keyValuePairs.add(new KeyValuePair("std", STANDARD_ID));
                keyValuePairs.add(new KeyValuePair("sec", SECTION_ID));

                HttpRequest request = new HttpRequest();
                try {
                    String response = request.postData(URL.college_photo, keyValuePairs);

                    // Lists are cleared only after a response arrives, so a network failure keeps
                    // the previous photos; a parse failure after this point can leave them uneven,
                    // e.g. if item 2 lacks IMAGE_PATH, TITLE holds 3 entries and IMAGE_PATH holds
                    // 2.
                    TITLE.clear();
                    IMAGE_PATH.clear();
                    JSONObject jsonObj = new JSONObject(response);
                    // Expects a JSON object whose "CIRCULAR_DATE1" array holds objects with string
                    // fields TITLE and IMAGE_PATH.
                    JSONArray data = jsonObj.getJSONArray("CIRCULAR_DATE1");

                    for (int i = 0; i < data.length(); i++) {
                        TITLE.add(data.getJSONObject(i).getString("TITLE"));
                        IMAGE_PATH.add(data.getJSONObject(i).getString("IMAGE_PATH"));
                    }

                    Log.d("data", "" + data);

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

                Log.d("state", "msg" + TITLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }


        /**
         * Runs on the main thread; the adapter is set first, so the strip is refreshed even when
         * IMAGE_PATH is empty and get(0) throws into the catch below.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                gallery1.setAdapter(new ImageAdapter(getActivity()));
                Picasso.with(getActivity())
                        .load(URL.ip + IMAGE_PATH.get(0))
                        .placeholder(R.drawable.loading)
                        .priority(Picasso.Priority.HIGH)
                        .into(selected_imageview1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                // Same first picture through the shared loader, whose callbacks drive the spinner
                // and the failure image; an empty list throws here and is caught separately.
                BaseActivity.imageLoader.displayImage(URL.ip + IMAGE_PATH.get(0), selected_imageview1, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted() {
                        prog.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(FailReason failReason) {
                        prog.setVisibility(View.GONE);
                        selected_imageview1.setImageResource(R.drawable.image_not_load);
                    }

                    @Override
                    public void onLoadingComplete(Bitmap loadedImage) {
                        prog.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled() {

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The worker thread only posts the dismissal back through myHandler, so the dialog is
            // closed on the main thread after this method returns.
            new Thread(new Runnable() {
                public void run() {
                    myHandler.post(new Runnable() {
                        public void run() {
                            progress.dismiss();
                        }
                    });
                }
            }).start();

            try {
            // A successful but empty response leaves host false, so the photo area is shown with
            // no items rather than the retry panel.
            if (host) {
                retry.setVisibility(View.VISIBLE);
                school_image.setVisibility(View.GONE);
            } else {
                retry.setVisibility(View.GONE);
                school_image.setVisibility(View.VISIBLE);
            }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Rows come from the static TITLE and IMAGE_PATH lists at the time getView runs, not from a
     * copy taken at construction.
     */
    public class ImageAdapter extends BaseAdapter {
        public Context context;


        public ImageAdapter(Context context) {

            this.context = context;

            // Re-initialises the shared loader, sets the static inflater used by getView, and
            // builds a separate ImageLoader on the application context for row images.
            BaseActivity.imageLoader.init(ImageLoaderConfiguration.createDefault(context));
            notifyDataSetChanged();
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            imageLoader = new ImageLoader(context.getApplicationContext());
        }

        /**
         * The count follows TITLE alone; IMAGE_PATH is read at the same index in getView.
         */
        public int getCount() {
            return TITLE.size();
        }

        public Object getItem(int position) {
            return TITLE.get(position);
        }

        /**
         * The row position doubles as its id.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when given and inflates item_grid_image otherwise; each row hides its
         * own spinner, loads its image through both Picasso and the row ImageLoader, and shows its
         * title.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            new ViewHolder();
            View rowView = convertView;
            if (convertView == null) {
                rowView = inflater.inflate(R.layout.item_grid_image, null);
            }
            ImageView imageView = (ImageView) rowView.findViewById(R.id.image_n);
            TextView text = (TextView) rowView.findViewById(R.id.t1);
            ((ProgressBar) rowView.findViewById(R.id.progress)).setVisibility(View.GONE);

            try {
                Picasso.with(getActivity())
                        .load(URL.ip + IMAGE_PATH.get(position))
                        .placeholder(R.drawable.loading)
                        .priority(Picasso.Priority.HIGH)
                        .into(imageView);

            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                imageLoader.DisplayImage(URL.ip + IMAGE_PATH.get(position), imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Concatenation turns a null title into the text "null" instead of throwing.
            text.setText("" + TITLE.get(position));


            return rowView;
        }
    }


}
