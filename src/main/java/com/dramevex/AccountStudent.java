/*
 * Builds the navigation-drawer home screen for one student. init copies that student's details
 * from the launching intent into static fields shared across the process and into per-instance
 * copies. It then loads every stored student profile and image record from SharedPreferences, and
 * registers the drawer account and its list of sections. When the intent has no extras, the
 * current static values are written into it first, so the same read path always runs. onKeyDown
 * uses the stored profile count and the action-bar title to choose between the student chooser, an
 * exit prompt, or restarting this activity. Two static helpers empty the app's cache directory
 * recursively.
 */
package com.dramevex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * init overrides the drawer base class's setup hook; the two empty account callbacks exist only to
 * satisfy MaterialAccountListener.
 */
public class AccountStudent extends MaterialNavigationDrawer implements MaterialAccountListener {
	/**
	 * Every static here except COLLEGE and IS_SCHOOL is overwritten by init from the extras, so
	 * whichever instance ran init last decides what any code reading these fields sees; COLLEGE
	 * and IS_SCHOOL keep whatever value they already held.
	 */
	public static String	school					= "";
	public static String	name					= "";
	public static String	USER_ID					= "";
	public static String	INSTITUTE_ID			= "";
	public static String	EMAIL					= "";
	public static String	CT_FULL_NAME			= "";
	public static String	STUD_FATHER_NAME		= "";
	public static String	STUD_MOTHER_NAME		= "";
	public static String	STUD_GENDER				= "";
	public static String	BIRTHDATE				= "";
	public static String	PERM_ADDRESS			= "";
	public static String	MOBILE					= "";
	public static String	ACADEMIC_YEAR			= "";
	public static String	BRANCH					= "";
	public static String	ENROLLMENT_NO			= "";
	public static String	STUDENT_PHOTO_PATH		= "";
	public static String	SUB_INSTITUTE_ID		= "";
	public static String	CURRENT_YEAR			= "";
	public static String	CURRENT_MP				= "";
	public static String	SECTION_NAME			= "";
	public static String	MEDIUM					= "";
	public static String	big						= "";
	public static String	small					= "";
	public static String	STANDARD_ID				= "";
	public static String	SECTION_ID				= "";
	public static String	GRADE_ID				= "";
	public static String	flag					= "";
	public static String	COLLEGE					= "";
	public static String	IS_SCHOOL				= "";
	/**
	 * Extras of the launching intent, taken after any fill-in from the static fields, so it is
	 * non-null whenever the fill-in ran.
	 */
	Bundle					bund;
	ConnectionDetector		cd;
	ProgressDialog			progress;
	String					user_id					= "";

