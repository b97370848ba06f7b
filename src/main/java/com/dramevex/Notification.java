/*
 * Shows a notification hub for the logged-in account. The notifications live in six static
 * parallel lists (id, Status, type, date, description and student_id), where index i of each list
 * describes the same row. onCreate fills these lists from the "notification" SharedPreferences
 * cache. When online it also starts pending_list, which posts the mobile number and device id and,
 * on success, refills the lists in place and rewrites the cache. Tapping a row marks it read,
 * either through notification_read or, offline, by queuing its id under "offline_id" and starting
 * ServiceTest; it then loads that student's profile and images from preferences and swaps in a
 * fragment chosen by the row's type. networkReceiver is registered in onResume and unregistered in
 * onPause, and it reloads the cache whenever the broadcast reports a state other than CONNECTED.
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
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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

/**
 * Activity that owns the list views, the shared notification lists and the two background tasks
 * that read and mark notifications.
 */
public class Notification extends ActionBarActivity {

	TextView student_name;
	ImageView log_out,stu_image;
	LinearLayout option_layout,header_layout;
	SessionManager session;
	MaterialSection section;
	ListView notification_list;
	ConnectionDetector cd;
	/**
	 * small and big hold Base64-encoded images taken from the "imgs" preferences; StringToBitMap
	 * decodes them for the header thumbnail and the full-size dialog.
	 */
	String url = "",small="",big="",STANDARD_ID="",SECTION_ID="",GRADE_ID="";
	/**
	 * Static, so these lists outlive this activity instance; pending_list, networkReceiver and the
	 * item click handler all clear and refill them in place, which keeps them index-aligned.
	 */
	public static ArrayList<String> id = new ArrayList<String>();
	public static ArrayList<String> Status = new ArrayList<String>();
	LinearLayout retry;
	public static ArrayList<String> type = new ArrayList<String>();
	public static ArrayList<String> date = new ArrayList<String>();
	public static ArrayList<String> description= new ArrayList<String>();
	public static ArrayList<String> student_id = new ArrayList<String>();
	/**
	 * Queue of notification ids marked read while offline, paired by index with the ip value
	 * recorded in sip; both lists are mirrored under the "offline_id" preferences.
	 */
	public static ArrayList<String> offline_id= new ArrayList<String>();
	public static ArrayList<String> sip= new ArrayList<String>();

