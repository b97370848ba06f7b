/*
 * Shows a screen where a parent types a subject and a description and sends them to the school
 * server. onCreateView copies the student's details from the fragment arguments into string
 * fields, wires the header, logout and photo views, and builds a list of profiles from shared
 * preferences for children at the same school. The send button checks both fields and
 * connectivity, then shows a progress dialog and starts parent_comm. That task posts the text with
 * the user id, year and current_mp from those fields, and its result handler dismisses the dialog
 * and reports success or failure.
 */
package com.dramevex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Picasso.Priority;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class ParentCommunication extends Fragment {
	Bundle bund;
	ConnectionDetector cd;
	Button send_parent;
	/**
	 * Each field starts empty. A value read from the arguments bundle replaces it, and a key the
	 * bundle lacks gives null rather than keeping the empty string.
	 */
	String url = "", school = "", ip = "", navigation = "false", name = "",
			USER_ID = "", INSTITUTE_ID = "", EMAIL = "", CT_FULL_NAME = "",
			STUD_FATHER_NAME = "", STUD_MOTHER_NAME = "", STUD_GENDER = "",
			BIRTHDATE = "", PERM_ADDRESS = "", MOBILE = "", ACADEMIC_YEAR = "",
			BRANCH = "", ENROLLMENT_NO = "", STUDENT_PHOTO_PATH = "",
			SUB_INSTITUTE_ID = "", CURRENT_YEAR = "", CURRENT_MP = "",
			SECTION_NAME = "", MEDIUM = "", big = "", small = "",
			STANDARD_ID = "", SECTION_ID = "", GRADE_ID = "";
	LinearLayout option_layout, header_layout;
	ImageLoader imageLoader;
	ProgressDialog pd;
	ImageView stu_image, log_out;
	TextView student_name;
	EditText parentsubject, parentdesc;
	SessionManager session;
	AlertDialog levelDialog;
	/**
	 * Both lists are cleared and filled together in onCreateView, so index i of child_name names
	 * the child at index i of profile.
	 */
	ArrayList<ProfileDetails> profile = new ArrayList<ProfileDetails>();
	ArrayList<String> child_name = new ArrayList<String>();

	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.parent, container, false);
		cd = new ConnectionDetector(getActivity());
		imageLoader = new ImageLoader(getActivity());

		// getArguments may return null. The calls on bund below then throw and are caught, which
		// leaves navigation as false and the other fields empty.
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
		session = new SessionManager(getActivity());
		pd = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);
		option_layout = (LinearLayout) rootview
				.findViewById(R.id.option_layout);

		header_layout = (LinearLayout) rootview
				.findViewById(R.id.header_layout);

		header_layout.setBackgroundColor(getActivity().getResources().getColor(
				R.color.text));

		log_out = (ImageView) rootview.findViewById(R.id.log_out);
		stu_image = (ImageView) rootview.findViewById(R.id.stu_image);
		student_name = (TextView) rootview.findViewById(R.id.student_name);

		student_name.setTextColor(Color.parseColor("#ffffff"));
		// Both branches show the same title. checkLogin only decides whether option_layout is
		// shown: it is visible when checkLogin returns false.
		if (!session.checkLogin()) {
			SharedPreferences prefs = getActivity().getSharedPreferences(
					"profile", Context.MODE_PRIVATE);

			student_name.setText("Parent Communication");

			SharedPreferences imgPrefs = getActivity().getSharedPreferences(
					"imgs", Context.MODE_PRIVATE);
			url = imgPrefs.getString("img", "");

			option_layout.setVisibility(View.VISIBLE);

		} else {
			student_name.setText("Parent Communication");

			option_layout.setVisibility(View.GONE);
		}

		// Both image loaders target stu_image with the same path. Each sits in its own try, so a
		// failure in one still lets the other run.
		try {
			imageLoader.DisplayImage(STUDENT_PHOTO_PATH, stu_image);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH)
					.placeholder(R.drawable.loading).priority(Priority.HIGH)
					.into(stu_image);
		} catch (Exception e) {
			e.printStackTrace();
		}



		log_out.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				session.logoutUser();
				Toast.makeText(getActivity(), "Logout Successfully.",
						Toast.LENGTH_SHORT).show();

				startActivity(new Intent(getActivity(), MainActivity.class));

			}
		});
		parentsubject = (EditText) rootview.findViewById(R.id.parentsubject);
		parentsubject.setPadding(10, 10, 10, 10);
		parentdesc = (EditText) rootview.findViewById(R.id.parentdesc);
		parentdesc.setPadding(10, 10, 10, 10);
		send_parent = (Button) rootview.findViewById(R.id.send_parent);

		// This is the same preferences file that profilePrefs opens below, so the profile loop can
		// read fields through either reference.
		SharedPreferences prefs = getActivity().getSharedPreferences("profile",
				Context.MODE_PRIVATE);

		parentsubject.setHintTextColor(getResources().getColor(R.color.black));

		// The watchers act only after an edit: when the field becomes empty, its hint colour is
		// set back to black.
		parentsubject.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i2,
					int i3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() <= 0) {

					parentsubject.setHintTextColor(getResources().getColor(
							R.color.black));
				}

			}
		});

		parentdesc.setHintTextColor(getResources().getColor(R.color.black));

		// Same rule as for the subject field.
		parentdesc.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i2,
					int i3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() <= 0) {

					parentdesc.setHintTextColor(getResources().getColor(
							R.color.black));
				}

			}
		});

		// //////////Choice of different childs////////////////////////
		try {
			SharedPreferences profilePrefs = getActivity().getSharedPreferences(
					"profile", Context.MODE_PRIVATE);
			// Child entries are stored under indexed keys, such as SCHOOL0 and name0, up to
			// Statu_size minus one. With no stored size the loop runs zero times and both lists
			// stay empty.
			int size = profilePrefs.getInt("Statu_size", 0);
			Log.d("size1", "msg" + size);
			profile.clear();
			child_name.clear();
			for (int i = 0; i < size; i++) {

				// Only children whose stored school equals the school argument are kept. For
				// example, if SCHOOL0 and SCHOOL2 match, the lists get entries from indexes 0 and
				// 2 only. A null school argument makes equals return false for every entry.
				if (profilePrefs.getString("SCHOOL" + i, "").equals(school)) {
					child_name.add(profilePrefs.getString("name" + i, ""));

					// Arguments are passed by position, so their order must match the
					// ProfileDetails constructor. Any missing key becomes an empty string.
					profile.add(new ProfileDetails(profilePrefs.getString("name" + i,
							""), profilePrefs.getString("USER_ID" + i, ""), profilePrefs
							.getString("INSTITUTE_ID" + i, ""), prefs
							.getString("SUB_INSTITUTE_ID" + i, ""), prefs
							.getString("CURRENT_YEAR" + i, ""), prefs
							.getString("CURRENT_MP" + i, ""), prefs.getString(
							"EMAIL" + i, ""), prefs.getString("CT_FULL_NAME"
							+ i, ""), prefs.getString("STUD_FATHER_NAME" + i,
							""), prefs.getString("STUD_MOTHER_NAME" + i, ""),
							prefs.getString("STUD_GENDER" + i, ""), prefs
									.getString("BIRTHDATE" + i, ""), prefs
									.getString("PERM_ADDRESS" + i, ""),
							prefs.getString("MOBILE" + i, ""), prefs.getString(
									"ACADEMIC_YEAR" + i, ""), prefs.getString(
									"BRANCH" + i, ""), prefs.getString(
									"ENROLLMENT_NO" + i, ""),
							prefs.getString("SECTION_NAME" + i, ""),
							prefs.getString("STUDENT_PHOTO_PATH" + i, ""),
							prefs.getString("MEDIUM" + i, ""),
							prefs.getString("CODE" + i, ""),
							prefs.getString("STANDARD_ID" + i, ""),
							prefs.getString("SECTION_ID" + i, ""),
							prefs.getString("GRADE_ID" + i, ""), prefs
									.getString("SCHOOL" + i, "")));

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		send_parent.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Checks run in order: empty subject, then empty description, then connectivity,
				// and only the first one that fails shows a toast. A field holding only spaces
				// passes, because it is compared with the empty string exactly.
				if (parentsubject.getText().toString().equals("")) {
					Toast.makeText(getActivity(), "Enter Subject",
							Toast.LENGTH_SHORT).show();
				} else if (parentdesc.getText().toString().equals("")) {
					Toast.makeText(getActivity(), "Enter Description",
							Toast.LENGTH_SHORT).show();
				} else {
					if (!cd.isConnectingToInternet()) {
						Toast.makeText(getActivity(),
								"Internet Connection Error", Toast.LENGTH_LONG)
								.show();
					} else {
						InputMethodManager inputManager = (InputMethodManager) getActivity()
								.getSystemService(
										Context.INPUT_METHOD_SERVICE);
						// getCurrentFocus can return null when no view has focus, so the keyboard
						// is hidden only when one does.
						View focused = getActivity().getCurrentFocus();
						if (focused != null) {
							inputManager.hideSoftInputFromWindow(focused
									.getWindowToken(), 0);
						}
						pd.setMessage("Loading...");
						// The dialog is cancelable, so the user can dismiss it while the request
						// is still running. The task keeps going, and onPostExecute dismisses it
						// again.
						pd.setCancelable(true);
						pd.show();
						new parent_comm().execute();

					}

				}

			}
		});

		stu_image.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				loadPhoto(stu_image);
			}
		});

		return rootview;
	}

	/**
	 * Posts the message off the main thread and keeps only the server's message field.
	 * onPostExecute reads that field after doInBackground has returned.
	 */
	public class parent_comm extends AsyncTask<Void, Object, Void> {
		String message = "";

		protected Void doInBackground(Void... arg0) {
			try {

				Log.d("user_id", "msg" + USER_ID);
				ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
				// The form sends five fields: user_id, current_year, title, description and
				// current_mp. Title and description are read from the text fields when the task
				// runs.
				keyValuePairs.add(new KeyValuePair("user_id", USER_ID));
				keyValuePairs.add(new KeyValuePair("current_year", CURRENT_YEAR));
				keyValuePairs.add(new KeyValuePair("title", parentsubject
						.getText().toString()));
				keyValuePairs.add(new KeyValuePair("description", parentdesc
						.getText().toString()));
				keyValuePairs.add(new KeyValuePair("current_mp", CURRENT_MP));

				HttpRequest request = new HttpRequest();
				String response = "";
				try {
					response = request
							.postData(
									URL.app_parent_communication,
									keyValuePairs);
					Log.d("contact", "msg" + response);

					// Expects a JSON object with a string message. If the post fails, the body is
					// not JSON or the key is missing, the exception is caught and message keeps
					// its empty default.
					message = new JSONObject(response).getString("message");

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
			pd.dismiss();

			try {
				// Only the exact text success counts. For example, a response of
				// {"message":"success"} clears both fields and shows the sent toast, while any
				// other value, including the empty default, shows the error toast.
				if (message.equals("success")) {
					parentsubject.setText("");
					parentdesc.setText("");
					Toast.makeText(getActivity(),
							"Your Message Sent Successfully.",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "Some Error Occured",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a titleless, cancelable dialog with the full-image layout and loads the same student
	 * photo into it. The close text and the back button both dismiss it.
	 */
	private void loadPhoto(ImageView imageView) {
		final Dialog d = new Dialog(getActivity());
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(getActivity().getLayoutInflater().inflate(
				R.layout.custom_fullimage_dialog, null));
		d.setCancelable(true);
		TextView close = (TextView) d.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});

		SharedPreferences imgPrefs = getActivity().getSharedPreferences("imgs",
				Context.MODE_PRIVATE);
		// Replaces url with the stored large-image value, overwriting the value read in
		// onCreateView.
		url = imgPrefs.getString("bigimg", "");
		try {
			imageLoader.DisplayImage(STUDENT_PHOTO_PATH, (ImageView) d.findViewById(R.id.fullimage));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH)
					.placeholder(R.drawable.loading).priority(Priority.HIGH)
					.into((ImageView) d.findViewById(R.id.fullimage));
		} catch (Exception e) {
			e.printStackTrace();
		}

		d.show();
	}

	/**
	 * Decodes a Base64 string into a bitmap. It returns null when decoding throws, or when the
	 * bytes are not an image BitmapFactory can read.
	 */
	public Bitmap StringToBitMap(String encodedString) {
		Bitmap bitmap = null;
		try {
			byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);
		} catch (Exception e) {
			e.getMessage();
		}
		return bitmap;
	}

}
