/*
 * Shows a list of facility entries in a WebView, fetched from a server and cached in
 * SharedPreferences for offline use. onCreate loads the cached string into val. With no connection
 * it renders that cache at once; otherwise it starts the contact_details task, which posts
 * action=1 and collects every "CIRCULAR_DATE" value into facilities. On the UI thread the task
 * joins those values with tabs, renders them, and overwrites the cache only on success. A
 * connectivity receiver is registered in onResume and removed in onPause, and it re-renders the
 * cached text whenever the network drops.
 */
package com.dramevex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

public class Facility_trust extends Activity{
	WebView contactweb;
	String contact;
	String url = "";
	/**
	 * The one progress dialog shared by every load path; it is shown before each fetch and
	 * dismissed by onPostExecute, by the offline branch of onCreate or by the receiver.
	 */
	ProgressDialog pd;
	SessionManager session;
	LinearLayout option_layout,header_layout,retry;
	ImageView stu_image;
	TextView student_name;
	/**
	 * Written on the background thread by contact_details and read afterwards in onPostExecute on
	 * the UI thread; it is cleared only after the POST returns, just before parsing.
	 */
	ArrayList<String> facilities  = new ArrayList<String>();
	 String web = "";
	ConnectionDetector cd;
	 /**
	  * Cached facility text, read from key "facility" of the "trust_facility" preferences. It
	  * starts as "" and is replaced after each successful fetch.
	  */
	 String val = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		cd = new ConnectionDetector(getApplicationContext());
		retry = (LinearLayout) findViewById(R.id.retry);
		session = new SessionManager(getApplicationContext());
		option_layout = (LinearLayout) findViewById(R.id.option_layout);
		header_layout = (LinearLayout) findViewById(R.id.header_layout);
		header_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		stu_image = (ImageView) findViewById(R.id.stu_image);

		student_name = (TextView) findViewById(R.id.student_name);
		student_name.setTextColor(Color.parseColor("#3a5795"));
		student_name.setText("Facilities");

