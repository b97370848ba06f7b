/*
 * Shows the notification list for the logged-in mobile number. It fetches the list from a server
 * when online and falls back to a SharedPreferences cache when offline. onCreateView gathers
 * identity values from the arguments and the "login", "profile" and "imgs" stores, then either
 * loads the cache or starts pending_list. pending_list fills six static parallel lists, rebuilds
 * the adapter and, on success, writes the lists back to the "notification" store. Tapping a row
 * marks it read, either online through notification_read or offline by queuing its id in the
 * "offline_id" store and starting ServiceTest, then opens a module fragment for that row's
 * student. A connectivity receiver, registered between onResume and onPause, reloads the cache
 * when the network is lost.
 */
package com.dramevex;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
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
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

public class NotificationFragment extends Fragment {
	/**
	 * Rebuilt each time the lists are refilled from the cache or the server; it is given the type,
	 * date and description lists, so row text comes from those three.
	 */
	NotificationAdapter adapter;

	TextView student_name;
	/**
	 * Shared by all loaders: it is shown before each online fetch and dismissed by pending_list,
	 * notification_read and networkReceiver.
	 */
	ProgressDialog pd;
	ConnectionDetector cd;
	Bundle bund;


	ImageView log_out,stu_image;
	LinearLayout header_layout;
	LinearLayout option_layout;
	/**
	 * Set from the "imgs" store's "img" and "bigimg" keys in onCreateView and loadPhoto; the
	 * pictures actually shown are decoded from small and big instead.
	 */
	String url = "";
	/**
	 * Checked in pending_list.onPostExecute: when true the existing adapter is only notified,
	 * otherwise a new one is built; onCreateView sets it false before starting the online fetch.
	 */
	boolean cacheShown = false;

	SessionManager session;
	ListView notification_list;
	/**
	 * school first comes from the arguments and is then replaced by the "login" store value; flag
	 * decides whether the profile and photo are rebuilt from the stored entries.
	 */
	String school = "",ip="",flag="";
	/**
	 * Profile of the currently selected student: filled from the "profile" store at start and
	 * again from the tapped row's STUDENT_ID, then copied into the Bundle of the module fragment
	 * being opened.
	 */
	String name = "", USER_ID = "", INSTITUTE_ID = "", EMAIL = "",
			CT_FULL_NAME = "", STUD_FATHER_NAME = "", STUD_MOTHER_NAME = "",
			STUD_GENDER = "", BIRTHDATE = "", PERM_ADDRESS = "", MOBILE = "",
			ACADEMIC_YEAR = "", BRANCH = "", ENROLLMENT_NO = "",
			STUDENT_PHOTO_PATH = "", SUB_INSTITUTE_ID = "", CURRENT_YEAR = "",
			CURRENT_MP = "", SECTION_NAME = "", MEDIUM = "",big="",small="",
			STANDARD_ID = "", SECTION_ID = "", GRADE_ID = "";
	/**
	 * Entries from the "profile" and "imgs" stores whose user matches USER_ID, gathered only when
	 * flag is "true".
	 */
	ArrayList<ProfileDetails> profile = new ArrayList<>();
	ArrayList<Image> images = new ArrayList<>();
	/**
	 * Six static parallel lists (id, Status, type, date, description, student_id): index i in each
	 * describes the same notification, so every loader clears all six and appends to all six per
	 * entry. Being static, they outlive this fragment instance.
	 */
	public static ArrayList<String> id = new ArrayList<>();
	public static ArrayList<String> Status = new ArrayList<>();
	public static ArrayList<String> type = new ArrayList<>();
	public static ArrayList<String> date = new ArrayList<>();
	public static ArrayList<String> description = new ArrayList<>();
	public static ArrayList<String> student_id = new ArrayList<>();
	/**
	 * Ids of rows tapped while offline, paired index by index with sip; both are persisted to the
	 * "offline_id" store before ServiceTest is started.
	 */
	public static ArrayList<String> offline_id = new ArrayList<>();
	public static ArrayList<String> sip = new ArrayList<>();

