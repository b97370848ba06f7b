package com.dramevex;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * Plays the video at the "path" extra in a web view, under its title from the "desc" extra.
 */
public class YouTube extends Activity {
	WebView video_web;
	TextView video_desc;
	Bundle b;
	String path = "", desc = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.you_tube);

		// With no extras b is null; the exception is caught and both stay "".
		b = this.getIntent().getExtras();
		try {
			path = b.getString("path", "");
			desc = b.getString("desc", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		video_desc = (TextView) findViewById(R.id.video_desc);
		video_desc.setText(desc);
		video_web = (WebView) findViewById(R.id.video_web);
		video_web.getSettings().setJavaScriptEnabled(true);
		// The chrome client lets the page's video player run; links stay in this view.
		video_web.setWebChromeClient(new WebChromeClient());
		video_web.setWebViewClient(new WebViewClient());
		video_web.loadUrl(path);
	}

	@Override
	protected void onPause() {
		super.onPause();
		video_web.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		video_web.onResume();
	}
}