	ProgressDialog pd;
	Intent i;
	/**
	 * True when onCreate bound an adapter from the cache before the fetch began, so pending_list
	 * only has to notify that adapter instead of building a new one.
	 */
	boolean cacheShown=false;
	String school="",ip="",flag="",name="";
	String USER_ID="",INSTITUTE_ID="",EMAIL="",CT_FULL_NAME="",STUD_FATHER_NAME="",STUD_MOTHER_NAME="",STUD_GENDER="",BIRTHDATE="",PERM_ADDRESS="",MOBILE="",ACADEMIC_YEAR="",BRANCH="",ENROLLMENT_NO="",SECTION_NAME="",STUDENT_PHOTO_PATH="",MEDIUM="";
	String SUB_INSTITUTE_ID="",CURRENT_YEAR="",CURRENT_MP="";
	ArrayList<ProfileDetails> profile = new ArrayList<ProfileDetails>();
	ArrayList<Image> images = new ArrayList<Image>();
	Bundle bund;
	/**
	 * note_id is set by the click handler before notification_read starts, and the background task
	 * reads it from this field.
	 */
	String stud_id="",note_id="";
	/**
	 * Device id from TelephonyManager, sent as the "imei" parameter by pending_list.
	 */
	String imei="";
	String vbhavan="",inter="",vschool="",academy="";
	NotificationAdapter adapter;
@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_hub);
		// Created here so the fragment branches of the click handler can set its title.
		section = new MaterialSection<>(Notification.this, MaterialSection.ICON_24DP,true,MaterialSection.TARGET_FRAGMENT);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar6);
        toolbar.setVisibility(View.VISIBLE);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Notification Hub");		
		final Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		upArrow.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
		getSupportActionBar().setHomeAsUpIndicator(upArrow);
		cd=new ConnectionDetector(getApplicationContext());
		session = new SessionManager(getApplicationContext());
		pd = new ProgressDialog(this,ProgressDialog.THEME_HOLO_DARK);
		retry=(LinearLayout) findViewById(R.id.retry_book);
		// The extras can be null when the activity starts without any; the try below catches the
		// failure and leaves the string defaults in place.
		bund=getIntent().getExtras();
		try{
		// Clears every status-bar notification this app has posted, because the hub is about to
		// list them.
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	    notificationManager.cancelAll();
		}catch(Exception e){
			e.printStackTrace();
		}
		TelephonyManager telephonyManager = ( TelephonyManager )getSystemService( Context.TELEPHONY_SERVICE );
 	    imei = telephonyManager.getDeviceId();
		try{
			// A key missing from the extras yields null, which the flag check below relies on
			// catching.
			USER_ID=bund.getString("USER_ID");
			school=bund.getString("school");
			flag=bund.getString("flag");
		}catch(Exception e){
			e.printStackTrace();
		}
 	   SharedPreferences loginPrefs = getSharedPreferences("login", Context.MODE_PRIVATE);
 	   // Overrides any "school" extra read above with the value saved at login, or "" when nothing
 	   // was saved.
 	   school=loginPrefs.getString("school","");

		try{
			// With flag "true" the profile comes from preferences; otherwise MOBILE comes from the
			// extras. A null flag throws here, and the outer catch falls back to reading MOBILE.
			if(flag.equals("true")){
				Log.d("in catch","msg");
				try{
					SharedPreferences prefs1 =getSharedPreferences("profile", Context.MODE_PRIVATE);
					// "Statu_size" counts the stored profiles, and each field is stored under its
					// name plus an index, such as "USER_ID0" or "USER_ID1". Every entry whose
					// USER_ID matches is copied, so when several match, the last one's fields win.
					int size1 = prefs1.getInt("Statu_size", 0);
					Log.d("size1","msg"+size1);
					profile.clear();
					for (int i1 = 0; i1 < size1; i1++){
						Log.d("qq", "msg"+USER_ID);
						Log.d("qqqq", "msg"+prefs1.getString("USER_ID"+ i1, ""));						
						if(prefs1.getString("USER_ID"+ i1, "").equals(USER_ID)){
							Log.d("in if","msg");
							profile.add(new ProfileDetails(prefs1.getString("name"+ i1, ""), prefs1.getString("USER_ID"+ i1, ""), prefs1.getString("INSTITUTE_ID"+ i1, ""),prefs1.getString("SUB_INSTITUTE_ID"+ i1, ""),prefs1.getString("CURRENT_YEAR"+ i1, ""),prefs1.getString("CURRENT_MP"+ i1, ""), prefs1.getString("EMAIL"+ i1, ""),prefs1.getString("CT_FULL_NAME"+ i1, ""),prefs1.getString("STUD_FATHER_NAME"+ i1, ""),prefs1.getString("STUD_MOTHER_NAME"+ i1, ""),prefs1.getString("STUD_GENDER"+ i1, ""),prefs1.getString("BIRTHDATE"+ i1, ""),prefs1.getString("PERM_ADDRESS"+ i1, ""),prefs1.getString("MOBILE"+ i1, ""),prefs1.getString("ACADEMIC_YEAR"+ i1, ""),prefs1.getString("BRANCH"+ i1, ""),prefs1.getString("ENROLLMENT_NO"+ i1, ""),prefs1.getString("SECTION_NAME"+ i1, ""),prefs1.getString("STUDENT_PHOTO_PATH"+ i1, ""),prefs1.getString("MEDIUM"+ i1, ""),prefs1.getString("CODE"+ i1, ""),prefs1.getString("STANDARD_ID"+ i1, ""),prefs1.getString("SECTION_ID"+ i1, ""),prefs1.getString("GRADE_ID"+ i1, ""),prefs1.getString("SCHOOL"+ i1, "")));
							Log.d("name","msg"+name);
							name=prefs1.getString("name"+ i1, "");
							USER_ID=prefs1.getString("USER_ID"+ i1, "");
							INSTITUTE_ID=prefs1.getString("INSTITUTE_ID"+ i1, "");
							SUB_INSTITUTE_ID=prefs1.getString("SUB_INSTITUTE_ID"+ i1, "");
							CURRENT_YEAR=prefs1.getString("CURRENT_YEAR"+ i1, "");
							CURRENT_MP=prefs1.getString("CURRENT_MP"+ i1, "");
							EMAIL=prefs1.getString("EMAIL"+ i1, "");
							CT_FULL_NAME=prefs1.getString("CT_FULL_NAME"+ i1, "");
							STUD_FATHER_NAME=prefs1.getString("STUD_FATHER_NAME"+ i1, "");
							STUD_MOTHER_NAME=prefs1.getString("STUD_MOTHER_NAME"+ i1, "");
							STUD_GENDER=prefs1.getString("STUD_GENDER"+ i1, "");
							BIRTHDATE=prefs1.getString("BIRTHDATE"+ i1, "");
							PERM_ADDRESS=prefs1.getString("PERM_ADDRESS"+ i1, "");
							MOBILE=prefs1.getString("MOBILE"+ i1, "");
							ACADEMIC_YEAR=prefs1.getString("ACADEMIC_YEAR"+ i1, "");
							BRANCH=prefs1.getString("BRANCH"+ i1, "");
							ENROLLMENT_NO=prefs1.getString("ENROLLMENT_NO"+ i1, "");
							SECTION_NAME=prefs1.getString("SECTION_NAME"+ i1, "");
							STUDENT_PHOTO_PATH=prefs1.getString("STUDENT_PHOTO_PATH"+ i1, "");
							MEDIUM=prefs1.getString("MEDIUM"+ i1, "");
							STANDARD_ID=prefs1.getString("STANDARD_ID"+ i1, "");
							SECTION_ID=prefs1.getString("SECTION_ID"+ i1, "");
							GRADE_ID=prefs1.getString("GRADE_ID"+ i1, "");
						}
					}
				 }catch(Exception e){
						e.printStackTrace();
					}
				
				try{
					SharedPreferences prefs1 =getSharedPreferences("imgs", Context.MODE_PRIVATE);
					// Image entries use the same indexed scheme ("user0", "img0", "bigimg0"…); big
					// and small end up holding the last entry for this USER_ID.
					int size1 = prefs1.getInt("Image_size", 0);
					images.clear();
					for (int i1 = 0; i1 < size1; i1++){					
						if(prefs1.getString("user"+ i1, "").equals(USER_ID)){
							images.add(new Image(prefs1.getString("bigimg"+ i1, ""), prefs1.getString("img"+ i1, ""), prefs1.getString("user"+ i1, ""),prefs1.getString("SCHOOL"+i1,"")));
							big=prefs1.getString("bigimg"+ i1, "");
							small=prefs1.getString("img"+ i1, "");
						}
					}
				 }catch(Exception e){
						e.printStackTrace();
					}
				
			}else{
            try{
            	// Without a stored profile, MOBILE is the only value pending_list needs for its
            	// request.
            	MOBILE=bund.getString("MOBILE");
            }catch(Exception e){
            	e.printStackTrace();
            }
			}   
		}catch(Exception e){
			e.printStackTrace();
			try{
            	MOBILE=bund.getString("MOBILE");
            }catch(Exception e1){
            	e1.printStackTrace();
            }
		}
       
       
		student_name=(TextView)findViewById(R.id.student_name);
		student_name.setText("Notification Hub");
		student_name.setTextColor(Color.parseColor("#ffffff"));
		log_out=(ImageView)findViewById(R.id.log_out);
		stu_image=(ImageView)findViewById(R.id.stu_image);
		option_layout=(LinearLayout)findViewById(R.id.option_layout);
		// The option row is hidden because this screen only lists notifications.
		option_layout.setVisibility(View.GONE);
		header_layout=(LinearLayout)findViewById(R.id.header_layout);
		header_layout.setBackgroundColor(getResources().getColor(R.color.text));
		notification_list=(ListView)findViewById(R.id.notification_list);
		try{
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	    notificationManager.cancelAll();
		}catch(Exception e){
			e.printStackTrace();
		}
		SharedPreferences sharedPreferences = getSharedPreferences("profile", Context.MODE_PRIVATE);
		log_out.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Ends the session and returns to MainActivity; this activity is not finished
				// here.
				session.logoutUser();
				Toast.makeText(getApplicationContext(), "Logout Successfully.", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(getApplicationContext(), MainActivity.class));		
		}
	    });		
	sharedPreferences = getSharedPreferences("imgs", Context.MODE_PRIVATE);
	url = sharedPreferences.getString("img", "");
	// When small holds no decodable image, StringToBitMap returns null and the view gets no
	// bitmap.
	stu_image.setImageBitmap(StringToBitMap(small));
	stu_image.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			loadPhoto(stu_image);
		}
		
	});
	// Shows the progress dialog and reruns the fetch; onPostExecute dismisses the dialog whether
	// the fetch succeeds or fails.
	retry.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			pd.setMessage("Loading...");
			pd.setCancelable(true);
			pd.show();
			new pending_list().execute();
		}
	});
	SharedPreferences prefs = getSharedPreferences("notification", Context.MODE_PRIVATE);
    // Number of cached notifications; reads below stop at this count, so keys with higher indexes
    // are ignored.
    int size = prefs.getInt("notification_size", 0);
    // Offline: show whatever is cached, and show the retry panel instead of the list when nothing
    // is cached.
    if(!cd.isConnectingToInternet()){
		Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_LONG).show();
			try{
				Log.d("size1","msg"+size);
				id.clear();
				student_id.clear();
				type.clear();
				date.clear();
				description.clear();
				Status.clear();
				// Rebuilds each list from indexed keys; with size 3, for example, it reads
				// "type0", "type1" and "type2", and so on for each field.
				for(int i=0;i<size;i++){
					student_id.add(prefs.getString("student_id"+i,""));
					type.add(prefs.getString("type"+i,""));
					date.add(prefs.getString("date"+i,""));
					description.add(prefs.getString("description"+i,""));
					id.add(prefs.getString("id"+i,""));
					Status.add(prefs.getString("Status"+i,""));
				}
				Log.d("student_id","msg"+student_id);
				Log.d("type","msg"+type);
				Log.d("date","msg"+date);
				Log.d("description","msg"+description);
				adapter = new NotificationAdapter(Notification.this, type,date,description);
				notification_list.setAdapter(adapter);
				// An empty cache still gets an adapter, but the retry panel is shown in place of
				// the list.
				if(size<1){
					retry.setVisibility(View.VISIBLE);
					notification_list.setVisibility(View.GONE);
				}else{
				retry.setVisibility(View.GONE);
				notification_list.setVisibility(View.VISIBLE);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
			
			try{
				// The offline queue is reloaded so that taps made now append to earlier queued ids
				// instead of overwriting them.
				SharedPreferences prefs1 =getSharedPreferences("offline_id", Context.MODE_PRIVATE);
				int size1 = prefs1.getInt("offline_id_size", 0);
				offline_id.clear();
				sip.clear();
				for(int i=0;i<size1;i++){
					offline_id.add(prefs1.getString("offline_id"+i,""));
					sip.add(prefs1.getString("sip"+i,""));
				}
			}catch(Exception e){
				e.printStackTrace();
			}
	}else {
		// Online with a cache: the cached rows appear at once and the fetch refreshes them without
		// a blocking dialog.
		if(size>=1){
			try{
				Log.d("size1","msg"+size);
				id.clear();
				student_id.clear();
				type.clear();
				date.clear();
				description.clear();
				Status.clear();
				for(int i=0;i<size;i++){
					student_id.add(prefs.getString("student_id"+i,""));
					type.add(prefs.getString("type"+i,""));
					date.add(prefs.getString("date"+i,""));
					description.add(prefs.getString("description"+i,""));
					id.add(prefs.getString("id"+i,""));
					Status.add(prefs.getString("Status"+i,""));
				}
				Log.d("student_id","msg"+student_id);
				Log.d("type","msg"+type);
				Log.d("date","msg"+date);
				Log.d("description","msg"+description);
				adapter = new NotificationAdapter(Notification.this, type,date,description);
				notification_list.setAdapter(adapter);
			}catch(Exception e){
				e.printStackTrace();
			}
				
				
				try{
					SharedPreferences prefs1 =getSharedPreferences("offline_id", Context.MODE_PRIVATE);
					int size1 = prefs1.getInt("offline_id_size", 0);
					offline_id.clear();
					sip.clear();
					for(int i=0;i<size1;i++){
						offline_id.add(prefs1.getString("offline_id"+i,""));
						sip.add(prefs1.getString("sip"+i,""));
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			cacheShown=true;
			new pending_list().execute();
		}else{
			cacheShown=false;
			 pd.setMessage("Loading...");
			 pd.setCancelable(true);
			 pd.show();
			new pending_list().execute();
		}
	}
    // Position indexes the static lists directly, which holds only while they match the adapter's
    // rows.
    notification_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			// sid is the student the tapped notification belongs to; the profile and images loaded
			// below are that student's.
			String sid=student_id.get(position);
			// The adapter's item for this row is cast to String and matched against the module
			// names below to choose a fragment.
			String module_type=(String) notification_list.getItemAtPosition(position);
			note_id=Notification.id.get(position);
			if(!cd.isConnectingToInternet()) {
				// Offline: mark as read locally and queue the id for the background service
				Status.set(position, "1");
				// Appends to the queue loaded in onCreate; each id is paired with the current ip
				// at the same index in sip.
				offline_id.add(Notification.id.get(position));
				sip.add(ip);
				SharedPreferences sp_offline = getSharedPreferences("offline_id",Context.MODE_PRIVATE);
      		    Editor sp_offline_data = sp_offline.edit();
      		    // Rewrites the whole queue on every tap, with the size first and then every index.
      		    // For example, a queue of 2 grows to 3, and keys offline_id0 through offline_id2
      		    // are written again.
      		    sp_offline_data.putInt("offline_id_size",offline_id.size());
      			sp_offline_data.putString("ip",ip);
      			for (int i = 0; i < offline_id.size(); ++i) {
              			sp_offline_data.remove("offline_id"+i);
              			sp_offline_data.putString("offline_id"+i,offline_id.get(i));
              			sp_offline_data.remove("sip"+i);
              			sp_offline_data.putString("sip"+i,sip.get(i));
      			}
	            sp_offline_data.commit();
	            
	            
	            // Starts ServiceTest only when isMyServiceRunning finds no running instance of it.
	            if(!isMyServiceRunning(ServiceTest.class)) {
	                startService(new Intent(getApplicationContext(), ServiceTest.class));
	            }
	            
	            // Saves every row again so the Status of "1" set above survives a restart while
	            // still offline.
	            SharedPreferences sp = getSharedPreferences("notification",Context.MODE_PRIVATE);
        		Editor mEdit1 = sp.edit();
        		mEdit1.putInt("notification_size",student_id.size());
        		for (int i = 0; i < student_id.size(); ++i) {
        			mEdit1.remove("id"+i);
        			mEdit1.putString("id"+i,Notification.id.get(i));
        			mEdit1.remove("Status"+i);
        			mEdit1.putString("Status"+i,Status.get(i));
        			mEdit1.remove("type"+i);
        			mEdit1.putString("type" + i,type.get(i));
        			mEdit1.remove("date"+i);
        			mEdit1.putString("date" + i,date.get(i));
        			mEdit1.remove("description"+i);
        			mEdit1.putString("description" + i,description.get(i));
        			mEdit1.remove("student_id"+i);
        			mEdit1.putString("student_id" + i,student_id.get(i));
        		}
        		mEdit1.commit();
			}else {
				// Online: the server is told through notification_read, which reads note_id set
				// above. The local Status and the cache are left unchanged here.
				new notification_read().execute();
			}   
			try{
				// Loads the full profile for sid using the same indexed keys as onCreate. The last
				// match wins, and when nothing matches, the fields keep their earlier values.
				SharedPreferences prefs1 =getSharedPreferences("profile", Context.MODE_PRIVATE);
				int size1 = prefs1.getInt("Statu_size", 0);
				for(int i=0;i<size1;i++){						
					if(prefs1.getString("USER_ID"+ i, "").equals(sid)){
						Log.d("name","msg"+name);
						name=prefs1.getString("name"+ i, "");
						USER_ID=prefs1.getString("USER_ID"+ i, "");
						INSTITUTE_ID=prefs1.getString("INSTITUTE_ID"+ i, "");
						SUB_INSTITUTE_ID=prefs1.getString("SUB_INSTITUTE_ID"+ i, "");
						CURRENT_YEAR=prefs1.getString("CURRENT_YEAR"+ i, "");
						CURRENT_MP=prefs1.getString("CURRENT_MP"+ i, "");
						EMAIL=prefs1.getString("EMAIL"+ i, "");
						CT_FULL_NAME=prefs1.getString("CT_FULL_NAME"+ i, "");
						STUD_FATHER_NAME=prefs1.getString("STUD_FATHER_NAME"+ i, "");
						STUD_MOTHER_NAME=prefs1.getString("STUD_MOTHER_NAME"+ i, "");
						STUD_GENDER=prefs1.getString("STUD_GENDER"+ i, "");
						BIRTHDATE=prefs1.getString("BIRTHDATE"+ i, "");
						PERM_ADDRESS=prefs1.getString("PERM_ADDRESS"+ i, "");
						MOBILE=prefs1.getString("MOBILE"+ i, "");
						ACADEMIC_YEAR=prefs1.getString("ACADEMIC_YEAR"+ i, "");
						BRANCH=prefs1.getString("BRANCH"+ i, "");
						ENROLLMENT_NO=prefs1.getString("ENROLLMENT_NO"+ i, "");
						SECTION_NAME=prefs1.getString("SECTION_NAME"+ i, "");
						STUDENT_PHOTO_PATH=prefs1.getString("STUDENT_PHOTO_PATH"+ i, "");
						MEDIUM=prefs1.getString("MEDIUM"+ i, "");
						STANDARD_ID=prefs1.getString("STANDARD_ID"+ i, "");
						SECTION_ID=prefs1.getString("SECTION_ID"+ i, "");
						GRADE_ID=prefs1.getString("GRADE_ID"+ i, "");
						// Unlike onCreate, this also takes the school from the matched profile, so
						// the fragment bundle carries that student's school.
						school=prefs1.getString("SCHOOL"+ i, "");
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			try{
				// Same lookup for the tapped student's images; big and small keep their old values
				// when no entry matches.
				SharedPreferences prefs1 =getSharedPreferences("imgs", Context.MODE_PRIVATE);
				int size1 = prefs1.getInt("Image_size", 0);
				for(int i=0;i<size1;i++){					
					if(prefs1.getString("user"+ i, "").equals(sid)){
						big=prefs1.getString("bigimg"+ i, "");
						small=prefs1.getString("img"+ i, "");
					}
				}
			 }catch(Exception e){
					e.printStackTrace();
				}	
		try{
			// Only four module names open a fragment; any other type only gets the mark-read step
			// above. A null module_type throws, and the catch below absorbs it.
			if(module_type.equals("Attendance")){	   	
		   	// Each branch builds the same bundle of profile fields, image strings and "flags" set
		   	// to "true"; only the fragment class and the title differ.
		   	Bundle i = new Bundle();	
		   	i.putString("school", school);
		   	i.putString("flags", "true");
		   	i.putString("name",name);
		   	i.putString("USER_ID",USER_ID);
		   	i.putString("INSTITUTE_ID",INSTITUTE_ID);
		   	i.putString("SUB_INSTITUTE_ID",SUB_INSTITUTE_ID);
		   	i.putString("CURRENT_YEAR",CURRENT_YEAR);
		   	i.putString("CURRENT_MP",CURRENT_MP);
		   	i.putString("EMAIL",EMAIL);
		   	i.putString("CT_FULL_NAME",CT_FULL_NAME);
		   	i.putString("STUD_FATHER_NAME",STUD_FATHER_NAME);
		   	i.putString("STUD_MOTHER_NAME",STUD_MOTHER_NAME);
		   	i.putString("STUD_GENDER",STUD_GENDER);
		   	i.putString("BIRTHDATE",BIRTHDATE);
		   	i.putString("PERM_ADDRESS",PERM_ADDRESS);
		   	i.putString("MOBILE",MOBILE);
		   	i.putString("ACADEMIC_YEAR",ACADEMIC_YEAR);
		   	i.putString("BRANCH",BRANCH);
		   	i.putString("ENROLLMENT_NO",ENROLLMENT_NO);
		   	i.putString("SECTION_NAME",SECTION_NAME);
		   	i.putString("STUDENT_PHOTO_PATH",STUDENT_PHOTO_PATH);
		   	i.putString("MEDIUM",MEDIUM);
		   	i.putString("big",big);
		   	i.putString("small",small);
		   	i.putString("STANDARD_ID",STANDARD_ID);
		   	i.putString("SECTION_ID",SECTION_ID);
		   	i.putString("GRADE_ID",GRADE_ID);
		   	Fragment profilefrag = new Attendance_School();
		   	profilefrag.setArguments(i);
			 FragmentTransaction ft = getSupportFragmentManager().beginTransaction();		 	
		    setTitle("Attendance");
		    section.setTitle("Attendance");
		    // Puts the fragment into frame_container and records the transaction on the back
		    // stack.
		    ft.replace(R.id.frame_container, profilefrag).addToBackStack(null).commit();	
		}else if(module_type.equals("Student Remarks")){
			Bundle i = new Bundle();	
		   	i.putString("school", school);
		   	i.putString("flags", "true");
		   	i.putString("name",name);
		   	i.putString("USER_ID",USER_ID);
		   	i.putString("INSTITUTE_ID",INSTITUTE_ID);
		   	i.putString("SUB_INSTITUTE_ID",SUB_INSTITUTE_ID);
		   	i.putString("CURRENT_YEAR",CURRENT_YEAR);
		   	i.putString("CURRENT_MP",CURRENT_MP);
		   	i.putString("EMAIL",EMAIL);
		   	i.putString("CT_FULL_NAME",CT_FULL_NAME);
		   	i.putString("STUD_FATHER_NAME",STUD_FATHER_NAME);
		   	i.putString("STUD_MOTHER_NAME",STUD_MOTHER_NAME);
		   	i.putString("STUD_GENDER",STUD_GENDER);
		   	i.putString("BIRTHDATE",BIRTHDATE);
		   	i.putString("PERM_ADDRESS",PERM_ADDRESS);
		   	i.putString("MOBILE",MOBILE);
		   	i.putString("ACADEMIC_YEAR",ACADEMIC_YEAR);
		   	i.putString("BRANCH",BRANCH);
		   	i.putString("ENROLLMENT_NO",ENROLLMENT_NO);
		   	i.putString("SECTION_NAME",SECTION_NAME);
		   	i.putString("STUDENT_PHOTO_PATH",STUDENT_PHOTO_PATH);
		   	i.putString("MEDIUM",MEDIUM);
		   	i.putString("big",big);
		   	i.putString("small",small);
		   	i.putString("STANDARD_ID",STANDARD_ID);
		   	i.putString("SECTION_ID",SECTION_ID);
		   	i.putString("GRADE_ID",GRADE_ID);
		   	Fragment profilefrag = new ChildRemark();
		   	profilefrag.setArguments(i);
			 FragmentTransaction ft = getSupportFragmentManager().beginTransaction();		 	
		    setTitle("Student Remarks");
		    section.setTitle("Student Remarks");
		    ft.replace(R.id.frame_container, profilefrag).addToBackStack(null).commit();	
		}else if(module_type.equals("Assignment")){
			Bundle i = new Bundle();	
		   	i.putString("school", school);
		   	i.putString("flags", "true");
		   	i.putString("name",name);
		   	i.putString("USER_ID",USER_ID);
		   	i.putString("INSTITUTE_ID",INSTITUTE_ID);
		   	i.putString("SUB_INSTITUTE_ID",SUB_INSTITUTE_ID);
		   	i.putString("CURRENT_YEAR",CURRENT_YEAR);
		   	i.putString("CURRENT_MP",CURRENT_MP);
		   	i.putString("EMAIL",EMAIL);
		   	i.putString("CT_FULL_NAME",CT_FULL_NAME);
		   	i.putString("STUD_FATHER_NAME",STUD_FATHER_NAME);
		   	i.putString("STUD_MOTHER_NAME",STUD_MOTHER_NAME);
		   	i.putString("STUD_GENDER",STUD_GENDER);
		   	i.putString("BIRTHDATE",BIRTHDATE);
		   	i.putString("PERM_ADDRESS",PERM_ADDRESS);
		   	i.putString("MOBILE",MOBILE);
		   	i.putString("ACADEMIC_YEAR",ACADEMIC_YEAR);
		   	i.putString("BRANCH",BRANCH);
		   	i.putString("ENROLLMENT_NO",ENROLLMENT_NO);
		   	i.putString("SECTION_NAME",SECTION_NAME);
		   	i.putString("STUDENT_PHOTO_PATH",STUDENT_PHOTO_PATH);
		   	i.putString("MEDIUM",MEDIUM);
		   	i.putString("big",big);
		   	i.putString("small",small);
		   	i.putString("STANDARD_ID",STANDARD_ID);
		   	i.putString("SECTION_ID",SECTION_ID);
		   	i.putString("GRADE_ID",GRADE_ID);
		   	Fragment profilefrag = new Assignment();
		   	profilefrag.setArguments(i);
			 FragmentTransaction ft = getSupportFragmentManager().beginTransaction();		 	
		    setTitle("Assignment");
		    section.setTitle("Assignment");
		    ft.replace(R.id.frame_container, profilefrag).addToBackStack(null).commit();	
		}else if(module_type.equals("Homework")){
			Bundle i = new Bundle();	
		   	i.putString("school", school);
		   	i.putString("flags", "true");
		   	i.putString("name",name);
		   	i.putString("USER_ID",USER_ID);
		   	i.putString("INSTITUTE_ID",INSTITUTE_ID);
		   	i.putString("SUB_INSTITUTE_ID",SUB_INSTITUTE_ID);
		   	i.putString("CURRENT_YEAR",CURRENT_YEAR);
		   	i.putString("CURRENT_MP",CURRENT_MP);
		   	i.putString("EMAIL",EMAIL);
		   	i.putString("CT_FULL_NAME",CT_FULL_NAME);
		   	i.putString("STUD_FATHER_NAME",STUD_FATHER_NAME);
		   	i.putString("STUD_MOTHER_NAME",STUD_MOTHER_NAME);
		   	i.putString("STUD_GENDER",STUD_GENDER);
		   	i.putString("BIRTHDATE",BIRTHDATE);
		   	i.putString("PERM_ADDRESS",PERM_ADDRESS);
		   	i.putString("MOBILE",MOBILE);
		   	i.putString("ACADEMIC_YEAR",ACADEMIC_YEAR);
		   	i.putString("BRANCH",BRANCH);
		   	i.putString("ENROLLMENT_NO",ENROLLMENT_NO);
		   	i.putString("SECTION_NAME",SECTION_NAME);
		   	i.putString("STUDENT_PHOTO_PATH",STUDENT_PHOTO_PATH);
		   	i.putString("MEDIUM",MEDIUM);
		   	i.putString("big",big);
		   	i.putString("small",small);
		   	i.putString("STANDARD_ID",STANDARD_ID);
		   	i.putString("SECTION_ID",SECTION_ID);
		   	i.putString("GRADE_ID",GRADE_ID);
		   	Fragment profilefrag = new Home();
		   	profilefrag.setArguments(i);
			 FragmentTransaction ft = getSupportFragmentManager().beginTransaction();		 	
		    setTitle("HomeWork");
		    section.setTitle("HomeWork");
		    ft.replace(R.id.frame_container, profilefrag).addToBackStack(null).commit();	
		}
		}catch(Exception e){
			e.printStackTrace();
		}   
		}
	});
}   
	@Override
	protected void onPause() {
		super.onPause();
		 try { 
    		 Log.d("on pause","msg");
    		 // Pairs with the registration in onResume; the try absorbs the exception thrown when
    		 // the receiver is not currently registered.
    		 unregisterReceiver(networkReceiver);
			}
			catch(Exception e) {
	    	 e.printStackTrace(); 
	    	}
	}

	// When connectivity is lost, fall back to the cached notification list
	BroadcastReceiver networkReceiver = new BroadcastReceiver() {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// The connectivity broadcast carries the affected NetworkInfo in EXTRA_NETWORK_INFO; a
			// broadcast without extras is ignored.
			if (intent.getExtras() != null) {
				NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
				// A CONNECTED state does nothing; every other state, including a missing
				// NetworkInfo, falls to the cache reload.
				if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
			} else{
				SharedPreferences prefs1 = getSharedPreferences("notification", Context.MODE_PRIVATE);
			    int size1 = prefs1.getInt("notification_size", 0);
			    // Uses the same indexed keys as onCreate. A non-empty cache replaces the lists and
			    // gets a fresh adapter; an empty one shows the retry panel.
			    if(size1>0){
			    	id.clear();
					student_id.clear();
					type.clear();
					date.clear();
					description.clear();
					Status.clear();
			    	for(int i=0;i<size1;i++){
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
					adapter = new NotificationAdapter(Notification.this, type,date,description);
					notification_list.setAdapter(adapter);
					// Closes any dialog that onCreate or retry left open while a fetch was under
					// way.
					pd.dismiss();
					notification_list.setVisibility(View.VISIBLE);
					retry.setVisibility(View.GONE);
			    }else{
					retry.setVisibility(View.VISIBLE);
					notification_list.setVisibility(View.GONE);
			    	pd.dismiss();
			    }
			   }
			 }
			}catch(Exception e) {
					e.printStackTrace();
				}    
			}   
	};

	/**
	 * Fetches the notification list in the background and applies it on the UI thread.
	 */
	public class pending_list extends AsyncTask<Void, Object, Void> {
		String msg = "";
		/**
		 * Set on any failure, including a malformed response; it keeps the current lists and
		 * cache, and it shows the retry panel.
		 */
		boolean host;	  
		/**
		 * Results are collected in these private lists so the static lists the adapter shows
		 * change only in onPostExecute on the UI thread.
		 */
		ArrayList<String> id_new = new ArrayList<String>();
		ArrayList<String> Status_new = new ArrayList<String>();
		ArrayList<String> type_new = new ArrayList<String>();
		ArrayList<String> date_new = new ArrayList<String>();
		ArrayList<String> description_new = new ArrayList<String>();
		ArrayList<String> student_id_new = new ArrayList<String>();
		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				Log.d("USER_ID","msg"+MOBILE+" "+ip);
				ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
				// The request posts two parameters: the MOBILE number from the extras or the
				// stored profile, and the device id.
				keyValuePairs.add(new KeyValuePair("sms_mobile",MOBILE));
				keyValuePairs.add(new KeyValuePair("imei",imei));
				HttpRequest request = new HttpRequest();
				try {
					String response = request.postData(URL.app_notification_hub, keyValuePairs);
					Log.d("response","msg"+response);
			        id_new.clear();
			        type_new.clear();
			        date_new.clear();
			        description_new.clear();
			        student_id_new.clear();
			        Status_new.clear();
					// Expects an object with a "notification_hub" array whose entries carry ID,
					// Status, NOTIFICATION_TYPE, notification_date, NOTIFICATION_DESCRIPTION and
					// STUDENT_ID. A missing key throws, and the catch below marks the whole fetch
					// as failed.
					JSONArray Jarray = new JSONObject(response).getJSONArray("notification_hub");
					for (int i = 0; i < Jarray.length(); i++){
						id_new.add(Jarray.getJSONObject(i).getString("ID"));
						Status_new.add(Jarray.getJSONObject(i).getString("Status"));
						type_new.add(Jarray.getJSONObject(i).getString("NOTIFICATION_TYPE"));
						date_new.add(Jarray.getJSONObject(i).getString("notification_date"));
						description_new.add(Jarray.getJSONObject(i).getString("NOTIFICATION_DESCRIPTION"));
						student_id_new.add(Jarray.getJSONObject(i).getString("STUDENT_ID"));
					}
				}catch(HttpHostConnectException e1){
					e1.printStackTrace();
					Log.d("server bandh","msg");
					host=true;
				} catch (ConnectTimeoutException c) {
					c.printStackTrace();
					host=true;
				} catch (UnknownHostException c) {
					c.printStackTrace();
					host=true;
				} catch (SocketException c) {
					c.printStackTrace();
					host=true;
				} catch (SocketTimeoutException c) {
					c.printStackTrace();
					host=true;
				} catch (Exception e) {
					e.printStackTrace();
					host=true;
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismissing is done on both outcomes; it also covers the case where no dialog was
			// shown because the cache was already on screen.
			pd.dismiss();
			if(!host){
				// Refilling in place keeps the list objects the adapter was built with, so
				// notifyDataSetChanged below picks up the change.
				id.clear(); id.addAll(id_new);
				Status.clear(); Status.addAll(Status_new);
				type.clear(); type.addAll(type_new);
				date.clear(); date.addAll(date_new);
				description.clear(); description.addAll(description_new);
				student_id.clear(); student_id.addAll(student_id_new);
			}
			try{
				// When no cached adapter exists, a new one is built even after a failed fetch; the
				// retry panel then hides the list.
				if(cacheShown){
				adapter.notifyDataSetChanged();
			}else{
				adapter = new NotificationAdapter(Notification.this, type,date,description);
				notification_list.setAdapter(adapter);
			}
			}catch(Exception e){
				e.printStackTrace();
			}
			if(host){
				retry.setVisibility(View.VISIBLE);
				notification_list.setVisibility(View.GONE);
			}else{
			retry.setVisibility(View.GONE);
			notification_list.setVisibility(View.VISIBLE);
			}
			if(!host){
				SharedPreferences sp = getSharedPreferences("notification",Context.MODE_PRIVATE);
        		Editor mEdit1 = sp.edit();
        		// The size is written first and each index is overwritten. When the list shrinks,
        		// say from 5 to 3, keys at indexes 3 and 4 stay stored, but reads stop at the new
        		// size of 3.
        		mEdit1.putInt("notification_size",student_id.size());
        		for (int i = 0; i < student_id.size(); ++i) {
        			mEdit1.remove("id"+i);
        			mEdit1.putString("id"+i,id.get(i));
        			mEdit1.remove("Status"+i);
        			mEdit1.putString("Status"+i,Status.get(i));
        			mEdit1.remove("type"+i);
        			mEdit1.putString("type" + i,type.get(i));
        			mEdit1.remove("date"+i);
        			mEdit1.putString("date" + i,date.get(i));
        			mEdit1.remove("description"+i);
        			mEdit1.putString("description" + i,description.get(i));
        			mEdit1.remove("student_id"+i);
        			mEdit1.putString("student_id" + i,student_id.get(i));
        		}
        		mEdit1.commit();
			}
		}
	}

	/**
	 * Tells the server that the notification with id note_id has been read.
	 */
	public class notification_read extends AsyncTask<Void, Object, Void> {
		String msg = "";		
		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
				keyValuePairs.add(new KeyValuePair("id",note_id));
				HttpRequest request = new HttpRequest();
				try {
					String response = request.postData(URL.app_notification_read, keyValuePairs);
					Log.d("response","msg"+response);
					// Expects a "resp" array of objects with a "message" field; msg keeps the last
					// one, and any failure is only logged.
					JSONArray Jarray = new JSONObject(response).getJSONArray("resp");
					for (int i = 0; i < Jarray.length(); i++){
						msg = Jarray.getJSONObject(i).getString("message");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The list itself is not refreshed after a successful read report.
			pd.dismiss();
			}
		}

	/**
	 * Decodes a Base64 string (DEFAULT flags) into bytes and then into a Bitmap. Any exception
	 * returns null, and decodeByteArray also returns null when the bytes are not an image.
	 */
	public Bitmap StringToBitMap(String encodedString) {
		try {
			byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(encodeByte, 0,encodeByte.length);
		} catch (Exception e) {
			e.getMessage();
			return null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try{
			// Listens for system connectivity changes while the activity is in the foreground;
			// onPause removes the listener.
			IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(networkReceiver, filter);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	/**
	 * Opens a dialog with no title that shows the full-size image in big, decoded from Base64;
	 * tapping close or touching outside the dialog dismisses it.
	 */
	private void loadPhoto(ImageView imageView) {
		final Dialog d = new Dialog(Notification.this);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(getLayoutInflater().inflate(R.layout.custom_fullimage_dialog, null));
		d.setCancelable(true);
		TextView close=(TextView)d.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});	
		SharedPreferences sharedPreferences = getSharedPreferences("imgs", Context.MODE_PRIVATE);
		url = sharedPreferences.getString("bigimg", "");
	    ImageView image = (ImageView)d.findViewById(R.id.fullimage);
		// big comes from the last image entry matched for the current user or for the last tapped
		// student.
		image.setImageBitmap(StringToBitMap(big));
		d.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Routes the toolbar's up arrow to the same handling as the Back key.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
    public void onBackPressed() {
       // After the default handling, both outcomes of session.checkLogin() finish this activity
       // and start MainActivity.
       super.onBackPressed();
       if(session.checkLogin()){
    	   finish();
           startActivity(new Intent(getApplicationContext(), MainActivity.class));
       }else{
    	   finish();
    	   startActivity(new Intent(getApplicationContext(), MainActivity.class));
       }  	  	   
	}
	

	/**
	 * Checks by comparing the class name with every running service the system reports;
	 * Integer.MAX_VALUE places no practical cap on how many are returned.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
	        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	            if (serviceClass.getName().equals(service.service.getClassName())) {
	                return true;
	            }
	        }
	        return false;
	    }
}
