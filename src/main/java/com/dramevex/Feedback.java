/*
 * Fragment that collects a name, email, subject and message, and hands the subject and message to
 * an email app through a chooser. onCreateView inflates the layout and styles the header and
 * fields. It attaches a watcher to each field and wires the send button, which validates the input
 * before building the mailto intent. Only the subject and message become intent extras; the name
 * and email fields are read only for validation or not at all.
 */
package com.dramevex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Feedback extends Fragment{
	EditText cuser,cemail,csubject,cmessage;
	Button send;
	LinearLayout header_layout,option_layout;
	/**
	 * mailto fills the recipient part of the mailto URI built on send; onCreateView sets it again
	 * on each view creation.
	 */
	String url = "",mailto = "";
	ImageView stu_image;
	TextView student_name;
	SessionManager session;
	ConnectionDetector cd ;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View rootview = inflater.inflate(R.layout.fragment_feedback, container, false);
		cd = new ConnectionDetector(getActivity());
		mailto = "";
		session = new SessionManager(getActivity());
		header_layout = (LinearLayout) rootview.findViewById(R.id.header_layout);
		header_layout.setBackgroundColor(getResources().getColor(R.color.text));
		option_layout = (LinearLayout) rootview.findViewById(R.id.option_layout);
		
		stu_image = (ImageView) rootview.findViewById(R.id.stu_image);

		student_name = (TextView) rootview.findViewById(R.id.student_name);
		student_name.setTextColor(Color.parseColor("#ffffff"));
		student_name.setText("Feedback");
		
		cuser = (EditText) rootview.findViewById(R.id.cuser);
		cuser.setPadding(10, 10, 10, 10);
		cuser.setHintTextColor(getResources().getColor(R.color.text));
		// Each field's watcher acts only in afterTextChanged, resetting the hint color when the
		// text becomes empty; non-empty text leaves the color unchanged.
		cuser.addTextChangedListener(new TextWatcher() {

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
				if (arg0.toString().length() > 0) {

				} else {

					cuser.setHintTextColor(getResources().getColor(R.color.text));

				}
			}
		});
		// The email field gets the same padding, hint color and empty-text watcher as the name
		// field.
		cemail = (EditText) rootview.findViewById(R.id.cemail);
		cemail.setPadding(10, 10, 10, 10);
		cemail.setHintTextColor(getResources().getColor(R.color.text));
		cemail.addTextChangedListener(new TextWatcher() {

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
				if (arg0.toString().length() > 0) {

				} else {

					cemail.setHintTextColor(getResources().getColor(R.color.text));

				}
			}
		});
		csubject = (EditText) rootview.findViewById(R.id.csubject);
		csubject.setPadding(10, 10, 10, 10);
		csubject.setHintTextColor(getResources().getColor(R.color.text));
		csubject.addTextChangedListener(new TextWatcher() {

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
				if (arg0.toString().length() > 0) {

				} else {

					csubject.setHintTextColor(getResources().getColor(R.color.text));

				}
			}
		});
		cmessage = (EditText) rootview.findViewById(R.id.cmessage);
		cmessage.setPadding(10, 10, 10, 10);
		cmessage.setHintTextColor(getResources().getColor(R.color.text));
		cmessage.addTextChangedListener(new TextWatcher() {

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
				if (arg0.toString().length() > 0) {

				} else {

					cmessage.setHintTextColor(getResources().getColor(R.color.text));

				}
			}
		});
		

		send = (Button) rootview.findViewById(R.id.send);
		
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order and show only the first failure: with a name given and
				// both subject and message empty, only "Enter Subject" appears. The email field is
				// never checked.
				if(cuser.getText().toString().equals("")){
					
					Toast.makeText(getActivity(), "Enter Your Name", Toast.LENGTH_SHORT).show();
				}
				else if(csubject.getText().toString().equals("")){
					Toast.makeText(getActivity(), "Enter Subject", Toast.LENGTH_SHORT).show();
				}
				else if(cmessage.getText().toString().equals("")){
					Toast.makeText(getActivity(), "Enter Message", Toast.LENGTH_SHORT).show();
				}
				else if(!cd.isConnectingToInternet()){
					Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_LONG).show();
				}
				else{
					InputMethodManager inputManager = (InputMethodManager)
							getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

					// getCurrentFocus can return null when no view has focus, hence the guard
					// before hiding the keyboard.
					View v1 = getActivity().getCurrentFocus();
					if (v1 != null)
						inputManager.hideSoftInputFromWindow(v1.getWindowToken(), 0);
					// ACTION_SENDTO with a mailto URI limits the chooser to apps that handle
					// mailto links.
					Intent emailintent = new Intent(Intent.ACTION_SENDTO,
							Uri.fromParts("mailto",mailto ,null));
					emailintent.putExtra(Intent.EXTRA_SUBJECT,
							csubject.getText().toString());
					emailintent.putExtra(Intent.EXTRA_TEXT,
							cmessage.getText().toString());
					startActivity(Intent.createChooser(emailintent,
							"Sending Feedback:"));
				}
			}
		});
		return rootview;

	}
	/**
	 * Decodes a Base64 string into a Bitmap and returns null if decoding throws.
	 */
	public Bitmap StringToBitMap(String encodedString) {
		Bitmap bitmap;
		try {
			byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);
			return bitmap;
		} catch (Exception e) {
			e.getMessage();

			return null;
		}
	}
}