	MaterialSection section;
	LinearLayout retry;
	/**
	 * note_id holds the id of the last tapped row and is read by notification_read when it runs,
	 * so the id sent is the one from the most recent tap; imei is posted with each fetch.
	 */
	String stud_id = "",note_id="",imei="";
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View rootview = inflater.inflate(R.layout.notification_hub, container, false);
		section = new MaterialSection(getActivity(), MaterialSection.ICON_24DP, true, MaterialSection.TARGET_FRAGMENT);
		cd = new ConnectionDetector(getActivity());
		session = new SessionManager(getActivity());
		pd = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);
		// Fallback view shown in place of the list when there is nothing to show or the fetch
		// fails; tapping it runs pending_list again.
		retry = (LinearLayout) rootview.findViewById(R.id.retry_book);
		bund = getArguments();
		try {
			// Opening the hub cancels all of this app's status-bar notifications.
			NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
		}catch (Exception e){
			e.printStackTrace();
		}
		TelephonyManager telephonyManager =((TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE));
		imei =telephonyManager.getDeviceId();
		// Without arguments bund is null, and the catch leaves USER_ID, school and flag at their
		// previous values ("" for a fresh instance).
		try {
			USER_ID = bund.getString("USER_ID");
			school=bund.getString("school");
			flag=bund.getString("flag");
		} catch (Exception e) {
			e.printStackTrace();
		}
		SharedPreferences loginPrefs = getActivity().getSharedPreferences("login",
				Context.MODE_PRIVATE);
		// The stored login school replaces the argument value, becoming "" when the store has
		// none.
		school=loginPrefs.getString("school","");
		try {
			// With flag "true", the profile and photo for USER_ID are looked up in
			// SharedPreferences; any other value reads only MOBILE from the arguments. A null flag
			// makes equals throw, and the outer catch then also reads MOBILE from the arguments.
			if(flag.equals("true")) {
				Log.d("in catch", "msg");
				try {
					SharedPreferences prefs = getActivity().getSharedPreferences(
							"profile", Context.MODE_PRIVATE);
					// The "profile" store keeps a count under "Statu_size" and one entry per
					// index, with every key suffixed by that index (name0, USER_ID0, and so on);
					// only entries whose USER_ID matches are used.
					int size1 = prefs.getInt("Statu_size", 0);
					Log.d("size1", "msg" + size1);
					profile.clear();
					for (int i = 0; i < size1; i++) {
						Log.d("qq", "msg" + USER_ID);
						Log.d("qqqq", "msg" + prefs.getString("USER_ID" + i, ""));
						if (prefs.getString("USER_ID" + i, "").equals(USER_ID)) {
							Log.d("in if", "msg");
							profile.add(new ProfileDetails(
									prefs.getString("name" + i, ""), prefs
									.getString("USER_ID" + i, ""), prefs
									.getString("INSTITUTE_ID" + i, ""), prefs
									.getString("SUB_INSTITUTE_ID" + i, ""),
									prefs.getString("CURRENT_YEAR" + i, ""),
									prefs.getString("CURRENT_MP" + i, ""), prefs
									.getString("EMAIL" + i, ""), prefs
									.getString("CT_FULL_NAME" + i, ""), prefs
									.getString("STUD_FATHER_NAME" + i, ""),
									prefs.getString("STUD_MOTHER_NAME" + i, ""),
									prefs.getString("STUD_GENDER" + i, ""), prefs
									.getString("BIRTHDATE" + i, ""), prefs
									.getString("PERM_ADDRESS" + i, ""), prefs
									.getString("MOBILE" + i, ""), prefs
									.getString("ACADEMIC_YEAR" + i, ""), prefs
									.getString("BRANCH" + i, ""), prefs
									.getString("ENROLLMENT_NO" + i, ""),
									prefs.getString("SECTION_NAME" + i, ""),
									prefs.getString("STUDENT_PHOTO_PATH" + i, ""),
									prefs.getString("MEDIUM" + i, ""), prefs
									.getString("CODE" + i, ""), prefs
									.getString("STANDARD_ID" + i, ""),prefs
									.getString("SECTION_ID" + i, ""),prefs
									.getString("GRADE_ID" + i, ""),
									prefs.getString("SCHOOL" + i,"")

							));
							Log.d("name", "msg" + name);
							// The loop does not stop at a match, so these fields end up holding
							// the last matching entry: with matches at indexes 0 and 2, they hold
							// entry 2.
							name = prefs.getString("name" + i, "");
							USER_ID = prefs.getString("USER_ID" + i, "");
							INSTITUTE_ID = prefs.getString("INSTITUTE_ID" + i, "");
							SUB_INSTITUTE_ID = prefs.getString("SUB_INSTITUTE_ID"
									+ i, "");
							CURRENT_YEAR = prefs.getString("CURRENT_YEAR" + i, "");
							CURRENT_MP = prefs.getString("CURRENT_MP" + i, "");
							EMAIL = prefs.getString("EMAIL" + i, "");
							CT_FULL_NAME = prefs.getString("CT_FULL_NAME" + i, "");
							STUD_FATHER_NAME = prefs.getString(
									"STUD_FATHER_NAME" + i, "");
							STUD_MOTHER_NAME = prefs.getString(
									"STUD_MOTHER_NAME" + i, "");
							STUD_GENDER = prefs.getString("STUD_GENDER" + i, "");
							BIRTHDATE = prefs.getString("BIRTHDATE" + i, "");
							PERM_ADDRESS = prefs.getString("PERM_ADDRESS" + i, "");
							MOBILE = prefs.getString("MOBILE" + i, "");
							ACADEMIC_YEAR = prefs.getString("ACADEMIC_YEAR" + i, "");
							BRANCH = prefs.getString("BRANCH" + i, "");
							ENROLLMENT_NO = prefs.getString("ENROLLMENT_NO" + i, "");
							SECTION_NAME = prefs.getString("SECTION_NAME" + i, "");
							STUDENT_PHOTO_PATH = prefs.getString(
									"STUDENT_PHOTO_PATH" + i, "");
							MEDIUM = prefs.getString("MEDIUM" + i, "");
							STANDARD_ID = prefs.getString("STANDARD_ID" + i, "");
							SECTION_ID = prefs.getString("SECTION_ID" + i, "");
							GRADE_ID = prefs.getString("GRADE_ID" + i, "");


						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					SharedPreferences prefs = getActivity()
							.getSharedPreferences("imgs", Context.MODE_PRIVATE);
					// Same indexed layout under "imgs", counted by "Image_size"; big and small are
					// Base64 image strings later decoded by StringToBitMap, and again the last
					// entry for this user wins.
					int size1 = prefs.getInt("Image_size", 0);
					images.clear();
					for (int i = 0; i < size1; i++) {
						if (prefs.getString("user" + i, "").equals(USER_ID)) {
							images.add(new Image(prefs
									.getString("bigimg" + i, ""), prefs
									.getString("img" + i, ""), prefs
									.getString("user" + i, ""), prefs
									.getString("SCHOOL" + i, "")));
							big = prefs.getString("bigimg" + i, "");
							small= prefs.getString("img" + i, "");
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}



			}else {
				try {
					MOBILE = bund.getString("MOBILE");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			try {
				MOBILE = bund.getString("MOBILE");
				Log.d("mobile","msg"+MOBILE);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		try {
			AccountStudent.flag = "false";
		}catch (Exception e){
			e.printStackTrace();
		}
		try {
			SharedPreferences login = getActivity().getSharedPreferences(
					"login",Context.MODE_PRIVATE);
			// Replaces whatever MOBILE got above with the "login" store's "user" value ("" if
			// absent); this is the number pending_list posts as sms_mobile.
			MOBILE = login.getString("user", "");
		}catch (Exception e){
			e.printStackTrace();
		}


		student_name = (TextView)rootview.findViewById(R.id.student_name);
		student_name.setText("Notification Hub");
		student_name.setTextColor(Color.parseColor("#ffffff"));
		log_out = (ImageView)rootview.findViewById(R.id.log_out);
		stu_image =(ImageView)rootview.findViewById(R.id.stu_image);
		option_layout = (LinearLayout) rootview.findViewById(R.id.option_layout);
		option_layout.setVisibility(View.GONE);
		header_layout = (LinearLayout) rootview.findViewById(R.id.header_layout);
		header_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.text));
		notification_list=(ListView)rootview.findViewById(R.id.notification_list);
		try {
			NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
		}catch (Exception e){
			e.printStackTrace();
		}
		SharedPreferences prefs = getActivity()
				.getSharedPreferences("profile", Context.MODE_PRIVATE);

		// Logging out clears the session and starts MainActivity; the current activity is not
		// finished here.
		log_out.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				session.logoutUser();
				Toast.makeText(getActivity(), "Logout Successfully.",Toast.LENGTH_SHORT).show();
				startActivity(new Intent(getActivity(),MainActivity.class));
			}
		});


		SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
				"imgs", Context.MODE_PRIVATE);
		url = sharedPreferences.getString("img", "");
		// If decoding small fails, StringToBitMap returns null and the header image is left empty.
		stu_image.setImageBitmap(StringToBitMap(small));
		stu_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadPhoto(stu_image);
			}
		});
		// Retry refetches from the server with the shared progress dialog, which
		// pending_list.onPostExecute dismisses.
		retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();
				new pending_list().execute();

			}
		});

		SharedPreferences prefs1 = getActivity().getSharedPreferences("notification", Context.MODE_PRIVATE);
		// The "notification" store holds the last successful server list: a count under
		// "notification_size" and six keys per index.
		int size =prefs1.getInt("notification_size",0);
		// Offline, the lists are rebuilt from the cache so the last known notifications still
		// show; a cache size of 0 shows the retry view instead of the list.
		if(!cd.isConnectingToInternet()){
			Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_LONG).show();
			try  {
				Log.d("size1","msg"+size);
				id.clear();
				student_id.clear();
				type.clear();
				date.clear();
				description.clear();
				Status.clear();
				for(int i=0;i<size;i++){
					student_id.add(prefs1.getString("student_id"+i,""));
					type.add(prefs1.getString("type"+i,""));
					date.add(prefs1.getString("date"+i,""));
					description.add(prefs1.getString("description"+i,""));
					id.add(prefs1.getString("id"+i,""));
					Status.add(prefs1.getString("Status"+i,""));
				}
				Log.d("student_id","msg"+student_id);
				Log.d("type","msg"+type);
				Log.d("date","msg"+date);
				Log.d("description","msg"+description);
				adapter = new NotificationAdapter(getActivity(),type,date,description);
				notification_list.setAdapter(adapter);
				if(size<1){
					retry.setVisibility(View.VISIBLE);
					notification_list.setVisibility(View.GONE);
				}else {
					retry.setVisibility(View.GONE);
					notification_list.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reloads the saved offline queue so new taps append to it; without this, the rewrite
			// on tap would start from index 0 and overwrite earlier entries.
			try{
				SharedPreferences prefs2 = getActivity().getSharedPreferences("offline_id", Context.MODE_PRIVATE);
				int size1=prefs2.getInt("offline_id_size",0);
				offline_id.clear();
				sip.clear();
				for(int i=0;i<size1;i++){
					offline_id.add(prefs2.getString("offline_id"+i,""));
					sip.add(prefs2.getString("sip"+i,""));
				}

			}catch (Exception e){
				e.printStackTrace();
			}
		}
		else {
			// Online, the server fetch supplies the lists and the cache is not read first.
			cacheShown = false;
			pd.setMessage("Loading...");
			pd.setCancelable(true);
			pd.show();
			new pending_list().execute();
		}
		notification_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The row's position indexes all six parallel lists.
                String sid = student_id.get(position);
				// module_type is whatever the adapter returns for this row; it is matched against
				// four module labels below.
				final String module_type = (String) notification_list.getItemAtPosition(position);
				note_id=id.get(position);
				// Offline taps mark the row read locally (Status "1"), append its id and the
				// current ip to the queue, and persist both the queue and the whole notification
				// cache.
				if (!cd.isConnectingToInternet()) {
					Status.set(position,"1");
					offline_id.add(id.get(position));
					sip.add(ip);
					try {
						SharedPreferences  sp_offline = getActivity().getSharedPreferences("offline_id", Context.MODE_PRIVATE);
						SharedPreferences.Editor sp_offline_data=sp_offline.edit();
						// The count is written first and every queued pair is rewritten from index
						// 0, so the store mirrors the in-memory queue: with two saved ids and one
						// new tap, the size becomes 3 and keys 0 to 2 are written.
						sp_offline_data.putInt("offline_id_size",offline_id.size());
						sp_offline_data.putString("ip",ip);
						for(int j=0;j<offline_id.size();j++) {
							sp_offline_data.remove("offline_id" + j);
							sp_offline_data.putString("offline_id" + j, offline_id.get(j));
							sp_offline_data.remove("sip" + j);
							sp_offline_data.putString("sip" + j, sip.get(j));
						}
						sp_offline_data.commit();
					}catch (Exception e){
						e.printStackTrace();
					}

					// ServiceTest is started only when ActivityManager does not already list it as
					// running.
					if(!isMyServiceRunning(ServiceTest.class)) {
						getActivity().startService(new Intent(getActivity(), ServiceTest.class));
					}
					SharedPreferences sp = getActivity().getSharedPreferences("notification", Context.MODE_PRIVATE);
					SharedPreferences.Editor mEdit1 = sp.edit();
					// Rewrites the cache with the updated Status, so the next offline load
					// restores the "1" for this row.
					mEdit1.putInt("notification_size",student_id.size());
					for(int j =0;j<student_id.size();j++) {
						mEdit1.remove("id"+j);
						mEdit1.putString("id"+j,id.get(j));
						mEdit1.remove("Status"+j);
						mEdit1.putString("Status"+j,Status.get(j));
						mEdit1.remove("type"+j);
						mEdit1.putString("type"+j,type.get(j));
						mEdit1.remove("date"+j);
						mEdit1.putString("date"+j,date.get(j));
						mEdit1.remove("description"+j);
						mEdit1.putString("description"+j,description.get(j));
						mEdit1.remove("student_id"+j);
						mEdit1.putString("student_id"+j,student_id.get(j));

					}
					mEdit1.commit();
				}else {
					// Online taps report the read to the server through notification_read, which
					// posts note_id.
					new notification_read().execute();
				}
				// Looks up the tapped row's STUDENT_ID among the stored profiles so the module
				// screen opens for that student; the last match wins, and with no match the fields
				// keep the previous selection's values.
				try{
					SharedPreferences prefs = getActivity().getSharedPreferences("profile",Context.MODE_PRIVATE);
					int size = prefs.getInt("Statu_size",0);
					for(int j=0;j<size;j++){
						if(prefs.getString("USER_ID"+j,"").equals(sid)){
							Log.d("name","msg"+name);
							name = prefs.getString("name"+j,"");
							USER_ID=prefs.getString("USER_ID"+j,"");
							INSTITUTE_ID=prefs.getString("INSTITUTE_ID"+j,"");
							SUB_INSTITUTE_ID=prefs.getString("SUB_INSTITUTE_ID"+j,"");
							CURRENT_YEAR=prefs.getString("CURRENT_YEAR"+j,"");
							CURRENT_MP=prefs.getString("CURRENT_MP"+j,"");
							EMAIL=prefs.getString("EMAIL"+j,"");
							CT_FULL_NAME=prefs.getString("CT_FULL_NAME"+j,"");
							STUD_FATHER_NAME=prefs.getString("STUD_FATHER_NAME"+j,"");
							STUD_MOTHER_NAME=prefs.getString("STUD_MOTHER_NAME"+j,"");
							STUD_GENDER=prefs.getString("STUD_GENDER"+j,"");
							BIRTHDATE=prefs.getString("BIRTHDATE"+j,"");
							PERM_ADDRESS=prefs.getString("PERM_ADDRESS"+j,"");
							MOBILE=prefs.getString("MOBILE"+j,"");
							ACADEMIC_YEAR=prefs.getString("ACADEMIC_YEAR"+j,"");
							BRANCH=prefs.getString("BRANCH"+j,"");
							ENROLLMENT_NO=prefs.getString("ENROLLMENT_NO"+j,"");
							SECTION_NAME=prefs.getString("SECTION_NAME"+j,"");
							STUDENT_PHOTO_PATH=prefs.getString("STUDENT_PHOTO_PATH"+j,"");
							MEDIUM=prefs.getString("MEDIUM"+j,"");
							STANDARD_ID = prefs.getString("STANDARD_ID" + j, "");
							SECTION_ID = prefs.getString("SECTION_ID" + j, "");
							GRADE_ID = prefs.getString("GRADE_ID" + j, "");
							school=prefs.getString("SCHOOL"+j,"");
						}
					}

				}catch (Exception e){
					e.printStackTrace();
				}
				// Photo strings for the same student; with no match, big and small are left
				// unchanged.
				try {
					SharedPreferences prefs1 = getActivity()
							.getSharedPreferences("imgs", Context.MODE_PRIVATE);
					int size1 = prefs1.getInt("Image_size", 0);
					for (int j = 0; j < size1; j++) {
						if (prefs1.getString("user" + j, "").equals(sid)) {
							big=prefs1.getString("bigimg" + j,"");
							small=prefs1.getString("img" + j,"");
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}

				// Only "Attendance", "Child Remarks", "Assignment" and "Homework" open a screen,
				// and other types leave the user on the hub. Each branch passes the same profile
				// Bundle and differs only in the fragment and title.
				try{
					if(module_type.equals("Attendance")){
						Bundle i = new Bundle();
						i.putString("school",school);
						i.putString("flags","true");
						i.putString("name", name);
						i.putString("USER_ID", USER_ID);
						i.putString("INSTITUTE_ID", INSTITUTE_ID);
						i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
						i.putString("CURRENT_YEAR", CURRENT_YEAR);
						i.putString("CURRENT_MP", CURRENT_MP);
						i.putString("EMAIL", EMAIL);
						i.putString("CT_FULL_NAME", CT_FULL_NAME);
						i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
						i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
						i.putString("STUD_GENDER", STUD_GENDER);
						i.putString("BIRTHDATE", BIRTHDATE);
						i.putString("PERM_ADDRESS", PERM_ADDRESS);
						i.putString("MOBILE", MOBILE);
						i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
						i.putString("BRANCH", BRANCH);
						i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
						i.putString("SECTION_NAME", SECTION_NAME);
						i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
						i.putString("MEDIUM", MEDIUM);
						i.putString("big", big);
						i.putString("small", small);
						i.putString("STANDARD_ID",STANDARD_ID);
						i.putString("SECTION_ID",SECTION_ID);
						i.putString("GRADE_ID",GRADE_ID);
						Fragment profilefrag=new Attendance_School();
						profilefrag.setArguments(i);
						FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
						getActivity().setTitle("Attendance");
						section.setTitle("Attendance");
						// Replacing frame_container and adding the change to the back stack lets
						// Back return to the hub.
						ft.replace(R.id.frame_container, profilefrag).addToBackStack(null).commit();
					}else if(module_type.equals("Child Remarks")){
						Bundle i = new Bundle();
						i.putString("school",school);
						i.putString("flags","true");
						i.putString("name", name);
						i.putString("USER_ID", USER_ID);
						i.putString("INSTITUTE_ID", INSTITUTE_ID);
						i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
						i.putString("CURRENT_YEAR", CURRENT_YEAR);
						i.putString("CURRENT_MP", CURRENT_MP);
						i.putString("EMAIL", EMAIL);
						i.putString("CT_FULL_NAME", CT_FULL_NAME);
						i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
						i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
						i.putString("STUD_GENDER", STUD_GENDER);
						i.putString("BIRTHDATE", BIRTHDATE);
						i.putString("PERM_ADDRESS", PERM_ADDRESS);
						i.putString("MOBILE", MOBILE);
						i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
						i.putString("BRANCH", BRANCH);
						i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
						i.putString("SECTION_NAME", SECTION_NAME);
						i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
						i.putString("MEDIUM", MEDIUM);
						i.putString("big", big);
						i.putString("small", small);
						i.putString("STANDARD_ID",STANDARD_ID);
						i.putString("SECTION_ID",SECTION_ID);
						i.putString("GRADE_ID",GRADE_ID);
						Fragment profilefrag=new ChildRemark();
						profilefrag.setArguments(i);
						FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
						getActivity().setTitle("Student Remarks");
						section.setTitle("Student Remarks");
						ft.replace(R.id.frame_container, profilefrag).addToBackStack(null).commit();
					}else if(module_type.equals("Assignment")){
						Bundle i = new Bundle();
						i.putString("school",school);
						i.putString("flags","true");
						i.putString("name", name);
						i.putString("USER_ID", USER_ID);
						i.putString("INSTITUTE_ID", INSTITUTE_ID);
						i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
						i.putString("CURRENT_YEAR", CURRENT_YEAR);
						i.putString("CURRENT_MP", CURRENT_MP);
						i.putString("EMAIL", EMAIL);
						i.putString("CT_FULL_NAME", CT_FULL_NAME);
						i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
						i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
						i.putString("STUD_GENDER", STUD_GENDER);
						i.putString("BIRTHDATE", BIRTHDATE);
						i.putString("PERM_ADDRESS", PERM_ADDRESS);
						i.putString("MOBILE", MOBILE);
						i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
						i.putString("BRANCH", BRANCH);
						i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
						i.putString("SECTION_NAME", SECTION_NAME);
						i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
						i.putString("MEDIUM", MEDIUM);
						i.putString("big", big);
						i.putString("small", small);
						i.putString("STANDARD_ID",STANDARD_ID);
						i.putString("SECTION_ID",SECTION_ID);
						i.putString("GRADE_ID",GRADE_ID);
						Fragment profilefrag=new Assignment();
						profilefrag.setArguments(i);
						FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
						getActivity().setTitle("Assignment");
						section.setTitle("Assignment");
						ft.replace(R.id.frame_container, profilefrag).addToBackStack(null).commit();
					}else if(module_type.equals("Homework")){
						Bundle i = new Bundle();
						i.putString("school",school);
						i.putString("flags","true");
						i.putString("name", name);
						i.putString("USER_ID", USER_ID);
						i.putString("INSTITUTE_ID", INSTITUTE_ID);
						i.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
						i.putString("CURRENT_YEAR", CURRENT_YEAR);
						i.putString("CURRENT_MP", CURRENT_MP);
						i.putString("EMAIL", EMAIL);
						i.putString("CT_FULL_NAME", CT_FULL_NAME);
						i.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
						i.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
						i.putString("STUD_GENDER", STUD_GENDER);
						i.putString("BIRTHDATE", BIRTHDATE);
						i.putString("PERM_ADDRESS", PERM_ADDRESS);
						i.putString("MOBILE", MOBILE);
						i.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
						i.putString("BRANCH", BRANCH);
						i.putString("ENROLLMENT_NO", ENROLLMENT_NO);
						i.putString("SECTION_NAME", SECTION_NAME);
						i.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
						i.putString("MEDIUM", MEDIUM);
						i.putString("big", big);
						i.putString("small", small);
						i.putString("STANDARD_ID",STANDARD_ID);
						i.putString("SECTION_ID",SECTION_ID);
						i.putString("GRADE_ID",GRADE_ID);
						Fragment profilefrag=new Home();
						profilefrag.setArguments(i);
						FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
						getActivity().setTitle("HomeWork");
						section.setTitle("HomeWork");
						ft.replace(R.id.frame_container, profilefrag).addToBackStack(null).commit();
					}



				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});

		return rootview;
	}
	@Override
	public void onPause() {
		super.onPause();
		try {
			Log.d("on pause", "msg");
			// Paired with onResume; the catch absorbs the IllegalArgumentException thrown when the
			// receiver is not registered.
			getActivity().unregisterReceiver(networkReceiver);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// CONNECTIVITY_ACTION broadcasts are received only while the fragment is resumed.
			IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			getActivity().registerReceiver(networkReceiver, filter);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// A connected state is ignored. Any other state, including a missing NetworkInfo
				// extra, reloads the cache into the lists and adapter and dismisses the progress
				// dialog, so a fetch left running when the network drops does not keep it on
				// screen.
				if (intent.getExtras() != null) {
					NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
					if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
					} else {
						SharedPreferences prefs1 = getActivity().getSharedPreferences("notification", Context.MODE_PRIVATE);
						int size1 = prefs1.getInt("notification_size", 0);
						if (size1 > 0) {
							id.clear();
							student_id.clear();
							type.clear();
							date.clear();
							description.clear();
							Status.clear();
							for (int i = 0; i < size1; i++) {
								student_id.add(prefs1.getString("student_id" + i, ""));
								type.add(prefs1.getString("type" + i, ""));
								date.add(prefs1.getString("date" + i, ""));
								description.add(prefs1.getString("description" + i, ""));
								id.add(prefs1.getString("id" + i, ""));
								Status.add(prefs1.getString("Status" + i, ""));
							}
							Log.d("student_id", "msg" + student_id);
							Log.d("type", "msg" + type);
							Log.d("date", "msg" + date);
							Log.d("description", "msg" + description);

							adapter = new NotificationAdapter(getActivity(), type, date, description);
							notification_list.setAdapter(adapter);

							pd.dismiss();
							notification_list.setVisibility(View.VISIBLE);
							retry.setVisibility(View.GONE);
						} else {
							// With an empty cache, the retry view replaces the list.
							retry.setVisibility(View.VISIBLE);
							notification_list.setVisibility(View.GONE);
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
	 * Decodes a Base64 string into a Bitmap; it returns null when Base64 rejects the input, and
	 * BitmapFactory also yields null when the bytes are not a decodable image.
	 */
	public Bitmap StringToBitMap(String encodedString) {
		Bitmap bitmap = null;
		try {
			byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
		} catch (Exception e) {
			e.getMessage();
			return null;
		}
		return bitmap;
	}

	/**
	 * Opens a cancelable, title-less dialog showing the full-size photo decoded from big; the
	 * close label or Back dismisses it.
	 */
	private void loadPhoto(ImageView imageView) {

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

		SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
				"imgs", Context.MODE_PRIVATE);
		url = sharedPreferences.getString("bigimg", "");

		ImageView image = (ImageView) d.findViewById(R.id.fullimage);
		image.setImageBitmap(StringToBitMap(big));

		d.show();

	}
	/**
	 * Linear scan of the running services, comparing class names; it returns true on the first
	 * match.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Posts note_id to app_notification_read and keeps the "message" of the last element of the
	 * "resp" array; any failure is logged and the task still completes.
	 */
	public class notification_read extends AsyncTask<Void, Object, Void> {
		String msg="";
		@Override
		protected Void doInBackground(Void... voids) {
			try {
				ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
				keyValuePairs.add(new KeyValuePair("id", note_id));
				HttpRequest request = new HttpRequest();
				try {
					String response = request
							.postData(URL.app_notification_read, keyValuePairs);
					Log.d("response", "msg" + response);
					JSONArray Jarray = new JSONObject(response).getJSONArray("resp");
					for (int i = 0; i < Jarray.length(); i++) {
						msg=Jarray.getJSONObject(i).getString("message");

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
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			// Dismisses the shared progress dialog whether or not it is showing.
			pd.dismiss();
		}
	}
	/**
	 * Fetches the notifications for MOBILE and imei, replaces the six lists and reports any
	 * failure through host.
	 */
	public class pending_list extends AsyncTask<Void, Object, Void> {
		String msg="";
		/**
		 * True when the request or the parsing throws; onPostExecute then shows retry and skips
		 * writing the cache, so a failed fetch never overwrites the last good list.
		 */
		boolean host;
		@Override
		protected Void doInBackground(Void... voids) {
			try {
				Log.d("USER_ID", "msg" + MOBILE+" "+ip);
				ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
				keyValuePairs.add(new KeyValuePair("sms_mobile", MOBILE));
				keyValuePairs.add(new KeyValuePair("imei",imei));
				HttpRequest request = new HttpRequest();
				try {
					String response = request
							.postData(URL.app_notification_hub, keyValuePairs);
					Log.d("response", "msg" + response);
					// The lists are cleared only after postData returns, so a network failure
					// keeps the previous contents, while a parse error after this point leaves
					// them partly filled.
					id.clear();
					type.clear();
					date.clear();
					description.clear();
					student_id.clear();
					Status.clear();
					JSONArray Jarray = new JSONObject(response).getJSONArray("notification_hub");
					// Each element must carry all six keys; getString throws on a missing one,
					// which ends the loop with host set.
					for (int i = 0; i < Jarray.length(); i++) {
						id.add(Jarray.getJSONObject(i).getString("ID"));
						Status.add(Jarray.getJSONObject(i).getString("Status"));
						type.add(Jarray.getJSONObject(i).getString("NOTIFICATION_TYPE"));
						date.add(Jarray.getJSONObject(i).getString("notification_date"));
						description.add(Jarray.getJSONObject(i).getString("NOTIFICATION_DESCRIPTION"));
						student_id.add(Jarray.getJSONObject(i).getString("STUDENT_ID"));
					}
				}
				catch (HttpHostConnectException e1) {
					e1.printStackTrace();
					Log.d("server bandh","msg");
					host = true;
				}catch (ConnectTimeoutException c){
					c.printStackTrace();
					host=true;
				}
				catch (UnknownHostException c){
					c.printStackTrace();
					host=true;
				}
				catch (SocketException c){
					c.printStackTrace();
					host=true;
				}catch (SocketTimeoutException c){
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
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			pd.dismiss();
			try {
				if (cacheShown == true) {
					adapter.notifyDataSetChanged();
				} else {
					// A fresh adapter is built from the current lists even after a failure, in
					// which case the list view is hidden just below.
					adapter = new NotificationAdapter(getActivity(), type, date, description);
					notification_list.setAdapter(adapter);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try{
				if (host) {
					retry.setVisibility(View.VISIBLE);
					notification_list.setVisibility(View.GONE);
				} else {
					retry.setVisibility(View.GONE);
					notification_list.setVisibility(View.VISIBLE);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			try{
				if(host == false) {
					SharedPreferences sp = getActivity().getSharedPreferences("notification", Context.MODE_PRIVATE);
					SharedPreferences.Editor mEdit1 = sp.edit();
					// The count is written first, then six keys per index; readers stop at
					// notification_size, so keys left from a longer earlier list are ignored. For
					// example, a cache of 5 replaced by 3 entries leaves keys 3 and 4 in place but
					// unread.
					mEdit1.putInt("notification_size",student_id.size());
					for(int j =0;j<student_id.size();j++) {
						mEdit1.remove("id"+j);
						mEdit1.putString("id"+j,id.get(j));
						mEdit1.remove("Status"+j);
						mEdit1.putString("Status"+j,Status.get(j));
						mEdit1.remove("type"+j);
						mEdit1.putString("type"+j,type.get(j));
						mEdit1.remove("date"+j);
						mEdit1.putString("date"+j,date.get(j));
						mEdit1.remove("description"+j);
						mEdit1.putString("description"+j,description.get(j));
						mEdit1.remove("student_id"+j);
						mEdit1.putString("student_id"+j,student_id.get(j));

					}
					mEdit1.commit();
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}
}
