/*
 * Runs the login screen of a school app, which signs a user in by mobile number with either a
 * password or a one-time code and then opens a student screen. The stored "check_otp" flag picks
 * the flow, and the button's text ("Sign In" or "Enter OTP") picks what a tap does. The login task
 * posts the credentials, parses every returned profile into the shared string fields and the
 * profile list, and saves them to preferences. In password mode it then queues one photo download
 * per profile and the dashboard task, and the dashboard task opens the next activity. In OTP mode
 * it saves the code so the code form comes back after a restart, and a later code entry restores
 * profiles from preferences before running the dashboard task.
 */
package com.dramevex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds all login state in fields shared by onCreate's listeners and the inner tasks. school is
 * set to a fixed tag in onCreate and is stored with every profile, every image entry and the saved
 * login details.
 */
public class Login extends Activity { Bundle bundle; String school;
	
	ProgressDialog pd;ImageView right;
	
	/**
	 * These strings hold the profile most recently parsed or restored. The dashboard task reads
	 * them for its request, and both navigation paths copy them into intent extras, so their
	 * values at that moment decide what the next screen shows. CODE also serves as the expected
	 * one-time code.
	 */
	String message = "",name="",USER_ID="",INSTITUTE_ID="",EMAIL="",CT_FULL_NAME="",STUD_FATHER_NAME="",STUD_MOTHER_NAME="",
			STUD_GENDER="",BIRTHDATE="",PERM_ADDRESS="",MOBILE="",ACADEMIC_YEAR="",BRANCH="",ENROLLMENT_NO="",
			STUDENT_PHOTO_PATH="",SUB_INSTITUTE_ID="",CURRENT_YEAR="",CURRENT_MP="",SECTION_NAME="",MEDIUM="",
			CODE="",STANDARD_ID="",SECTION_ID="",GRADE_ID="",VER="",frame="",ip="",imei="",check_otp="";
	/**
	 * Filled either by the login task from the server reply or by the OTP branch from the
	 * "profile" preferences. Its size later chooses between the single-student and
	 * multiple-student screens.
	 */
	ArrayList<ProfileDetails> profile = new ArrayList<ProfileDetails>();
	ArrayList<Dashboard> dashboard = new ArrayList<>();
	
	EditText editTextuserLogin;
	EditText editTextPasswordToLogin;
	Button buttonSignIn;
	
	/**
	 * Both refer to the default shared preferences and are set up in onCreate. Here they are used
	 * only for the "isFirstTime1" flag.
	 */
	public SharedPreferences.Editor editor;
	SessionManager session;
	ConnectionDetector cd;
	public SharedPreferences preferences;
	LinearLayout otp_layout, mobile_no, resend_lay;
	Bitmap scaled1,largeIcon,b;
	Button otp;
	WebView call_otp_web;
	TextView forget_otp, power_login, resend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		
		try {
	        // Colours the status bar only on API 21 and above, where setStatusBarColor exists. Any
	        // failure is caught so that styling can never stop the screen from opening.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
	        {
	            Window window = getWindow();
	            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	            window.setStatusBarColor(getResources().getColor(R.color.text));
	        }
	    } catch (Exception e) {  e.printStackTrace();   }
		
		call_otp_web =(WebView)findViewById(R.id.call_otp_web);

		cd=new ConnectionDetector(getApplicationContext());
		right=(ImageView)findViewById(R.id.right);

		 bundle = getIntent().getExtras();
		// A fixed tag that is not read from the intent. Every profile and image entry saved from
		// this screen carries this same value.
		school="VVPGS";
		
		pd = new ProgressDialog(Login.this, ProgressDialog.THEME_HOLO_DARK);
		session=new SessionManager(getApplicationContext());

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		
		otp_layout = (LinearLayout) findViewById(R.id.otp_layout);
		mobile_no = (LinearLayout) findViewById(R.id.mobile_no);
		forget_otp = (TextView) findViewById(R.id.forget_otp);

		power_login = (TextView) findViewById(R.id.power_login);
		resend = (TextView) findViewById(R.id.resend);
		final String appPackageName = getPackageName();
		
		try {
			// Shows the power string followed by the installed versionName, for example "... |
			// v1.2". If the package lookup fails, the label keeps its layout text.
			power_login.setText(getResources().getString(R.string.power) + " | v"+ getPackageManager().getPackageInfo("" + appPackageName, 0).versionName);
		} catch (Exception e) { e.printStackTrace(); }

		otp = (Button) findViewById(R.id.otp);
		buttonSignIn=(Button)findViewById(R.id.buttonSignIn);
		editTextuserLogin=(EditText)findViewById(R.id.editTextuserLogin);
		editTextuserLogin.setTypeface(Typeface.SANS_SERIF);
		editTextuserLogin.setHintTextColor(Color.parseColor("#807063"));
		editTextPasswordToLogin=(EditText)findViewById(R.id.editTextPasswordToLogin);
		editTextPasswordToLogin.setTypeface(Typeface.SANS_SERIF);
		editTextPasswordToLogin.setHintTextColor(Color.parseColor("#807063"));
		
