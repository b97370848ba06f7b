/*
 * Shows a calendar with three kinds of marked dates (events, holidays and vacations) and displays
 * the title and description of the entry on the selected date. onCreateView reads student details
 * from the fragment arguments, then either starts the calendar task (when a connection is
 * reported) or restores the marker dates from the "cale" preferences. The task posts to the
 * server, sorts the returned entries into marker lists and parallel detail lists, applies them to
 * mf and writes the markers back to "cale". The calendar listeners, the network receiver and the
 * task all share and rewrite the same field lists on the main thread. The receiver is registered
 * in onResume and unregistered in onPause, and it falls back to the cache when the network is not
 * connected.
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calendar.onMFCalendarViewListener;
import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

public class TrustCalendar extends Fragment {
	ProgressDialog pd;
	/**
	 * Static, so it always points at the calendar view inflated by the most recently created
	 * instance of this fragment; the listeners and the task push marker lists into it through
	 * setEvents, setEvents1 and setEvents2.
	 */
	public static MFCalendarView1 mf;
	LinearLayout header_layout, option_layout, retry;
	ConnectionDetector cd;
	ScrollView scrollview;
	/**
	 * title and holiday_date, together with description and event_type below, are parallel lists:
	 * index i in each describes the same server entry. They are filled only by a successful fetch
	 * and are never restored from the cache, so offline they stay empty.
	 */
	ArrayList<String> title = new ArrayList<String>();
	ArrayList<String> holiday_date = new ArrayList<String>();
	TextView holiday_desc;
	ImageView log_out, stu_image;
	String name = "", USER_ID = "", INSTITUTE_ID = "", EMAIL = "",
			CT_FULL_NAME = "", STUD_FATHER_NAME = "", STUD_MOTHER_NAME = "",
			STUD_GENDER = "", BIRTHDATE = "", PERM_ADDRESS = "", MOBILE = "",
			ACADEMIC_YEAR = "", BRANCH = "", ENROLLMENT_NO = "",
			STUDENT_PHOTO_PATH = "", SUB_INSTITUTE_ID = "", CURRENT_YEAR = "",
			CURRENT_MP = "", SECTION_NAME = "", MEDIUM = "", big = "",
			small = "", STANDARD_ID = "", SECTION_ID = "", GRADE_ID = "";
	String school = "", ip = "";
	Bundle bund;
	ImageLoader imageLoader;
	SessionManager session;
	TextView student_name;
	String url = "", navigation = "false";
	/**
	 * Counts read from the "cale" keys EStatus_size, HStatus_size1 and VStatus_size2; they bound
	 * how many indexed keys are read back.
	 */
	int event_size, holiday_size, vacation_size;

	ArrayList<String> description = new ArrayList<String>();
	ArrayList<String> event_type = new ArrayList<String>();
	/**
	 * Marker date strings: event goes to setEvents, holiday to setEvents1 and vacation to
	 * setEvents2. Every cache reload clears them before refilling.
	 */
	ArrayList<String> event = new ArrayList<String>();
	ArrayList<String> holiday = new ArrayList<String>();
	ArrayList<String> vacation = new ArrayList<String>();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.calendar1, container, false);
		cd = new ConnectionDetector(getActivity());
		imageLoader = new ImageLoader(getActivity());

		scrollview = (ScrollView) rootview.findViewById(R.id.scroll_cal);
		retry = (LinearLayout) rootview.findViewById(R.id.retry_cal);

		// getArguments can return null; the next two try blocks then catch the exception and the
		// fields keep their "" defaults. A missing key makes getString return null, so a field can
		// end up null.
		bund = this.getArguments();
		try {

			navigation = bund.getString("navigation");
		} catch (Exception e) {
			e.printStackTrace();
		}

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

		// A single dialog is shared by every load: it is shown before each task starts and
		// dismissed in onPostExecute or by the receiver when offline.
		pd = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);

		mf = (MFCalendarView1) rootview.findViewById(R.id.mFCalendarView_calendar);
		session=new SessionManager(getActivity());
		holiday_desc = (TextView) rootview.findViewById(R.id.holiday_desc);

		header_layout = (LinearLayout) rootview
				.findViewById(R.id.header_layout);
		header_layout.setBackgroundColor(getActivity().getResources().getColor(
				R.color.text));
		option_layout = (LinearLayout) rootview
				.findViewById(R.id.option_layout);
		log_out = (ImageView) rootview.findViewById(R.id.log_out);
		stu_image = (ImageView) rootview.findViewById(R.id.stu_image);
		student_name = (TextView) rootview.findViewById(R.id.student_name);
		student_name.setTextColor(Color.parseColor("#ffffff"));

		// The option bar with logout is shown only when session.checkLogin() returns false; the
		// title is "Calendar" in both branches.
		if (!session.checkLogin()) {
			getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);

			student_name.setText("Calendar");

			url = getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE)
					.getString("img", "");

			option_layout.setVisibility(View.VISIBLE);
		} else {
			student_name.setText("Calendar");
			option_layout.setVisibility(View.GONE);
		}

		try {

			imageLoader.DisplayImage(STUDENT_PHOTO_PATH, stu_image);

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			// Picasso loads the same path into the same view, showing the loading drawable until
			// the image arrives. Any failure to start the request is only logged.
			Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH)
					.placeholder(R.drawable.loading)
					.priority(Picasso.Priority.HIGH).
					into(stu_image);
		} catch (Exception e) {
			e.printStackTrace();
		}

		log_out.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Ends the session and opens MainActivity; this fragment's activity is not
				// finished here.
				session.logoutUser();
				Toast.makeText(getActivity(), "Logout Successfully.",
						Toast.LENGTH_SHORT).show();
				startActivity(new Intent(getActivity(), MainActivity.class));

			}
		});

		retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();
				// An AsyncTask instance can execute only once, so every retry creates a new task.
				new calendar().execute();
			}
		});
		// Without a reported connection the markers come from the cache. If all three cached
		// counts are 0 the retry view replaces the calendar. Example: cached sizes 0, 2 and 0
		// still show the calendar with two holiday marks.
		if (!cd.isConnectingToInternet()) {
			Toast.makeText(getActivity(), "Internet Connection Error",
					Toast.LENGTH_LONG).show();

			try {

				SharedPreferences settings = getActivity()
						.getSharedPreferences("cale", Context.MODE_PRIVATE);
				event_size = settings.getInt("EStatus_size", 0);
				holiday_size = settings.getInt("HStatus_size1", 0);
				vacation_size = settings.getInt("VStatus_size2", 0);

				event.clear();
				for (int i = 0; i < event_size; i++) {
					event.add(settings.getString("EStatus_" + i, null));
				}
				holiday.clear();
				for (int i = 0; i < holiday_size; i++) {
					holiday.add(settings.getString("HStatus1_" + i, null));
				}

				vacation.clear();
				for (int i = 0; i < vacation_size; i++) {
					vacation.add(settings.getString("VStatus2_" + i, null));
				}

				Log.d("vacation", "msg" + vacation);
				Log.d("event1", "msg" + event.size());
				Log.d("holiday1", "msg" + holiday.size());
				Log.d("vacation1", "msg" + vacation.size());
				mf.setEvents(event);
				mf.setEvents1(holiday);
				mf.setEvents2(vacation);

				if (event_size < 1 && holiday_size < 1 && vacation_size < 1) {
					retry.setVisibility(View.VISIBLE);
					scrollview.setVisibility(View.GONE);
				} else {
					retry.setVisibility(View.GONE);
					scrollview.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			pd.setMessage("Loading...");
			pd.setCancelable(true);
			pd.show();
			new calendar().execute();

		}

		stu_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				loadPhoto(stu_image);
			}
		});

		// Both callbacks rebuild the marker lists from the cache before acting. Markers therefore
		// reflect the last cached fetch, not in-memory data from a failed one.
		mf.setOnCalendarViewListener(new onMFCalendarViewListener() {

			@Override
			public void onDisplayedMonthChanged(int month, int year,
					String monthStr) {

				StringBuffer sb = new StringBuffer();
				sb.append(" month:");
				sb.append(month);
				sb.append(" year:");
				sb.append(year);
				sb.append(" monthStr: ");
				sb.append(monthStr);
				try {

					SharedPreferences settings = getActivity()
							.getSharedPreferences("cale", Context.MODE_PRIVATE);
					int event_size = settings.getInt("EStatus_size", 0);
					int holiday_size = settings.getInt("HStatus_size1", 0);
					int vacation_size = settings.getInt("VStatus_size2", 0);

					event.clear();
					for (int i = 0; i < event_size; i++) {
						event.add(settings.getString("EStatus_" + i, null));
					}
					holiday.clear();
					for (int i = 0; i < holiday_size; i++) {
						holiday.add(settings.getString("HStatus1_" + i, null));
					}

					vacation.clear();
					for (int i = 0; i < vacation_size; i++) {
						vacation.add(settings.getString("VStatus2_" + i, null));
					}
					Log.d("vacation2", "msg" + vacation);
					mf.setEvents(event);
					mf.setEvents1(holiday);
					mf.setEvents2(vacation);

				} catch (Exception e1) {
					e1.printStackTrace();
				}

				// Changing month clears any description shown for the previously selected date.
				holiday_desc.setText("");

			}

			@Override
			public void onDateChanged(String dateStr) {

				try {

					SharedPreferences settings = getActivity()
							.getSharedPreferences("cale", Context.MODE_PRIVATE);
					int event_size = settings.getInt("EStatus_size", 0);
					int holiday_size = settings.getInt("HStatus_size1", 0);
					int vacation_size = settings.getInt("VStatus_size2", 0);

					event.clear();
					for (int i = 0; i < event_size; i++) {
						event.add(settings.getString("EStatus_" + i, null));
					}
					holiday.clear();
					for (int i = 0; i < holiday_size; i++) {
						holiday.add(settings.getString("HStatus1_" + i, null));
					}

					vacation.clear();
					for (int i = 0; i < vacation_size; i++) {
						vacation.add(settings.getString("VStatus2_" + i, null));
					}
					Log.d("vacation3", "msg" + vacation);
					mf.setEvents(event);
					mf.setEvents1(holiday);
					mf.setEvents2(vacation);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				// Looks the date up in holiday_date with exact string equality, so the calendar's
				// date string must use the same text form as the server's holiday_date values.
				// With duplicate dates the first entry wins. If no entry matches, or holiday_date
				// is empty (always the case offline), the text is cleared.
				if (getIndex(dateStr) >= 0) {
					holiday_desc.setText(title.get(getIndex(dateStr)) + "-"
							+ description.get(getIndex(dateStr)));
					// The scroll is posted so it runs after the new text has been laid out;
					// scrolling at once would use the old content height.
					scrollview.post(new Runnable() {
						@Override
						public void run() {
							scrollview.fullScroll(ScrollView.FOCUS_DOWN);

						}
					});
				} else if (getIndex1(dateStr) >= 0) {
					holiday_desc.setText(title.get(getIndex1(dateStr)) + "-"
							+ description.get(getIndex1(dateStr)));
					scrollview.post(new Runnable() {
						@Override
						public void run() {
							scrollview.fullScroll(ScrollView.FOCUS_DOWN);

						}
					});
				} else if (getIndex2(dateStr) >= 0) {
					holiday_desc.setText(title.get(getIndex2(dateStr)) + "-"
							+ description.get(getIndex2(dateStr)));
					scrollview.post(new Runnable() {
						@Override
						public void run() {
							scrollview.fullScroll(ScrollView.FOCUS_DOWN);

						}
					});
				} else {
					holiday_desc.setText("");
				}
			}
		});
		return rootview;

	}

	/**
	 * Pairs with onResume, so the receiver is live only while the fragment is resumed.
	 * Unregistering a receiver that is not registered throws IllegalArgumentException, which the
	 * catch absorbs.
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
			IntentFilter intentFilter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			getActivity().registerReceiver(networkReceiver, intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reacts only to a state other than CONNECTED; a connected broadcast does nothing here,
	 * because loading is started by onCreateView or the retry button.
	 */
	BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			try {
				if (intent.getExtras() != null) {
					NetworkInfo ni = (NetworkInfo) intent.getExtras().get(
							ConnectivityManager.EXTRA_NETWORK_INFO);
					if (ni != null
							&& ni.getState() == NetworkInfo.State.CONNECTED) {
					} else {
						// Offline: fall back to the cached calendar markers
						SharedPreferences settings = getActivity()
								.getSharedPreferences("cale", Context.MODE_PRIVATE);
						event_size = settings.getInt("EStatus_size", 0);
						holiday_size = settings.getInt("HStatus_size1", 0);
						vacation_size = settings.getInt("VStatus_size2", 0);
						// Any non-zero cached count shows the calendar with the cached marks; when
						// all three counts are 0 the retry view is shown instead.
						if (event_size > 0 || holiday_size > 0 || vacation_size > 0) {

							event.clear();
							for (int i = 0; i < event_size; i++) {
								event.add(settings.getString("EStatus_" + i,
										null));
							}
							holiday.clear();
							for (int i = 0; i < holiday_size; i++) {
								holiday.add(settings.getString("HStatus1_" + i,
										null));
							}

							vacation.clear();
							for (int i = 0; i < vacation_size; i++) {
								vacation.add(settings.getString("VStatus2_"
										+ i, null));
							}
							mf.setEvents(event);
							mf.setEvents1(holiday);
							mf.setEvents2(vacation);
							// Dismissed here too, so a spinner left by a fetch that is still
							// running goes away once the device reports it is offline.
							pd.dismiss();
							scrollview.setVisibility(View.VISIBLE);
							retry.setVisibility(View.GONE);
						} else {
							retry.setVisibility(View.VISIBLE);
							scrollview.setVisibility(View.GONE);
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
	 * Decodes a Base64 string and turns the bytes into a Bitmap. Any exception, such as invalid
	 * Base64, returns null; BitmapFactory also returns null when the bytes are not a decodable
	 * image.
	 */
	public Bitmap StringToBitMap(String encodedString) {
		try {
			byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);
			return bitmap;
		} catch (Exception e) {
			e.getMessage();
			return null;
		}

	}

	/**
	 * Builds a full-screen dialog each time the photo is tapped, loads STUDENT_PHOTO_PATH into its
	 * image view through both loaders, and closes on the close label or by cancel.
	 */
	private void loadPhoto(final ImageView imageView) {

		final Dialog d = new Dialog(getActivity());
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);

		d.setContentView(getActivity().getLayoutInflater().inflate(
				R.layout.custom_fullimage_dialog, null));

		d.setCancelable(true);
		TextView close = (TextView) d.findViewById(R.id.close);

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});

		url = getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE).getString("bigimg",
				"");

		try {

			imageLoader.DisplayImage(STUDENT_PHOTO_PATH, (ImageView) d.findViewById(R.id.fullimage));

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH)
					.placeholder(R.drawable.loading)
					.priority(Picasso.Priority.HIGH).
					into((ImageView) d.findViewById(R.id.fullimage));
		} catch (Exception e) {
			e.printStackTrace();
		}

		d.show();
	}

	/**
	 * Linear scan returning the first index whose holiday_date equals myString, or -1. myString
	 * must not be null, because equals is called on it.
	 */
	public int getIndex(String myString) {

		for (int i = 0; i < holiday_date.size(); i++) {
			if (myString.equals(holiday_date.get(i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Same scan over holiday_date as getIndex, so it returns the same index for the same input.
	 */
	public int getIndex1(String myString) {

		for (int i = 0; i < holiday_date.size(); i++) {
			if (myString.equals(holiday_date.get(i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Same scan over holiday_date as getIndex, so it returns the same index for the same input.
	 */
	public int getIndex2(String myString) {

		for (int i = 0; i < holiday_date.size(); i++) {
			if (myString.equals(holiday_date.get(i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Posts user_id, current_year and current_mp, then fills the task's own date lists from the
	 * "calender" array in the background. After a successful fetch onPostExecute copies them into
	 * the shown lists, applies the markers and caches them.
	 */
	public class calendar extends AsyncTask<Void, Object, Void> {
		/**
		 * True after any failure inside the request and parse block; onPostExecute then keeps the
		 * shown lists and the cache unchanged and shows the retry view.
		 */
		boolean host;
		/**
		 * Filled only by doInBackground off the main thread; onPostExecute copies them into the
		 * shown lists on the main thread.
		 */
		ArrayList<String> title_new = new ArrayList<String>();
		ArrayList<String> holiday_date_new = new ArrayList<String>();
		ArrayList<String> description_new = new ArrayList<String>();
		ArrayList<String> event_type_new = new ArrayList<String>();
		ArrayList<String> event_new = new ArrayList<String>();
		ArrayList<String> holiday_new = new ArrayList<String>();
		ArrayList<String> vacation_new = new ArrayList<String>();

		@Override
		protected Void doInBackground(Void... args) {

			try {
				ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
				keyValuePairs.add(new KeyValuePair("user_id", USER_ID));
				keyValuePairs.add(new KeyValuePair("current_year", CURRENT_YEAR));
				keyValuePairs.add(new KeyValuePair("current_mp", CURRENT_MP));
				HttpRequest service = new HttpRequest();

				try {

					String response = service
							.postData(
									URL.app_calendar,
									keyValuePairs);

					Log.d("response", "msg" + response);
					// These are the task's own lists. The shown lists and the cache change only in
					// onPostExecute, and only after a successful fetch.
					holiday_date_new.clear();
					title_new.clear();
					description_new.clear();
					event_type_new.clear();
					event_new.clear();
					holiday_new.clear();
					vacation_new.clear();

					JSONObject jobj = new JSONObject(response);
					JSONArray data_array = jobj.getJSONArray("calender");
					// Each entry is sorted by event_type into exactly one marker list, or into
					// none if the type is not "Event", "Holiday" or "Vacation". It is also
					// appended to all four parallel lists, so an entry of another type can still
					// be matched by date but has no mark. A missing key makes getString throw, and
					// the entry lands in the catch below.
					for (int i = 0; i < data_array.length(); i++) {

						if (data_array.getJSONObject(i).getString("event_type")
								.equals("Event")) {
							event_new.add(data_array.getJSONObject(i).getString(
									"holiday_date"));
						} else if (data_array.getJSONObject(i)
								.getString("event_type").equals("Holiday")) {
							holiday_new.add(data_array.getJSONObject(i).getString(
									"holiday_date"));
						} else if (data_array.getJSONObject(i)
								.getString("event_type").equals("Vacation")) {
							vacation_new.add(data_array.getJSONObject(i).getString(
									"holiday_date"));
						}

						title_new.add(data_array.getJSONObject(i)
								.getString("title"));
						description_new.add(data_array.getJSONObject(i).getString(
								"description"));
						event_type_new.add(data_array.getJSONObject(i).getString(
								"event_type"));
						holiday_date_new.add(data_array.getJSONObject(i).getString(
								"holiday_date"));

					}

				} catch (HttpHostConnectException e) {
					e.printStackTrace();
					Log.d("server bandh", "msg");
					// host is set for connect and socket failures and for any other error, such as
					// a reply that does not parse, so the retry view is shown and the cache is kept.
					host = true;
				} catch (ConnectTimeoutException e) {
					e.printStackTrace();
					host = true;
				} catch (SocketException e) {
					e.printStackTrace();
					host = true;
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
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

				// The dialog is dismissed first, whatever the outcome, so it cannot stay up after
				// the task ends.
				pd.dismiss();
				if (!host) {
					holiday_date.clear(); holiday_date.addAll(holiday_date_new);
					title.clear(); title.addAll(title_new);
					description.clear(); description.addAll(description_new);
					event_type.clear(); event_type.addAll(event_type_new);
					event.clear(); event.addAll(event_new);
					holiday.clear(); holiday.addAll(holiday_new);
					vacation.clear(); vacation.addAll(vacation_new);
				}
				// On failure these are the lists from the last cache load or fetch, so earlier
				// markers stay visible under the retry view.
				mf.setEvents(event);
				mf.setEvents1(holiday);
				mf.setEvents2(vacation);

				Date cDate = new Date();
				// Today's date as yyyy-MM-dd is looked up like a tapped date, so today's entry, if
				// any, is shown as soon as the data arrives.
				String fDate = new SimpleDateFormat("yyyy-MM-dd")
						.format(cDate);

				try {
					SimpleDateFormat format1 = new SimpleDateFormat(
							"yyyy-MM-dd");

					format1.parse(fDate);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (getIndex(fDate) >= 0) {
					holiday_desc.setText(title.get(getIndex(fDate)) + "-"
							+ description.get(getIndex(fDate)));
					scrollview.post(new Runnable() {
						@Override
						public void run() {
							scrollview.fullScroll(ScrollView.FOCUS_DOWN);

						}
					});
				} else if (getIndex1(fDate) >= 0) {
					holiday_desc.setText(title.get(getIndex1(fDate)) + "-"
							+ description.get(getIndex1(fDate)));
					scrollview.post(new Runnable() {
						@Override
						public void run() {
							scrollview.fullScroll(ScrollView.FOCUS_DOWN);

						}
					});
				} else if (getIndex2(fDate) >= 0) {
					holiday_desc.setText(title.get(getIndex2(fDate)) + "-"
							+ description.get(getIndex2(fDate)));
					scrollview.post(new Runnable() {
						@Override
						public void run() {
							scrollview.fullScroll(ScrollView.FOCUS_DOWN);

						}
					});
				} else {
					holiday_desc.setText("");
				}

				// host alone decides between the retry view and the calendar, whatever the lists
				// contain.
				if (host) {
					retry.setVisibility(View.VISIBLE);
					scrollview.setVisibility(View.GONE);
				} else {
					retry.setVisibility(View.GONE);
					scrollview.setVisibility(View.VISIBLE);
				}

				if (!host) {
					// Cache the marker dates for offline use
					SharedPreferences settings = getActivity()
							.getSharedPreferences("cale", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();

					// Each list is stored as a count plus indexed keys. Example: three events
					// write EStatus_size=3 and EStatus_0 to EStatus_2. If a later fetch returns
					// two, EStatus_2 remains stored but is never read, because readers stop at the
					// stored count.
					editor.putInt("EStatus_size", event.size());
					editor.putInt("HStatus_size1", holiday.size());
					editor.putInt("VStatus_size2", vacation.size());

					for (int i = 0; i < event.size(); i++) {
						editor.remove("EStatus_" + i);
						editor.putString("EStatus_" + i, event.get(i));

					}

					for (int i = 0; i < holiday.size(); i++) {
						editor.remove("HStatus1_" + i);
						editor.putString("HStatus1_" + i, holiday.get(i));

					}
					for (int i = 0; i < vacation.size(); i++) {
						editor.remove("VStatus2_" + i);
						editor.putString("VStatus2_" + i, vacation.get(i));

					}
					// commit writes synchronously, so the cache is complete before the next
					// listener callback reads it.
					editor.commit();
				}

				Log.d("event", "msg" + event.size());
				Log.d("holiday", "msg" + holiday.size());
				Log.d("vacation", "msg" + vacation.size());
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}
}
