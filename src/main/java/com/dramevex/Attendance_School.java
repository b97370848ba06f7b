/*
 * Shows a student's attendance on a calendar view, together with school events, holidays and
 * vacations, and lists any calendar entries for a chosen date. Profile and request identifiers
 * come from the fragment arguments. Cached date lists are read from two SharedPreferences files
 * keyed by USER_ID and shown first. The attendance AsyncTask then posts to the server and, when it
 * finishes, always starts the calendar AsyncTask, which dismisses the progress dialog. Each task
 * swaps fresh results into the shared lists and rewrites its cache only when its request
 * succeeded. A connectivity receiver, registered in onResume and removed in onPause, falls back to
 * the cache when the network drops.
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
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calendar.MFCalendarView;
import com.calendar.onMFCalendarViewListener;
import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Several fields used below (cal_month, event, holiday, vacation, holiday_date, title,
 * description) are declared near the end of the class. Instance initializers all run during
 * construction, before onCreateView, so the order of declaration does not matter here.
 */
public class Attendance_School extends Fragment {
	
	/**
	 * Shown before a fetch starts. It is dismissed only in calendar.onPostExecute or in the
	 * connectivity receiver, so a fetch that was started always ends through the calendar task.
	 */
	ProgressDialog pd;
	SessionManager session;
	Bundle bund;
	SubjectAttendanceAdapter adapter;
	ScrollView scrollview;
	ListView lecture_list;
	/**
	 * Static, so every instance of this fragment shares this field. It points at the calendar view
	 * of the instance that most recently ran onCreateView.
	 */
	public static MFCalendarView mf;
	TextView student_name,holiday_desc;
	
	ArrayList<String> eventDays = new ArrayList<String>();
	ArrayList<String> eventDays1 = new ArrayList<String>();
	
	
	ConnectionDetector cd ;
	String url ="";
	/**
	 * Filled per response or per cache read. present and absent hold date strings in the server's
	 * format, and date holds every attendance date whatever its title.
	 */
	ArrayList<String> student_id = new ArrayList<String>();
	ArrayList<String> Attendance_Date = new ArrayList<String>();
	ArrayList<String> student = new ArrayList<String>();
	ArrayList<String> attendance_title = new ArrayList<String>();
	ArrayList<String> standard = new ArrayList<String>();
	ArrayList<String> section_name= new ArrayList<String>();
	ArrayList<String> mobile= new ArrayList<String>();
	ArrayList<String> present= new ArrayList<String>();
	ArrayList<String> absent= new ArrayList<String>();
	ArrayList<String> date= new ArrayList<String>();
	String school="";
	/**
	 * Replaced by the argument value. Bundle.getString returns null for a missing key, so after a
	 * read this can be null rather than "false".
	 */
	String flags ="false";
	String navigation ="false";

	LinearLayout heading,label,retry;
	String name ="";
	ImageView log_out,stu_image;
	MenuItem logout;
	Menu menu;

	/**
	 * USER_ID also names the two cache files, "attendance"+USER_ID and "cale"+USER_ID. Students
	 * who share a device therefore keep separate caches.
	 */
	String USER_ID ="";
	String INSTITUTE_ID ="";
	String EMAIL ="";
	String CT_FULL_NAME ="";
	String STUD_FATHER_NAME ="";
	String STUD_MOTHER_NAME ="";
	String STUD_GENDER ="";
	String BIRTHDATE ="";
	String PERM_ADDRESS ="";
	String MOBILE ="";
	String ACADEMIC_YEAR ="";
	String BRANCH ="";
	String ENROLLMENT_NO ="";
	String STUDENT_PHOTO_PATH ="";
	String SUB_INSTITUTE_ID ="";
	String CURRENT_YEAR ="";
	String CURRENT_MP ="";
	String SECTION_NAME ="";
	String MEDIUM ="";

	String big ="";
	String small ="";
	ImageLoader imageLoader;

	LinearLayout option_layout;
	LinearLayout header_layout;

	String STANDARD_ID ="";
	String SECTION_ID ="";
	String GRADE_ID ="";

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootview =  inflater.inflate(R.layout.attendance_school, container, false);
		cd = new ConnectionDetector(getActivity());
		imageLoader = new ImageLoader(getActivity());

		bund = getArguments();

		heading=(LinearLayout)rootview.findViewById(R.id.heading);
		label =(LinearLayout)rootview.findViewById(R.id.label);
		retry =(LinearLayout)rootview.findViewById(R.id.retry_attend);
		scrollview =(ScrollView)rootview.findViewById(R.id.scroll_attendance);
		lecture_list =(ListView)rootview.findViewById(R.id.lecture_list);
		holiday_desc =(TextView)rootview.findViewById(R.id.holiday_desc_attend);