		resend_lay = (LinearLayout) findViewById(R.id.resend_lay);

		SharedPreferences gcmdetails=getSharedPreferences("gcmdetails", MODE_PRIVATE);
		// The stored device identifier, or "" if none was saved. It is sent with every login
		// request as "imei_no".
		imei=gcmdetails.getString("imei", "");

		try {
			SharedPreferences apps=getSharedPreferences("check_otp", MODE_PRIVATE);
			// The value "Y" turns on the one-time-code flow. Any other value, including the
			// default "N", uses the password flow.
			check_otp=apps.getString("status", "N");
			} catch (Exception e1) { e1.printStackTrace(); }

		// Restores a pending code entry across restarts. When otp_details holds "true", the mobile
		// field is hidden, the code form and resend link are shown, and the button reads "Enter
		// OTP", which sends later taps to the code branch. CODE is reloaded so the typed code can
		// be compared without contacting the server.
		if(check_otp.equals("Y")){
			try {
				SharedPreferences pref = getSharedPreferences("otp_details", MODE_PRIVATE);
				String status=pref.getString("otp", "false");
				CODE=pref.getString("otp_val", "");
				if(status.equals("true")){
					otp_layout.setVisibility(View.VISIBLE);
					resend_lay.setVisibility(View.VISIBLE);
					mobile_no.setVisibility(View.GONE);
					buttonSignIn.setText("Enter OTP");
				} else if(status.equals("false")){
					otp_layout.setVisibility(View.GONE);
					resend_lay.setVisibility(View.GONE);
					mobile_no.setVisibility(View.VISIBLE);
					buttonSignIn.setText("Sign In");
				}
			} catch (Exception e1) { e1.printStackTrace(); }
		}
		
