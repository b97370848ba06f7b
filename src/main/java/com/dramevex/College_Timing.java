/*
 * Shows a college timing text in a WebView, fetching it from the server and caching it in the
 * "college_time" preferences under "about". onCreateView reads the fragment arguments and the
 * cache, then either shows the cache, starts the contact_details task, or does both. The task's
 * onPostExecute switches between the page and the retry layout and stores a successful result. A
 * connectivity receiver is registered in onResume and unregistered in onPause, and it falls back
 * to the cached text when the connection drops.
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
 * Fields are shared by onCreateView, the background task and the network receiver; val holds the
 * cached or most recently fetched text and decides whether the page or the retry layout is shown.
 */
public class College_Timing extends Fragment {
	LinearLayout header_layout, option_layout;
	ImageView stu_image;
	WebView contactweb;
	String url = "";
	/**
	 * Filled by doInBackground with one entry per CIRCULAR_DATE value and read in onPostExecute;
	 * cleared before each parse so a repeated fetch does not append to the previous entries.
	 */
	ArrayList<String> about = new ArrayList<String>();
	ProgressDialog pd;
	ConnectionDetector cd;
	String contact;
	String web = "", val = "", name = "";
	LinearLayout retry;
	SessionManager session;
	TextView student_name;

	Bundle bund;
	/**
	 * Copied from the fragment arguments; only SUB_INSTITUTE_ID, USER_ID, CURRENT_YEAR, GRADE_ID,
	 * CURRENT_MP, STANDARD_ID and SECTION_ID are sent in the request.
	 */
	String USER_ID = "", INSTITUTE_ID = "", EMAIL = "", CT_FULL_NAME = "",
			STUD_FATHER_NAME = "", STUD_MOTHER_NAME = "", STUD_GENDER = "",
			BIRTHDATE = "", PERM_ADDRESS = "", MOBILE = "", ACADEMIC_YEAR = "",
			BRANCH = "", ENROLLMENT_NO = "", STUDENT_PHOTO_PATH = "",
			SUB_INSTITUTE_ID = "", CURRENT_YEAR = "", CURRENT_MP = "",
			SECTION_NAME = "", MEDIUM = "", big = "", small = "",
			STANDARD_ID = "", SECTION_ID = "", GRADE_ID = "";

	String school = "";

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {

		View rootview = inflater.inflate(R.layout.main, container, false);
		cd = new ConnectionDetector(getActivity());
		pd = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);
		retry = (LinearLayout) rootview.findViewById(R.id.retry);
      session=new SessionManager(getActivity());
		bund = getArguments();
		// With no argument bundle, bund is null and the first getString throws; the catch then
		// leaves every field at its empty-string default, so the request is still built. A bundle
		// that lacks a key sets that field to null instead.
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


		header_layout = (LinearLayout) rootview
				.findViewById(R.id.header_layout);
		header_layout.setBackgroundColor(getResources()
				.getColor(R.color.text));
		option_layout = (LinearLayout) rootview
				.findViewById(R.id.option_layout);
		stu_image = (ImageView) rootview
				.findViewById(R.id.stu_image);
		student_name = (TextView) rootview.findViewById(R.id.student_name);
		student_name.setTextColor(Color.parseColor("#ffffff"));
		student_name.setText("College Timing");
		contactweb = (WebView) rootview.findViewById(R.id.contactweb);

		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				contactweb.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// An empty string here means nothing has been cached yet, which makes the online
			// branch below fetch with a dialog instead of showing the cache.
			SharedPreferences sp = getActivity().getSharedPreferences(
					"college_time", Context.MODE_PRIVATE);

