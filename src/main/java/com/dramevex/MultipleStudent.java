/*
 * Shows a list of student profiles to pick from ("Select Your Child") and opens the account screen
 * for the chosen one. onCreate first fills the list from profiles and pictures cached in the
 * "profile" and "imgs" preference files. When a connection is available, it starts the login task,
 * which posts the saved credentials again and rewrites the "profile" cache from the reply. That
 * task may show an update prompt, then starts one back_img task per student to rebuild the "imgs"
 * cache. Row taps, or the dashboard task, pass the chosen profile's fields as extras to
 * AccountStudent. The activity's profile and images lists are the shared state, matched by list
 * index.
 */
package com.dramevex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

public class MultipleStudent extends Activity {
	/**
	 * Declared as a ListView despite its name; it shows one row per entry in profile through
	 * ImageAdapter.
	 */
	public ListView gridView;
	/**
	 * Set from each back_img result just before it is Base64-encoded into images.
	 */
	Bitmap b;
	String url = "";
	Handler myHandler = new Handler();
	/**
	 * Built in onCreate; the adapter loads rows with Picasso and BaseActivity.imageLoader instead.
	 */
	ImageLoader imageLoader;
	/**
	 * Backs the adapter: filled from the "profile" preferences in onCreate, then replaced
	 * wholesale by the login task's list when the server reply succeeds.
	 */
	ArrayList<ProfileDetails> profile = new ArrayList<ProfileDetails>();
	/**
	 * Expected to line up with profile by index; a row tap reads the big/small strings at the same
	 * position.
	 */
	ArrayList<Image> images = new ArrayList<Image>();
	DisplayImageOptions options;
	LinearLayout option_layout, header_layout;
	TextView student_name, power3;
	ImageView log_out, stu_image;
	/**
	 * Written by every back_img task, so it holds whatever bitmap the most recent task produced.
	 */
	Bitmap scaled1;
	ConnectionDetector cd;
	/**
	 * user, password and imei come from preferences in onCreate and are the form values the login
	 * task posts.
	 */
	String school = "", user = "", password = "", school1 = "", imei = "",
			message = "", name = "";
	SessionManager session;
	/**
	 * Holds the most recently created instance, assigned in onCreate.
	 */
	public static Activity fa;

	/**
	 * Filled from the launching intent's extras in onCreate.
	 */
	String USER_ID = "", INSTITUTE_ID = "", EMAIL = "", CT_FULL_NAME = "",
			STUD_FATHER_NAME = "", STUD_MOTHER_NAME = "", STUD_GENDER = "",
			BIRTHDATE = "", PERM_ADDRESS = "", MOBILE = "",
			ACADEMIC_YEAR = "", BRANCH = "", ENROLLMENT_NO = "",
			STUDENT_PHOTO_PATH = "", SUB_INSTITUTE_ID = "", CURRENT_YEAR = "",
			CURRENT_MP = "", SECTION_NAME = "", MEDIUM = "", CODE = "";
	String big = "", small = "", STANDARD_ID = "", SECTION_ID = "",
			GRADE_ID = "";
	/**
	 * VER and VER_MESSAGE come from the login reply; CVER is the installed versionName; value()
	 * compares the first two.
	 */
	String VER = "", CVER = "", VER_MESSAGE = "";

	/**
	 * Scratch values written by the login task on its background thread while it parses each
	 * student entry.
	 */
	String name1 = "", USER_ID1 = "", INSTITUTE_ID1 = "", EMAIL1 = "",
			CT_FULL_NAME1 = "", STUD_FATHER_NAME1 = "",
			STUD_MOTHER_NAME1 = "", STUD_GENDER1 = "", BIRTHDATE1 = "",
			PERM_ADDRESS1 = "", MOBILE1 = "", ACADEMIC_YEAR1 = "",
			BRANCH1 = "", ENROLLMENT_NO1 = "", STUDENT_PHOTO_PATH1 = "",
			SUB_INSTITUTE_ID1 = "", CURRENT_YEAR1 = "", CURRENT_MP1 = "",
			SECTION_NAME1 = "", MEDIUM1 = "", big1 = "", small1 = "",
			STANDARD_ID1 = "", SECTION_ID1 = "", GRADE_ID1 = "", CODE1 = "";

	public static int position1 = 0;

	Bundle bund;
	static TextView t1, t2;
	public static ArrayList<String> TITLE = new ArrayList<String>();
	public static ArrayList<String> IMAGE_PATH = new ArrayList<String>();
	ArrayList<String> TITLE1 = new ArrayList<String>();
	/**
	 * These three lists and CIRCULAR_DATE are cleared and refilled by the dashboard task, then
	 * saved in its onPostExecute.
	 */
	ArrayList<String> Total_Cnt = new ArrayList<String>();
	ArrayList<String> Absent_Cnt = new ArrayList<String>();
	ArrayList<String> CIRCULAR_DATE = new ArrayList<String>();
	static ImageView i1;
	/**
	 * Index of the last tapped row; the dashboard task reads it to pick the profile.
	 */
	public static int pos = 0;

