package com.dramevex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * One-time guide shown before the page-flip screens (homework, assignments, circulars). A tap
 * anywhere or Back closes it.
 */
public class Guide extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		findViewById(R.id.guide_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