			val = sp.getString("about", "");

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each click creates a new task, because an AsyncTask instance can only be executed once.
		retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();
				new contact_details().execute();
			}
		});
		// Offline path: it never requests and only renders the cache, showing retry when the cache
		// is empty.
		if (!cd.isConnectingToInternet()) {
			Toast.makeText(getActivity(),
					"Internet Connection Error", Toast.LENGTH_LONG).show();
			pd.setMessage("Loading...");
			pd.setCancelable(false);
			pd.setProgress(10);
			pd.show();

			{
				// %s is replaced with the raw cached text, so any HTML in it is rendered as
				// markup.
				String text = "<html><body style=\"text-align:justify\"> %s </body></Html>";

				contactweb.loadData(String.format(text, val), "text/html; charset=UTF-8", null);
				web = "<html><head><style type=\"text-align:justify/css\">body{color: #000;}</style></head><body>"
						+ val + "</body></html>";

				contactweb.setBackgroundColor(Color.WHITE);
				try {

					contactweb.getSettings().setBuiltInZoomControls(true);
					contactweb.getSettings().setDefaultZoom(
							WebSettings.ZoomDensity.CLOSE);
				} catch (Exception e) {
					e.printStackTrace();
				}

				pd.dismiss();
				if (val.length() < 1) {

					retry.setVisibility(View.VISIBLE);
					contactweb.setVisibility(View.GONE);

				} else {

					retry.setVisibility(View.GONE);
					contactweb.setVisibility(View.VISIBLE);

				}

			}

		} else {

			// Online path: with no cache it fetches behind the dialog. Otherwise it shows the
			// cache at once and refreshes in the background without a dialog, and onPostExecute
			// then replaces the page.
			if (val.equals("")) {

				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();
				new contact_details().execute();

			} else {
				try {
					String text = "<html><body style=\"text-align:justify\"> %s </body></Html>";

					contactweb.loadData(String.format(text, val), "text/html; charset=UTF-8", null);
					web = "<html><head><style type=\"text-align:justify/css\">body{color: #000;}</style></head><body>"
							+ val + "</body></html>";

					contactweb.setBackgroundColor(Color.WHITE);

					contactweb.getSettings().setBuiltInZoomControls(true);
					contactweb.getSettings().setDefaultZoom(
							WebSettings.ZoomDensity.CLOSE);

				} catch (Exception e) {

					e.printStackTrace();

				}
				new contact_details().execute();

			}

		}


		return rootview;
	}

	/**
	 * Posts the request off the main thread and updates the views on it. host becomes true if
	 * anything throws during the request or the parse. host alone chooses between the retry layout
	 * and the page, and whether the result is cached.
	 */
	public class contact_details extends
			AsyncTask<Void, Object, Void> {

		boolean host;

		@Override
		protected Void doInBackground(Void... param) {
			try {

				ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
				// The "action" key carries SUB_INSTITUTE_ID rather than a fixed action name.
				pairs.add(new KeyValuePair("action", SUB_INSTITUTE_ID));
				pairs.add(new KeyValuePair("user_id", USER_ID));
				pairs.add(new KeyValuePair("current_year", CURRENT_YEAR));
				pairs.add(new KeyValuePair("grade_id", GRADE_ID));
				pairs.add(new KeyValuePair("current_mp", CURRENT_MP));
				pairs.add(new KeyValuePair("std", STANDARD_ID));
				pairs.add(new KeyValuePair("sec", SECTION_ID));



				HttpRequest request = new HttpRequest();

				try {

					String res_json = request.postData(
							URL.college_time,
							pairs);
					about.clear();


					// The reply must be an object whose "CIRCULAR_DATE1" array holds objects with
					// a "CIRCULAR_DATE" string. For entries "A" and "B", about becomes [A, B] and
					// contact ends as "B". A missing key throws, which is caught below and sets
					// host.
					JSONObject jobj = new JSONObject(res_json);
					JSONArray jarr = jobj.getJSONArray("CIRCULAR_DATE1");
					for (int i = 0; i < jarr.length(); i++) {

						JSONObject jobj_inner = jarr.getJSONObject(i);
						contact = jobj_inner.getString("CIRCULAR_DATE");
						about.add(jobj_inner.getString("CIRCULAR_DATE"));

					}
					Log.d("contact", "msg" + contact);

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

				} catch (SocketTimeoutException c) {
					c.printStackTrace();
					host = true;

				} catch (SocketException c) {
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

				// Joins the entries with a tab after each one: [A, B] gives "A\tB\t", and an empty
				// list gives "".
				String contact="";
				for (String s : about) {
					contact = contact + s + "\t";
				}

				{

					String text = "<html><body style=\"text-align:justify\"> %s </body></Html>";

					contactweb.loadData(String.format(text, contact), "text/html; charset=UTF-8", null);
					String s = "<html><head><style type=\"text-align:justify/css\">body{color: #000;}</style></head><body>"
							+ contact + "</body></html>";

					contactweb.setBackgroundColor(Color.WHITE);
					try {
						contactweb.getSettings().setBuiltInZoomControls(true);
						contactweb.getSettings().setDefaultZoom(
								WebSettings.ZoomDensity.CLOSE);
					} catch (Exception e) {
						e.printStackTrace();
					}

					pd.dismiss();
					// A failed request hides the page even if it was just loaded with the joined
					// text.
					if (host) {

						retry.setVisibility(View.VISIBLE);
						contactweb.setVisibility(View.GONE);

					} else {

						retry.setVisibility(View.GONE);
						contactweb.setVisibility(View.VISIBLE);

					}
					// Only a successful fetch overwrites the cache and val, so a failure keeps the
					// last good text for the offline and disconnect paths. A successful reply with
					// an empty array stores the empty string.
					if (!host) {
						SharedPreferences sp = getActivity()
								.getSharedPreferences("college_time",
										Context.MODE_PRIVATE);
						SharedPreferences.Editor mEdit1 = sp.edit();

						mEdit1.putString("about", contact);

						mEdit1.commit();
						val = contact;
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public Bitmap StringToBitMap(String encodedString) {
		try {
			// Malformed Base64 throws and is caught, returning null; bytes that do not decode as
			// an image make BitmapFactory return null.
			byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);
		} catch (Exception e) {
			e.getMessage();
			return null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			Log.d("on pause", "msg");

			// Paired with the registration in onResume; unregistering a receiver that is not
			// registered throws, which is caught here.
			getActivity().unregisterReceiver(networkReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Register broadcast receiver for connectivity changes
		try {
			// Registered on each resume and removed on each pause, so the receiver only updates
			// the views while the fragment is in the foreground.
			IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			getActivity().registerReceiver(networkReceiver, intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	BroadcastReceiver networkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// This code will execute when the network connection state changes.
			try {
				// Acts only when the reported state is not CONNECTED; a restored connection leaves
				// the current view as it is.
				if (intent.getExtras() != null) {
					NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
					if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {

					} else {
						Log.d("not connected", "msg" + val);

						// A cached text longer than one character, for example "A\t", is shown. A
						// one-character or empty cache leaves the retry layout visible instead.
						if (val.length() > 1) {
							String text = "<html><body style=\"text-align:justify\"> %s </body></Html>";

							contactweb.loadData(String.format(text, val), "text/html; charset=UTF-8", null);
							web = "<html><head><style type=\"text-align:justify/css\">body{color: #000;}</style></head><body>"
									+ val + "</body></html>";

							contactweb.setBackgroundColor(Color.WHITE);
							try {
								contactweb.getSettings().setBuiltInZoomControls(true);
								contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
							} catch (Exception e) {
								e.printStackTrace();
							}

							pd.dismiss();
							contactweb.setVisibility(View.VISIBLE);
							retry.setVisibility(View.GONE);

						} else {
							retry.setVisibility(View.VISIBLE);
							contactweb.setVisibility(View.GONE);
							pd.dismiss();

						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}
