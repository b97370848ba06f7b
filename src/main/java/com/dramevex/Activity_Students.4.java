package com.dramevex;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayOutputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_Students extends Fragment implements OnChartValueSelectedListener {

    public static Boolean isFaceDown = true;
    ValueAnimator mAnimator;

    LinearLayout sb11;
    String USER_ID = "", SUB_INSTITUTE_ID = "", CURRENT_YEAR = "", CURRENT_MP = "", big = "", small = "", STANDARD_ID = "", school = "";

    ArrayList<String> CIRCULAR_DATE = new ArrayList<>();
    ArrayList<Dashboard> dashboard = new ArrayList<>();

    String tot_cnt = "", absent_cnt = "";
    private PieChart mChart;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView cir_title;
    LayoutInflater inflater;
    ImageLoader imageLoader;
    LinearLayout holi_lin;
    Bitmap scaled1, b;
    Intent notificationIntent;
    String s;

    ArrayList<String> TITLE = new ArrayList<String>();
    ArrayList<String> Absent_Cnt = new ArrayList<String>();
    ArrayList<String> Total_Cnt = new ArrayList<String>();

    private void clearTimers(Timer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }

    private void clearTimerTaks(TimerTask timerTask) {
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    public static Timer clickTimer = null;
    public static TimerTask clickSchedule;
    public static TimerTask scrollerSchedule;
    public static Timer scrollTimer = null;

    public void stopAutoScrolling() {
        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer = null;
        }
    }

    public static TextView clickedButton = null;
    public static TimerTask faceAnimationSchedule;
    public static Timer faceTimer = null;

    public static LinearLayout horizontalOuterLayout;

    public void addImagesToView() {

        try {
            horizontalOuterLayout.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < TITLE.size(); i++) {
            final TextView imageButton = new TextView(getActivity());
            imageButton.setText("" + TITLE.get(i));
            imageButton.setBackgroundResource(R.drawable.rounded_border);
            imageButton.setTextColor(getResources().getColor(R.color.text));
            imageButton.setPadding(5, 5, 5, 5);
            imageButton.setGravity(Gravity.CENTER);
            imageButton.setTextSize(12);

            imageButton.setTag(Integer.valueOf(i));

            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (isFaceDown) {
                        if (clickTimer != null) {
                            clickTimer.cancel();
                            clickTimer = null;
                        }
                        clickedButton = (TextView) view;
                        stopAutoScrolling();
                        clickedButton.startAnimation(scaleFaceUpAnimation());
                        clickedButton.setSelected(true);

                        // Resume auto-scrolling 2.5 seconds after a click
                        clickTimer = new Timer();
                        if (clickSchedule != null) {
                            clickSchedule.cancel();
                            clickSchedule = null;
                        }
                        clickSchedule = new TimerTask() {
                            @Override
                            public void run() {
                                startAutoScrolling();
                            }
                        };
                        clickTimer.schedule(clickSchedule, 2500);
                    }
                }
            });

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(200, 150);
            lp.setMargins(20, 20, 20, 20);
            imageButton.setLayoutParams(lp);

            horizontalOuterLayout.addView(imageButton);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {

            clearTimerTaks(clickSchedule);
            clearTimerTaks(scrollerSchedule);
            clearTimerTaks(faceAnimationSchedule);

            clearTimers(scrollTimer);
            clearTimers(clickTimer);
            clearTimers(faceTimer);


            clickSchedule = null;
            scrollerSchedule = null;
            faceAnimationSchedule = null;

            scrollTimer = null;
            clickTimer = null;
            faceTimer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void expand() {
        mAnimator.start();
        sb11.setVisibility(View.VISIBLE);
    }

    private void collapse() {
        int finalHeight = sb11.getHeight();
        ValueAnimator mAnimator = slideAnimator(finalHeight, 0);
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                sb11.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mAnimator.start();
    }

    private ValueAnimator slideAnimator(int start, int end) {

        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = sb11.getLayoutParams();
                layoutParams.height = value;
                sb11.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    // Turns a dotted string into a number, each dotted part weighted by 100; 100 on failure
    private long value(String string) {
        long value;
        try {
            string = string.trim();
            if (string.contains(".")) {
                final int index = string.lastIndexOf(".");
                value = 100 * value(string.substring(0, index)) + value(string.substring(index + 1));
            } else {
                value = Long.valueOf(string);
            }
        } catch (Exception e) {
            e.printStackTrace();
            value = Long.valueOf("100");
        }
        return value;
    }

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

    public void generateNotification(Context context, String message) {
        int icon = R.drawable.ic_launcher;
        long when = System.currentTimeMillis();
        try {

            notificationIntent = new Intent(context, AccountStudent.class);

        } catch (Exception e) {
            try {
                e.printStackTrace();
                notificationIntent = new Intent(context, AccountStudent.class);

            } catch (Exception e1) {
                e1.printStackTrace();

            }
        }
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                context,
                0,
                notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        android.app.Notification notification = mBuilder.setSmallIcon(icon).setWhen(when)
                .setContentTitle("" + getResources().getString(R.string.app_name)).setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setContentIntent(resultPendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).setContentText(message).build();
        Integer ii = ServiceUtility.randInt(0, 9999999);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(ii, notification);
    }

    int profilesize = 0;

    public class ImageAdapter extends BaseAdapter {
        public Context context;

        public ImageAdapter(Context con) {
            this.context = con;
            BaseActivity.imageLoader.init(ImageLoaderConfiguration.createDefault(context));
            this.notifyDataSetChanged();
            inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            imageLoader = new ImageLoader(con.getApplicationContext());
        }

        @Override
        public int getCount() {
            return TITLE.size();
        }

        @Override
        public Object getItem(int position) {
            return TITLE.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            new ViewHolder();
            View vi = convertView;
            if (convertView == null) {
                vi = inflater.inflate(R.layout.gallery_holiday, null);
            }
            TextView holiday_name = (TextView) vi.findViewById(R.id.holiday_name);
            holiday_name.setText("" + TITLE.get(position));
            return vi;
        }
    }

    public class dashboard extends AsyncTask<Void, Object, Void> {
        boolean host = false;

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                nameValuePairs.add(new KeyValuePair("current_year", CURRENT_YEAR));
                nameValuePairs.add(new KeyValuePair("user_id", USER_ID));
                nameValuePairs.add(new KeyValuePair("current_mp", CURRENT_MP));
                nameValuePairs.add(new KeyValuePair("action", SUB_INSTITUTE_ID));
                nameValuePairs.add(new KeyValuePair("std", STANDARD_ID));


                HttpRequest req = new HttpRequest();
                try {
                    final String response = req.postData("http://apps.school-portal.example/portal/Products/cms/app_student_dashboard.php", nameValuePairs);
                    Log.d("contact", "msg" + response);
                    dashboard.clear();
                    TITLE.clear();
                    Absent_Cnt.clear();
                    Total_Cnt.clear();
                    CIRCULAR_DATE.clear();

                    JSONObject json = new JSONObject(response);

                    JSONArray viewContent = json.getJSONArray("student_attendance");
                    for (int i = 0; i < viewContent.length(); i++) {
                        Absent_Cnt.add(viewContent.getJSONObject(i).getString("Absent_Cnt"));
                    }

                    viewContent = json.getJSONArray("holiday");

                    for (int i = 0; i < viewContent.length(); i++) {
                        if (viewContent.getJSONObject(i).getString("holiday_title").length() >= 2) {
                            TITLE.add(viewContent.getJSONObject(i).getString("holiday_title"));
                        }
                    }

                    viewContent = json.getJSONArray("student_tot");

                    for (int i = 0; i < viewContent.length(); i++) {
                        Total_Cnt.add(viewContent.getJSONObject(i).getString("Total_Cnt"));
                    }

                    viewContent = json.getJSONArray("student_circular");
                    for (int i = 0; i < viewContent.length(); i++) {
                        CIRCULAR_DATE.add(viewContent.getJSONObject(i).getString("CIRCULAR_DATE"));
                    }


                } catch (HttpHostConnectException e) {
                    e.printStackTrace();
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
                if (TITLE.size() > 0) {
                    holi_lin.setVisibility(View.GONE);
                } else {
                    holi_lin.setVisibility(View.GONE);
                }
                if (!host) {
                    SharedPreferences sp = getActivity().getSharedPreferences("dashboard" + USER_ID, getActivity().MODE_PRIVATE);
                    SharedPreferences.Editor mEdit1 = sp.edit();
                    mEdit1.putInt("TITLE_size", TITLE.size());
                    mEdit1.putInt("Total_Cnt", Total_Cnt.size());
                    mEdit1.putInt("Absent_Cnt", Absent_Cnt.size());
                    mEdit1.putInt("CIRCULAR_DATE_SIZE", CIRCULAR_DATE.size());

                    for (int i = 0; i < TITLE.size(); i++) {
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

                    mEdit1.commit();
                    tot_cnt = Total_Cnt.get(0);
                    absent_cnt = Absent_Cnt.get(0);
                    setData(2, 100);
                    mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
                    addImagesToView();
                    swipeRefreshLayout.setRefreshing(false);
                    try {
                        StringBuffer sb = new StringBuffer();

                        for (String dlist : CIRCULAR_DATE) {
                            sb.append(dlist);
                            sb.append(",");
                        }
                        sb.deleteCharAt(sb.length() - 1);
                        cir_title.setText("" + Html.fromHtml(sb.toString()));
                        mChart.setCenterText(generateCenterSpannableText());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (profilesize <= 1) {
                    new login().execute();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public class back_img extends AsyncTask<Void, Object, Bitmap> {
        Bitmap scaled, myBitmap;
        URL url;
        String ur, USER_ID, schol;

        back_img(String _url, String user_id, String _school) {
            ur = _url;
            USER_ID = user_id;
            schol = _school;
        }

        @Override
        protected Bitmap doInBackground(Void... arg0) {

            try {
                url = new URL(ur);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            try {
                scaled = BitmapFactory.decodeResource(getResources(), R.drawable.default50);
                scaled1 = scaled;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return scaled;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            Log.d("result", "msg" + result);
            b = result;
            images.add(new Image(BitMapToString(scaled1), BitMapToString(b), USER_ID, schol));

            Log.d("size of image", "msg" + images.size());
            try {
                SharedPreferences sp = getActivity().getSharedPreferences("imgs", getActivity().MODE_PRIVATE);
                SharedPreferences.Editor mEdit1 = sp.edit();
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

    ArrayList<Image> images = new ArrayList<>();
}