	/**
	 * Per-instance copies of the same details; onKeyDown restarts this screen from these rather
	 * than from the statics, which other instances may have reassigned. init never assigns
	 * COLLEGE1 or IS_SCHOOL1.
	 */
	String					name1					= "";
	String					USER_ID1				= "";
	String					INSTITUTE_ID1			= "";
	String					EMAIL1					= "";
	String					CT_FULL_NAME1			= "";
	String					STUD_FATHER_NAME1		= "";
	String					STUD_MOTHER_NAME1		= "";
	String					STUD_GENDER1			= "";
	String					BIRTHDATE1				= "";
	String					PERM_ADDRESS1			= "";
	String					MOBILE1					= "";
	String					ACADEMIC_YEAR1			= "";
	String					BRANCH1					= "";
	String					ENROLLMENT_NO1			= "";
	String					STUDENT_PHOTO_PATH1		= "";
	String					SUB_INSTITUTE_ID1		= "";
	String					CURRENT_YEAR1			= "";
	String					CURRENT_MP1				= "";
	String					SECTION_NAME1			= "";
	String					MEDIUM1					= "";
	String					big1					= "";
	String					small1					= "";
	String					STANDARD_ID1			= "";
	String					SECTION_ID1				= "";
	String					GRADE_ID1				= "";
	String					school1					= "";
	String					COLLEGE1				= "";
	String					IS_SCHOOL1				= "";
	/**
	 * One entry per student stored in the "profile" preferences, rebuilt in init; its size decides
	 * what BACK does on the start section.
	 */
	ArrayList<ProfileDetails>	profile				= new ArrayList<ProfileDetails>();
	/**
	 * Image records from the "imgs" preferences, looked up by the same index as profile in
	 * onKeyDown.
	 */
	ArrayList<Image>			images				= new ArrayList<Image>();
	/**
	 * Index into profile and images used by onKeyDown; nothing in this class changes it from 0, so
	 * the first stored student is the one passed on.
	 */
	int pos=0;
	@Override
	public void init(Bundle savedInstanceState) {
		try {
			// Colouring the status bar needs API 21; the system-bar-backgrounds flag must be set
			// and translucency cleared for setStatusBarColor to apply, and any failure only skips
			// the colouring.
			if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.setStatusBarColor(getResources().getColor(R.color.text));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A start without extras (the dashboard's welcome notification) shows the child that the
		// static fields hold in this process ("" if never set). A missing single key gives null.
		if (getIntent().getExtras() == null) {
			// keys and values are parallel arrays, so entry i of one names entry i of the other,
			// e.g. keys[0] "school" is paired with the static school; both must change together.
			String[] keys = {"school", "name", "USER_ID", "INSTITUTE_ID", "SUB_INSTITUTE_ID", "CURRENT_YEAR",
					"CURRENT_MP", "EMAIL", "CT_FULL_NAME", "STUD_FATHER_NAME", "STUD_MOTHER_NAME", "STUD_GENDER",
					"BIRTHDATE", "PERM_ADDRESS", "MOBILE", "ACADEMIC_YEAR", "BRANCH", "ENROLLMENT_NO", "SECTION_NAME",
					"STUDENT_PHOTO_PATH", "MEDIUM", "big", "small", "STANDARD_ID", "SECTION_ID", "GRADE_ID"};
			String[] values = {school, name, USER_ID, INSTITUTE_ID, SUB_INSTITUTE_ID, CURRENT_YEAR, CURRENT_MP,
					EMAIL, CT_FULL_NAME, STUD_FATHER_NAME, STUD_MOTHER_NAME, STUD_GENDER, BIRTHDATE, PERM_ADDRESS,
					MOBILE, ACADEMIC_YEAR, BRANCH, ENROLLMENT_NO, SECTION_NAME, STUDENT_PHOTO_PATH, MEDIUM, big, small,
					STANDARD_ID, SECTION_ID, GRADE_ID};
			for (int i = 0; i < keys.length; i++) {
				// Writing into the activity's own intent is what makes the getExtras call below
				// return a bundle instead of null.
				getIntent().putExtra(keys[i], values[i]);
			}
		}
		bund = getIntent().getExtras();

		try {
			// This first pass is the only place flag is read; both passes catch exceptions
			// separately, so a failure here still lets the full read run.
			USER_ID = bund.getString("USER_ID");
			
			school = bund.getString("school");
			flag = bund.getString("flag");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		try {
			// my complete student data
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

			// copies used when this activity is restarted from onKeyDown
			school1 = bund.getString("school");
			name1 = bund.getString("name");
			USER_ID1 = bund.getString("USER_ID");
			INSTITUTE_ID1 = bund.getString("INSTITUTE_ID");
			SUB_INSTITUTE_ID1 = bund.getString("SUB_INSTITUTE_ID");
			CURRENT_YEAR1 = bund.getString("CURRENT_YEAR");
			CURRENT_MP1 = bund.getString("CURRENT_MP");
			EMAIL1 = bund.getString("EMAIL");
			CT_FULL_NAME1 = bund.getString("CT_FULL_NAME");
			STUD_FATHER_NAME1 = bund.getString("STUD_FATHER_NAME");
			STUD_MOTHER_NAME1 = bund.getString("STUD_MOTHER_NAME");
			STUD_GENDER1 = bund.getString("STUD_GENDER");
			BIRTHDATE1 = bund.getString("BIRTHDATE");
			PERM_ADDRESS1 = bund.getString("PERM_ADDRESS");
			MOBILE1 = bund.getString("MOBILE");
			ACADEMIC_YEAR1 = bund.getString("ACADEMIC_YEAR");
			BRANCH1 = bund.getString("BRANCH");
			ENROLLMENT_NO1 = bund.getString("ENROLLMENT_NO");
			SECTION_NAME1 = bund.getString("SECTION_NAME");
			STUDENT_PHOTO_PATH1 = bund.getString("STUDENT_PHOTO_PATH");
			MEDIUM1 = bund.getString("MEDIUM");
			big1 = bund.getString("big");
			small1 = bund.getString("small");

			STANDARD_ID1 = bund.getString("STANDARD_ID");
			SECTION_ID1 = bund.getString("SECTION_ID");
			GRADE_ID1 = bund.getString("GRADE_ID");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try {
			//for put data of multiple student in array list
			SharedPreferences prefs1 = getSharedPreferences("profile", MODE_PRIVATE);

			// Statu_size counts the stored students, each under indexed keys, e.g. with Statu_size
			// 2 the names come from "name0" and "name1"; missing keys give "" and a size of 0
			// leaves the list empty.
			int size1 = prefs1.getInt("Statu_size", 0);
			Log.d("size1","msg"+size1);
			profile.clear();
			for (int i = 0; i < size1; i++)
			{
				Log.d("multiple school","msg"+school);
				Log.d("multiple school1","msg"+prefs1.getString("SCHOOL"+i, ""));
				// Arguments follow the ProfileDetails constructor's positional order, with the
				// "CODE" value between MEDIUM and STANDARD_ID, so adding or moving a key shifts
				// every later field.
				profile.add(new ProfileDetails(prefs1.getString("name" + i, ""),prefs1.getString("USER_ID" + i, ""),prefs1.getString("INSTITUTE_ID" + i, ""),prefs1.getString("SUB_INSTITUTE_ID" + i, ""),prefs1.getString("CURRENT_YEAR" + i, ""),prefs1.getString("CURRENT_MP" + i, ""),prefs1.getString("EMAIL" + i, ""),prefs1.getString("CT_FULL_NAME" + i, ""),prefs1.getString("STUD_FATHER_NAME" + i, ""),prefs1.getString("STUD_MOTHER_NAME" + i, ""),prefs1.getString("STUD_GENDER" + i, ""),prefs1.getString("BIRTHDATE" + i, ""),prefs1.getString("PERM_ADDRESS" + i, ""),prefs1.getString("MOBILE" + i, ""),prefs1.getString("ACADEMIC_YEAR" + i, ""),prefs1.getString("BRANCH" + i, ""),prefs1.getString("ENROLLMENT_NO" + i, ""),prefs1.getString("SECTION_NAME" + i, ""),prefs1.getString("STUDENT_PHOTO_PATH" + i, ""),prefs1.getString("MEDIUM" + i, ""),prefs1.getString("CODE" + i, ""),prefs1.getString("STANDARD_ID" + i, ""),prefs1.getString("SECTION_ID" + i, ""),prefs1.getString("GRADE_ID" + i, ""),prefs1.getString("SCHOOL" + i, "")));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		try {
			SharedPreferences prefs1 = getSharedPreferences("imgs",MODE_PRIVATE);
			// Same indexed scheme as profile but counted by Image_size, e.g. index 0 reads
			// "bigimg0", "img0", "user0" and "SCHOOL0".
			int Image_size=prefs1.getInt("Image_size",0);
			images.clear();
			for (int i=0;i<Image_size;i++)
			{
				images.add(new Image(prefs1.getString("bigimg"+i,""),prefs1.getString("img"+i,""),prefs1.getString("user"+i,""),prefs1.getString("SCHOOL"+i,"")));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		SharedPreferences prefs1 = getSharedPreferences("profile",
				MODE_PRIVATE);
		String firstname1 = prefs1.getString("firstname", "");
		String lastname1 = prefs1.getString("lastname", "");

		String full = firstname1 + " " + lastname1;
		Log.d("name","msg"+name1);
		// The account title is name1, the name this screen was opened with; "" + name1 turns a
		// null name into the text "null". onKeyDown compares the action-bar title with the same
		// name1.
		MaterialAccount account = new MaterialAccount(this.getResources(),
				"" + name1, " ", R.drawable.ic_launcher,
				R.drawable.ic_launcher);
		this.addAccount(account);

		// Account events go to the two empty callbacks below, so they have no effect.
		this.setAccountListener(this);

		// Sections are added in this order with a divisor after each except Contact Us; the title
		// "Student" is one of the two titles onKeyDown treats as the start section.
		MaterialSection sec0 = newSection("Student", (R.drawable.login),
				new Activity_Students(), Color.parseColor("#79B217"));
		this.addSection(sec0);
		this.addDivisor();
		MaterialSection sec1 = newSection("Profile", (R.drawable.icard),
				new Profile(), Color.parseColor("#807063"));
		this.addSection(sec1);
		this.addDivisor();
		
		
		MaterialSection sec3 = newSection("Notification Hub",
				(R.drawable.notification), new NotificationFragment(),
				Color.parseColor("#AD4A84"));
		this.addSection(sec3);
		this.addDivisor();
		MaterialSection sec2 = newSection("About Us", (R.drawable.about),
				new Collge_about(), Color.parseColor("#ED7E19"));
		this.addSection(sec2);
		this.addDivisor();
		MaterialSection sec4 = newSection("School Timing", (R.drawable.time),
				new College_Timing(), Color.parseColor("#A65E49"));
		this.addSection(sec4);
		this.addDivisor();
		// Either branch, and the catch taken when IS_SCHOOL is null, adds the same Attendance
		// section, so it is present in every case.
		try{
			if(IS_SCHOOL.equals("Y")){
				MaterialSection sec9 = newSection("Attendance",
						(R.drawable.attendance), new Attendance_School(),
						Color.parseColor("#79B217"));
				this.addSection(sec9);
				this.addDivisor();
			}else{
				MaterialSection sec9 = newSection("Attendance",
						(R.drawable.attendance), new Attendance_School(),
						Color.parseColor("#79B217"));
				this.addSection(sec9);
				this.addDivisor();
			}
		}catch (Exception e) {
			e.printStackTrace();
			MaterialSection sec9 = newSection("Attendance",
					(R.drawable.attendance), new Attendance_School(),
					Color.parseColor("#79B217"));
			this.addSection(sec9);
			this.addDivisor();
		}
		
		MaterialSection sec6 = newSection("Circular & Events", (R.drawable.news),
				new Events(), Color.parseColor("#AD4A84"));
		this.addSection(sec6);
		this.addDivisor();
		
		
		MaterialSection sec11 = newSection("Exam Schedule", (R.drawable.exam),
				new Exam(), Color.parseColor("#79B217"));
		this.addSection(sec11);
		this.addDivisor();
		MaterialSection sec7 = newSection("Holiday List", (R.drawable.holiday),
				new HolidayList1(), Color.parseColor("#F38C12"));
		this.addSection(sec7);
		this.addDivisor();
		MaterialSection sec5 = newSection("Academic Calendar", (R.drawable.calendar),
				new TrustCalendar(), Color.parseColor("#79B217"));
		this.addSection(sec5);
		this.addDivisor();
		MaterialSection sec8 = newSection("Photo Gallery", (R.drawable.gallery),
				new ImageGridActivity2(), Color.parseColor("#ED7E19"));
		this.addSection(sec8);
		this.addDivisor();
		MaterialSection sec10 = newSection("Video Gallery", (R.drawable.video),
				new Others(), Color.parseColor("#E4097F"));
		this.addSection(sec10);
		this.addDivisor();
		MaterialSection sec12 = newSection("Contact Us", (R.drawable.cont),
				new Contact1(), Color.parseColor("#ED7E19"));
		this.addSection(sec12);
		// The bottom entry reads the power string followed by " | v" and the installed
		// versionName; if the package lookup throws, that entry is left out and the rest of the
		// drawer is kept.
		String pkg = this.getPackageName();
		String versionName;
		try {
			versionName = this.getPackageManager().getPackageInfo(
					"" + pkg, 0).versionName;
			MaterialSection sec100 = this.newSection(getResources()
					.getString(R.string.power)
					+ " | v" + versionName, new Intent(this,
					About_us_trust.class));
			this.addBottomSection(sec100);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	public void onAccountOpening(MaterialAccount account) {

	}

	@Override
	public void onChangeAccount(MaterialAccount newAccount) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("section","msg"+getCurrentSection().getTitle()+"\n"+getSupportActionBar().getTitle());
		// back on the start section leaves (or returns to student choice); any other key except DEL restarts this screen
		if ((getSupportActionBar().getTitle().equals(name1)||getSupportActionBar().getTitle().equals("Student")) && keyCode == KeyEvent.KEYCODE_BACK) {
			// More than one stored student means there is a chooser to return to, e.g. Statu_size
			// 3 leads to MultipleStudent, while 0 or 1 shows the exit prompt.
			if(profile.size()>1){
				// Finishing before the new start keeps this screen from staying under the chooser.
				finish();
				Intent in = new Intent(AccountStudent.this,MultipleStudent.class);
				// school is sent as a fixed literal; the remaining extras come from profile at pos
				// under the same keys init reads.
				in.putExtra("school", "VVPGS");
				in.putExtra("name", profile.get(pos).name);
				in.putExtra("USER_ID", profile.get(pos).USER_ID);
				in.putExtra("INSTITUTE_ID", profile.get(pos).INSTITUTE_ID);
				in.putExtra("SUB_INSTITUTE_ID", profile.get(pos).SUB_INSTITUTE_ID);
				in.putExtra("CURRENT_YEAR",profile.get(pos).CURRENT_YEAR);
				in.putExtra("CURRENT_MP", profile.get(pos).CURRENT_MP);
				in.putExtra("EMAIL", profile.get(pos).EMAIL);
				in.putExtra("CT_FULL_NAME", profile.get(pos).CT_FULL_NAME);
				in.putExtra("STUD_FATHER_NAME",profile.get(pos).STUD_FATHER_NAME);
				in.putExtra("STUD_MOTHER_NAME",profile.get(pos).STUD_MOTHER_NAME);
				in.putExtra("STUD_GENDER", profile.get(pos).STUD_GENDER);
				in.putExtra("BIRTHDATE", profile.get(pos).BIRTHDATE);
				in.putExtra("PERM_ADDRESS", profile.get(pos).PERM_ADDRESS);
				in.putExtra("MOBILE", profile.get(pos).MOBILE);
				in.putExtra("ACADEMIC_YEAR",profile.get(pos).ACADEMIC_YEAR);
				in.putExtra("BRANCH", profile.get(pos).BRANCH);
				in.putExtra("ENROLLMENT_NO", profile.get(pos).ENROLLMENT_NO);
				in.putExtra("SECTION_NAME", profile.get(pos).SECTION_NAME);
				in.putExtra("STUDENT_PHOTO_PATH",profile.get(pos).STUDENT_PHOTO_PATH);
				in.putExtra("MEDIUM", profile.get(pos).MEDIUM);
				in.putExtra("STANDARD_ID", profile.get(pos).STANDARD_ID);
				in.putExtra("SECTION_ID", profile.get(pos).SECTION_ID);
				in.putExtra("GRADE_ID", profile.get(pos).GRADE_ID);
				// images may hold fewer entries than profile; the caught index error then only
				// leaves big and small out of the intent.
				try{
					in.putExtra("big", images.get(pos).big);
					in.putExtra("small", images.get(pos).small);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				startActivity(in);
				overridePendingTransition(R.anim.anim1, R.anim.anim2);
			}else{
				final Dialog d2 = new Dialog(this);
				d2.requestWindowFeature(Window.FEATURE_NO_TITLE);
				d2.setContentView(this.getLayoutInflater().inflate(
						R.layout.exit_dialog, null));
				// Not cancelable, so only the No or Yes buttons close the prompt.
				d2.setCancelable(false);
				TextView msg = (TextView) d2.findViewById(R.id.exit_msg);
				msg.setText("Are you sure you want to Exit?");
				TextView no = (TextView) d2.findViewById(R.id.exit_no);
				no.setText("No");
				TextView yes = (TextView) d2.findViewById(R.id.exit_yes);
				yes.setText("Yes");


				no.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						d2.dismiss();
					}
				});
				yes.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
						Intent c=new Intent(getApplicationContext(),Exiter.class);
						// NEW_TASK together with CLEAR_TASK removes every activity in the task
						// before Exiter starts, so there is nothing left to return to.
						c.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(c);
					}
				});
				d2.show();
				// Returning true consumes BACK, so the default handling does not close the screen
				// while the prompt is up.
				return true;
			}
			// Reached only after MultipleStudent was started; the default BACK handling then runs
			// on an activity that is already finishing.
			return super.onKeyDown(keyCode, event);
		}
		// finish followed by a fresh start of this same class rebuilds the whole drawer from the
		// instance copies, for BACK off the start section as well as for other keys.
		if (keyCode != KeyEvent.KEYCODE_DEL) {
			finish();
			Intent in = new Intent(AccountStudent.this,AccountStudent.class);
			in.putExtra("school", school1);

			// COLLEGE is the one extra here that init does not read back; every other key matches
			// what init reads.
			in.putExtra("COLLEGE",COLLEGE1);
			in.putExtra("name", name1);
			in.putExtra("USER_ID", USER_ID1);
			in.putExtra("INSTITUTE_ID", INSTITUTE_ID1);
			in.putExtra("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID1);
			in.putExtra("CURRENT_YEAR",CURRENT_YEAR1);
			in.putExtra("CURRENT_MP", CURRENT_MP1);
			in.putExtra("EMAIL", EMAIL1);
			in.putExtra("CT_FULL_NAME", CT_FULL_NAME1);
			in.putExtra("STUD_FATHER_NAME",STUD_FATHER_NAME1);
			in.putExtra("STUD_MOTHER_NAME",STUD_MOTHER_NAME1);
			in.putExtra("STUD_GENDER", STUD_GENDER1);
			in.putExtra("BIRTHDATE", BIRTHDATE1);
			in.putExtra("PERM_ADDRESS", PERM_ADDRESS1);
			in.putExtra("MOBILE", MOBILE1);
			in.putExtra("ACADEMIC_YEAR",ACADEMIC_YEAR1);
			in.putExtra("BRANCH", BRANCH1);
			in.putExtra("ENROLLMENT_NO", ENROLLMENT_NO1);
			in.putExtra("SECTION_NAME", SECTION_NAME1);
			in.putExtra("STUDENT_PHOTO_PATH",STUDENT_PHOTO_PATH1);
			in.putExtra("MEDIUM", MEDIUM1);
			in.putExtra("STANDARD_ID", STANDARD_ID1);
			in.putExtra("SECTION_ID", SECTION_ID1);
			in.putExtra("GRADE_ID", GRADE_ID1);
			try{
				in.putExtra("big", big1);
				in.putExtra("small", small1);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			startActivity(in);
			overridePendingTransition(R.anim.anim1, R.anim.anim2);
		}
		// Called after any restart too, so the base class still receives every key event.
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Any failure, including from the recursive delete, is swallowed, so callers get no sign of
	 * whether the cache was emptied.
	 */
	public static void trimCache(Context context) {
		try {
			// deleteDir removes the cache directory itself as well as its contents.
			File dir = context.getCacheDir();
			if (dir != null && dir.isDirectory()) {
				deleteDir(dir);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Depth-first, because File.delete fails on a non-empty directory; a plain file skips the loop
	 * and is deleted directly.
	 */
	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				// The first child that fails stops the walk and returns false, leaving later
				// siblings and the parent in place, e.g. a failing a/b keeps a/c and a.
				if (!success) {
					return false;
				}
			}
		}

		// The directory is now empty so delete it
		return dir.delete();
	}


}
