/*
 * Shows a fixed college screen: a white header with the title "Sample College" in teal, and a
 * prospectus button and label whose click handlers do nothing. The session manager is created in
 * onCreate and read only on a back press, so onCreate must run before onBackPressed. A back press
 * always ends on MainActivity.
 */
package com.dramevex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class College_Common extends Activity{

	TextView student_name,pros;
	ImageButton prospectus;
	ImageView stu_image;
	LinearLayout header_layout;
	int pos=0;
	SessionManager session;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school);	
		// Built from the application context rather than the activity.
		session=new SessionManager(getApplicationContext());

		header_layout=(LinearLayout)findViewById(R.id.header_layout1);
		// Color.parseColor accepts "#RRGGBB" strings like this one and throws
		// IllegalArgumentException on anything it cannot parse.
		header_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));

		student_name=(TextView)findViewById(R.id.student_name_1);
		student_name.setText("Sample College");
		student_name.setTextColor(Color.parseColor("#0095B1"));
		prospectus=(ImageButton)findViewById(R.id.prospectus);
		pros=(TextView)findViewById(R.id.pros);

		prospectus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
		pros.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});		
	}
	@Override
	public void onBackPressed() {

		// Finishes this activity first. Either way the user goes to MainActivity, the public
		// home, whose Main_Fragment adapts to the session.
		super.onBackPressed();
		// Both branches assign intent, so startActivity never receives null.
		Intent intent=null;
		if(session.checkLogin())
			intent=new Intent(getApplicationContext(),MainActivity.class);
		else
			intent=new Intent(getApplicationContext(),MainActivity.class);
		startActivity(intent );
	}


}
