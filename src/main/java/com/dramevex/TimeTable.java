/*
 * Shows a student's class timetable for one weekday, chosen in a spinner, and keeps the last
 * fetched timetable in per-user SharedPreferences so it can still be shown offline. The spinner's
 * selection listener maps the day to a one-letter code and either starts the timetable_list task
 * or, without a connection, reloads the cached rows. The task posts the student's filters, parses
 * the JSON reply, copies the rows into the five shared static lists and writes the cache. A
 * connectivity receiver, registered in onResume and unregistered in onPause, falls back to that
 * cache when the network drops. A button passes the same profile values on to the Teacher_1
 * fragment.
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
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

public class TimeTable extends Fragment {
	ListView timetable;
	Button view_lec;
	TimeTableAdapter adapter;
	/**
	 * Five parallel row lists, public static so they outlive this fragment instance; every fill
	 * adds exactly one entry to each list per row, so index i in all five describes the same
	 * period. Only STD is passed to the adapter here.
	 */
	public static ArrayList<String> STD = new ArrayList<String>();
	public static ArrayList<String> TEACHER_NAME = new ArrayList<String>();
	public static ArrayList<String> PERIOD = new ArrayList<String>();
	public static ArrayList<String> PERIOD_TIME = new ArrayList<String>();
	public static ArrayList<String> SUBJECT = new ArrayList<String>();
	String url="";
	LinearLayout header_layout;
	ImageView stu_image,log_out;
	SessionManager session;
	TextView student_name;
	ImageLoader imageLoader;
	String school="",ip="",navigation="false";
	ProgressDialog pd;
	ConnectionDetector cd;
	Bundle bund;
	LinearLayout option_layout,retry,time_lay;
	Spinner wekkday;
	ArrayAdapter<String> weekadapter;
	/**
	 * Set to "true" only by the view_lec click in this class, just before switching to Teacher_1;
	 * it is never reset here.
	 */
	public static String flag="false";
	String name="";
	String USER_ID="";
	String INSTITUTE_ID="";
	String EMAIL="";
	String CT_FULL_NAME="";
	String STUD_FATHER_NAME="";
	String STUD_MOTHER_NAME="";
	String STUD_GENDER="";
	String BIRTHDATE="";
	String PERM_ADDRESS="";
	String MOBILE="";
	String ACADEMIC_YEAR="";
	String BRANCH="";
	String ENROLLMENT_NO="";
	String STUDENT_PHOTO_PATH="";
	String SUB_INSTITUTE_ID="";
	String CURRENT_YEAR="";
	String CURRENT_MP="";
	String SECTION_NAME="";
	String MEDIUM="";
	String big="";
	String small="";
	String STANDARD_ID="";
	String SECTION_ID="";
	String GRADE_ID="";
	String COLLEGE="";
	String IS_SCHOOL = "";

	/**
	 * Spinner labels in display order; the list index doubles as the spinner position that is
	 * saved as spin_pos in the cache.
	 */
	ArrayList<String> days = new ArrayList<String>();
	/**
	 * One-letter day code sent as the "days" parameter; it stays "" until the spinner listener
	 * first runs, so a retry click before that posts an empty day.
	 */
	String dayobject="";
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.timetable, container, false);
		// One dialog shared by the spinner listener, the retry click, the receiver and the task;
		// whoever shows it relies on onPostExecute or the receiver's empty-cache branch to dismiss
		// it.
		pd = new ProgressDialog(getActivity(),
				android.app.AlertDialog.THEME_HOLO_DARK);

		imageLoader = new ImageLoader(getActivity());
		cd = new ConnectionDetector(getActivity());

		time_lay = (LinearLayout) rootview.findViewById(R.id.time_lay);
		retry = (LinearLayout) rootview.findViewById(R.id.retry_time);

		// If getArguments() returns null, each getString below throws, the exception is caught,
		// and every field keeps its "" default; a bundle that simply lacks a key sets that field
		// to null instead.
		bund=getArguments();
		try{
			navigation=bund.getString("navigation");
		}
		catch(Exception e){
			e.printStackTrace();
		}
		try{
			school=bund.getString("school");
			COLLEGE=bund.getString("COLLEGE");
			name=bund.getString("name");
			USER_ID=bund.getString("USER_ID");
			INSTITUTE_ID=bund.getString("INSTITUTE_ID");
			SUB_INSTITUTE_ID=bund.getString("SUB_INSTITUTE_ID");
			CURRENT_YEAR=bund.getString("CURRENT_YEAR");
			CURRENT_MP=bund.getString("CURRENT_MP");
			EMAIL=bund.getString("EMAIL");
			CT_FULL_NAME=bund.getString("CT_FULL_NAME");
			STUD_FATHER_NAME=bund.getString("STUD_FATHER_NAME");
			STUD_MOTHER_NAME=bund.getString("STUD_MOTHER_NAME");
			STUD_GENDER=bund.getString("STUD_GENDER");
			BIRTHDATE=bund.getString("BIRTHDATE");
			PERM_ADDRESS=bund.getString("PERM_ADDRESS");
			MOBILE=bund.getString("MOBILE");
			ACADEMIC_YEAR=bund.getString("ACADEMIC_YEAR");
			BRANCH=bund.getString("BRANCH");
			ENROLLMENT_NO=bund.getString("ENROLLMENT_NO");
			SECTION_NAME=bund.getString("SECTION_NAME");
			STUDENT_PHOTO_PATH=bund.getString("STUDENT_PHOTO_PATH");
			MEDIUM=bund.getString("MEDIUM");
			IS_SCHOOL=bund.getString("IS_SCHOOL");
			big=bund.getString("big");
			small=bund.getString("small");
			STANDARD_ID=bund.getString("STANDARD_ID");
			SECTION_ID=bund.getString("SECTION_ID");
			GRADE_ID=bund.getString("GRADE_ID");
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		session=new SessionManager(getActivity());
		
		timetable = (ListView) rootview.findViewById(R.id.timetable);
		view_lec=(Button) rootview.findViewById(R.id.view_lec);
		wekkday = (Spinner) rootview.findViewById(R.id.wekkday);
		option_layout=(LinearLayout) rootview.findViewById(R.id.option_layout);
		header_layout=(LinearLayout) rootview.findViewById(R.id.header_layout);
		header_layout.setBackgroundColor(getResources().getColor(R.color.text));
		log_out=(ImageView) rootview.findViewById(R.id.log_out);
		stu_image=(ImageView) rootview.findViewById(R.id.stu_image);
		student_name=(TextView) rootview.findViewById(R.id.student_name);
		student_name.setTextColor(Color.parseColor("#ffffff"));
		// The two branches differ only in whether option_layout is shown; the title is "TimeTable"
		// either way, and the logged-out branch also loads the small image URL from the "imgs"
		// preferences.
		if (!session.checkLogin()) {
			SharedPreferences pref =
					getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);

			student_name.setText("TimeTable");

			SharedPreferences prefs =
					getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);

			url=prefs.getString("img", "");

			option_layout.setVisibility(View.VISIBLE);
	
		}

		else{

			student_name.setText("TimeTable");
			option_layout.setVisibility(View.GONE);
		}

		// Both loaders draw the same photo path into the same view, each in its own try so a
		// failure in one does not stop the other.
		try {
			imageLoader.DisplayImage(STUDENT_PHOTO_PATH, stu_image);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH).placeholder(R.drawable.loading).priority(Picasso.Priority.HIGH).into(stu_image);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		
		// Ends the session, then opens MainActivity; this fragment's activity is not finished
		// here.
		log_out.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				session.logoutUser();
				Toast.makeText(getActivity(), "Logout Successfully.", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(getActivity(),MainActivity.class));
			}
		});
		stu_image.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				loadPhoto(stu_image);
			}
		});

		// days is an instance field, so it is cleared first; otherwise a second onCreateView on
		// the same instance, such as on return from the back stack, would append another week of
		// labels.
		days.clear();
		days.add("Monday");
		days.add("Tuesday");
		days.add("Wednesday");
		days.add("Thursday");
		days.add("Friday");
		days.add("Saturday");
		weekadapter = new ArrayAdapter<String>(getActivity(),R.layout.simple_list_item_2, days);
		wekkday.setAdapter(weekadapter);

		// Picks today's weekday as the initial spinner position; Calendar.SUNDAY falls to the last
		// branch, so on Sunday Monday (position 0) is shown.
		Calendar calendar = Calendar.getInstance();
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

		if (Calendar.MONDAY == dayOfWeek){
			wekkday.setSelection(0);
		}else if (Calendar.TUESDAY == dayOfWeek){
			wekkday.setSelection(1);
		}else if (Calendar.WEDNESDAY == dayOfWeek){
			wekkday.setSelection(2);
		}else if (Calendar.THURSDAY == dayOfWeek){
			wekkday.setSelection(3);
		}else if (Calendar.FRIDAY == dayOfWeek){
			wekkday.setSelection(4);
		}else if (Calendar.SATURDAY == dayOfWeek){
			wekkday.setSelection(5);
		}else {
			wekkday.setSelection(0);
		}

		// Unlike the spinner listener, retry does not check connectivity first; a failed request
		// simply sets host and shows retry again.
		retry.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();
				new timetable_list().execute();
			}
		});

		wekkday.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {



			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Example: choosing "Thursday" sets dayobject to "H", which doTimetable_list then
				// posts as days=H. All six spinner labels are matched, so dayobject is always set
				// here.
				String day= (String) wekkday.getSelectedItem();

				// Single-letter day code expected by the server
				if(day.equals("Monday")){
					dayobject="M";
				}else if(day.equals("Tuesday")){
					dayobject="T";
				}else if(day.equals("Wednesday")){
					dayobject="W";
				}else if(day.equals("Thursday")){
					dayobject="H";
				}else if(day.equals("Friday")){
					dayobject="F";
				}else if(day.equals("Saturday")){
					dayobject="S";
				}
				
				// Online path: the task, not this listener, replaces the shown rows and the cache
				// once the reply arrives.
				if (cd.isConnectingToInternet()) {
					pd.setMessage("Loading...");
					pd.setCancelable(true);
					pd.show();
					new timetable_list().execute();
		       }
				else{
					Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_LONG).show();

					try {


						// The cache file name includes USER_ID, so each user id reads only its own
						// saved rows. Example: timetable_size=3 reads STD0..STD2 and the matching
						// keys of the other four columns; a missing file gives size 0 and no rows.
						SharedPreferences timetableCache =
								getActivity().getSharedPreferences("timetable"+USER_ID, Context.MODE_PRIVATE);

						int size=timetableCache.getInt("timetable_size", 0);

						int pos=timetableCache.getInt("spin_pos", 0);

						Log.d("size1","msg"+size);
						// Restores the day that was selected when the cache was written, so the
						// shown rows and the spinner label agree.
						wekkday.setSelection(pos);
						STD.clear();
						TEACHER_NAME.clear();
						PERIOD.clear();
						PERIOD_TIME.clear();
						SUBJECT.clear();

						for (int i = 0; i < size; i++) {

							STD.add(timetableCache.getString("STD" + i, ""));
							TEACHER_NAME.add(timetableCache.getString("TEACHER_NAME" + i, ""));
							PERIOD.add(timetableCache.getString("PERIOD" + i, ""));
							PERIOD_TIME.add(timetableCache.getString("PERIOD_TIME" + i, ""));
							SUBJECT.add(timetableCache.getString("SUBJECT" + i, ""));
						}

						adapter = new TimeTableAdapter(getActivity(), STD);
						timetable.setAdapter(adapter);

						// With nothing cached, the retry panel replaces the timetable layout.
						if(size<1)
						{
							retry.setVisibility(LinearLayout.VISIBLE);
							time_lay.setVisibility(LinearLayout.GONE);
						}
						else{
							retry.setVisibility(LinearLayout.GONE);
							time_lay.setVisibility(LinearLayout.VISIBLE);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				
			}
		});
		// Hands the same profile values on to Teacher_1; keys that were null in this fragment's
		// arguments are passed on as null.
		view_lec.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				flag="true";

				Bundle args=new Bundle();

				
					args.putString("school",school);
					args.putString("name",name);
					args.putString("USER_ID", USER_ID);
					args.putString("INSTITUTE_ID", INSTITUTE_ID);
					 args.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
					args.putString("CURRENT_YEAR", CURRENT_YEAR);
					args.putString("CURRENT_MP", CURRENT_MP);
					args.putString("EMAIL", EMAIL);
					args.putString("CT_FULL_NAME", CT_FULL_NAME);
					args.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
					args.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
					args.putString("STUD_GENDER", STUD_GENDER);
					args.putString("BIRTHDATE", BIRTHDATE);
					args.putString("PERM_ADDRESS", PERM_ADDRESS);
					args.putString("MOBILE", MOBILE);
					args.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
					args.putString("BRANCH", BRANCH);
					args.putString("ENROLLMENT_NO", ENROLLMENT_NO);

					args.putString("SECTION_NAME", SECTION_NAME);

					args.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
					args.putString("MEDIUM", MEDIUM);

					args.putString("big",big);
					args.putString("small",small);
					
				
					args.putString("STANDARD_ID",STANDARD_ID);
					args.putString("SECTION_ID",SECTION_ID);
					args.putString("GRADE_ID",GRADE_ID);
								
				// replace plus addToBackStack lets the back button bring this timetable fragment
				// back into frame_container.
				Fragment teacherFrag=new Teacher_1();
				teacherFrag.setArguments(args);
				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				getActivity().setTitle("Teacher");
				ft.replace(R.id.frame_container,teacherFrag).addToBackStack(null).commit();

			}
		});
			return rootview;
	}

	/**
	 * Decodes Base64 text into bytes and then into a Bitmap; any decoding exception yields null,
	 * and BitmapFactory itself returns null for bytes that are not an image.
	 */
	public Bitmap StringToBitMap(String encodedString) {
		try{
			byte [] encodeByte=Base64.decode(encodedString,Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
		}catch(Exception e){
			e.getMessage();
			return null;
		}
	}
	@SuppressWarnings("deprecation")
	private void loadPhoto(ImageView imageView) {
		final Dialog d = new Dialog(getActivity());
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(getActivity().getLayoutInflater().inflate(R.layout.custom_fullimage_dialog, null));
		d.setCancelable(true);
		TextView close=(TextView) d.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				d.dismiss();
			}
		});
		SharedPreferences prefs =
				getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);

		url=prefs.getString("bigimg", "");

		try {
			imageLoader.DisplayImage(STUDENT_PHOTO_PATH, (ImageView) d.findViewById(R.id.fullimage));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH).placeholder(R.drawable.loading).priority(Picasso.Priority.HIGH).into((ImageView) d.findViewById(R.id.fullimage));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		d.show();
	}

	@Override
	public void onPause() {
		super.onPause();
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
			IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			getActivity().registerReceiver(networkReceiver, filter);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Reacts only to broadcasts that carry extras and report a network that is missing or not
	 * CONNECTED; regaining a connection does not reload anything by itself.
	 */
	BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent.getExtras() != null) {
					NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
					// When the connection drops, fall back to the cached timetable
					if (ni == null || ni.getState() != NetworkInfo.State.CONNECTED) {


						SharedPreferences timetableCache =
								getActivity().getSharedPreferences("timetable" + USER_ID, Context.MODE_PRIVATE);

						int size = timetableCache.getInt("timetable_size", 0);

						int pos = timetableCache.getInt("spin_pos", 0);

						// Any non-empty cache is shown here, as in the offline branch in
						// onItemSelected; none shows retry instead.
						if (size > 0) {
							wekkday.setSelection(pos);
							STD.clear();
							TEACHER_NAME.clear();
							PERIOD.clear();
							PERIOD_TIME.clear();
							SUBJECT.clear();

							for (int i = 0; i < size; i++) {

								STD.add(timetableCache.getString("STD" + i, ""));
								TEACHER_NAME.add(timetableCache.getString("TEACHER_NAME" + i, ""));
								PERIOD.add(timetableCache.getString("PERIOD" + i, ""));
								PERIOD_TIME.add(timetableCache.getString("PERIOD_TIME" + i, ""));
								SUBJECT.add(timetableCache.getString("SUBJECT" + i, ""));
							}

							adapter = new TimeTableAdapter(getActivity(), STD);
							timetable.setAdapter(adapter);

							time_lay.setVisibility(View.VISIBLE);
							retry.setVisibility(View.GONE);
						} else {
							retry.setVisibility(View.VISIBLE);
							time_lay.setVisibility(View.GONE);
							// The dialog is dismissed only in the empty-cache case; with cached
							// rows a running task still dismisses it in onPostExecute.
							pd.dismiss();
						}

					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	};

	/**
	 * Posts the filters for the selected day and fills the task's own five lists, which
	 * onPostExecute copies into the static ones after a successful fetch. host is set for any
	 * failure, a bad JSON reply included, so retry is shown and the cache is kept.
	 */
	public class timetable_list extends AsyncTask<Void, Object, Void> {
		/**
		 * Set by every catch around the request and parse, so onPostExecute treats any thrown
		 * failure, a bad JSON reply included, as a failed fetch.
		 */
		boolean host=false;
		/**
		 * Rows are collected here off the UI thread and reach the static lists only in
		 * onPostExecute, on the UI thread.
		 */
		ArrayList<String> STD_new = new ArrayList<String>();
		ArrayList<String> TEACHER_NAME_new = new ArrayList<String>();
		ArrayList<String> PERIOD_new = new ArrayList<String>();
		ArrayList<String> PERIOD_TIME_new = new ArrayList<String>();
		ArrayList<String> SUBJECT_new = new ArrayList<String>();
		String weekDay="";
		@Override
		protected Void doInBackground(Void... params) {
			try {
				
					try {
						// Every filter comes from a field read in onCreateView except days, which
						// comes from the spinner listener; SUB_INSTITUTE_ID goes out under the
						// name "action".
						ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();

						keyValuePairs.add(new KeyValuePair("user_id",USER_ID));
						keyValuePairs.add(new KeyValuePair("current_year",CURRENT_YEAR));
						keyValuePairs.add(new KeyValuePair("days",dayobject));
						keyValuePairs.add(new KeyValuePair("grade_id", GRADE_ID));
						keyValuePairs.add(new KeyValuePair("current_mp", CURRENT_MP));
						keyValuePairs.add(new KeyValuePair("std", STANDARD_ID));
						keyValuePairs.add(new KeyValuePair("sec",SECTION_ID));
						keyValuePairs.add(new KeyValuePair("action",SUB_INSTITUTE_ID));

						HttpRequest request = new HttpRequest();
						try {
							// The reply must be a JSON object whose "timetable_detail" array holds
							// objects with the five string keys STD, TEACHER_NAME, PERIOD,
							// PERIOD_TIME and SUBJECT; a missing key or a non-object reply throws
							// JSONException into the last catch below.
							String response = request.postData(URL.app_timetable,keyValuePairs);
							Log.d("response","msg"+response);
							// The shown lists and the cache keep their rows when this fails.
							STD_new.clear();
							TEACHER_NAME_new.clear();
							PERIOD_new.clear();
							PERIOD_TIME_new.clear();
							SUBJECT_new.clear();
							JSONObject json = new JSONObject(response);
							JSONArray data = json.getJSONArray("timetable_detail");
							for (int i = 0; i < data.length(); i++) {

								STD_new.add(data.getJSONObject(i).getString("STD"));
								TEACHER_NAME_new.add(data.getJSONObject(i).getString("TEACHER_NAME"));
								PERIOD_new.add(data.getJSONObject(i).getString("PERIOD"));
								PERIOD_TIME_new.add(data.getJSONObject(i).getString("PERIOD_TIME"));
								SUBJECT_new.add(data.getJSONObject(i).getString("SUBJECT"));
							}
						} catch (HttpHostConnectException e1) {
							e1.printStackTrace();
							Log.d("server bandh", "msg");

							host=true;
						} catch (ConnectTimeoutException c) {
							c.printStackTrace();
							host=true;
						} catch (SocketException c) {
							c.printStackTrace();
							host=true;
						}
						catch (SocketTimeoutException c) {
							c.printStackTrace();
							host=true;
						}
						catch (Exception e) {
							e.printStackTrace();
							host=true;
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
			// Runs on the UI thread, so it may touch views and the static lists. Everything is
			// wrapped in one try, so a detached fragment (getActivity() null) only logs the
			// exception.
			super.onPostExecute(result);
			try{
			pd.dismiss();
			// On success the shared lists are replaced wholesale, so an empty "timetable_detail"
			// array clears the display and is cached as size 0.
			if(!host) {
				STD.clear(); STD.addAll(STD_new);
				TEACHER_NAME.clear(); TEACHER_NAME.addAll(TEACHER_NAME_new);
				PERIOD.clear(); PERIOD.addAll(PERIOD_new);
				PERIOD_TIME.clear(); PERIOD_TIME.addAll(PERIOD_TIME_new);
				SUBJECT.clear(); SUBJECT.addAll(SUBJECT_new);
			}
			// The adapter is rebuilt even on failure, but time_lay is then hidden and retry shown,
			// so the old rows stay out of sight.
			adapter = new TimeTableAdapter(getActivity(), STD);
			timetable.setAdapter(adapter);
			if(host) {
				retry.setVisibility(LinearLayout.VISIBLE);
				time_lay.setVisibility(LinearLayout.GONE);
			}
			else {
				retry.setVisibility(LinearLayout.GONE);
				time_lay.setVisibility(LinearLayout.VISIBLE);
			}
				// Only a successful fetch overwrites the cache, so failures keep the last good
				// timetable for offline use.
				if(!host) {
					// Cache the timetable for offline use
					SharedPreferences sp=getActivity().getSharedPreferences("timetable"+USER_ID, Context.MODE_PRIVATE);
					SharedPreferences.Editor mEdit = sp.edit();
					// Example: three fetched rows write timetable_size=3 and keys STD0..STD2 (and
					// likewise for the other four columns). Keys left from an older five-row
					// cache, such as STD3 and STD4, stay in the file but are never read, because
					// readers stop at timetable_size.
					mEdit.putInt("timetable_size", STD.size());
					// Saves the spinner position that belongs to these rows, which the offline
					// readers restore with setSelection.
					mEdit.putInt("spin_pos", wekkday.getSelectedItemPosition());
					for(int i=0;i<STD.size();i++) {

						mEdit.remove("STD" + i);
						mEdit.putString("STD" + i, STD.get(i));

						mEdit.remove("TEACHER_NAME" + i);
						mEdit.putString("TEACHER_NAME" + i, TEACHER_NAME.get(i));

						mEdit.remove("PERIOD" + i);
						mEdit.putString("PERIOD" + i, PERIOD.get(i));

						mEdit.remove("PERIOD_TIME" + i);
						mEdit.putString("PERIOD_TIME" + i, PERIOD_TIME.get(i));

						mEdit.remove("SUBJECT" + i);
						mEdit.putString("SUBJECT" + i, SUBJECT.get(i));

					}mEdit.commit();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}


}
