/*
 * Shows the library screen header: a white title, the student photo and a logout button, with the
 * option layout always made visible. onCreateView copies string arguments from the Bundle into
 * fields, builds the views, then loads the photo from STUDENT_PHOTO_PATH through both ImageLoader
 * and Picasso. Tapping the photo calls loadPhoto, which opens a dialog that loads the same path at
 * full size in the same two ways. Tapping logout ends the session and starts MainActivity.
 */
package com.dramevex;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

public class Library extends Fragment

{
	ImageView stu_image,log_out;
	TextView student_name;
	LinearLayout option_layout,header_layout;
	String url="";
	ImageLoader imageLoader;

	Bundle bund;
	SessionManager session;
	/**
	 * Bundle.getString returns null for a missing key, so any absent argument replaces the ""
	 * default of its field with null.
	 */
	String school="", name="",USER_ID="",INSTITUTE_ID="",EMAIL="",CT_FULL_NAME="",STUD_FATHER_NAME="",STUD_MOTHER_NAME="",
			STUD_GENDER="",BIRTHDATE="",PERM_ADDRESS="",MOBILE="",ACADEMIC_YEAR="",
			BRANCH="",ENROLLMENT_NO="",STUDENT_PHOTO_PATH="",SUB_INSTITUTE_ID="",CURRENT_YEAR="",CURRENT_MP="",SECTION_NAME="",MEDIUM="",
			big="",small="",STANDARD_ID="",SECTION_ID="",GRADE_ID="",COLLEGE="",IS_SCHOOL="";

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View rootview = inflater.inflate(R.layout.library, container, false);
		imageLoader=new ImageLoader(getActivity());

		bund=getArguments();

		// If getArguments returned null, the first getString throws and the catch only prints it,
		// so every field keeps its "" default.
		try
		{
			school=bund.getString("school");
			COLLEGE=bund.getString("COLLEGE");
			name = bund.getString("name");
			USER_ID = bund.getString("USER_ID");
			INSTITUTE_ID = bund.getString("INSTITUTE_ID");
			SUB_INSTITUTE_ID= bund.getString("SUB_INSTITUTE_ID");
			CURRENT_YEAR= bund.getString("CURRENT_YEAR");
			CURRENT_MP= bund.getString("CURRENT_MP");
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
			IS_SCHOOL = bund.getString("IS_SCHOOL");
			STANDARD_ID = bund.getString("STANDARD_ID");
			SECTION_ID = bund.getString("SECTION_ID");
			GRADE_ID = bund.getString("GRADE_ID");
			big = bund.getString("big");
			small= bund.getString("small");

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		session=new SessionManager(getActivity());
		option_layout=(LinearLayout)rootview.findViewById(R.id.option_layout);
		header_layout=(LinearLayout)rootview.findViewById(R.id.header_layout);
		header_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.text));
		log_out=(ImageView)rootview.findViewById(R.id.log_out);
		stu_image=(ImageView)rootview.findViewById(R.id.stu_image);
		student_name=(TextView)rootview.findViewById(R.id.student_name);
		student_name.setTextColor(Color.parseColor("#ffffff"));

		// Both branches set the same title and show option_layout; only the else branch also reads
		// the "img" entry of the "imgs" preferences into url.
		if(session.checkLogin())
		{
			student_name.setText("Library");

			option_layout.setVisibility(View.VISIBLE);
		}
		else
		{
			getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);

			student_name.setText("Library");

			url=getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE).getString("img", "");

			option_layout.setVisibility(View.VISIBLE);
		}

		// Two loaders target the same ImageView, each in its own try so a failure in the first
		// still lets Picasso run; Picasso shows R.drawable.loading until its load completes.
		try
		{
			imageLoader.DisplayImage(STUDENT_PHOTO_PATH, stu_image);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH)
					.placeholder(R.drawable.loading).priority(Picasso.Priority.HIGH).into(stu_image);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		stu_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				loadPhoto(stu_image);
			}
		});

		// logoutUser runs before MainActivity is started, and this handler does not finish the
		// hosting activity.
		log_out.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				session.logoutUser();
				Toast.makeText(getActivity(), "Logout Successfully.", Toast.LENGTH_SHORT).show();

				startActivity(new Intent(getActivity(), MainActivity.class));
			}
		});

		return rootview;
	}



	/**
	 * Decodes Base64 text to bytes and then to a bitmap. Invalid Base64 makes Base64.decode throw
	 * IllegalArgumentException, which is caught and gives null; bytes that are not an image make
	 * decodeByteArray itself return null.
	 */
	public Bitmap StringToBitMap(String encodedString)
	{
		try
		{
			byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
		} catch (Exception e)
		{
			e.getMessage();
			return null;
		}
	}

	/**
	 * Builds a cancelable dialog from custom_fullimage_dialog with no title bar; its close label
	 * dismisses it. The photo is loaded into the dialog's fullimage.
	 */
	private void loadPhoto(ImageView imageView)
	{
		final Dialog d=new Dialog(getActivity());
		// requestWindowFeature must come before setContentView, or the platform throws an
		// AndroidRuntimeException.
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(getActivity().getLayoutInflater().inflate(R.layout.custom_fullimage_dialog, null));
		d.setCancelable(true);

		// Lookups on the dialog work only after setContentView has attached the layout.
		TextView close=(TextView)d.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				d.dismiss();
			}
		});

		// url is refreshed from the "bigimg" entry, while both loads below use STUDENT_PHOTO_PATH.
		url=getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE).getString("bigimg", "");

		try
		{
			imageLoader.DisplayImage(STUDENT_PHOTO_PATH, (ImageView) d.findViewById(R.id.fullimage));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH)
					.placeholder(R.drawable.loading).priority(Picasso.Priority.HIGH).into((ImageView) d.findViewById(R.id.fullimage));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Shown last, after the close handler and both image requests are set up.
		d.show();
	}

}
