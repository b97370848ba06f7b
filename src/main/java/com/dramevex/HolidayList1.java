/*
 * Shows a holiday list as a fragment. It fills three shared static lists of dates, titles and
 * descriptions, either from a server POST or, when offline, from the "holiday" SharedPreferences
 * cache, and hands the title list to HolidayAdapter1 for the ListView. onCreateView reads the
 * profile values from the arguments, sets up the header, and then either starts the holiday_list
 * task or reads the cache. The task parses the JSON reply in the background, then on the UI thread
 * shows the list or the retry view and rewrites the cache after a success. A connectivity
 * receiver, registered in onResume and removed in onPause, falls back to the cache when the
 * network drops.
 */
package com.dramevex;

import android.app.Dialog;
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
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

public class HolidayList1 extends Fragment {
	ListView holi;
	/**
	 * Static, so every instance of this fragment shares these lists and they outlive it. The task,
	 * the cache reader in onCreateView and the receiver all clear and refill these same three
	 * lists, appending one entry to each per holiday.
	 */
	public static ArrayList<String> date = new ArrayList<String>();
	public static ArrayList<String> title = new ArrayList<String>();
	public static ArrayList<String> description = new ArrayList<String>();
	HolidayAdapter1 adapter;

	ConnectionDetector cd;
	Bundle bund;
	String school = "", ip = "";
	String navigation = "false";
	LinearLayout retry, option_layout;
	ProgressDialog pd;
	ImageView log_out;
	SessionManager session;
	/**
	 * Copied from the fragment arguments in onCreateView. If there are no arguments, the first
	 * getString throws and every field keeps its empty default; a key missing from a present
	 * Bundle sets its field to null. Only CURRENT_YEAR and CURRENT_MP reach the request, and only
	 * STUDENT_PHOTO_PATH reaches the image views.
	 */
	String name = "", USER_ID = "", INSTITUTE_ID = "", EMAIL = "",
			CT_FULL_NAME = "", STUD_FATHER_NAME = "", STUD_MOTHER_NAME = "",
			STUD_GENDER = "", BIRTHDATE = "", PERM_ADDRESS = "", MOBILE = "",
			ACADEMIC_YEAR = "", BRANCH = "", ENROLLMENT_NO = "",
			STUDENT_PHOTO_PATH = "", SUB_INSTITUTE_ID = "", CURRENT_YEAR = "",
			CURRENT_MP = "", SECTION_NAME = "", MEDIUM = "", big = "",
			small = "", STANDARD_ID = "", SECTION_ID = "", GRADE_ID = "";
	LinearLayout header_layout;
	TextView student_name;
	ImageView stu_image;
	ImageLoader imageLoader;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.holidaylist1, container,
				false);

		cd = new ConnectionDetector(getActivity());
		imageLoader = new ImageLoader(getActivity());
		bund = getArguments();
		// With no arguments, bund is null and the NullPointerException is caught here, so
		// navigation stays "false".
		try {
			navigation = bund.getString("navigation");
		} catch (Exception e) {
			e.printStackTrace();
		}

		retry = (LinearLayout) rootview.findViewById(R.id.retry_holi);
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

		pd = new ProgressDialog(getActivity());
		session = new SessionManager(getActivity());
		header_layout = (LinearLayout) rootview
				.findViewById(R.id.header_layout);
		header_layout.setBackgroundColor(getActivity().getResources().getColor(
				R.color.text));

		option_layout = (LinearLayout) rootview
				.findViewById(R.id.option_layout);

		log_out = (ImageView) rootview.findViewById(R.id.log_out);
		stu_image = (ImageView) rootview.findViewById(R.id.stu_image);
		student_name = (TextView) rootview.findViewById(R.id.student_name);
		student_name.setText("Holiday List");
		student_name.setTextColor(Color.parseColor("#ffffff"));

		// When checkLogin returns false, the option row holding the log-out icon is shown;
		// otherwise it is removed from the layout.
		if (!(session.checkLogin())) {

			getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);
			getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
			option_layout.setVisibility(View.VISIBLE);

		} else {
			option_layout.setVisibility(View.GONE);
		}
		try {
			// Both loaders target the same view, each in its own try, so a failure in one does not
			// stop the rest of the view setup.
			imageLoader.DisplayImage(STUDENT_PHOTO_PATH, stu_image);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH)
					.placeholder(R.drawable.loading).priority(Picasso.Priority.HIGH)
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

		holi = (ListView) rootview.findViewById(R.id.holi);

		// Reruns the same load as the online branch below. A fresh task is created on each click
		// because an AsyncTask instance can be executed only once.
		retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();
				new holiday_list().execute();
			}
		});

		if (!cd.isConnectingToInternet()) {
			Toast.makeText(getActivity(), "Internet Connection Error",
					Toast.LENGTH_LONG).show();
			// Offline: show the list cached by the last successful load
			try {
				SharedPreferences shre = getActivity().getSharedPreferences(
						"holiday", Context.MODE_PRIVATE);
				Log.d("size1", "msg" + shre.getInt("holiday_size", 0));
				// Reads the count the last successful load stored; for example, holiday_size 2
				// reads date0, date1, title0, title1, description0 and description1, and any
				// missing key yields "".
				int size = shre.getInt("holiday_size", 0);
				date.clear();
				title.clear();
				description.clear();
				for (int i = 0; i < size; i++) {
					date.add(shre.getString("date" + i, ""));
					title.add(shre.getString("title" + i, ""));
					description.add(shre.getString("description" + i, ""));
				}

				// The adapter is given only the title list, and it is set before the empty check,
				// so an empty cache still replaces any earlier adapter.
				adapter = new HolidayAdapter1(getActivity(), title);
				holi.setAdapter(adapter);

				// The lists were cleared just above, so all three are empty exactly when the
				// cached size is 0 or absent, and then only the retry view shows.
				if (date.size() < 1 && title.size() < 1
						&& description.size() < 1) {
					retry.setVisibility(View.VISIBLE);
					holi.setVisibility(View.GONE);
				} else {
					retry.setVisibility(View.GONE);
					holi.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {

			pd.setMessage("Loading...");
			pd.setCancelable(true);
			pd.show();
			new holiday_list().execute();
		}

		return rootview;

	}

	private void loadPhoto(ImageView imageView) {
		final Dialog d = new Dialog(getActivity());
		// The feature has to be requested before setContentView.
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(getActivity().getLayoutInflater().inflate(
				R.layout.custom_fullimage_dialog, null));
		d.setCancelable(true);

		// Besides this button, setCancelable(true) lets the dialog be dismissed with back or a
		// touch outside.
		TextView close = (TextView) d.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				d.dismiss();
			}
		});
		try {
			// Both loaders fill the dialog's fullimage view from the same photo path used for the
			// header thumbnail.
			imageLoader.DisplayImage(STUDENT_PHOTO_PATH, (ImageView) d.findViewById(R.id.fullimage));
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH)
					.placeholder(R.drawable.loading).priority(Picasso.Priority.HIGH)
					.into((ImageView) d.findViewById(R.id.fullimage));
		} catch (Exception e) {
			e.printStackTrace();
		}

		d.show();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in onResume; unregistering a receiver that is not registered
		// throws IllegalArgumentException, which is caught here.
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
		// Registered only while the fragment is resumed, so connectivity changes are ignored while
		// it is paused.
		try {
			IntentFilter filter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			getActivity().registerReceiver(networkReceiver, filter);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the year and period to the holiday endpoint and refills the shared lists;
	 * onPostExecute then chooses between the list and the retry view.
	 */
	public class holiday_list extends AsyncTask<Void, Object, Void> {
		/**
		 * Starts false for each new task and is set by every failure inside the inner try.
		 */
		boolean host;

		@Override
		protected Void doInBackground(Void... params) {
			try {
				ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
				keyValuePairs
						.add(new KeyValuePair("current_year", CURRENT_YEAR));
				keyValuePairs.add(new KeyValuePair("current_mp", CURRENT_MP));

				HttpRequest request = new HttpRequest();
				// HttpHostConnectException extends SocketException through ConnectException, so
				// its catch must stay ahead of the SocketException one or the class will not
				// compile. Each connection-level failure sets host so the retry view appears, and
				// so does a reply that does not parse.
				try {
					String response = request
							.postData(
									URL.app_holiday,
									keyValuePairs);
					Log.d("contact", "msg" + response);
					// The lists are cleared only after postData returns, so a connection failure
					// leaves the previous entries in place. A parse failure after this point can
					// leave them empty or only partly filled.
					date.clear();
					title.clear();
					description.clear();

					// Expects an object whose "holidaylist" array holds objects with holiday_date,
					// title and description; a missing key throws JSONException and sets host.
					JSONObject jobj = new JSONObject(response);
					JSONArray jsonarray = jobj.getJSONArray("holidaylist");
					for (int i = 0; i < jsonarray.length(); i++) {
						date.add(jsonarray.getJSONObject(i).getString(
								"holiday_date"));
						title.add(jsonarray.getJSONObject(i).getString("title"));
						description.add(jsonarray.getJSONObject(i).getString(
								"description"));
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
					host = true;
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog is dismissed before the detach check so it closes even if the fragment
			// has left its activity; with no activity, neither views nor preferences are touched.
			pd.dismiss();
			if (getActivity() == null) {
				return;
			}
			// The adapter is replaced even on failure, but the list is then hidden behind the
			// retry view.
			adapter = new HolidayAdapter1(getActivity(), title);
			holi.setAdapter(adapter);

			// host is true for connection failures and for a reply that does not parse; then the
			// retry view is shown instead of the list.
			if (host) {
				retry.setVisibility(View.VISIBLE);
				holi.setVisibility(View.GONE);
			} else {
				retry.setVisibility(View.GONE);
				holi.setVisibility(View.VISIBLE);
			}
			// After a success with an empty array, holiday_size is written as 0, so the next
			// offline start shows the retry view.
			if (!host) {
				SharedPreferences sp1 = getActivity().getSharedPreferences(
						"holiday", Context.MODE_PRIVATE);
				SharedPreferences.Editor mEdit1 = sp1.edit();
				// Cache layout for three holidays: holiday_size=3, then date0..date2, title0..title2
				// and description0..description2. Only a successful load is cached, so a failed one
				// keeps the previous cache.
				mEdit1.putInt("holiday_size", date.size());
				for (int j = 0; j < date.size(); j++) {
					mEdit1.remove("date" + j);
					mEdit1.putString("date" + j, date.get(j));
					mEdit1.remove("title" + j);
					mEdit1.putString("title" + j, title.get(j));
					mEdit1.remove("description" + j);
					mEdit1.putString("description" + j, description.get(j));
				}
				// commit writes the size and all entries in one synchronous write on the UI
				// thread.
				mEdit1.commit();
			}

		}
	}

	// On connection loss, fall back to the cached list or show the retry view
	BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		// Only a lost or absent connection is handled; the CONNECTED state does nothing, so
		// reconnecting does not reload the list.
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent.getExtras() != null) {
					NetworkInfo ni = (NetworkInfo) intent.getExtras()
							.get(ConnectivityManager.EXTRA_NETWORK_INFO);
					if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {

					} else {

						// Any entry counts as content here, as in onCreateView.
						if (date.size() > 0 || title.size() > 0
								|| description.size() > 0) {

							try {

								// Replaces whatever the lists held with the cached entries, using
								// the same key layout that onPostExecute writes.
								SharedPreferences shre = getActivity()
										.getSharedPreferences("holiday",
												Context.MODE_PRIVATE);
								int size = shre.getInt("holiday_size", 0);
								Log.d("size1", "msg" + size);
								date.clear();
								title.clear();
								description.clear();
								for (int i = 0; i < size; i++) {
									date.add(shre.getString("date" + i, ""));
									title.add(shre.getString("title" + i, ""));
									description.add(shre.getString(
											"description" + i, ""));
								}

								adapter = new HolidayAdapter1(getActivity(),
										title);
								holi.setAdapter(adapter);

							} catch (Exception e) {
								e.printStackTrace();
							}
							// The progress dialog is dismissed in both branches because a load
							// started by onCreateView or by retry may still be showing it.
							pd.dismiss();
							holi.setVisibility(View.VISIBLE);
							retry.setVisibility(View.GONE);
						} else {
							// With nothing loaded and no network, only the retry view remains
							// visible.
							retry.setVisibility(View.VISIBLE);
							holi.setVisibility(View.GONE);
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