		contactweb = (WebView) findViewById(R.id.contactweb); 
		try{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				// Forces software rendering for the WebView on API 11 and above; the try keeps a
				// failure here from aborting the rest of setup.
				contactweb.setLayerType(WebView.LAYER_TYPE_SOFTWARE ,null);
			}
			}
			catch(Exception e){
				e.printStackTrace();
			}
		
		pd = new ProgressDialog(Facility_trust.this);
		try{
			// The cache is read before the connectivity check so that both the offline branch
			// below and networkReceiver can use val.
			SharedPreferences sp = getSharedPreferences("trust_facility", MODE_PRIVATE);
			val = (sp.getString("facility", ""));
			}catch(Exception e){
				e.printStackTrace();
			}
		
		// Each retry builds a new task instance, because an AsyncTask object can be executed only
		// once.
		retry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				pd.setMessage("Loading...");
				pd.setCancelable(true);
			
				pd.show();
			
				new contact_details().execute();
			}
		});
		
		if(!cd.isConnectingToInternet())
		{
			
			Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_LONG).show();
			
			pd.setMessage("Loading...");
			pd.setCancelable(true);
			pd.setProgress(10);
			pd.show();
			
			String text_j = "<html><body style=\"text-align:justify\"> %s </body></Html>";

			// The text is substituted for %s in the template and passed as a string rather than a
			// URL.
			contactweb.loadData(String.format(text_j, val),"text/html; charset=UTF-8", null);
			web = "<html><head>" + "<style type=\"text-align:justify/css\">body{color: #000;}" + "</style></head>" + "<body>"
					+ val + "</body></html>";


			contactweb.setBackgroundColor(Color.TRANSPARENT);
			contactweb.setBackgroundResource(R.drawable.bg2);
			try{
				contactweb.getSettings().setBuiltInZoomControls(true);
			
			 
				 contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
				}catch(Exception e){
					e.printStackTrace();
				}

			pd.dismiss();

			// An empty cache leaves nothing to display, so the retry layout replaces the WebView.
			if (val.length() < 1) {
				retry.setVisibility(View.VISIBLE);
				contactweb.setVisibility(View.GONE);
		
			} else {
				retry.setVisibility(View.GONE);
				contactweb.setVisibility(View.VISIBLE);
		
			}
			
		}
		else{
			// Online, the cache is not rendered here. The fetch starts in both branches, and a
			// failed fetch shows retry rather than the cached text.
			if(val.equals("")){
			pd.setMessage("Loading...");
			pd.setCancelable(true);
		
			pd.show();
			
			new contact_details().execute();
			}
			else{
				pd.setMessage("Loading...");
				pd.setCancelable(true);
			
				pd.show();
				
				new contact_details().execute();
			}
		}
	}

	/**
	 * Decodes Base64 with default flags into bytes, then into a Bitmap; returns null if decoding
	 * throws.
	 */
	public Bitmap StringToBitMap(String encodedString) {
		try {
			byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);
		} catch (Exception e) {
			e.getMessage();

			return null;
		}
	}

	/**
	 * Runs the POST and JSON parse off the UI thread, then renders the result and updates the
	 * cache in onPostExecute.
	 */
	public class contact_details extends AsyncTask<Void, Object, Void> {
		/**
		 * Starts false for each new task and becomes true on any exception from the request or
		 * parse; onPostExecute uses it both to choose retry over content and to skip caching.
		 */
		boolean host;
		@Override
		protected Void doInBackground(Void... params) {

			try {

				ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();

				param.add(new KeyValuePair("action", "1"));
				
			

				HttpRequest request = new HttpRequest();
				try {
					String json = request.postData(URL.trust_facility, param);
					Log.d("response", "msg" + json);
					facilities.clear();
					JSONObject object = new JSONObject(json);
					// The response must be an object holding an array under "CIRCULAR_DATE1"; a
					// missing key throws a JSONException, which the final catch turns into host =
					// true.
					JSONArray jarray = object.getJSONArray("CIRCULAR_DATE1");
					
					for (int i = 0; i < jarray.length(); i++) {

						// contact keeps only the last entry, and only the log line below uses it.
						contact = jarray.getJSONObject(i)
								.getString("CIRCULAR_DATE");
						facilities.add(jarray.getJSONObject(i).getString("CIRCULAR_DATE"));
					}
					Log.d("contact", "msg" + contact);

				}catch (HttpHostConnectException e1) {

				    e1.printStackTrace();

				    Log.d("server bandh", "msg");

				    host = true;

				   }
				catch (ConnectTimeoutException c) {

				
					c.printStackTrace();
					host = true;
				}
				catch (UnknownHostException c) {

				
					c.printStackTrace();
					host = true;
				}
				catch (SocketException c) {

				
					c.printStackTrace();
					host = true;
				}
				catch (SocketTimeoutException c) {

				
					c.printStackTrace();
					host = true;
				}


				catch (Exception e) {

					e.printStackTrace();
					host = true;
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
				
				String text ="";
				// Each entry is followed by a tab: ["Library", "Lab"] gives "Library\tLab\t", and
				// an empty list gives "". In the rendered HTML the tabs show as whitespace.
				for(String s : facilities) {
					text= text +s+"\t";
				
				}
			
								
				
				String text_j = "<html><body style=\"text-align:justify\"> %s </body></Html>";

				contactweb.loadData(String.format(text_j, text),
						"text/html; charset=UTF-8", null);
				String html = "<html><head>"
						+ "<style type=\"text-align:justify/css\">body{color: #000;}"
						+ "</style></head>" + "<body>" + text
						+ "</body></html>";


				contactweb.setBackgroundColor(Color.TRANSPARENT);
				contactweb.setBackgroundResource(R.drawable.bg2);
				try{
					contactweb.getSettings().setBuiltInZoomControls(true);
				
				 
					 contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
					}catch(Exception e){
						e.printStackTrace();
					}

				pd.dismiss();
				// After a failed fetch the WebView is hidden even though loadData above still ran
				// with whatever facilities held.
				if(host) {
					retry.setVisibility(View.VISIBLE);
					contactweb.setVisibility(View.GONE);
			
				}
				else{
					retry.setVisibility(View.GONE);
					contactweb.setVisibility(View.VISIBLE);
			
				}
				
					
				
			
				

				// Only a successful fetch is cached. A success with an empty array stores "", so
				// the next offline start shows retry.
				if(!host) {
					SharedPreferences sp = getSharedPreferences("trust_facility", MODE_PRIVATE);
					SharedPreferences.Editor mEdit1 = sp.edit();
					mEdit1.putString("facility", text);
					// commit writes synchronously on the UI thread, so val and the stored value
					// agree before any later disconnect event.
					mEdit1.commit();
					val = text;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		try{
			Log.d("on pause", "msg");
			unregisterReceiver(networkReceiver);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Reacts only to connectivity broadcasts that report a non-connected state; a connected state
	 * does nothing. Its pd.dismiss calls can close the loading dialog while a fetch is still
	 * running.
	 */
	BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			try{
		if ((intent.getExtras() != null)) {
			
			
			NetworkInfo ni = (NetworkInfo) intent.getExtras().get(
					ConnectivityManager.EXTRA_NETWORK_INFO);
			if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
				
				
			} else {

				// Code to execute after getting disconnected
				Log.d("not connected", "msg"+val);
				
				// Here the cache must be longer than one character, while onCreate only needs at
				// least one, so a one-character cache shows retry here.
				if (val.length() > 1) {
					
					
					String text_j = "<html><body style=\"text-align:justify\"> %s </body></Html>";

					contactweb.loadData(String.format(text_j, val),
							"text/html; charset=UTF-8", null);
					web = "<html><head>"
							+ "<style type=\"text-align:justify/css\">body{color: #000;}"
							+ "</style></head>" + "<body>" + val
							+ "</body></html>";


					contactweb.setBackgroundColor(Color.TRANSPARENT);
					contactweb.setBackgroundResource(R.drawable.bg2);
					try{
						contactweb.getSettings().setBuiltInZoomControls(true);
					
					 
						 contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
						}catch(Exception e){
							e.printStackTrace();
						}

					pd.dismiss();
					retry.setVisibility(View.GONE);
					contactweb.setVisibility(View.VISIBLE);
					

				} else {
					retry.setVisibility(View.VISIBLE);
					contactweb.setVisibility(View.GONE);
					pd.dismiss();
					
				}
				
			}
		}
			}
		catch(Exception e){
			e.printStackTrace();
		}
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		try{
			IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(networkReceiver, intentFilter);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		// The default back handling finishes this activity, and MainActivity is then started
		// whichever way checkLogin answers.
		super.onBackPressed();
		if (session.checkLogin())  
		    startActivity(new Intent(getApplicationContext(),MainActivity.class));
		else
		   startActivity(new Intent(getApplicationContext(),MainActivity.class));
		}

}
