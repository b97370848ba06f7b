/*
 * Builds the student "Result" screen as a fragment: it copies student fields from its argument
 * bundle, sets up the header views, and loads the photo at STUDENT_PHOTO_PATH into stu_image.
 * SessionManager.checkLogin() decides whether option_layout is shown. The log-out icon ends the
 * session and opens MainActivity, and tapping the photo opens a dialog showing the same photo
 * large. StringToBitMap separately turns Base64 text into a Bitmap, or null when decoding fails.
 */
package com.dramevex;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

public class Result extends Fragment
{
	TextView student_name;

	Bundle bund;
	LinearLayout header_layout,option_layout;
	ImageView stu_image,log_out;
	String url = "",school="";
	ImageLoader imageLoader;
	SessionManager session;
	/**
	 * Each field starts as "", but Bundle.getString returns null for a key the arguments lack, so
	 * any of these can be null after onCreateView.
	 */
	String name="",USER_ID="",INSTITUTE_ID="",EMAIL="",CT_FULL_NAME="",STUD_FATHER_NAME="",STUD_MOTHER_NAME="",STUD_GENDER="",
			BIRTHDATE="",PERM_ADDRESS="",MOBILE="",ACADEMIC_YEAR="",BRANCH="",ENROLLMENT_NO="",
			STUDENT_PHOTO_PATH = "",SUB_INSTITUTE_ID="",CURRENT_YEAR="",CURRENT_MP="",SECTION_NAME="",MEDIUM="",big="",small="";
	String STANDARD_ID = "",SECTION_ID = "",GRADE_ID = "",COLLEGE = "",IS_SCHOOL="";

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View rootview = inflater.inflate(R.layout.stu_result,container, false);
		imageLoader = new ImageLoader(getActivity());
		// getArguments() is null when no arguments were set; the first getString then throws
		// NullPointerException, the catch swallows it, and every field keeps its "" default.
		bund = this.getArguments();
		try
		{
			school = bund.getString("school");
			COLLEGE = bund.getString("COLLEGE");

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
			BIRTHDATE= bund.getString("BIRTHDATE");
			PERM_ADDRESS= bund.getString("PERM_ADDRESS");
			MOBILE= bund.getString("MOBILE");
			ACADEMIC_YEAR= bund.getString("ACADEMIC_YEAR");
			BRANCH= bund.getString("BRANCH");
			ENROLLMENT_NO = bund.getString("ENROLLMENT_NO");
			SECTION_NAME = bund.getString("SECTION_NAME");
			STUDENT_PHOTO_PATH = bund.getString("STUDENT_PHOTO_PATH");
			MEDIUM = bund.getString("MEDIUM");
			IS_SCHOOL = bund.getString("IS_SCHOOL");
			STANDARD_ID = bund.getString("STANDARD_ID");
			SECTION_ID = bund.getString("SECTION_ID");
			GRADE_ID = bund.getString("GRADE_ID");
			big = bund.getString("big");
			small = bund.getString("small");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		session = new SessionManager(getActivity());
		option_layout = (LinearLayout) rootview.findViewById(R.id.option_layout);
		header_layout = (LinearLayout) rootview.findViewById(R.id.header_layout);
		header_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.text));
		log_out = (ImageView) rootview.findViewById(R.id.log_out);
		stu_image = (ImageView) rootview.findViewById(R.id.stu_image);
		student_name = (TextView) rootview.findViewById(R.id.student_name);
		student_name.setTextColor(Color.parseColor("#ffffff"));

		// The title is "Result" in both branches. Only option_layout's visibility depends on the
		// login check, and url is read from the "imgs" store only when checkLogin() is false.
		if (!session.checkLogin())
		{
			SharedPreferences pref = getActivity().getSharedPreferences("profile", getActivity().MODE_PRIVATE);
			student_name.setText("Result");
			SharedPreferences pref_img = getActivity().getSharedPreferences("imgs", getActivity().MODE_PRIVATE);
			url = pref_img.getString("img", "");
			option_layout.setVisibility(View.VISIBLE);
		}
		else
		{
			student_name.setText("Result");
			option_layout.setVisibility(View.GONE);
		}

		try
		{
			// Two loaders target the same view in turn, each in its own try, so a failure in the
			// first still lets Picasso run; Picasso shows the loading drawable until its fetch
			// completes.
			imageLoader.DisplayImage(STUDENT_PHOTO_PATH, stu_image);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			Picasso.with(getActivity())
					.load(STUDENT_PHOTO_PATH)
					.placeholder(R.drawable.loading)
					.priority(Picasso.Priority.HIGH)
					.into(stu_image);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		log_out.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The session is cleared before MainActivity starts, so the new screen already
				// sees the logged-out state.
				session.logoutUser();
				Toast.makeText(getActivity(),"Logout Successfully.",Toast.LENGTH_SHORT).show();
				startActivity(new Intent(getActivity(),MainActivity.class));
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
	 * Base64.decode throws on malformed input, which is caught, and decodeByteArray returns null
	 * for bytes that are not an image; either way the caller gets null.
	 */
	public Bitmap StringToBitMap(String encodedString)
	{
		Bitmap bitmap = null;
		try
		{
			byte[] encodeByte = Base64.decode(encodedString,Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
		}
		catch(Exception e)
		{
			e.getMessage();
		}
		return bitmap;
	}

	/**
	 * The imageView argument is not read; the dialog always shows STUDENT_PHOTO_PATH.
	 */
	private void loadPhoto(ImageView imageView) {
		final Dialog d = new Dialog(getActivity());
		// requestWindowFeature must come before setContentView, or Android throws when the feature
		// is requested after the content is set.
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(getActivity().getLayoutInflater().inflate(R.layout.custom_fullimage_dialog, null));
		d.setCancelable(true);

		TextView close = (TextView) d.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();

			}
		});

		SharedPreferences pref_img = getActivity().getSharedPreferences("imgs", getActivity().MODE_PRIVATE);
		// This overwrites url with the stored "bigimg" value, while the loads below still use
		// STUDENT_PHOTO_PATH.
		url = pref_img.getString("bigimg", "");

		try
		{
			imageLoader.DisplayImage(STUDENT_PHOTO_PATH, (ImageView) d.findViewById(R.id.fullimage));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			Picasso.with(getActivity())
					.load(STUDENT_PHOTO_PATH)
					.placeholder(R.drawable.loading)
					.priority(Picasso.Priority.HIGH)
					.into((ImageView) d.findViewById(R.id.fullimage));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		d.show();
	}

}