	static ProgressDialog progress;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multiple_student);

		try {
			// setStatusBarColor exists only from API 21. Clearing the translucent flag and adding
			// the draws-background flag are both needed for the colour to take effect.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();

				// clear FLAG_TRANSLUCENT_STATUS flag:
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

				// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

				// finally change the color
				window.setStatusBarColor(getResources().getColor(R.color.text));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		fa = this;
		cd = new ConnectionDetector(getApplicationContext());
		try {
			// Missing keys fall back to empty strings, so a fresh install posts blank credentials.
			SharedPreferences shlogin = getSharedPreferences("login",
					Context.MODE_PRIVATE);
			user = shlogin.getString("user", "");
			password = shlogin.getString("pass", "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			SharedPreferences shgcm = getSharedPreferences("gcmdetails",
					Context.MODE_PRIVATE);
			imei = shgcm.getString("imei", "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		imageLoader = new ImageLoader(getApplicationContext());
		// getExtras() is null when the intent carries no extras; the first getString then throws,
		// the catch logs it, and every extra-backed field keeps its empty default.
		bund = getIntent().getExtras();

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
			STANDARD_ID = bund.getString("STANDARD_ID");
			SECTION_ID = bund.getString("SECTION_ID");
			GRADE_ID = bund.getString("GRADE_ID");
			big = bund.getString("big");
			small = bund.getString("small");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cache and stub settings for the universal image loader; the rows here load through
		// Picasso.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.stub).showImageForEmptyUri(R.drawable.image_for_empty_url).cacheInMemory().cacheOnDisc().build();

		session = new SessionManager(getApplicationContext());
		gridView = (ListView) findViewById(R.id.gridview_multiple);
		option_layout = (LinearLayout) findViewById(R.id.option_layout);
		header_layout = (LinearLayout) findViewById(R.id.header_layout);
		header_layout.setBackgroundColor(getResources().getColor(R.color.text));
		log_out = (ImageView) findViewById(R.id.log_out);
		stu_image = (ImageView) findViewById(R.id.stu_image);
		student_name = (TextView) findViewById(R.id.student_name);
		student_name.setTextColor(Color.parseColor("#ffffff"));
		power3 = (TextView) findViewById(R.id.power3);

		String appPackageName = getPackageName();
		try {
			// Footer text is the power string followed by " | v" and the installed versionName; a
			// lookup failure leaves the footer as laid out.
			power3.setText(getResources().getString(R.string.power) + " | v" + getPackageManager().getPackageInfo("" + appPackageName, 0).versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Both branches set the same heading and hide the option bar. Only the not-logged-in
		// branch also reads the cached "img" string into url.
		if (!session.checkLogin()) {
			@SuppressWarnings("unused")
			SharedPreferences shprofile = getSharedPreferences("profile",
					Context.MODE_PRIVATE);
			student_name.setText("Select Your Child");
			SharedPreferences shimg = getSharedPreferences("imgs",
					Context.MODE_PRIVATE);
			url = shimg.getString("img", "");
			option_layout.setVisibility(View.GONE);
		} else {
			student_name.setText("Select Your Child");
			option_layout.setVisibility(View.GONE);
		}
		log_out.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ends the session and opens MainActivity without calling finish(), so this screen
				// stays under it.
				session.logoutUser();
				Toast.makeText(getApplicationContext(), "Logout Successfully.",
						Toast.LENGTH_SHORT).show();
				startActivity(new Intent(getApplicationContext(),
						MainActivity.class));
			}
		});

		try {
			SharedPreferences shprofile = getSharedPreferences("profile",
					Context.MODE_PRIVATE);
			// Reads back the entries the login task wrote under indexed keys ("name0", "name1", …)
			// up to Statu_size. A missing count gives 0 and an empty list.
			int size = shprofile.getInt("Statu_size", 0);
			Log.d("size1", "msg" + size);
			profile.clear();
			for (int i = 0; i < size; i++) {
				Log.d("multiple school", "msg" + school);
				Log.d("multiple school1", "msg" + shprofile.getString("SCHOOL"
						+ i, ""));
				profile.add(new ProfileDetails(shprofile.getString("name" + i,
						""), shprofile.getString("USER_ID" + i, ""), shprofile
						.getString("INSTITUTE_ID" + i, ""), shprofile
						.getString("SUB_INSTITUTE_ID" + i, ""), shprofile
						.getString("CURRENT_YEAR" + i, ""), shprofile
						.getString("CURRENT_MP" + i, ""), shprofile.getString(
						"EMAIL" + i, ""), shprofile.getString(
						"CT_FULL_NAME" + i, ""), shprofile.getString(
						"STUD_FATHER_NAME" + i, ""), shprofile.getString(
						"STUD_MOTHER_NAME" + i, ""), shprofile.getString(
						"STUD_GENDER" + i, ""), shprofile.getString(
						"BIRTHDATE" + i, ""), shprofile.getString("PERM_ADDRESS"
						+ i, ""), shprofile.getString("MOBILE" + i, ""),
						shprofile.getString("ACADEMIC_YEAR" + i, ""),
						shprofile.getString("BRANCH" + i, ""), shprofile
						.getString("ENROLLMENT_NO" + i, ""), shprofile
						.getString("SECTION_NAME" + i, ""), shprofile
						.getString("STUDENT_PHOTO_PATH" + i, ""), shprofile
						.getString("MEDIUM" + i, ""), shprofile.getString("CODE"
						+ i, ""), shprofile.getString("STANDARD_ID" + i, ""),
						shprofile.getString("SECTION_ID" + i, ""), shprofile
						.getString("GRADE_ID" + i, ""),
						shprofile.getString("SCHOOL" + i, "")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			SharedPreferences shprofile = getSharedPreferences("imgs",
					Context.MODE_PRIVATE);
			// Same indexed scheme for pictures: Image_size entries under bigimg/img/user/SCHOOL
			// plus the index.
			int size = shprofile.getInt("Image_size", 0);
			images.clear();
			for (int i = 0; i < size; i++) {
				images.add(new Image(shprofile.getString("bigimg" + i, ""),
						shprofile.getString("img" + i, ""), shprofile
								.getString("user" + i, ""), shprofile
								.getString("SCHOOL" + i, "")));
			}
			Log.d("size of image", "msg" + images.size());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Set before any network work, so the cached children appear at once and work offline.
		gridView.setAdapter(new ImageAdapter(getApplicationContext()));

		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// pos is saved so the dashboard task can find the same profile later.
				pos = position;
				// finish() runs before the new screen starts, so Back from AccountStudent does not
				// return to this picker.
				finish();
				Intent i = new Intent(getApplicationContext(),
						AccountStudent.class);
				i.putExtra("school", school);

				i.putExtra("name", profile.get(position).name);
				i.putExtra("USER_ID", profile.get(position).USER_ID);
				i.putExtra("INSTITUTE_ID", profile.get(position).INSTITUTE_ID);
				i.putExtra("SUB_INSTITUTE_ID",
						profile.get(position).SUB_INSTITUTE_ID);
				i.putExtra("CURRENT_YEAR", profile.get(position).CURRENT_YEAR);
				i.putExtra("CURRENT_MP", profile.get(position).CURRENT_MP);
				i.putExtra("EMAIL", profile.get(position).EMAIL);
				i.putExtra("CT_FULL_NAME", profile.get(position).CT_FULL_NAME);
				i.putExtra("STUD_FATHER_NAME",
						profile.get(position).STUD_FATHER_NAME);
				i.putExtra("STUD_MOTHER_NAME",
						profile.get(position).STUD_MOTHER_NAME);
				i.putExtra("STUD_GENDER", profile.get(position).STUD_GENDER);
				i.putExtra("BIRTHDATE", profile.get(position).BIRTHDATE);
				i.putExtra("PERM_ADDRESS", profile.get(position).PERM_ADDRESS);
				i.putExtra("MOBILE", profile.get(position).MOBILE);
				i.putExtra("ACADEMIC_YEAR", profile.get(position).ACADEMIC_YEAR);
				i.putExtra("BRANCH", profile.get(position).BRANCH);
				i.putExtra("ENROLLMENT_NO", profile.get(position).ENROLLMENT_NO);
				i.putExtra("SECTION_NAME", profile.get(position).SECTION_NAME);
				i.putExtra("STUDENT_PHOTO_PATH",
						profile.get(position).STUDENT_PHOTO_PATH);
				i.putExtra("MEDIUM", profile.get(position).MEDIUM);
				i.putExtra("STANDARD_ID", profile.get(position).STANDARD_ID);
				i.putExtra("SECTION_ID", profile.get(position).SECTION_ID);
				i.putExtra("GRADE_ID", profile.get(position).GRADE_ID);
				// images can be shorter than profile, for example when the "imgs" cache is empty
				// or back_img tasks are still running. The IndexOutOfBounds is caught and the
				// intent goes out without big/small.
				try {
					i.putExtra("big", images.get(position).big);
					i.putExtra("small", images.get(position).small);
				} catch (Exception e) {
					e.printStackTrace();
				}

				startActivity(i);
			}
		});
		// Offline, only the cached list is shown; online, the login task may replace it.
		if (cd.isConnectingToInternet()) {
			new login().execute();
		}
	}

	/**
	 * Each row shows a student's photo and HTML-styled text lines taken from the matching entry in
	 * the activity's profile list.
	 */
	public class ImageAdapter extends BaseAdapter {
		public Context context;

		public ImageAdapter(Context c) {
			context = c;
			// Runs the default loader configuration on every construction; the adapter is created
			// in onCreate and again when the login task succeeds.
			BaseActivity.imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return profile.size();
		}

		@Override
		public Object getItem(int position) {
			return profile.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View rowView;
			ViewHolder viewHolder;

			// A new row is inflated and its child views cached in a ViewHolder tag. A recycled
			// convertView reuses the holder already stored on it.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				LayoutInflater inflater = getLayoutInflater();
				rowView = inflater.inflate(R.layout.multiple_student_row, null);
				viewHolder.imageView = (ImageView) rowView
						.findViewById(R.id.multiple_image);
				viewHolder.textView = (TextView) rowView
						.findViewById(R.id.multiple_t1);
				viewHolder.textView1 = (TextView) rowView
						.findViewById(R.id.multiple_t2);
				viewHolder.textView2 = (TextView) rowView
						.findViewById(R.id.multiple_t3);
				viewHolder.textView3 = (TextView) rowView
						.findViewById(R.id.multiple_t4);
				viewHolder.textView4 = (TextView) rowView
						.findViewById(R.id.multiple_t5);
				rowView.setTag(viewHolder);
			} else {
				rowView = (View) convertView;
			}

			viewHolder = (ViewHolder) rowView.getTag();

			try {
				// Logging only; the HTML string built here is never displayed.
				Log.d("image", "msg" + profile.get(position).STUDENT_PHOTO_PATH);
				Log.d("name", "msg" + profile.get(position).name + "\n"
						+ "<font color=#F38C12><b>" + profile.get(position).BRANCH + "</b></font>\n"
						+ "<font color=#DD5824><b>Section: " + profile.get(position).SECTION_NAME + "</b></font>,"
						+ "<font color=#5A92E4><b>" + profile.get(position).MEDIUM + " Medium</b></font>");
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Loads the photo from the profile's path with a loading placeholder. A failure
				// thrown while setting up the request is logged, and the row keeps its text.
				Picasso.with(getApplicationContext())
						.load(profile.get(position).STUDENT_PHOTO_PATH)
						.placeholder(R.drawable.loading)
						.priority(Picasso.Priority.HIGH).into(viewHolder.imageView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				String s10 = "Name: <font color=#F38C12><b>"
						+ profile.get(position).name + "</b></font>";
				viewHolder.textView.setText(Html.fromHtml(s10));

				String s2 = "Medium: <font color=#F38C12><b>"
						+ profile.get(position).MEDIUM + "</b></font>";
				viewHolder.textView1.setText(Html.fromHtml(s2.trim()));

				// Drops the "STANDARD-" prefix and appends the section, so BRANCH "STANDARD-5"
				// with SECTION_NAME "A" shows as "5-A".
				String s3 = "Standard: <font color=#F38C12><b>"
						+ profile.get(position).BRANCH.replace("STANDARD-", "")
						+ "-" + profile.get(position).SECTION_NAME
						+ "</b></font>";
				viewHolder.textView2.setText(Html.fromHtml(s3));

				String s4 = "GR No: <font color=#F38C12><b>"
						+ profile.get(position).ENROLLMENT_NO + "</b></font>";
				viewHolder.textView3.setText(Html.fromHtml(s4));

				String s5 = "Division: <font color=#F38C12><b>"
						+ profile.get(position).SECTION_NAME + "</b></font>";
				viewHolder.textView4.setText(Html.fromHtml(s5));
				// The Division line is filled but hidden; the section already appears in the
				// Standard line.
				viewHolder.textView4.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return rowView;
		}
	}

	/**
	 * Posts the saved credentials to the login endpoint off the UI thread. It parses one profile
	 * per "submenu" entry, and on the main thread either stores and shows them or sends the user
	 * back to MainActivity. Its message and profile fields hide the activity's fields of the same
	 * names.
	 */
	public class login extends AsyncTask<Void, Object, Void> {

		String msg = "", message = "";
		ArrayList<ProfileDetails> profile = new ArrayList<ProfileDetails>(); // filled off the UI thread; the list shows it once done

		@Override
		protected Void doInBackground(Void... params) {
			try {
				List<NameValuePair> namevaluepairs = new ArrayList<NameValuePair>();
				namevaluepairs.add(new KeyValuePair("user_name", user));
				namevaluepairs.add(new KeyValuePair("password", password));
				// Fixed login-type value sent with every request from this screen.
				namevaluepairs.add(new KeyValuePair("sellogin", "3"));
				namevaluepairs.add(new KeyValuePair("imei_no", imei));
				HttpRequest http = new HttpRequest();
				try {
					String res = http
							.postData(
									URL.app_login,
									namevaluepairs);
					Log.d("response", "msg" + res);
					// Cleared before parsing, so a failed request leaves this task's list empty.
					profile.clear();

					JSONObject json;
					json = new JSONObject(res);
					JSONArray jarray = null;
					// A missing "submenu" throws to the catch below, message stays "", and
					// onPostExecute takes neither branch.
					jarray = json.getJSONArray("submenu");

					for (int i = 0; i < jarray.length(); i++) {
						// Version fields get their own try, so entries without them still yield a
						// profile. If several entries carry them, the last one wins.
						try {
							VER = jarray.getJSONObject(i).getString("VER");
							VER_MESSAGE = jarray.getJSONObject(i).getString(
									"VER_MESSAGE");
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Outside the inner try: an entry missing IS_SUCCESS ends the whole loop.
						// Each entry overwrites message, so the last parsed entry decides the
						// outcome.
						message = jarray.getJSONObject(i).getString("IS_SUCCESS");
						// If any one of these keys is missing, that entry is skipped and no
						// profile is added for it.
						try {
							name1 = jarray.getJSONObject(i).getString("FULL_NAME");
							USER_ID1 = jarray.getJSONObject(i).getString("USER_ID");
							INSTITUTE_ID1 = jarray.getJSONObject(i).getString("INSTITUTE_ID");
							EMAIL1 = jarray.getJSONObject(i).getString("EMAIL");
							CT_FULL_NAME1 = jarray.getJSONObject(i).getString("CT_FULL_NAME");
							STUD_FATHER_NAME1 = jarray.getJSONObject(i).getString("STUD_FATHER_NAME");
							STUD_MOTHER_NAME1 = jarray.getJSONObject(i).getString("STUD_MOTHER_NAME");
							STUD_GENDER1 = jarray.getJSONObject(i).getString("STUD_GENDER");
							BIRTHDATE1 = jarray.getJSONObject(i).getString("BIRTHDATE");
							PERM_ADDRESS1 = jarray.getJSONObject(i).getString("PERM_ADDRESS");
							MOBILE1 = jarray.getJSONObject(i).getString("MOBILE");
							ACADEMIC_YEAR1 = jarray.getJSONObject(i).getString("ACADEMIC_YEAR");
							BRANCH1 = jarray.getJSONObject(i).getString("BRANCH");
							ENROLLMENT_NO1 = jarray.getJSONObject(i).getString("ENROLLMENT_NO");
							SUB_INSTITUTE_ID1 = jarray.getJSONObject(i).getString("SUB_INSTITUTE_ID");
							CURRENT_YEAR1 = jarray.getJSONObject(i).getString("CURRENT_YEAR");
							CURRENT_MP1 = jarray.getJSONObject(i).getString("CURRENT_MP");
							SECTION_NAME1 = jarray.getJSONObject(i).getString("SECTION_NAME");
							STUDENT_PHOTO_PATH1 = jarray.getJSONObject(i).getString("STUDENT_PHOTO_PATH");
							MEDIUM1 = jarray.getJSONObject(i).getString("MEDIUM");
							CODE1 = jarray.getJSONObject(i).getString("APP_VERIFICATION_CODE");
							STANDARD_ID1 = jarray.getJSONObject(i).getString("STANDARD_ID");
							SECTION_ID1 = jarray.getJSONObject(i).getString("SECTION_ID");
							GRADE_ID1 = jarray.getJSONObject(i).getString("GRADE_ID");
							// Every parsed entry is tagged with the school from this activity's
							// extras, not a value from the reply.
							profile.add(new ProfileDetails(name1, USER_ID1, INSTITUTE_ID1, 
									SUB_INSTITUTE_ID1, CURRENT_YEAR1, CURRENT_MP1, 
									EMAIL1, CT_FULL_NAME1, STUD_FATHER_NAME1, 
									STUD_MOTHER_NAME1, STUD_GENDER1, BIRTHDATE1, 
									PERM_ADDRESS1, MOBILE1, ACADEMIC_YEAR1, 
									BRANCH1, ENROLLMENT_NO1, SECTION_NAME1, 
									STUDENT_PHOTO_PATH1, MEDIUM1, CODE1, 
									STANDARD_ID1, SECTION_ID1, GRADE_ID1, 
									school));
						} catch (Exception e) {
							e.printStackTrace();
						}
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
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// "Y" means success: the session, credentials, profile cache, version info,
				// pictures and list are all refreshed in turn, each in its own try so one failure
				// does not stop the rest.
				if (message.equals("Y")) {
					try {
						session.createLoginSession(user);
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						// Writes back the credentials under the keys onCreate reads, plus the
						// school.
						SharedPreferences shlogin = getSharedPreferences(
								"login", Context.MODE_PRIVATE);
						SharedPreferences.Editor mEdit = shlogin.edit();
						mEdit.putString("user", user);
						mEdit.putString("pass", password);
						mEdit.putString("cid", password);
						mEdit.putString("school", school);
						mEdit.commit();
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						SharedPreferences sp = getSharedPreferences("profile",
								MODE_PRIVATE);
						SharedPreferences.Editor mEdit1 = sp.edit();
						// Statu_size bounds what onCreate reads. Older entries with higher indexes
						// stay in the file but are never read.
						mEdit1.putInt("Statu_size", profile.size());
						for (int i = 0; i < profile.size(); i++) {
							// In one editor the later put replaces the queued remove, so each key
							// ends up holding the new value.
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

					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						String appPackageName = getPackageName();
						// Installed version and server version are both saved under "version"
						// before they are compared.
						CVER = getPackageManager().getPackageInfo("" + appPackageName, 0).versionName;

						SharedPreferences shv = getSharedPreferences("version", MODE_PRIVATE);
						SharedPreferences.Editor mEditv = shv.edit();
						mEditv.putString("curVersion", CVER);
						mEditv.putString("newVersion", VER);
						mEditv.commit();

						// With value(), "1.0.3" becomes 10003 and "1.0.4" 10004, so a newer server
						// VER opens the update dialog.
						if (value(CVER) < value(VER)) {
							final Dialog d = new Dialog(MultipleStudent.this);
							d.requestWindowFeature(Window.FEATURE_NO_TITLE);
							d.setContentView(getLayoutInflater().inflate(R.layout.exit_dialog, null));
							// The dialog cannot be cancelled, and the cancel button is hidden
							// below, so UPDATE is its only way out.
							d.setCancelable(false);

							TextView t3 = (TextView) d.findViewById(R.id.exit_no);
							t3.setVisibility(View.GONE);
							TextView t4 = (TextView) d.findViewById(R.id.exit_yes);
							final TextView t2 = (TextView) d.findViewById(R.id.exit_msg);
							// An empty server message falls back to the built-in update text.
							if (VER_MESSAGE.equals("")) {
								t2.setText("The New Version of App is Already Available on Play Store.\nPlease Update an App.");
							} else {
								t2.setText("" + VER_MESSAGE);
							}
							t3.setText("CANCEL");
							t4.setText("UPDATE");
							t3.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									d.dismiss();
								}
							});
							t4.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									d.dismiss();
									String appPackageName = getPackageName();
									try {
										// The market: scheme opens the store app. If no app
										// handles it, the Play Store web page for the same package
										// opens instead.
										startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
									} catch (ActivityNotFoundException anfe) {
										startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
									}
								}
							});
							d.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// images is rebuilt from scratch; each back_img task appends one entry and
						// rewrites the "imgs" cache when it finishes.
						images.clear();
						for (int i = 0; i < profile.size(); i++) {
							new back_img(profile.get(i).STUDENT_PHOTO_PATH, profile.get(i).USER_ID, school).execute();
						}
						// The freshly parsed list replaces the activity's list before a new
						// adapter is attached, so rows and taps use the server data.
						MultipleStudent.this.profile = profile;
						gridView.setAdapter(new ImageAdapter(getApplicationContext()));
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (message.equals("Invalid register mobile number.")) {
					session.logoutUser();
					Toast.makeText(getApplicationContext(), "Invalid Mobile Number", Toast.LENGTH_LONG).show();
					finish();
					startActivity(new Intent(getApplicationContext(), MainActivity.class));
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Decodes Base64 text back into a Bitmap. Invalid Base64 returns null from the catch, and
	 * bytes that are not an image make decodeByteArray return null.
	 */
	public Bitmap StringToBitMap(String encodedString) {
		try {
			byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
		} catch (Exception e) {
			e.getMessage();
			return null;
		}
	}

	/**
	 * Produces one picture per student, paired with that student's USER_ID and school, and appends
	 * it to images. It then writes the whole list to the "imgs" cache.
	 */
	public class back_img extends AsyncTask<Void, Object, Bitmap> {
		java.net.URL ur1;
		Bitmap mIcon_val, scaled;
		String ur, USER_ID, schol;

		back_img(String _url, String user_id, String _school) {
			ur = _url;
			USER_ID = user_id;
			schol = _school;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {

			// Parses the photo path as a URL; a malformed path is only logged.
			try {
				ur1 = new java.net.URL(ur);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			try {
				// The bundled default picture is used instead of downloading the photo
				mIcon_val = BitmapFactory.decodeResource(getResources(),R.drawable.default50);
				scaled = mIcon_val;
				// The activity-wide scaled1 is set too; onPostExecute encodes it as the "big"
				// picture.
				scaled1 = mIcon_val;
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
			// Both strings encode the same bitmap here. A null bitmap encodes as "" through
			// BitMapToString's catch.
			images.add(new Image(BitMapToString(scaled1),
					BitMapToString(b), USER_ID, schol));
			Log.d("size of image", "msg" + images.size());

			// The full list is rewritten on each completion, so the cache always mirrors images as
			// it stands at that moment.
			try {
				SharedPreferences sp = getSharedPreferences("imgs",
						MODE_PRIVATE);
				SharedPreferences.Editor mEdit1 = sp.edit();
				// Image_size grows by one with each finished task until every student has an
				// entry.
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
	 * Encodes a bitmap as PNG and then Base64 text. A null bitmap or an encode failure returns "".
	 */
	public String BitMapToString(Bitmap bitmap) {
		String temp = "";
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] b = baos.toByteArray();
			// DEFAULT flags insert line breaks into the text; StringToBitMap decodes with the same
			// flags.
			temp = Base64.encodeToString(b, Base64.DEFAULT);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return temp;
	}

	@Override
	protected void onStop() {
		// Stops the shared universal image loader before the activity stops.
		BaseActivity.imageLoader.stop();
		super.onStop();
	}

	/**
	 * Fetches attendance, holiday, total-count and circular data for the student at pos. It caches
	 * the lists in a per-user preference file and then opens AccountStudent for that student.
	 */
	public class dashboard extends AsyncTask<Void, Object, Void> {

		boolean host;

		@Override
		protected Void doInBackground(Void... params) {

			try {
				List<NameValuePair> namevaluepairs = new ArrayList<NameValuePair>();
				// pos must index a valid profile; otherwise the throw is caught by the outer
				// handler, nothing is posted, and onPostExecute's own profile.get(pos) fails too.
				namevaluepairs.add(new KeyValuePair("current_year",
						profile.get(pos).CURRENT_YEAR));
				namevaluepairs.add(new KeyValuePair("user_id", profile.get(pos).USER_ID));
				namevaluepairs.add(new KeyValuePair("current_mp", profile.get(pos).CURRENT_MP));
				namevaluepairs.add(new KeyValuePair("action", "1"));
				namevaluepairs.add(new KeyValuePair("std", profile.get(pos).STANDARD_ID));
				HttpRequest http = new HttpRequest();
				try {
					String res = http
							.postData(URL.app_student_dashboard,
									namevaluepairs);
					Log.d("contact", "msg" + res);
					// Cleared before parsing, so a failed or partial reply never mixes with older
					// values.
					TITLE1.clear();
					Absent_Cnt.clear();
					Total_Cnt.clear();
					CIRCULAR_DATE.clear();

					JSONObject json = new JSONObject(res);
					JSONArray jarray = json.getJSONArray("student_attendance");
					for (int i = 0; i < jarray.length(); i++) {
						Absent_Cnt.add(jarray.getJSONObject(i).getString("Absent_Cnt"));
					}

					JSONArray jarray1 = json.getJSONArray("holiday");
					for (int i = 0; i < jarray1.length(); i++) {
						// Titles shorter than two characters are dropped, e.g. "" or "A"; "Holi"
						// is kept.
						if (jarray1.getJSONObject(i).getString("holiday_title").length() >= 2) {
							TITLE1.add(jarray1.getJSONObject(i).getString("holiday_title"));
						}
					}

					JSONArray jarray2 = json.getJSONArray("student_tot");
					for (int i = 0; i < jarray2.length(); i++) {
						Total_Cnt.add(jarray2.getJSONObject(i).getString("Total_Cnt"));
					}

					JSONArray jarray3 = json.getJSONArray("student_circular");
					for (int i = 0; i < jarray3.length(); i++) {
						CIRCULAR_DATE.add(jarray3.getJSONObject(i).getString("CIRCULAR_DATE"));
					}
				} catch (HttpHostConnectException e1) {
					e1.printStackTrace();
					host = true;
					Log.d("server bandh", "msg");
				} catch (ConnectTimeoutException e2) {
					e2.printStackTrace();
					host = true;
				} catch (UnknownHostException e3) {
					e3.printStackTrace();
					host = true;
				} catch (SocketException ee2) {
					ee2.printStackTrace();
					host = true;
				} catch (SocketTimeoutException ee3) {
					ee3.printStackTrace();
					host = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (host == false) {

					// The file name joins "dashboard" with the USER_ID of the first profile in the
					// list.
					SharedPreferences sp = getSharedPreferences("dashboard"
							+ profile.get(0).USER_ID, MODE_PRIVATE);
					SharedPreferences.Editor mEdit1 = sp.edit();
					mEdit1.putInt("TITLE_size", TITLE1.size());
					// Count keys have no index, while item keys add one: "Total_Cnt" holds the
					// count and "Total_Cnt0", "Total_Cnt1"… hold the values.
					mEdit1.putInt("Total_Cnt", Total_Cnt.size());
					mEdit1.putInt("Absent_Cnt", Absent_Cnt.size());
					mEdit1.putInt("CIRCULAR_DATE_SIZE", CIRCULAR_DATE.size());

					for (int i = 0; i < TITLE1.size(); i++) {
						mEdit1.remove("TITLE" + i);
						mEdit1.putString("TITLE" + i, TITLE1.get(i));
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
				}

				// Runs whether or not the fetch worked; only the cache write depends on host. The
				// school extra is a fixed string here.
				finish();
				Intent i = new Intent(MultipleStudent.this,
						AccountStudent.class);
				i.putExtra("school", "VVPGS");

				i.putExtra("name", profile.get(pos).name);
				i.putExtra("USER_ID", profile.get(pos).USER_ID);
				i.putExtra("INSTITUTE_ID", profile.get(pos).INSTITUTE_ID);
				i.putExtra("SUB_INSTITUTE_ID", profile.get(pos).SUB_INSTITUTE_ID);
				i.putExtra("CURRENT_YEAR", profile.get(pos).CURRENT_YEAR);
				i.putExtra("CURRENT_MP", profile.get(pos).CURRENT_MP);
				i.putExtra("EMAIL", profile.get(pos).EMAIL);
				i.putExtra("CT_FULL_NAME", profile.get(pos).CT_FULL_NAME);
				i.putExtra("STUD_FATHER_NAME", profile.get(pos).STUD_FATHER_NAME);
				i.putExtra("STUD_MOTHER_NAME", profile.get(pos).STUD_MOTHER_NAME);
				i.putExtra("STUD_GENDER", profile.get(pos).STUD_GENDER);
				i.putExtra("BIRTHDATE", profile.get(pos).BIRTHDATE);
				i.putExtra("PERM_ADDRESS", profile.get(pos).PERM_ADDRESS);
				i.putExtra("MOBILE", profile.get(pos).MOBILE);
				i.putExtra("ACADEMIC_YEAR", profile.get(pos).ACADEMIC_YEAR);
				i.putExtra("BRANCH", profile.get(pos).BRANCH);
				i.putExtra("ENROLLMENT_NO", profile.get(pos).ENROLLMENT_NO);
				i.putExtra("SECTION_NAME", profile.get(pos).SECTION_NAME);
				i.putExtra("STUDENT_PHOTO_PATH", profile.get(pos).STUDENT_PHOTO_PATH);
				i.putExtra("MEDIUM", profile.get(pos).MEDIUM);
				i.putExtra("STANDARD_ID", profile.get(pos).STANDARD_ID);
				i.putExtra("SECTION_ID", profile.get(pos).SECTION_ID);
				i.putExtra("GRADE_ID", profile.get(pos).GRADE_ID);
				// As in the row tap, a missing picture entry for pos only leaves out big/small.
				try {
					i.putExtra("big", images.get(pos).big);
					i.putExtra("small", images.get(pos).small);
				} catch (Exception e) {
					e.printStackTrace();
				}

				startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Turns a dotted version string into a number that can be compared
	@SuppressWarnings("unused")
	private long value(String string) {
		// Each dotted part is worth 100 times the part after it. "1.2.3" splits at the last dot
		// into value("1.2")*100 + 3, where value("1.2") = 1*100 + 2 = 102, giving 10203.
		long val = 0;
		try {
			string = string.trim();

			if (string.contains(".")) {
				final int index = string.lastIndexOf(".");
				val = value(string.substring(0, index)) * 100 + value(string.substring(index + 1));
			} else {
				val = Long.valueOf(string);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any part that does not parse, including a null or blank string, returns 103 for the
			// whole call.
			val = Long.valueOf("103");
		}
		return val;
	}

	// for system key
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens a confirm dialog and returns true, so the default close never happens. All
		// other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final Dialog d = new Dialog(MultipleStudent.this);
			d.requestWindowFeature(Window.FEATURE_NO_TITLE);
			d.setContentView(getLayoutInflater().inflate(R.layout.exit_dialog,
					null));
			// Not cancelable: only the No or Yes buttons close the dialog.
			d.setCancelable(false);
			final TextView t2 = (TextView) d.findViewById(R.id.exit_msg);
			t2.setText("Are you sure you want to Exit?");
			final TextView t3 = (TextView) d.findViewById(R.id.exit_no);
			t3.setText("No");
			final TextView t4 = (TextView) d.findViewById(R.id.exit_yes);
			t4.setText("Yes");
			t3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					d.dismiss();
				}
			});
			t4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					Intent i1 = new Intent(getApplicationContext(),
							Exiter.class);
					// The two flags clear the whole task, so no other screen of the app stays
					// behind Exiter.
					i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i1);
				}
			});
			d.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Deletes the app's cache directory and everything under it. Any exception is swallowed, so
	 * the caller gets no signal of failure.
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
	 * Deletes a file, or a directory after recursively deleting its contents. It returns true only
	 * when everything was removed.
	 */
	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				// Stops at the first child that cannot be deleted, leaving that child's siblings
				// and the directory in place.
				if (!success) {
					return false;
				}
			}
		}
		// At this point a directory is empty, so this removes it; for a plain file it removes the
		// file itself.
		return dir.delete();
	}
}