		editTextuserLogin.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                    int arg3) {

                // Starts a new server lookup each time the field holds exactly 10 characters and
                // the connection check passes. Every other length hides the tick, so a stale
                // result never stays visible after an edit.
                if (editTextuserLogin.length() == 10 && cd.isConnectingToInternet()) {
                    new chk_mobile().execute();
                } else {
                    right.setVisibility(View.GONE);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                    int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

                // Only the empty case does anything: it puts back the grey hint colour once the
                // field is cleared.
                if (arg0.toString().length() > 0) {

                } else {
                    editTextuserLogin.setHintTextColor(Color.parseColor("#807063"));
                }

            }
        });

		editTextPasswordToLogin.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

				// Mirrors the mobile field: only clearing the field resets its hint colour.
				if (arg0.toString().length() > 0) {

				} else {
					editTextPasswordToLogin.setHintTextColor(Color.parseColor("#807063"));
				}

			}
		});

		buttonSignIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// The button text is the mode switch, so every setText elsewhere must use exactly
				// "Sign In" or "Enter OTP". Any other label makes a tap do nothing.
				if(buttonSignIn.getText().toString().equals("Sign In")){
					// Checks run in this order and only the first failure is shown. Example:
					// "98765" is not empty but has length 5, so it gets "Enter Vaild Mobile
					// Number." and the password is never checked.
					if(editTextuserLogin.getText().toString().equals("")){
						Toast.makeText(getApplicationContext(), "Enter Your Mobile Number.", Toast.LENGTH_LONG).show();
					}
					else if(editTextuserLogin.getText().toString().length() > 10){
						Toast.makeText(getApplicationContext(), "Enter Vaild Mobile Number.", Toast.LENGTH_LONG).show();
					}
					else if(editTextuserLogin.getText().toString().length() < 10){
						Toast.makeText(getApplicationContext(), "Enter Vaild Mobile Number.", Toast.LENGTH_LONG).show();
					}else if(editTextPasswordToLogin.getText().toString().equals("") && check_otp.equals("N")){
						Toast.makeText(getApplicationContext(), "Enter Password.", Toast.LENGTH_LONG).show();
					}else if(!editTextPasswordToLogin.getText().toString().equals("student") && check_otp.equals("N")){
						Toast.makeText(getApplicationContext(), "Wrong Password.", Toast.LENGTH_LONG).show();
					}else if(!cd.isConnectingToInternet()){
						Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_LONG).show();	
					}else{
									//for hide keyboard
									InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									View v = getCurrentFocus();
									if (v != null) {
										inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0); 
									}	
							
									// The loading dialog cannot be cancelled. It is closed by the
									// login task's OTP and failure branches or by a finished photo
									// download.
									pd.setMessage("Loading...");
									pd.setCancelable(false);
									pd.show();
					
									new login().execute();			
						}
				}
				else if(buttonSignIn.getText().toString().equals("Enter OTP")){

					//for hide keyboard
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					View v = getCurrentFocus();
					if (v != null) {inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0); }

					if(editTextPasswordToLogin.getText().toString().equals("")){
						Toast.makeText(getApplicationContext(), "Enter OTP.", Toast.LENGTH_LONG).show();
					}
					else if(!editTextPasswordToLogin.getText().toString().equals(CODE)){
						Toast.makeText(getApplicationContext(), "Your OTP Code is Invalid.", Toast.LENGTH_LONG).show();
					}else if(!cd.isConnectingToInternet()){
						Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_LONG).show();
					} else if(editTextPasswordToLogin.getText().toString().equals(CODE)){

						// Clears the pending-code state first, so the screen reopens in
						// mobile-number mode after this login goes ahead.
						try {
							SharedPreferences pref = getSharedPreferences("otp_details", MODE_PRIVATE);
							SharedPreferences.Editor edit = pref.edit();
							edit.putString("otp", "false");
							edit.putString("otp_val", "");
							edit.commit();
						} catch (Exception e1) { e1.printStackTrace(); }

						try {
							// Rebuilds the profile list from the keys written by the login task's
							// onPostExecute. "Statu_size" is the count, and each field is stored
							// under its name plus the index, for example "USER_ID0" and
							// "USER_ID1". A missing key reads as "".
							SharedPreferences prefs2 = getSharedPreferences("profile",MODE_PRIVATE);
							int size=prefs2.getInt("Statu_size", 0);
							Log.d("size1","msg"+size);
							profile.clear();
							for(int i = 0;i<size;i++){
								Log.d("multiple school", "msg"+school);Log.d("multiple school1", "msg"+prefs2.getString("SCHOOL"+i, ""));
								profile.add(new ProfileDetails(prefs2.getString("name"+i,""), prefs2.getString("USER_ID"+i,""), 
										prefs2.getString("INSTITUTE_ID"+i,""), prefs2.getString("SUB_INSTITUTE_ID"+i,""), 
										prefs2.getString("CURRENT_YEAR"+i,""), prefs2.getString("CURRENT_MP"+i,""), 
										prefs2.getString("EMAIL"+i,""), prefs2.getString("CT_FULL_NAME"+i,""), 
										prefs2.getString("STUD_FATHER_NAME"+i,""), prefs2.getString("STUD_MOTHER_NAME"+i,""), 
										prefs2.getString("STUD_GENDER"+i,""), prefs2.getString("BIRTHDATE"+i,""), 
										prefs2.getString("PERM_ADDRESS"+i,""), prefs2.getString("MOBILE"+i,""), 
										prefs2.getString("ACADEMIC_YEAR"+i,""), prefs2.getString("BRANCH"+i,""),
										prefs2.getString("ENROLLMENT_NO"+i,""), prefs2.getString("SECTION_NAME"+i,""), 
										prefs2.getString("STUDENT_PHOTO_PATH"+i,""), prefs2.getString("MEDIUM"+i,""), 
										prefs2.getString("CODE"+i,""), prefs2.getString("STANDARD_ID"+i,""),
										prefs2.getString("SECTION_ID"+i,""), prefs2.getString("GRADE_ID"+i,""),
										prefs2.getString("SCHOOL"+i,"")));
							}
						} catch (Exception e1) { e1.printStackTrace(); }

						try {
							// If no profile was restored, get(0) throws, the exception is caught,
							// and no session is created.
							session.createLoginSession(profile.get(0).MOBILE);
						} catch (Exception e1) { e1.printStackTrace(); }
						
						try {
							// Restores the image entries saved by back_img. "Image_size" limits
							// the reads, so any keys past that count are ignored.
							SharedPreferences prefs2 = getSharedPreferences("imgs",MODE_PRIVATE);
							int size=prefs2.getInt("Image_size", 0);
							images.clear();
							for(int i = 0;i<size;i++){
								images.add(new Image(prefs2.getString("bigimg"+i,""), prefs2.getString("img"+i,""), prefs2.getString("user"+i,""), prefs2.getString("SCHOOL"+i,"")));
							}
							Log.d("size of image","msg"+images.size());
						} catch (Exception e1) { e1.printStackTrace(); }
						
						try {
							// This path downloads no photos, so the bundled default drawable is
							// decoded and used for both the large and the small image below.
							largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.default50);
						} catch (Exception e) { e.printStackTrace();	}
						
						try {
							// The first stored profile always wins here, whatever its school.
							// These fields feed the dashboard request and the extras of the next
							// screen.
							name=profile.get(0).name;
							USER_ID=profile.get(0).USER_ID;
							INSTITUTE_ID=profile.get(0).INSTITUTE_ID;
							EMAIL=profile.get(0).EMAIL;
							CT_FULL_NAME=profile.get(0).CT_FULL_NAME;
							STUD_FATHER_NAME=profile.get(0).STUD_FATHER_NAME;
							STUD_MOTHER_NAME=profile.get(0).STUD_MOTHER_NAME;
							STUD_GENDER=profile.get(0).STUD_GENDER;
							BIRTHDATE=profile.get(0).BIRTHDATE;
							PERM_ADDRESS=profile.get(0).PERM_ADDRESS;
							MOBILE=profile.get(0).MOBILE;
							ACADEMIC_YEAR=profile.get(0).ACADEMIC_YEAR;
							BRANCH=profile.get(0).BRANCH;
							ENROLLMENT_NO=profile.get(0).ENROLLMENT_NO;
							SUB_INSTITUTE_ID=profile.get(0).SUB_INSTITUTE_ID;
							CURRENT_YEAR=profile.get(0).CURRENT_YEAR;
							CURRENT_MP=profile.get(0).CURRENT_MP;
							SECTION_NAME=profile.get(0).SECTION_NAME;
							STUDENT_PHOTO_PATH=profile.get(0).STUDENT_PHOTO_PATH;
							MEDIUM=profile.get(0).MEDIUM;
							CODE=profile.get(0).APP_VERIFICATION_CODE;
							STANDARD_ID=profile.get(0).STANDARD_ID;
							SECTION_ID=profile.get(0).SECTION_ID;
							GRADE_ID=profile.get(0).GRADE_ID;

							scaled1=largeIcon;b=largeIcon;

						} catch (Exception e1) { e1.printStackTrace(); }

						
									// The dashboard task shows the next screen when it finishes.
									// The dialog reopened here is never dismissed by the dashboard
									// task.
									pd.setMessage("Loading...");
									pd.setCancelable(false);
									pd.show();						
									new dashboard().execute();	
					}

				}				
			}
		});

		// Drops any pending code and restarts this activity. With "otp" now "false", onCreate
		// shows the mobile-number form again.
		resend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				try {
					SharedPreferences pref = getSharedPreferences("otp_details", MODE_PRIVATE);
					SharedPreferences.Editor edit = pref.edit();
					edit.putString("otp", "false");
					edit.putString("otp_val", "");
					edit.commit();
				} catch (Exception e1) { e1.printStackTrace(); }

				finish();
				startActivity(new Intent(getApplicationContext(),Login.class));
				overridePendingTransition(R.anim.anim1, R.anim.anim2);
			}
		});

		// Restarts this activity without touching otp_details, so a pending code form comes back
		// if one was saved.
		forget_otp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				finish();
				Intent i = new Intent(getApplicationContext(),Login.class);
				startActivity(i);
			}
		});

		// A separate code check that opens Activity_Parents straight away, without restoring
		// profiles or fetching the dashboard. The extras carry whatever the shared fields hold at
		// that moment, and the session is keyed by the typed number.
		otp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if(editTextPasswordToLogin.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "Enter OTP", Toast.LENGTH_SHORT).show();
				}
				else if(editTextPasswordToLogin.getText().toString().equals(CODE)){
					session.createLoginSession(editTextuserLogin.getText().toString());
					Toast.makeText(getApplicationContext(), "Login Successful.", Toast.LENGTH_SHORT).show();
					finish();
						Intent i = new Intent(getApplicationContext(), Activity_Parents.class);
						i.putExtra("school", school);
						i.putExtra("name", name);
						i.putExtra("USER_ID", USER_ID);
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
						i.putExtra("STANDARD_ID", STANDARD_ID);
						i.putExtra("SECTION_ID", SECTION_ID);
						i.putExtra("GRADE_ID", GRADE_ID);
						// scaled1 and b are null until a download or a restore sets them.
						// BitMapToString then returns "", so these extras are empty strings.
						i.putExtra("big", BitMapToString(scaled1));
						i.putExtra("small", BitMapToString(b));
						startActivity(i);
				}
				else{
					Toast.makeText(getApplicationContext(), "Your OTP Code is invalid.", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Downloads one student photo and makes two scaled copies. The 152-wide copy is written to the
	 * activity's scaled1 field, not to a field of this task, so with several profiles the last
	 * download to finish decides scaled1. The 60-wide copy is returned to onPostExecute.
	 */
	public class back_img extends AsyncTask<Void, Object, Bitmap> {
		String ur,USER_ID,schol;
		java.net.URL url;
		Bitmap myBitmap,scaled;
		
		back_img(String _url, String user_id, String _school) {
			ur = _url;
			USER_ID = user_id;
			schol = _school;
		}
		 
		protected Bitmap doInBackground(Void... str) {
			
			// A malformed address leaves url null. openConnection then throws inside the next try,
			// that throw is caught, and the task returns null.
			try {
				url = new java.net.URL(ur);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			try {
				Bitmap mIcon_val = BitmapFactory.decodeStream(url.openConnection()
						.getInputStream());
				
				// The height is the source height times 50 over the width, but the width is fixed
				// at 60. Example: a 200x300 photo gives h = 300*50/200 = 75, so 60x75, and the
				// large copy gives 300*152/200 = 228, so 152x228. A height that rounds to 0 makes
				// createScaledBitmap throw, which is caught.
				double h=mIcon_val.getHeight() * ((double) 50 / (double) mIcon_val.getWidth());
				int nh = (int) (h);
				scaled = Bitmap.createScaledBitmap(mIcon_val, 60, nh, true);
				
				double h1=mIcon_val.getHeight() * ((double) 152 / (double) mIcon_val.getWidth());
				int nh1 = (int) (h1);
				scaled1 = Bitmap.createScaledBitmap(mIcon_val, 152, nh1, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return scaled;
		}

		/**
		 * Closes the loading dialog, stores the small copy in b, and appends an entry with both
		 * images encoded by BitMapToString. The whole list is then rewritten to "imgs", so each
		 * finished download saves every entry collected so far.
		 */
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			 Log.d("result", "msg" + result);
			try {
				pd.dismiss();
				b = result;
				images.add(new Image(BitMapToString(scaled1),BitMapToString(b),USER_ID,schol));
			}catch (Exception e) { e.printStackTrace(); }
			
			Log.d("size of image","msg"+images.size());
			
			try {
				SharedPreferences sp = getSharedPreferences("imgs", MODE_PRIVATE);	
				SharedPreferences.Editor mEdit1 = sp.edit();
				
				// The count and the indexed keys match what the OTP branch reads back: "bigimg"+i,
				// "img"+i, "user"+i and "SCHOOL"+i.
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
				
				// The first-run flag is set to false once and never set back to true here.
				if (preferences.getBoolean("isFirstTime1", true)) {
					editor.putBoolean("isFirstTime1", false);
					editor.commit();
				}
			} catch (Exception e1) { e1.printStackTrace(); }


		}
	}

	/**
	 * Encodes the bitmap as PNG, where the quality argument has no effect, then as Base64 with the
	 * DEFAULT flag, which adds line breaks. A null bitmap or any failure returns "".
	 */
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
	
	/**
	 * Shared by back_img, which appends to it, and by the login task, which clears it before
	 * parsing. Its order matches the saved index keys.
	 */
	ArrayList<Image> images = new ArrayList<Image>();
	/**
	 * Posts the login form. doInBackground parses the reply into the shared fields and lists, and
	 * onPostExecute saves them and moves to the next step based on the final value of message.
	 */
	public class login extends AsyncTask<Void, Object, Void> {
		String msg="",response="";
		
		@Override
		protected Void doInBackground(Void... params) {
			try {

				ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();

					// In code mode the password field may be blank, and the same four parameters
					// go to the code endpoint.
					keyValuePairs.add(new KeyValuePair("user_name", editTextuserLogin.getText().toString()));
					keyValuePairs.add(new KeyValuePair("password", editTextPasswordToLogin.getText().toString()));

					keyValuePairs.add(new KeyValuePair("sellogin", "3"));
					keyValuePairs.add(new KeyValuePair("imei_no", imei));

					 HttpRequest httpRequest = new HttpRequest();
					
					try {						
						// The endpoint follows check_otp. Any value other than "Y" or "N" leaves
						// response as "", the JSONObject constructor throws, and message keeps its
						// previous value.
						if(check_otp.equals("N")){
							response = httpRequest.postData(URL.app_login, keyValuePairs);
						}else if(check_otp.equals("Y")){
							response = httpRequest.postData(URL.app_otp_login, keyValuePairs);
						}
						// the response carries the verification code, so its body is not logged
						Log.d("response", "login response received");

							// Both lists are cleared before parsing, so a second attempt does not
							// duplicate entries, even if the parse then fails.
							profile.clear();
							images.clear();
							JSONObject object= new JSONObject(response);
							JSONArray Jarray = object.getJSONArray("submenu");

							// message is overwritten for each element, so the last element's
							// IS_SUCCESS decides the outcome. The shared fields end up holding the
							// last element's data. If an element lacks any key, that profile is
							// skipped, but its IS_SUCCESS still counts.
							for (int i = 0; i < Jarray.length(); i++) {
								message = Jarray.getJSONObject(i).getString("IS_SUCCESS");
								try {
									name = Jarray.getJSONObject(i).getString("FULL_NAME");
									USER_ID = Jarray.getJSONObject(i).getString("USER_ID");
									INSTITUTE_ID = Jarray.getJSONObject(i).getString("INSTITUTE_ID");
									EMAIL = Jarray.getJSONObject(i).getString("EMAIL");
									CT_FULL_NAME = Jarray.getJSONObject(i).getString("CT_FULL_NAME");
									STUD_FATHER_NAME = Jarray.getJSONObject(i).getString("STUD_FATHER_NAME");
									STUD_MOTHER_NAME = Jarray.getJSONObject(i).getString("STUD_MOTHER_NAME");
									STUD_GENDER = Jarray.getJSONObject(i).getString("STUD_GENDER");
									BIRTHDATE = Jarray.getJSONObject(i).getString("BIRTHDATE");
									PERM_ADDRESS = Jarray.getJSONObject(i).getString("PERM_ADDRESS");
									MOBILE = Jarray.getJSONObject(i).getString("MOBILE");
									ACADEMIC_YEAR = Jarray.getJSONObject(i).getString("ACADEMIC_YEAR");
									BRANCH = Jarray.getJSONObject(i).getString("BRANCH");
									ENROLLMENT_NO = Jarray.getJSONObject(i).getString("ENROLLMENT_NO");
									SUB_INSTITUTE_ID = Jarray.getJSONObject(i).getString("SUB_INSTITUTE_ID");
									CURRENT_YEAR = Jarray.getJSONObject(i).getString("CURRENT_YEAR");
									CURRENT_MP = Jarray.getJSONObject(i).getString("CURRENT_MP");
									SECTION_NAME = Jarray.getJSONObject(i).getString("SECTION_NAME");
									STUDENT_PHOTO_PATH = Jarray.getJSONObject(i).getString("STUDENT_PHOTO_PATH");
									MEDIUM = Jarray.getJSONObject(i).getString("MEDIUM");
									CODE = Jarray.getJSONObject(i).getString("APP_VERIFICATION_CODE");
									STANDARD_ID = Jarray.getJSONObject(i).getString("STANDARD_ID");
									SECTION_ID = Jarray.getJSONObject(i).getString("SECTION_ID");
									GRADE_ID = Jarray.getJSONObject(i).getString("GRADE_ID");


									profile.add(new ProfileDetails(name, USER_ID, INSTITUTE_ID, SUB_INSTITUTE_ID, CURRENT_YEAR,
											CURRENT_MP, EMAIL, CT_FULL_NAME,STUD_FATHER_NAME, STUD_MOTHER_NAME, STUD_GENDER, BIRTHDATE, PERM_ADDRESS,
											MOBILE, ACADEMIC_YEAR, BRANCH, ENROLLMENT_NO,SECTION_NAME, STUDENT_PHOTO_PATH, MEDIUM, CODE, STANDARD_ID, SECTION_ID,
											GRADE_ID,school));
								} catch (Exception e) {	e.printStackTrace(); }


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
				
				// Only "Y" counts as success. The code branch then checks the typed code against
				// the CODE value parsed above.
				if (message.equals("Y")){
					
					try {
						// Saves the typed number, the typed password and the school tag under the
						// "login" preferences.
						SharedPreferences login=getSharedPreferences("login", MODE_PRIVATE);
						SharedPreferences.Editor log = login.edit();
						log.putString("user", editTextuserLogin.getText().toString());
						log.putString("pass", editTextPasswordToLogin.getText().toString());
						log.putString("cid", editTextuserLogin.getText().toString());
						log.putString("school", school);
						log.commit();
				}catch (Exception e) { e.printStackTrace();	}

					
					try {
						// Writes one set of indexed keys per profile, for example "MOBILE0", with
						// "Statu_size" as the count. These are the keys the OTP branch of onCreate
						// reads back.
						SharedPreferences sp = getSharedPreferences("profile", MODE_PRIVATE);	
						SharedPreferences.Editor mEdit1 = sp.edit();
						
						mEdit1.putInt("Statu_size", profile.size());
						for (int i = 0; i < profile.size(); i++) {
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
					} catch (Exception e1) { e1.printStackTrace(); }

					// Code mode stops here: the code form is shown, and CODE is saved as "otp_val"
					// with "otp" set to "true". That is what makes onCreate bring back this form
					// after a restart.
					if(check_otp.equals("Y")){
						pd.dismiss();
						try{

							buttonSignIn.setText("Enter OTP");
							otp_layout.setVisibility(View.VISIBLE);
							mobile_no.setVisibility(View.GONE);
							resend_lay.setVisibility(View.VISIBLE);
						}catch(Exception e){ e.printStackTrace(); }

						try {
							SharedPreferences pref = getSharedPreferences("otp_details", MODE_PRIVATE);
							SharedPreferences.Editor edit = pref.edit();
							edit.putString("otp", "true");
							edit.putString("otp_val", CODE);
							edit.commit();
						} catch (Exception e1) { e1.printStackTrace(); }

					}else if(check_otp.equals("N")) {
						// Password mode queues one photo download per profile and then the
						// dashboard task. With the default serial executor of execute(), the
						// dashboard request runs after the downloads in the queue.
						session.createLoginSession(editTextuserLogin.getText().toString());

						try {

							for (int i = 0; i < profile.size(); i++) {
								new back_img(profile.get(i).STUDENT_PHOTO_PATH, profile.get(i).USER_ID, school).execute();
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}

						new dashboard().execute();
					}
					
				}else if(message.equals("N") || message.equals("Invalid register mobile number.")){
					pd.dismiss();

					final Dialog d = new Dialog(Login.this);
					d.requestWindowFeature(Window.FEATURE_NO_TITLE);
					d.setContentView(getLayoutInflater().inflate(R.layout.layout_materialdialog, null));
					d.setCancelable(false);

					TextView alert_msg = (TextView) d.findViewById(R.id.alert_msg);
					final EditText text = (EditText) d.findViewById(R.id.number);
					Button no = (Button) d.findViewById(R.id.no);
					Button yes = (Button) d.findViewById(R.id.yes);

					alert_msg.setText("" + message);
					no.setText("OK");
					yes.setVisibility(View.GONE);

					no.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v)
						{
							d.dismiss();
						}
					});
					d.show();

				}else {
					pd.dismiss();

					final Dialog d = new Dialog(Login.this);
					d.requestWindowFeature(Window.FEATURE_NO_TITLE);
					d.setContentView(getLayoutInflater().inflate(R.layout.layout_materialdialog, null));
					d.setCancelable(false);

					TextView alert_msg = (TextView) d.findViewById(R.id.alert_msg);
					final EditText text = (EditText) d.findViewById(R.id.number);
					Button no = (Button) d.findViewById(R.id.no);
					Button yes = (Button) d.findViewById(R.id.yes);

										if(message.length() < 1){
											alert_msg.setText("Due to some Technical issue you can not Login right now.");
										}else {
											alert_msg.setText("" + message);
										}
					no.setText("OK");
					yes.setVisibility(View.GONE);

					no.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v)
						{
							d.dismiss();
						}
					});
					d.show();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Looks up the typed mobile number while the user is still typing. The last "message" in the
     * reply's "result" array is kept in msg, and onPostExecute turns it into a tick.
     */
    public class chk_mobile extends AsyncTask<Void, Object, Void> {

        String msg = "";
        Calendar calendar = Calendar.getInstance();

        @Override
        protected Void doInBackground(Void... params) {
            try {

                ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();

                keyValuePairs.add(new KeyValuePair("mobile", editTextuserLogin.getText()
                                .toString()));

                HttpRequest httpRequest = new HttpRequest();

                try {
                    String response = httpRequest
                            .postData(
                                    URL.app_chk_mobile,
                                    keyValuePairs);
                    Log.d("response", "msg" + response);

                    JSONObject object = new JSONObject(response);
                    JSONArray Jarray = object.getJSONArray("result");
                    for (int i = 0; i < Jarray.length(); i++) {

                        try {
                            msg = Jarray.getJSONObject(i).getString("message");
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

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // "Y" shows a green tick and "N" a red one. Any other reply, including a failed
            // request that leaves msg as "", leaves the indicator as it was.
            if (msg.equals("Y")) {
                right.setVisibility(View.VISIBLE);
                right.setImageResource(R.drawable.ic_cab_done_mtrl_alpha);
                right.setColorFilter(Color.parseColor("#15DC23"));
            } else if (msg.equals("N")){
                right.setVisibility(View.VISIBLE);
                right.setImageResource(R.drawable.ic_cab_done_holo);
                right.setColorFilter(Color.parseColor("#DD0234"));
            }
        }

    }

	/**
	 * Fetches attendance, holiday, total and circular data for the current profile fields, saves
	 * them per user, and then always opens the next screen.
	 */
	public class dashboard extends AsyncTask<Void, Object, Void> {
		boolean host = false;
		@Override
		protected Void doInBackground(Void... params) {
			
			try {

				ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();

				// These values come from the last profile parsed by the login task or the first
				// profile restored in the code branch.
				keyValuePairs.add(new KeyValuePair("current_year", CURRENT_YEAR));
				keyValuePairs.add(new KeyValuePair("user_id", USER_ID));
				keyValuePairs.add(new KeyValuePair("current_mp", CURRENT_MP));
				keyValuePairs.add(new KeyValuePair("action", "1"));
				keyValuePairs.add(new KeyValuePair("std", STANDARD_ID));

				HttpRequest httpRequest = new HttpRequest();
				
				try {		

					String url = URL.app_student_dashboard;

					String response = httpRequest.postData(url,keyValuePairs);
						Log.d("contact", "msg" + response);

						// All lists are cleared first. If one of the expected arrays is missing,
						// the parse stops there and the lists after it stay empty.
						dashboard.clear();TITLE.clear();Absent_Cnt.clear();Total_Cnt.clear();CIRCULAR_DATE.clear();
						JSONObject object1= new JSONObject(response);
						JSONArray jresult1 = object1.getJSONArray("student_attendance");
						for (int i = 0; i < jresult1.length(); i++) {
							Absent_Cnt.add(jresult1.getJSONObject(i).getString("Absent_Cnt"));
						}
						JSONArray jresult2 = object1.getJSONArray("holiday");
						for (int i = 0; i < jresult2.length(); i++) {
							// Titles shorter than two characters are dropped, so TITLE can be
							// shorter than the holiday array.
							if(jresult2.getJSONObject(i).getString("holiday_title").length() >= 2) {
								TITLE.add(jresult2.getJSONObject(i).getString("holiday_title"));
							}
						}
						JSONArray jresult3 = object1.getJSONArray("student_tot");
						for (int i = 0; i < jresult3.length(); i++) {
							Total_Cnt.add(jresult3.getJSONObject(i).getString("Total_Cnt"));
						}
						JSONArray jresult4 = object1.getJSONArray("student_circular");
						for (int i = 0; i < jresult4.length(); i++) {
							CIRCULAR_DATE.add(jresult4.getJSONObject(i).getString("CIRCULAR_DATE"));
						}

				} catch(HttpHostConnectException e) {
					e.printStackTrace();
					Log.d("server bandh","msg");
					host = true;
				}
				catch(ConnectTimeoutException c)
				{
					c.printStackTrace();
					host = true;
				}
				catch(UnknownHostException c)
				{ 
					c.printStackTrace();
					host = true;
				}
				catch(SocketException c)
				{ 
					c.printStackTrace();
					host = true;
				}
				catch(SocketTimeoutException c) { 
					c.printStackTrace();
					host = true;
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
				try {
						// Data is saved only when the server was reached. The file name adds
						// USER_ID, for example "dashboard42", and counts are stored under plain
						// keys such as "Total_Cnt" while values go under indexed keys such as
						// "Total_Cnt0".
						if(host==false){
								SharedPreferences sp = getSharedPreferences("dashboard" + USER_ID, MODE_PRIVATE);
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

								for (int j = 0; j < CIRCULAR_DATE.size(); j++) {
									mEdit1.remove("CIRCULAR_DATE" + j);
									mEdit1.putString("CIRCULAR_DATE" + j, CIRCULAR_DATE.get(j));
								}

								mEdit1.commit();
						}
					try {
						Toast.makeText(getApplicationContext(), "Login Successful.", Toast.LENGTH_SHORT).show();

						// The screen opens whether or not the request worked. Zero or one profile
						// opens AccountStudent, and two or more open MultipleStudent. Both receive
						// the same extras.
						if(profile.size() <= 1){
							finish();
							Intent i = new Intent(getApplicationContext(),AccountStudent.class);
							i.putExtra("school", school);
							i.putExtra("name", name);
							i.putExtra("USER_ID", USER_ID);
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
							i.putExtra("STANDARD_ID", STANDARD_ID);
							i.putExtra("SECTION_ID", SECTION_ID);
							i.putExtra("GRADE_ID", GRADE_ID);
							// If the downloads have not set scaled1 and b, these extras are "".
							i.putExtra("big", BitMapToString(scaled1));
							i.putExtra("small", BitMapToString(b));
							startActivity(i);
						}else{
							finish();
							Intent i = new Intent(getApplicationContext(),MultipleStudent.class);
							i.putExtra("school", school);
							i.putExtra("name", name);
							i.putExtra("USER_ID", USER_ID);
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
							i.putExtra("STANDARD_ID", STANDARD_ID);
							i.putExtra("SECTION_ID", SECTION_ID);
							i.putExtra("GRADE_ID", GRADE_ID);
							i.putExtra("big", BitMapToString(scaled1));
							i.putExtra("small", BitMapToString(b));
							startActivity(i);
						}

					} catch (Exception e1) { e1.printStackTrace();}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * Each of these is filled by the dashboard task from its own array and is written with its
	 * size under the per-user dashboard preferences.
	 */
	ArrayList<String> TITLE = new ArrayList<>();
	ArrayList<String> Total_Cnt = new ArrayList<>();
	ArrayList<String> Absent_Cnt = new ArrayList<>();
	ArrayList<String> CIRCULAR_DATE = new ArrayList<>();

	/**
	 * Consumes the back key and asks for confirmation first. Yes finishes this activity and starts
	 * Exiter in a new cleared task, and No only closes the dialog.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if (keyCode == KeyEvent.KEYCODE_BACK)
		 {
			 
			 final Dialog d = new Dialog(Login.this);
				d.requestWindowFeature(Window.FEATURE_NO_TITLE);
				d.setContentView(getLayoutInflater().inflate(R.layout.exit_dialog, null));
				d.setCancelable(false);
				
				TextView msg=(TextView)d.findViewById(R.id.exit_msg);
				TextView no=(TextView)d.findViewById(R.id.exit_no);
				no.setText("No");
				TextView yes=(TextView)d.findViewById(R.id.exit_yes);
				yes.setText("Yes");
				
				msg.setText("Are you sure you want to Exit?");
				
				no.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

					 d.dismiss();
					}
				});
				
				yes.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						finish();

						Intent localIntent = new Intent(getApplicationContext(), Exiter.class);
						localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(localIntent);
					}
				});
				
				d.show();
			    return true;
		 }
		    else
		    {
		        return super.onKeyDown(keyCode, event);
		    }
	}
	
	/**
	 * Deletes the app's cache directory and everything in it. Any exception is swallowed, so
	 * callers get no result.
	 */
	public static void trimCache( Context context ) 
	{	try { File dir = context.getCacheDir( );
		if ( dir != null && dir.isDirectory( ) )
		{   deleteDir( dir ); }
		}catch ( Exception exception ) {  }//nothing to do
	}
	 
	/**
	 * Deletes children depth-first and stops at the first child that cannot be deleted, returning
	 * false with the directory left in place. A plain file skips the loop and is deleted directly.
	 */
	public static boolean deleteDir( File dir )
	{
	    if ( dir != null && dir.isDirectory( ) )
	    {
	        String[] children = dir.list( );
	        for (int i = 0; i < children.length; i++) {
	            boolean success = deleteDir( new File( dir, children[i] ) );
	            if ( !success ) {
	                return false;
	            }
	        }
	    }
	    return dir.delete( );
	}
	 
}