		// Each of these reads has its own try, so a missing bundle only logs a trace. In that case
		// flags and navigation keep their "false" defaults.
		try{
			flags = bund.getString("flags");
		}catch(Exception e){
			e.printStackTrace();
		}

		try{
			navigation = bund.getString("navigation");
		}catch(Exception e){
			e.printStackTrace();
		}

		// All reads share one try. If bund is null, the first call throws and every field below
		// keeps its initial "". A key that is merely absent sets its field to null instead.
		try{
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
		}catch (Exception e){
			e.printStackTrace();
		}

		Log.d("school","msg"+school);
		pd=new ProgressDialog(getActivity(),ProgressDialog.THEME_HOLO_DARK);
		
		mf=(MFCalendarView)rootview.findViewById(R.id.mFCalendarView);
		session = new SessionManager(getActivity());

		option_layout =(LinearLayout)rootview.findViewById(R.id.option_layout);

		header_layout =(LinearLayout)rootview.findViewById(R.id.header_layout);
		header_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.text));


		log_out =(ImageView)rootview.findViewById(R.id.log_out);
		stu_image =(ImageView)rootview.findViewById(R.id.stu_image);

		student_name =(TextView)rootview.findViewById(R.id.student_name);
		student_name.setTextColor(Color.parseColor("#ffffff"));

		// The two loaders are wrapped separately, so an exception from one still lets the other
		// attempt to fill stu_image.
		try {
			imageLoader.DisplayImage(STUDENT_PHOTO_PATH, stu_image);
		}catch (Exception e){
			e.printStackTrace();
		}

		try{
			Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH)
					.placeholder(R.drawable.loading)
					.priority(Picasso.Priority.HIGH).into(stu_image);
		}catch(Exception e){
			e.printStackTrace();
		}

		// The title is "Attendance" on both paths. Only when checkLogin returns false is
		// option_layout shown and url read from the "imgs" preferences.
		if (!session.checkLogin()) {
			getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);
			student_name.setText("Attendance");

			SharedPreferences sp = getActivity().getSharedPreferences("imgs",Context.MODE_PRIVATE);
			url = sp.getString("img", "");

			option_layout.setVisibility(View.VISIBLE);
		}else {
			student_name.setText("Attendance");
			option_layout.setVisibility(View.GONE);
		}


		// Ends the session and opens MainActivity. This fragment's host activity is not finished
		// here.
		log_out.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				session.logoutUser();
				Toast.makeText(getActivity(), "Logout Successfully.", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(getActivity(), MainActivity.class));
			}
		});

		// Shown only after a failed fetch. It restarts the full chain: attendance first, then
		// calendar, which dismisses the dialog shown here.
		retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();
				new attendance().execute();
			}
		});

		// Cache layout: "Status_size" and "Status_size1" hold the counts, and entries sit at
		// "Status_0".."Status_n-1" and "Status1_0".."Status1_m-1". Readers stop at the stored
		// count, so stale higher-index keys from a longer earlier list are never read.
		try{
			SharedPreferences sp = getActivity().getSharedPreferences("attendance"+USER_ID,Context.MODE_PRIVATE);
			int size  = sp.getInt("Status_size", 0);
			int size1  = sp.getInt("Status_size1", 0);
			int size2  = sp.getInt("AttendanceSubject", 0);

			// With cached data, for example Status_size 3 and Status_size1 0, the 3 present dates
			// are shown at once and the refresh runs without a progress dialog. Only with an empty
			// cache is the dialog shown, and only when online.
			if (size >= 1||size1 >=1) {

				present.clear();
				for (int i = 0; i < size; i++)
				{
					present.add(sp.getString("Status_" + i, null));

				}
				absent.clear();
				for (int i = 0; i < size1; i++)
				{
					absent.add(sp.getString("Status1_" + i, null));

				}
				mf.setEvents(present);
				mf.setEvents1(absent);

				new attendance().execute();
			}else{

				if (cd.isConnectingToInternet())
				{
					pd.setMessage("Loading...");
					pd.setCancelable(true);
					pd.show();
					new attendance().execute();
				}
				else{
					// With no cache and no connection nothing is fetched. The calendar stays empty
					// until the retry view or the connectivity receiver acts.
					Toast.makeText(getActivity(),"Internet Connection Error",Toast.LENGTH_SHORT).show();
				}}

		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Calendar cache uses the same count-plus-indexed-key layout: EStatus_i for events,
		// HStatus1_i for holidays and VStatus2_i for vacations. A missing count reads as 0 and
		// yields an empty list.
		try{
			SharedPreferences sp = getActivity().getSharedPreferences("cale"+USER_ID,Context.MODE_PRIVATE);
			int size  = sp.getInt("EStatus_size", 0);
			int size1  = sp.getInt("HStatus_size1", 0);
			int size2  = sp.getInt("VStatus_size2", 0);
			event.clear();
			for (int i = 0; i < size; i++)
			{
				event.add(sp.getString("EStatus_" + i, null));

			}

			holiday.clear();
			for (int i = 0; i < size1; i++)
			{
				holiday.add(sp.getString("HStatus1_" + i, null));

			}

			vacation.clear();
			for (int i = 0; i < size2; i++)
			{
				vacation.add(sp.getString("VStatus2_" + i, null));

			}
			Log.d("vacation3","msg"+vacation);

			mf.setEvents2(event);
			mf.setEvents3(holiday);
			mf.setEvents4(vacation);

		}catch(Exception e){
			e.printStackTrace();
		}

		mf.setOnCalendarViewListener(new onMFCalendarViewListener() {
			
			@Override
			public void onDisplayedMonthChanged(int month, int year, String monthStr) {
				// Month and year are stored as strings for other code in this class. No request in
				// this file sends them, so both fetches ask for the whole period given by
				// CURRENT_YEAR and CURRENT_MP.
				cal_month = String.valueOf(month);
				cal_year  = String.valueOf(year);
				
				StringBuffer bf = new StringBuffer().append(" month:").append(month)
						.append(" year:").append(year)
						.append(" monthStr: ").append(monthStr);
				Log.d("month","msg"+bf);

					// Switching months reloads all five date lists from the cache and hands them
					// back to the calendar view. Dates fetched but not yet cached cannot appear,
					// because the tasks write the cache in the same step that updates the lists.
					try{
						SharedPreferences sp = getActivity().getSharedPreferences("attendance"+USER_ID,Context.MODE_PRIVATE);
						int size  = sp.getInt("Status_size", 0);
						int size1  = sp.getInt("Status_size1", 0);
						int size2  = sp.getInt("AttendanceSubject", 0);

						present.clear();
						for (int i = 0; i < size; i++)
						{
							present.add(sp.getString("Status_" + i, null));

						}
						absent.clear();
						for (int i = 0; i < size1; i++)
						{
							absent.add(sp.getString("Status1_" + i, null));

						}
						mf.setEvents(present);
						mf.setEvents1(absent);

					}catch(Exception e){
						e.printStackTrace();
					}
					
					try{
						SharedPreferences sp = getActivity().getSharedPreferences("cale"+USER_ID,Context.MODE_PRIVATE);
						int size  = sp.getInt("EStatus_size", 0);
						int size1  = sp.getInt("HStatus_size1", 0);
						int size2  = sp.getInt("VStatus_size2", 0);
						event.clear();
						for (int i = 0; i < size; i++)
						{
							event.add(sp.getString("EStatus_" + i, null));

						}

						holiday.clear();
						for (int i = 0; i < size1; i++)
						{
							holiday.add(sp.getString("HStatus1_" + i, null));

						}

						vacation.clear();
						for (int i = 0; i < size2; i++)
						{
							vacation.add(sp.getString("VStatus2_" + i, null));

						}

						mf.setEvents2(event);
						mf.setEvents3(holiday);
						mf.setEvents4(vacation);

					}catch(Exception e){
						e.printStackTrace();
					}

				
				// Clears the entry text from the previously selected date, since a new month has
				// no selection yet.
				holiday_desc.setText("");
			}

			@Override
			public void onDateChanged(String date) {
				// The selected date string is compared with cached attendance dates and with
				// holiday_date entries. It must use the same text format as the server data to
				// match.
				Log.d("date","msg"+date);
				holiday_desc.setText("");

				try{
					SharedPreferences sp = getActivity().getSharedPreferences("attendance"+USER_ID,Context.MODE_PRIVATE);
					int size  = sp.getInt("Status_size", 0);
					int size1  = sp.getInt("Status_size1", 0);
					int size2  = sp.getInt("AttendanceSubject", 0);

					present.clear();
					for (int i = 0; i < size; i++)
					{
						present.add(sp.getString("Status_" + i, null));

					}
					absent.clear();
					for (int i = 0; i < size1; i++)
					{
						absent.add(sp.getString("Status1_" + i, null));

					}
					mf.setEvents(present);
					mf.setEvents1(absent);

				}catch(Exception e){
					e.printStackTrace();
				}

				try{
					SharedPreferences sp = getActivity().getSharedPreferences("cale"+USER_ID,Context.MODE_PRIVATE);
					int size  = sp.getInt("EStatus_size", 0);
					int size1  = sp.getInt("HStatus_size1", 0);
					int size2  = sp.getInt("VStatus_size2", 0);
					event.clear();
					for (int i = 0; i < size; i++)
					{
						event.add(sp.getString("EStatus_" + i, null));

					}

					holiday.clear();
					for (int i = 0; i < size1; i++)
					{
						holiday.add(sp.getString("HStatus1_" + i, null));

					}

					vacation.clear();
					for (int i = 0; i < size2; i++)
					{
						vacation.add(sp.getString("VStatus2_" + i, null));

					}

					mf.setEvents2(event);
					mf.setEvents3(holiday);
					mf.setEvents4(vacation);

				}catch(Exception e){
					e.printStackTrace();
				}

				// getIndex writes the matching calendar titles and descriptions into holiday_desc
				// as a side effect of this test. holiday_date, title and description are never
				// cached, so this text exists only after a calendar fetch has succeeded in this
				// session.
				if (getIndex(date).length() >=0)
				{
					getIndex(date);
					lecture_list.setVisibility(View.VISIBLE);
					heading.setVisibility(View.GONE);
					// post defers the scroll until after the next layout pass, so fullScroll
					// measures the content as it is after the visibility changes above.
					scrollview.post(new Runnable() {
						@Override
						public void run() {
							scrollview.fullScroll(ScrollView.FOCUS_DOWN);         }
					});
				}else if (getIndex1(date).length() >=0)
				{
					getIndex1(date);
					lecture_list.setVisibility(View.VISIBLE);
					heading.setVisibility(View.GONE);
					scrollview.post(new Runnable() {
						@Override
						public void run() {
							scrollview.fullScroll(ScrollView.FOCUS_DOWN);         }
					});

				}else if (getIndex2(date).length() >=0)
				{
					getIndex2(date);
					lecture_list.setVisibility(View.VISIBLE);
					heading.setVisibility(View.GONE);
					scrollview.post(new Runnable() {
						@Override
						public void run() {
							scrollview.fullScroll(ScrollView.FOCUS_DOWN);         }
					});

				}else if (getpresent(date)||getabsent(date)) {
					holiday_desc.setText("");
					lecture_list.setVisibility(View.VISIBLE);
					heading.setVisibility(View.GONE);
				}
				
				else
				{
					lecture_list.setVisibility(View.VISIBLE);
					heading.setVisibility(View.GONE);

				}
			}
		});

		stu_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadPhoto(stu_image);
			}
		});

		return rootview;
	}

	/**
	 * Linear scan that returns on the first equal entry. itemName must be non-null because equals
	 * is called on it, while null list entries simply never match.
	 */
	public boolean getpresent(String itemName) 
	{
		for ( int i = 0;i < present.size();i++){
			
			if (itemName.equals(present.get(i))) 
			{
				return true;
			}
		}
		
		return false;

	}
	
	/**
	 * Same scan as getpresent, over the absent dates.
	 */
	public boolean getabsent(String itemName) 
	{
		for ( int i = 0;i < absent.size();i++){
			
			if (itemName.equals(absent.get(i))) 
			{
				return true;
			}
		}
		
		return false;

	}
	/**
	 * Fetches attendance for the student. It must run before calendar, because its onPostExecute
	 * is what starts the calendar task.
	 */
	public class attendance extends AsyncTask<Void, Object, Void> {

		int oc_cn;
		/**
		 * Set to true by any failure inside the request-and-parse block. It stops the shared lists
		 * and the cache from being replaced, and it brings up the retry view.
		 */
		boolean host;
		/**
		 * Results are built here off the UI thread and copied into present and absent only in
		 * onPostExecute. A failed request therefore leaves the displayed lists as they were.
		 */
		ArrayList<String> present_new = new ArrayList<String>();
		ArrayList<String> absent_new = new ArrayList<String>();

		@Override
		protected Void doInBackground(Void... arg0) {

			try {

				cal_month.length();

				// Form fields for the POST. The sub-institute id is sent under the key "action".
				ArrayList<NameValuePair> kvPairs = new ArrayList<NameValuePair>();
				kvPairs.add(new KeyValuePair("user_id", USER_ID));
				kvPairs.add(new KeyValuePair("current_year",CURRENT_YEAR));
				kvPairs.add(new KeyValuePair("current_mp",CURRENT_MP));
				kvPairs.add(new KeyValuePair("grade_id",GRADE_ID));
				kvPairs.add(new KeyValuePair("std", STANDARD_ID));
				kvPairs.add(new KeyValuePair("sec",SECTION_ID));
				kvPairs.add(new KeyValuePair("action",SUB_INSTITUTE_ID));

				cal_month.length();

				HttpRequest request = new HttpRequest();
				try {

					// Blocks on the background thread. Connection failures surface as the
					// exceptions caught below.
					String response =request.postData(URL.app_attendance,kvPairs);
					Log.d("response","msg"+response);

					student_id.clear();
					Attendance_Date.clear();
					attendance_title.clear();
					student.clear();
					standard.clear();
					section_name.clear();
					mobile.clear();
					present_new.clear();
					absent_new.clear();
					date.clear();
					no_repeat.clear();

					// Expects {"student_attendance":[{"attendance_title":...,
					// "Attendance_Date":...}, ...]}. For entries titled PRESENT, ABSENT and LATE,
					// the first date goes to present_new, the second to absent_new, and all three
					// dates go to date.
					JSONObject jobj = new JSONObject(response);
					JSONArray entries = jobj.getJSONArray("student_attendance");
					for (int i = 0; i < entries.length(); i++) {

							// The title must match "PRESENT" or "ABSENT" exactly, case included.
							// Any other title is left out of both lists.
							if (entries.getJSONObject(i).getString("attendance_title").equals("PRESENT")) {
								present_new.add(entries.getJSONObject(i).getString("Attendance_Date"));

							}else if (entries.getJSONObject(i).getString("attendance_title").equals("ABSENT")) {
								absent_new.add(entries.getJSONObject(i).getString("Attendance_Date"));
							}

							date.add(entries.getJSONObject(i).getString("Attendance_Date"));

						}
				} catch(HttpHostConnectException e1){
					e1.printStackTrace();
					Log.d("server bandh","msg");
					host = true;
				}
				catch (ConnectTimeoutException c) {c.printStackTrace();
					host = true;}
				catch (UnknownHostException c) {c.printStackTrace();
					host = true;}

				catch (SocketException c) {c.printStackTrace();
					host = true;}
				catch (SocketTimeoutException c) {c.printStackTrace();
					host = true;}

				catch (Exception e) {e.printStackTrace();
					host = true;}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);  
			try {

					if (!host) {
						present.clear();
						present.addAll(present_new);
						absent.clear();
						absent.addAll(absent_new);
					}
					// Runs even after a failure, which re-applies whatever present and absent
					// already held, whether from the cache or an earlier fetch.
					mf.setEvents(present);
					mf.setEvents1(absent);

				Date cDate = new Date();
				String fDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);

			
				if (host) {
					retry.setVisibility(View.VISIBLE);
					scrollview.setVisibility(View.GONE);
				}else {
					retry.setVisibility(View.GONE);
					scrollview.setVisibility(View.VISIBLE);
				}

				// Example: 2 present and 1 absent date write Status_size=2, Status_0, Status_1,
				// Status_size1=1 and Status1_0. commit writes them to disk before the calendar
				// task starts.
				if (!host) {
					SharedPreferences sp = getActivity().getSharedPreferences("attendance"+USER_ID,Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("Status_size",  present.size());
					editor.putInt("Status_size1",  absent.size());

					for (int i = 0; i < present.size(); i++)
					{
						editor.remove("Status_" + i);
						editor.putString("Status_" + i,present.get(i));
					}

					for (int i = 0; i < absent.size(); i++)
					{
						editor.remove("Status1_" + i);
						editor.putString("Status1_" + i,absent.get(i));
					}

					editor.commit();
				}

			} catch (Exception e) {

				e.printStackTrace();
			}
			// Started on both success and failure, so the progress dialog is always dismissed by
			// the calendar task.
			new calendar().execute();

		}
	}
	
	
	
	/**
	 * Fetches school events, holidays and vacations and ends the fetch chain. Its results also
	 * feed getIndex, getIndex1 and getIndex2.
	 */
	public class calendar extends AsyncTask<Void, Object, Void> {

		boolean host;
		/**
		 * Staged lists, copied into the shared fields only when host stays false.
		 */
		ArrayList<String> holiday_date_new = new ArrayList<String>();
		ArrayList<String> title_new = new ArrayList<String>();
		ArrayList<String> description_new = new ArrayList<String>();
		ArrayList<String> event_new = new ArrayList<String>();
		ArrayList<String> holiday_new = new ArrayList<String>();
		ArrayList<String> vacation_new = new ArrayList<String>();

		@Override
		protected Void doInBackground(Void... arg0) {

			try {

				cal_month.length();

				ArrayList<NameValuePair> kvPairs = new ArrayList<NameValuePair>();
				kvPairs.add(new KeyValuePair("user_id", USER_ID));
				kvPairs.add(new KeyValuePair("current_year",CURRENT_YEAR));
				kvPairs.add(new KeyValuePair("current_mp",CURRENT_MP));
				kvPairs.add(new KeyValuePair("action",SUB_INSTITUTE_ID));

				cal_month.length();

				HttpRequest request = new HttpRequest();
				try {

					// Same request pattern as attendance, with fewer fields and a different
					// endpoint.
					String response =request.postData(URL.app_calendar,kvPairs);
					Log.d("response","msg"+response);

					holiday_date_new.clear();
					title_new.clear();
					description_new.clear();
					event_type.clear();
					event_new.clear();
					holiday_new.clear();
					vacation_new.clear();

					// Expects {"calender":[{"event_type", "holiday_date", "title", "description"},
					// ...]}. The key is spelled "calender", as the server sends it.
					JSONObject jobj = new JSONObject(response);
					JSONArray entries = jobj.getJSONArray("calender");
					for (int i = 0; i < entries.length(); i++) {

							// event_type must be exactly "Event", "Holiday" or "Vacation" to reach
							// one of the three calendar lists. Other types are still recorded
							// below.
							if (entries.getJSONObject(i).getString("event_type").equals("Event")) {
								event_new.add(entries.getJSONObject(i).getString("holiday_date"));

							}else if (entries.getJSONObject(i).getString("event_type").equals("Holiday")) {
								holiday_new.add(entries.getJSONObject(i).getString("holiday_date"));
							}else if (entries.getJSONObject(i).getString("event_type").equals("Vacation")) {
								vacation_new.add(entries.getJSONObject(i).getString("holiday_date"));
							}

							// These four lists grow together for every entry, so index i in each
							// refers to the same entry. The getIndex methods depend on that
							// alignment.
							title_new.add(entries.getJSONObject(i).getString("title"));
							description_new.add(entries.getJSONObject(i).getString("description"));
							event_type.add(entries.getJSONObject(i).getString("event_type"));
							holiday_date_new.add(entries.getJSONObject(i).getString("holiday_date"));

					}
					
				} catch(HttpHostConnectException e1){
					e1.printStackTrace();
					Log.d("server bandh","msg");
					host = true;
				}
				catch (ConnectTimeoutException c) {c.printStackTrace();
					host = true;}
				catch (UnknownHostException c) {c.printStackTrace();
					host = true;}

				catch (SocketException c) {c.printStackTrace();
					host = true;}
				catch (SocketTimeoutException c) {c.printStackTrace();
					host = true;}

				catch (Exception e) {e.printStackTrace();
					host = true;}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);  
			try {

				// Closes the dialog opened by onCreateView or by the retry button, whether or not
				// this request succeeded.
				pd.dismiss();

				if (!host) {
					holiday_date.clear();
					holiday_date.addAll(holiday_date_new);
					title.clear();
					title.addAll(title_new);
					description.clear();
					description.addAll(description_new);
					event.clear();
					event.addAll(event_new);
					holiday.clear();
					holiday.addAll(holiday_new);
					vacation.clear();
					vacation.addAll(vacation_new);
				}
				mf.setEvents2(event);
				mf.setEvents3(holiday);
				mf.setEvents4(vacation);

				// Today's date as yyyy-MM-dd. It can match holiday_date only when the server uses
				// that exact pattern.
				Date cDate = new Date();
				String fDate = new SimpleDateFormat("yyyy-MM-dd").format(cDate);
				
				try {
					SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd");
					Date t = ft.parse(fDate);
					
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Fills holiday_desc with today's calendar entries through getIndex's side effect.
				// With no match, the text becomes an empty string.
				if (getIndex(fDate).length() >=0)
				{
					getIndex(fDate);
					lecture_list.setVisibility(View.VISIBLE);
					heading.setVisibility(View.GONE);

					scrollview.post(new Runnable() {
						@Override
						public void run() {
							scrollview.fullScroll(ScrollView.FOCUS_DOWN);         }
					});
				}else if (getIndex1(fDate).length() >=0)
				{
					getIndex1(fDate);
					lecture_list.setVisibility(View.VISIBLE);
					heading.setVisibility(View.GONE);

					scrollview.post(new Runnable() {
						@Override
						public void run() {
							scrollview.fullScroll(ScrollView.FOCUS_DOWN);         }
					});

				}else if (getIndex2(fDate).length() >=0)
				{
					getIndex2(fDate);
					lecture_list.setVisibility(View.VISIBLE);
					heading.setVisibility(View.GONE);

					scrollview.post(new Runnable() {
						@Override
						public void run() {
							scrollview.fullScroll(ScrollView.FOCUS_DOWN);         }
					});

				}
				else
				{
					holiday_desc.setText("");
					lecture_list.setVisibility(View.VISIBLE);
					heading.setVisibility(View.GONE);
				}

				// Same count-plus-indexed-key format that onCreateView, the month and date
				// listeners and the network receiver read back.
				if (!host) {
					SharedPreferences sp = getActivity().getSharedPreferences("cale"+USER_ID,Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("EStatus_size",  event.size());
					editor.putInt("HStatus_size1",  holiday.size());
					editor.putInt("VStatus_size2",  vacation.size());

					for (int i = 0; i < event.size(); i++)
					{
						editor.remove("EStatus_" + i);
						editor.putString("EStatus_" + i,event.get(i));
					}

					for (int i = 0; i < holiday.size(); i++)
					{
						editor.remove("HStatus1_" + i);
						editor.putString("HStatus1_" + i,holiday.get(i));
					}

					for (int i = 0; i < vacation.size(); i++)
					{
						editor.remove("VStatus2_" + i);
						editor.putString("VStatus2_" + i,vacation.get(i));
					}

					editor.commit();
				}

			} catch (Exception e) {

				e.printStackTrace();
			}

		}
	}
	
	/**
	 * Pairs with the registration in onResume. If the receiver is not registered,
	 * unregisterReceiver throws IllegalArgumentException, which is caught here.
	 */
	@Override
	public void onPause() {
		super.onPause();


		try{
			getActivity().unregisterReceiver(networkReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}


		return;
	}



	/**
	 * Registered for CONNECTIVITY_ACTION while the fragment is resumed, so the offline fallback
	 * only runs while this screen is active.
	 */
	@Override
	public void onResume() {
		super.onResume();

		try{
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			getActivity().registerReceiver(networkReceiver,intentFilter);
		}catch(Exception e){
			e.printStackTrace();
		}

		return;	
	}	

	// When the connection is lost, show the cached attendance and calendar data
	BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		// Only a lost or non-connected state is handled. A reconnect does nothing here, and the
		// user must press retry to fetch again.
		@Override
		public void onReceive(Context context, Intent intent) {

			try {

				if (intent.getExtras() != null) {
					NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);

					if (ni == null || ni.getState() != NetworkInfo.State.CONNECTED) {

						SharedPreferences sp = getActivity().getSharedPreferences("attendance"+USER_ID,Context.MODE_PRIVATE);
						int size  = sp.getInt("Status_size", 0);
						int size1  = sp.getInt("Status_size1", 0);

						// The calendar cache is shown only when attendance data is cached. With no
						// cached attendance the retry view appears, even if calendar entries are
						// cached.
						if (size >0|| size1 >0) {
							try {
								present.clear();
								for (int i = 0; i < size; i++)
								{
									present.add(sp.getString("Status_" + i, null));
								}
								absent.clear();
								for (int i = 0; i < size1; i++)
								{
									absent.add(sp.getString("Status1_" + i, null));

								}
								mf.setEvents(present);
								mf.setEvents1(absent);

							}catch(Exception e){
								e.printStackTrace();
							}

							try{
								SharedPreferences sp1 = getActivity().getSharedPreferences("cale"+USER_ID,Context.MODE_PRIVATE);
								int size3  = sp1.getInt("EStatus_size", 0);
								int size4  = sp1.getInt("HStatus_size1", 0);
								int size5  = sp1.getInt("VStatus_size2", 0);
								event.clear();
								for (int i = 0; i < size3; i++)
								{
									event.add(sp1.getString("EStatus_" + i, null));

								}

								holiday.clear();
								for (int i = 0; i < size4; i++)
								{
									holiday.add(sp1.getString("HStatus1_" + i, null));

								}

								vacation.clear();
								for (int i = 0; i < size5; i++)
								{
									vacation.add(sp1.getString("VStatus2_" + i, null));

								}

								mf.setEvents2(event);
								mf.setEvents3(holiday);
								mf.setEvents4(vacation);

							}catch(Exception e){
								e.printStackTrace();
							}

							// Dismissed here because a fetch may still be running. Its tasks will
							// still finish and can change the lists and views afterwards.
							pd.dismiss();
							scrollview.setVisibility(View.VISIBLE);
							retry.setVisibility(View.GONE);

						}else {
							retry.setVisibility(View.VISIBLE);
							scrollview.setVisibility(View.GONE);
							pd.dismiss();
						}
					}

				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};

	/**
	 * Written by onDisplayedMonthChanged as plain numbers, such as "3" and "2030", with no zero
	 * padding.
	 */
	String cal_month ="";
	String cal_year ="";

	ArrayList<AttendanceSubject> attendance_back = new ArrayList<AttendanceSubject>();
	ArrayList<AttendanceSubject> no_repeat = new ArrayList<AttendanceSubject>();

	/**
	 * Base64-decodes the string and builds a bitmap. It returns null when decoding fails or when
	 * BitmapFactory cannot read the bytes, and the exception is swallowed.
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
	/**
	 * Opens a title-less dialog showing STUDENT_PHOTO_PATH at full size. It closes through the
	 * close label or, since it is cancelable, the back key or an outside touch.
	 */
	private  void loadPhoto(ImageView imageView) {
		final Dialog d= new Dialog(getActivity());
		d.requestWindowFeature(Window.FEATURE_NO_TITLE); 

		View dialoglayout = getActivity().getLayoutInflater().inflate(R.layout.custom_fullimage_dialog,null); 

		d.setContentView(dialoglayout);
		d.setCancelable(true);
		TextView close = (TextView)d.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {            
				d.dismiss();
			}
		});


		SharedPreferences sp = getActivity().getSharedPreferences("imgs",Context.MODE_PRIVATE);
		url = sp.getString("bigimg", "");

		try {
			imageLoader.DisplayImage(STUDENT_PHOTO_PATH, (ImageView) d.findViewById(R.id.fullimage));
		}catch (Exception e){
			e.printStackTrace();
		}

		try{
			Picasso.with(getActivity())

					.load(STUDENT_PHOTO_PATH)
					.placeholder(R.drawable.loading)
					.priority(Picasso.Priority.HIGH).into((ImageView) d.findViewById(R.id.fullimage));
		}catch(Exception e){
			e.printStackTrace();
		}

		d.show(); 
	}
	
	
	/**
	 * Parallel lists filled by calendar.onPostExecute. holiday_date, title and description share
	 * one index per server entry, while event, holiday and vacation hold only dates.
	 */
	ArrayList<String> holiday_date = new ArrayList<String>();
	ArrayList<String> title = new ArrayList<String>();
	ArrayList<String> description = new ArrayList<String>();
	ArrayList<String> event_type = new ArrayList<String>();
	ArrayList<String> event = new ArrayList<String>();
	ArrayList<String> holiday = new ArrayList<String>();
	ArrayList<String> vacation = new ArrayList<String>();
	
	 /**
	  * Joins "title-description" for every entry whose holiday_date equals itemName, separated by
	  * newlines, and writes the result to holiday_desc. Example: two entries on date D titled A
	  * and B with descriptions x and y give "A-x\nB-y", while no match gives "".
	  */
	 public String getIndex(String itemName) 
		{
			StringBuilder s_date =new StringBuilder();
	  		String prefix="";
			// Loops over title.size() but indexes holiday_date and description too, so all three
			// lists must keep equal length.
			for ( int i = 0;i < title.size();i++){
				if (itemName.equals(holiday_date.get(i))) {
					s_date.append(prefix);
					prefix = "\n";
					s_date.append(title.get(i)+"-"+description.get(i));
				}
			}  
			
			holiday_desc.setText(""+s_date.toString());
			
			return s_date.toString();
		}
	 
	 /**
	  * Same lookup and side effect as getIndex, over the same lists.
	  */
	 public String getIndex1(String itemName) 
		{
			StringBuilder s_date =new StringBuilder();
	  		String prefix="";
			for ( int i = 0;i < title.size();i++){
				if (itemName.equals(holiday_date.get(i))) {
					s_date.append(prefix);
					prefix = "\n";
					s_date.append(title.get(i)+"-"+description.get(i));
				}
			}  
			
			holiday_desc.setText(""+s_date.toString());
			
			return s_date.toString();
		}
	 
	 /**
	  * Same lookup and side effect as getIndex, over the same lists.
	  */
	 public String getIndex2(String itemName) 
		{
			StringBuilder s_date =new StringBuilder();
	  		String prefix="";
			for ( int i = 0;i < title.size();i++){
				if (itemName.equals(holiday_date.get(i))) {
					s_date.append(prefix);
					prefix = "\n";
					s_date.append(title.get(i)+"-"+description.get(i));
					
				}
			
			}  
			
			holiday_desc.setText(""+s_date.toString());
			
			return s_date.toString();
		}

	/**
	 * Sizes a ListView to show all rows at once, which a list inside a ScrollView needs, by
	 * measuring each adapter row. It also hides label when the adapter is empty.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		// With no adapter, both the height and label stay unchanged.
		if (listAdapter == null) {
			return;
		}
		
		int totalHeight = 0;
		// Uses the list's current width, so this must be called after the list has been laid out.
		// A width of 0 would measure rows against zero width.
		int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
		
		 View view = null;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			
	        // Passes the previous row back as convertView so the adapter can reuse it instead of
	        // inflating a new view for each row.
	        view = listAdapter.getView(i, view, listView);
	        if (i == 0)
	            view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.MATCH_PARENT));
	        view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
	        totalHeight += view.getMeasuredHeight();
	    }
		
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: 3 rows measuring 40 px each with a 2 px divider give 120 + 2*3 = 126 px. One
		// divider is counted per row.
		params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount()));

		listView.setLayoutParams(params);
		listView.requestLayout();
		// A count of 0 hides label, and any row makes it visible.
		if (listAdapter.getCount() < 1) {
			label.setVisibility(View.GONE);
		}else {
			label.setVisibility(View.VISIBLE);
		}
	}
}
