package com.dramevex;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_Students extends Fragment implements OnChartValueSelectedListener {
	ArrayList<ProfileDetails> profile = new ArrayList<ProfileDetails>();
	ArrayList<Image> images = new ArrayList<Image>();

	String user = "", pass = "", imei = "";

	SessionManager session;

	/* login */
	String name = "", USER_ID = "", INSTITUTE_ID = "", EMAIL = "",
			CT_FULL_NAME = "", STUD_FATHER_NAME = "", STUD_MOTHER_NAME = "",
			STUD_GENDER = "", BIRTHDATE = "", PERM_ADDRESS = "", MOBILE = "",
			ACADEMIC_YEAR = "", BRANCH = "", ENROLLMENT_NO = "",
			STUDENT_PHOTO_PATH = "", SUB_INSTITUTE_ID = "",
			CURRENT_YEAR = "", CURRENT_MP = "", SECTION_NAME = "",MEDIUM="",STANDARD_ID="",SECTION_ID="",GRADE_ID="",school="";
	String VER = "", CVER = "";

	String message = "";
	String name1 = "", USER_ID1 = "", INSTITUTE_ID1 = "", EMAIL1 = "",
			CT_FULL_NAME1 = "", STUD_FATHER_NAME1 = "", STUD_MOTHER_NAME1 = "",
			STUD_GENDER1 = "", BIRTHDATE1 = "", PERM_ADDRESS1 = "",
			MOBILE1 = "", ACADEMIC_YEAR1 = "", BRANCH1 = "",
			ENROLLMENT_NO1 = "", STUDENT_PHOTO_PATH1 = "",
			SUB_INSTITUTE_ID1 = "", CURRENT_YEAR1 = "", CURRENT_MP1 = "",
			SECTION_NAME1 = "",MEDIUM1="",STANDARD_ID1="",SECTION_ID1="",GRADE_ID1="",school1="",CODE1="";
			

	public class login extends AsyncTask<Void, Object, Void> {

		String msg = "";

		protected Void doInBackground(Void... uri) {

			try {

				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new KeyValuePair("user_name", user));
				nameValuePairs.add(new KeyValuePair("password", pass));
				nameValuePairs.add(new KeyValuePair("sellogin", "3"));
				nameValuePairs.add(new KeyValuePair("imei_no", imei));
				HttpRequest req = new HttpRequest();

				String response = req.postData(
						"http://apps.school-portal.example/demo/Products/cms/app_login_student_profile_service.php",
						nameValuePairs);

				Log.d("response", "msg" + response);

				profile.clear();
				images.clear();

				JSONObject object = new JSONObject(response);
				JSONArray Jarray = object.getJSONArray("submenu");
				for (int i = 0; i < Jarray.length(); i++) {

					try {
						VER = Jarray.getJSONObject(i).getString("VER");
					} catch (Exception e) {
						e.printStackTrace();
					}

					message = Jarray.getJSONObject(i).getString("IS_SUCCESS");

					try {

						name1 = Jarray.getJSONObject(i).getString("FULL_NAME");
						USER_ID1 = Jarray.getJSONObject(i).getString("USER_ID");
						INSTITUTE_ID1 = Jarray.getJSONObject(i).getString(
								"INSTITUTE_ID");
						EMAIL1 = Jarray.getJSONObject(i).getString("EMAIL");
						CT_FULL_NAME1 = Jarray.getJSONObject(i).getString(
								"CT_FULL_NAME");
						STUD_FATHER_NAME1 = Jarray.getJSONObject(i).getString(
								"STUD_FATHER_NAME");
						STUD_MOTHER_NAME1 = Jarray.getJSONObject(i).getString(
								"STUD_MOTHER_NAME");
						STUD_GENDER1 = Jarray.getJSONObject(i).getString(
								"STUD_GENDER");
						BIRTHDATE1 = Jarray.getJSONObject(i)
								.getString("BIRTHDATE");
						PERM_ADDRESS1 = Jarray.getJSONObject(i).getString(
								"PERM_ADDRESS");
						MOBILE1 = Jarray.getJSONObject(i).getString("MOBILE");
						ACADEMIC_YEAR1 = Jarray.getJSONObject(i).getString(
								"ACADEMIC_YEAR");
						BRANCH1 = Jarray.getJSONObject(i).getString("BRANCH");
						ENROLLMENT_NO1 = Jarray.getJSONObject(i).getString(
								"ENROLLMENT_NO");
						SUB_INSTITUTE_ID1 = Jarray.getJSONObject(i).getString(
								"SUB_INSTITUTE_ID");
						CURRENT_YEAR1 = Jarray.getJSONObject(i).getString(
								"CURRENT_YEAR");
						CURRENT_MP1 = Jarray.getJSONObject(i).getString(
								"CURRENT_MP");
						SECTION_NAME1 = Jarray.getJSONObject(i).getString(
								"SECTION_NAME");
						STUDENT_PHOTO_PATH1 = Jarray.getJSONObject(i)
								.getString("STUDENT_PHOTO_PATH");
						MEDIUM1 = Jarray.getJSONObject(i).getString(
								"MEDIUM");
						CODE1 = Jarray.getJSONObject(i).getString(
								"APP_VERIFICATION_CODE");
						STANDARD_ID1 = Jarray.getJSONObject(i).getString(
								"STANDARD_ID");
						SECTION_ID1 = Jarray.getJSONObject(i).getString(
								"SECTION_ID");
						GRADE_ID1 = Jarray.getJSONObject(i).getString(
								"GRADE_ID");

						profile.add(new ProfileDetails(name1, USER_ID1,
								INSTITUTE_ID1, SUB_INSTITUTE_ID1, CURRENT_YEAR1,
								CURRENT_MP1, EMAIL1, CT_FULL_NAME1,
								STUD_FATHER_NAME1, STUD_MOTHER_NAME1,
								STUD_GENDER1, BIRTHDATE1, PERM_ADDRESS1,
								MOBILE1, ACADEMIC_YEAR1, BRANCH1, ENROLLMENT_NO1,
								SECTION_NAME1, STUDENT_PHOTO_PATH1, MEDIUM1,CODE1,STANDARD_ID1,SECTION_ID1,GRADE_ID1,school1));
					} catch (Exception e) {
						e.printStackTrace();
					}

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

				if (message.equals("Y")) {

					session.createLoginSession(user);

					SharedPreferences shared = getActivity()
							.getSharedPreferences("login", getActivity().MODE_PRIVATE);// for
					// memorize

					SharedPreferences.Editor data = shared.edit();

					data.putString("user", user);
					data.putString("pass", pass);
					data.putString("cid", pass);
					data.putString("school", school);
					data.commit();

					SharedPreferences sh = getActivity().getSharedPreferences(
							"profile", getActivity().MODE_PRIVATE);// for
					// memorize
					// data

					SharedPreferences.Editor mEdit1 = sh.edit();
					mEdit1.putInt("Statu_size", profile.size());

					for (int i = 0; i < profile.size(); i++) {

						mEdit1.remove("name" + i);
						mEdit1.putString("name" + i, profile.get(i).name);
						mEdit1.remove("USER_ID" + i);
						mEdit1.putString("USER_ID" + i, profile.get(i).USER_ID);
						mEdit1.remove("INSTITUTE_ID" + i);
						mEdit1.putString("INSTITUTE_ID" + i,
								profile.get(i).INSTITUTE_ID);
						mEdit1.remove("EMAIL" + i);
						mEdit1.putString("EMAIL" + i, profile.get(i).EMAIL);
						mEdit1.remove("CT_FULL_NAME" + i);
						mEdit1.putString("CT_FULL_NAME" + i,
								profile.get(i).CT_FULL_NAME);
						mEdit1.remove("STUD_FATHER_NAME" + i);
						mEdit1.putString("STUD_FATHER_NAME" + i,
								profile.get(i).STUD_FATHER_NAME);
						mEdit1.remove("STUD_MOTHER_NAME" + i);
						mEdit1.putString("STUD_MOTHER_NAME" + i,
								profile.get(i).STUD_MOTHER_NAME);
						mEdit1.remove("STUD_GENDER" + i);
						mEdit1.putString("STUD_GENDER" + i,
								profile.get(i).STUD_GENDER);
						mEdit1.remove("BIRTHDATE" + i);
						mEdit1.putString("BIRTHDATE" + i,
								profile.get(i).BIRTHDATE);
						mEdit1.remove("PERM_ADDRESS" + i);
						mEdit1.putString("PERM_ADDRESS" + i,
								profile.get(i).PERM_ADDRESS);
						mEdit1.remove("MOBILE" + i);
						mEdit1.putString("MOBILE" + i, profile.get(i).MOBILE);
						mEdit1.remove("ACADEMIC_YEAR" + i);
						mEdit1.putString("ACADEMIC_YEAR" + i,
								profile.get(i).ACADEMIC_YEAR);
						mEdit1.remove("BRANCH" + i);
						mEdit1.putString("BRANCH" + i, profile.get(i).BRANCH);
						mEdit1.remove("ENROLLMENT_NO" + i);
						mEdit1.putString("ENROLLMENT_NO" + i,
								profile.get(i).ENROLLMENT_NO);
						mEdit1.remove("SUB_INSTITUTE_ID" + i);
						mEdit1.putString("SUB_INSTITUTE_ID" + i,
								profile.get(i).SUB_INSTITUTE_ID);
						mEdit1.remove("CURRENT_YEAR" + i);
						mEdit1.putString("CURRENT_YEAR" + i,
								profile.get(i).CURRENT_YEAR);
						mEdit1.remove("CURRENT_MP" + i);
						mEdit1.putString("CURRENT_MP" + i,
								profile.get(i).CURRENT_MP);
						mEdit1.remove("SECTION_NAME" + i);
						mEdit1.putString("SECTION_NAME" + i,
								profile.get(i).SECTION_NAME);
						mEdit1.remove("STUDENT_PHOTO_PATH" + i);
						mEdit1.putString("STUDENT_PHOTO_PATH" + i,
								profile.get(i).STUDENT_PHOTO_PATH);
						mEdit1.remove("MEDIUM" + i);
						mEdit1.putString("MEDIUM" + i,
								profile.get(i).MEDIUM);
						mEdit1.remove("STANDARD_ID" + i);
						mEdit1.putString("STANDARD_ID" + i,
								profile.get(i).STANDARD_ID);
						mEdit1.remove("SECTION_ID" + i);
						mEdit1.putString("SECTION_ID" + i,
								profile.get(i).SECTION_ID);
						mEdit1.remove("GRADE_ID" + i);
						mEdit1.putString("GRADE_ID" + i,
								profile.get(i).GRADE_ID);
						mEdit1.remove("SCHOOL" + i);
						mEdit1.putString("SCHOOL" + i,
								profile.get(i).school);
					}
					mEdit1.commit();

					try {
						String appPackageName = getActivity().getPackageName();
						CVER = getActivity().getPackageManager().getPackageInfo(
								new StringBuilder().append(appPackageName)
										.toString(), 0).versionName;

						SharedPreferences shv = getActivity()
								.getSharedPreferences("version",
										getActivity().MODE_PRIVATE);// for
						// memorize
						// data
						SharedPreferences.Editor mEditv = shv.edit();
						mEditv.putString("curVersion", CVER);
						mEditv.putString("newVersion", VER);
						mEditv.commit();

						// offer an update when the installed version is older than the server's
						if (value(CVER) < value(VER)) {
							final Dialog d = new Dialog(getActivity());
							d.requestWindowFeature(Window.FEATURE_NO_TITLE);
							d.setContentView(getActivity().getLayoutInflater()
									.inflate(R.layout.exit_dialog, null));
							d.setCancelable(false);
							TextView no = (TextView) d
									.findViewById(R.id.exit_no);
							TextView yes = (TextView) d
									.findViewById(R.id.exit_yes);
							TextView msg = (TextView) d
									.findViewById(R.id.exit_msg);
							msg.setText("The New Version of App is Already Available on Play Store.\nPlease Update an App.");
							no.setText("CANCEL");
							yes.setText("UPDATE");
							no.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									d.dismiss();
								}
							});
							yes.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									d.dismiss();
									String appPackageName = getActivity()
											.getPackageName();
									try {
										startActivity(new Intent(
												Intent.ACTION_VIEW, Uri
														.parse("market://details?id="
																+ appPackageName)));
									} catch (ActivityNotFoundException anfe) {
										startActivity(new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("https://play.google.com/store/apps/details?id="
														+ appPackageName)));
									}
								}
							});
							d.show();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						for (int i = 0; i < profile.size(); i++) {
							new back_img(profile.get(i).STUDENT_PHOTO_PATH,profile.get(i).USER_ID,school).execute();

						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				if (message.equals("Invalid register mobile number.")) {
					session.logoutUser();
					getActivity().finish();
					Intent ins = new Intent(getActivity(), Login.class);
					startActivity(ins);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	

}
