package com.dramevex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Shows the document at the "url" extra in a web view.
 */
public class BookPlan extends Activity {
	WebView book_web;
	ProgressBar spinner;
	Bundle b;
	String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_plan);

		// With no extras b is null; the exception is caught and url stays "".
		b = this.getIntent().getExtras();
		try {
			url = b.getString("url", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		spinner = (ProgressBar) findViewById(R.id.book_loading);
		book_web = (WebView) findViewById(R.id.book_web);
		book_web.getSettings().setJavaScriptEnabled(true);
		book_web.getSettings().setBuiltInZoomControls(true);
		// Links and redirects stay in this view; the spinner shows until the page is loaded.
		book_web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String u) {
				spinner.setVisibility(View.GONE);
			}
		});
		book_web.loadUrl(url);
	}
}
