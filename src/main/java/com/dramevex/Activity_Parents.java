/*
 * Builds a parent's home screen for one student, filling its fields from the launch intent's
 * extras and showing part of the student's name in the header. It then reads cached profile and
 * image entries from the "profile" and "imgs" preferences, keeping only those whose SCHOOL entry
 * equals the current school. The counts of those lists decide where a tap on the detail button or
 * its text leads: AccountStudent or MultipleStudent. Both targets get the same student extras. A
 * background task posts device and version details to the registration endpoint, and Back opens
 * College_Common.
 */
package com.dramevex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class Activity_Parents extends Activity{
	ImageButton stu_detail;
	LinearLayout header_layout,option_layout;
	ImageView log_out,stu_image;
	TextView student_name, detailtext;
	SessionManager session;
	/**
	 * Student details copied from the launch extras and forwarded unchanged on every tap. The
	 * empty defaults only survive when reading the extras throws first: with no extras bundle, the
	 * first getString throws, and every field keeps "".
	 */
	String name="",USER_ID="",
			INSTITUTE_ID="",
			EMAIL="",
			CT_FULL_NAME="",
			STUD_FATHER_NAME="",
			STUD_MOTHER_NAME="",
			STUD_GENDER="",
			BIRTHDATE="",
			PERM_ADDRESS="",
			MOBILE="",
			ACADEMIC_YEAR="",
			BRANCH="",
			ENROLLMENT_NO="",
			STUDENT_PHOTO_PATH="",
			SUB_INSTITUTE_ID="",
			CURRENT_YEAR="",
			CURRENT_MP="",
			SECTION_NAME="",
			MEDIUM="",
			big = "",
			small="",
			STANDARD_ID="",
			SECTION_ID="",
			GRADE_ID="",
			school="";
	/**
	 * Number of indexed entries recorded in the "profile" and "imgs" preferences. Each is read
	 * once in onCreate.
	 */
	int size1,size2;
	/**
	 * Cached profiles and images for the current school only; their sizes pick the activity opened
	 * on tap.
	 */
	ArrayList<ProfileDetails> profile = new ArrayList<ProfileDetails>();
	ArrayList<Image> images = new ArrayList<Image>();
	Bundle bund;
	String imei="",regid="",new_version="",cur_version="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parents);
		session = new SessionManager(getApplicationContext());
		stu_detail=(ImageButton)findViewById(R.id.stu_detail);
		detailtext=(TextView)findViewById(R.id.detailtext);
		option_layout=(LinearLayout)findViewById(R.id.option_layout);
		header_layout=(LinearLayout)findViewById(R.id.header_layout);
		header_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		log_out=(ImageView)findViewById(R.id.log_out);
		stu_image=(ImageView)findViewById(R.id.stu_image);
		student_name=(TextView)findViewById(R.id.student_name);
		student_name.setTextColor(Color.parseColor("#12223c"));
		try{
			bund = getIntent().getExtras();
			school=bund.getString("school");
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
			STANDARD_ID=bund.getString("STANDARD_ID");
			SECTION_ID=bund.getString("SECTION_ID");
			GRADE_ID=bund.getString("GRADE_ID");
			big=bund.getString("big");
			small=bund.getString("small");
		}catch(Exception e){e.printStackTrace();}

		// Splits on runs of whitespace, so "X  Y Z" gives ["X","Y","Z"]. If name is "", the result
		// is [""].
		final String[] splited=name.split("\\s+");
		Log.d("name", "msg"+name);

		try{
			// Only when checkLogin returns false does the header show the second and third words.
			// For "X Y Z" that is "Y Z". With fewer than three words, the index throws and the
			// catch leaves the header text unchanged.
			if(!session.checkLogin()){
				getSharedPreferences("profile", Context.MODE_PRIVATE);
				student_name.setText(splited[1]+" "+splited[2]);
				option_layout.setVisibility(View.GONE);

			}else{
				student_name.setText("Student");
				option_layout.setVisibility(View.GONE);
			}
		}catch(Exception e){e.printStackTrace();}

		// Entries are stored under a base key plus an index, e.g. "name0", "SCHOOL0" up to
		// Statu_size-1. Clearing first keeps a re-run of onCreate from appending duplicates.
		SharedPreferences load1 = getSharedPreferences("profile", Context.MODE_PRIVATE);
		size1 = load1.getInt("Statu_size", 0);
		profile.clear();
		for (int count = 0; count < size1; count++) {
			// A missing SCHOOL entry reads as "" and matches only a school of "". A null school
			// matches nothing, because String.equals(null) is false.
			if(load1.getString("SCHOOL"+ count,"").equals(school)){
				profile.add(new ProfileDetails(load1.getString("name"+ count,""), load1.getString("USER_ID"+ count,""), load1.getString("INSTITUTE_ID"+ count,""),load1.getString("SUB_INSTITUTE_ID"+ count,""), load1.getString("CURRENT_YEAR"+ count,""), load1.getString("CURRENT_MP"+ count,""),
						load1.getString("EMAIL"+ count,""), load1.getString("CT_FULL_NAME"+ count,""),
						load1.getString("STUD_FATHER_NAME"+ count,""), load1.getString("STUD_MOTHER_NAME"+ count,""),load1.getString("STUD_GENDER"+ count,""), load1.getString("BIRTHDATE"+ count,""),load1.getString("PERM_ADDRESS"+ count,""), load1.getString("MOBILE"+ count,""),load1.getString("ACADEMIC_YEAR"+ count,""), load1.getString("BRANCH"+ count,""),
						load1.getString("ENROLLMENT_NO"+ count,""), load1.getString("SECTION_NAME"+ count,""), load1.getString("STUDENT_PHOTO_PATH"+ count,""), load1.getString("MEDIUM"+ count,""),load1.getString("CODE"+ count,""), load1.getString("STANDARD_ID"+ count,""), load1.getString("SECTION_ID"+ count,""), load1.getString("GRADE_ID"+ count,""),
						load1.getString("SCHOOL"+ count,"")));
			}
		}

		// Same indexed layout as the profile store, counted by Image_size, with
		// bigimg/img/user/SCHOOL per index.
		SharedPreferences load2 = getSharedPreferences("imgs", Context.MODE_PRIVATE);
		size2 = load2.getInt("Image_size", 0);
		images.clear();
		for (int i = 0; i < size2; i++) {
			if(load2.getString("SCHOOL"+ i,"").equals(school)){
				images.add(new Image(load2.getString("bigimg"+ i,""),load2.getString("img"+ i,""), load2.getString("user"+ i,""),load2.getString("SCHOOL"+ i,"")));
			}
		}
		// Values read here feed the gcm_reg request. Absent registration values are sent as empty
		// strings.
		SharedPreferences gcmdetails=getSharedPreferences("gcmdetails", Context.MODE_PRIVATE);
		imei=gcmdetails.getString("imei", "");
		regid=gcmdetails.getString("regId", "");
		SharedPreferences sp=getSharedPreferences("version", Context.MODE_PRIVATE);
		// Both versions default to "1.0" when never saved.
		new_version=sp.getString("newVersion", "1.0");
		cur_version=sp.getString("curVersion", "1.0");
		stu_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Opens AccountStudent only when neither list holds more than one entry for this
				// school. For example, 1 profile and 0 images go there, while 2 profiles and 1
				// image go to MultipleStudent.
				if(profile.size()<=1&&images.size()<=1){
				
					// finish() only schedules this screen's removal, so the startActivity below
					// still runs and the new screen replaces this one.
					finish();
					Intent i= new Intent(getApplicationContext(),AccountStudent.class);
					i.putExtra("school",school);
					i.putExtra("name", name);
					i.putExtra("USER_ID",USER_ID);
					i.putExtra("INSTITUTE_ID", INSTITUTE_ID);
					i.putExtra("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
					i.putExtra("CURRENT_YEAR", CURRENT_YEAR);
					i.putExtra("CURRENT_MP", CURRENT_MP);
					i.putExtra("EMAIL", EMAIL);
					i.putExtra("CT_FULL_NAME", CT_FULL_NAME);
					i.putExtra("STUD_FATHER_NAME", STUD_FATHER_NAME);
					i.putExtra("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
					i.putExtra("STUD_GENDER", STUD_GENDER);
					i.putExtra("BIRTHDATE", BIRTHDATE);
					i.putExtra("PERM_ADDRESS", PERM_ADDRESS);
					i.putExtra("MOBILE", MOBILE);
					i.putExtra("ACADEMIC_YEAR", ACADEMIC_YEAR);
					i.putExtra("BRANCH", BRANCH);
					i.putExtra("ENROLLMENT_NO", ENROLLMENT_NO);
					i.putExtra("SECTION_NAME", SECTION_NAME);
					i.putExtra("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
					i.putExtra("MEDIUM", MEDIUM);
					i.putExtra("big", big);
					i.putExtra("small", small);
					i.putExtra("STANDARD_ID", STANDARD_ID);
					i.putExtra("SECTION_ID", SECTION_ID);
					i.putExtra("GRADE_ID", GRADE_ID);
					startActivity(i);
				}else{
					finish();
					Intent i= new Intent(getApplicationContext(),MultipleStudent.class);
					i.putExtra("school",school);
					i.putExtra("name", name);
					i.putExtra("USER_ID",USER_ID);
					i.putExtra("INSTITUTE_ID", INSTITUTE_ID);
					i.putExtra("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
					i.putExtra("CURRENT_YEAR", CURRENT_YEAR);
					i.putExtra("CURRENT_MP", CURRENT_MP);
					i.putExtra("EMAIL", EMAIL);
					i.putExtra("CT_FULL_NAME", CT_FULL_NAME);
					i.putExtra("STUD_FATHER_NAME", STUD_FATHER_NAME);
					i.putExtra("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
					i.putExtra("STUD_GENDER", STUD_GENDER);
					i.putExtra("BIRTHDATE", BIRTHDATE);
					i.putExtra("PERM_ADDRESS", PERM_ADDRESS);
					i.putExtra("MOBILE", MOBILE);
					i.putExtra("ACADEMIC_YEAR", ACADEMIC_YEAR);
					i.putExtra("BRANCH", BRANCH);
					i.putExtra("ENROLLMENT_NO", ENROLLMENT_NO);
					i.putExtra("SECTION_NAME", SECTION_NAME);
					i.putExtra("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
					i.putExtra("MEDIUM", MEDIUM);
					i.putExtra("big", big);
					i.putExtra("small", small);
					i.putExtra("STANDARD_ID", STANDARD_ID);
					i.putExtra("SECTION_ID", SECTION_ID);
					i.putExtra("GRADE_ID", GRADE_ID);
					startActivity(i);
				
				}
			}
		});
		detailtext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Same routing rule and extras as the detail button, so tapping the text behaves
				// identically.
				if(profile.size()<=1&&images.size()<=1){
					
					finish();
					Intent i= new Intent(getApplicationContext(),AccountStudent.class);
					i.putExtra("school",school);
					i.putExtra("name", name);
					i.putExtra("USER_ID",USER_ID);
					i.putExtra("INSTITUTE_ID", INSTITUTE_ID);
					i.putExtra("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
					i.putExtra("CURRENT_YEAR", CURRENT_YEAR);
					i.putExtra("CURRENT_MP", CURRENT_MP);
					i.putExtra("EMAIL", EMAIL);
					i.putExtra("CT_FULL_NAME", CT_FULL_NAME);
					i.putExtra("STUD_FATHER_NAME", STUD_FATHER_NAME);
					i.putExtra("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
					i.putExtra("STUD_GENDER", STUD_GENDER);
					i.putExtra("BIRTHDATE", BIRTHDATE);
					i.putExtra("PERM_ADDRESS", PERM_ADDRESS);
					i.putExtra("MOBILE", MOBILE);
					i.putExtra("ACADEMIC_YEAR", ACADEMIC_YEAR);
					i.putExtra("BRANCH", BRANCH);
					i.putExtra("ENROLLMENT_NO", ENROLLMENT_NO);
					i.putExtra("SECTION_NAME", SECTION_NAME);
					i.putExtra("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
					i.putExtra("MEDIUM", MEDIUM);
					i.putExtra("big", big);
					i.putExtra("small", small);
					i.putExtra("STANDARD_ID", STANDARD_ID);
					i.putExtra("SECTION_ID", SECTION_ID);
					i.putExtra("GRADE_ID", GRADE_ID);
					startActivity(i);
				}else{
					finish();
					Intent i= new Intent(getApplicationContext(),MultipleStudent.class);
					i.putExtra("school",school);
					i.putExtra("name", name);
					i.putExtra("USER_ID",USER_ID);
					i.putExtra("INSTITUTE_ID", INSTITUTE_ID);
					i.putExtra("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
					i.putExtra("CURRENT_YEAR", CURRENT_YEAR);
					i.putExtra("CURRENT_MP", CURRENT_MP);
					i.putExtra("EMAIL", EMAIL);
					i.putExtra("CT_FULL_NAME", CT_FULL_NAME);
					i.putExtra("STUD_FATHER_NAME", STUD_FATHER_NAME);
					i.putExtra("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
					i.putExtra("STUD_GENDER", STUD_GENDER);
					i.putExtra("BIRTHDATE", BIRTHDATE);
					i.putExtra("PERM_ADDRESS", PERM_ADDRESS);
					i.putExtra("MOBILE", MOBILE);
					i.putExtra("ACADEMIC_YEAR", ACADEMIC_YEAR);
					i.putExtra("BRANCH", BRANCH);
					i.putExtra("ENROLLMENT_NO", ENROLLMENT_NO);
					i.putExtra("SECTION_NAME", SECTION_NAME);
					i.putExtra("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
					i.putExtra("MEDIUM", MEDIUM);
					i.putExtra("big", big);
					i.putExtra("small", small);
					i.putExtra("STANDARD_ID", STANDARD_ID);
					i.putExtra("SECTION_ID", SECTION_ID);
					i.putExtra("GRADE_ID", GRADE_ID);
					startActivity(i);
				}
			}
		});

		// Runs once per onCreate, off the main thread; the UI does not wait for it.
		new gcm_reg().execute();
	}
	/**
	 * Posts the device identifier, registration id, the student's mobile number and both version
	 * strings as form fields. It reads the server's JSON reply for a "message" value.
	 */
	public class gcm_reg extends AsyncTask<Void, Object, Void> {
		/**
		 * Stays "" unless the server's JSON reply contains a "message" string.
		 */
		String message="";
		@Override
		protected Void doInBackground(Void... params) {
			try{

				ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
				parameters.add(new KeyValuePair("imei_no",imei));
				parameters.add(new KeyValuePair("regId",regid));
				parameters.add(new KeyValuePair("mobile",MOBILE));
				parameters.add(new KeyValuePair("new_version",new_version));
				parameters.add(new KeyValuePair("cur_version",cur_version));
				HttpRequest req = new HttpRequest();
				String url=URL.app_register;
				// The inner catch handles network or JSON failures. The request is then silently
				// dropped with message left "", and no retry is made.
				try{
					String response = req.postData(url,parameters);
					Log.d("response", "msg"+response);
					// The response must be a JSON object with a string "message" key; otherwise
					// getString throws and is caught above.
					JSONObject object = new JSONObject(response);
					message=object.getString("message");
				}catch(Exception e){e.printStackTrace();}
			}catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			message.equals("success");
		}
	}

	@Override
	public void onBackPressed() {
		// The default back handling already closes this screen. The intent that follows then opens
		// College_Common in its place instead of returning to whatever launched this screen.
		super.onBackPressed();
		finish();
		Intent i=new Intent(getApplicationContext(),College_Common.class);
		startActivity(i);
	}
}
