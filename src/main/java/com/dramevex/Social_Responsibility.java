/*
 * Shows a server-supplied text block in a WebView and caches it in the "trust_social" preferences
 * under "facility". onCreate reads the cache into val. Offline, it shows val or, if val is empty,
 * the retry view; online, it always starts a contact_details fetch. The fetch posts to the server
 * in the background and collects one string per array element. onPostExecute joins and shows those
 * strings and, only on success, rewrites the cache and val. A connectivity receiver, active
 * between onResume and onPause, falls back to val when the network drops, and tapping the retry
 * view runs the fetch again.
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

public class Social_Responsibility extends Activity
{

ImageView stu_image;
WebView contactweb;

ProgressDialog pd;

LinearLayout header_layout,option_layout,retry;
TextView student_name;
String url="";

/**
 * Filled by doInBackground and read by onPostExecute; it persists across runs of the task.
 */
ArrayList<String> facilities = new ArrayList<String>();

String contact;
SessionManager session;
String web="";
ConnectionDetector cd;
/**
 * Holds the last text known good: loaded from preferences, replaced after each successful fetch,
 * and read by the connectivity receiver.
 */
String val="";
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.main);
	
	cd=new ConnectionDetector(getApplicationContext());
	
	retry = (LinearLayout) findViewById(R.id.retry);
	
	session = new SessionManager(getApplicationContext());
	
	option_layout=(LinearLayout) findViewById(R.id.option_layout);	
	header_layout=(LinearLayout) findViewById(R.id.header_layout);
	header_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
	stu_image=(ImageView) findViewById(R.id.stu_image);
	student_name=(TextView) findViewById(R.id.student_name);
	student_name.setTextColor(Color.parseColor("#3a5795"));
	student_name.setText("Social Responsibility");

	contactweb=(WebView) findViewById(R.id.contactweb);
	
	try {
		// setLayerType exists only from API 11, so older devices skip it; any failure here is just
		// logged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			contactweb.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		}
	} catch (Exception e) {e.printStackTrace();}
	
	pd=new ProgressDialog(this);		

	try 
	{
		SharedPreferences prefs = getSharedPreferences("trust_social", Context.MODE_PRIVATE);
		// Defaults to empty when nothing has been cached yet, which sends the offline path below
		// to the retry view.
		val = prefs.getString("facility","");
		
	} catch (Exception e) {
		e.printStackTrace();
	}
	
    // Each tap starts a new task, so several can run at once; each one dismisses the same dialog
    // when it finishes.
    retry.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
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
    	
    	// The %s slot receives the text unescaped, so any HTML in it is rendered.
    	String text_j = "<html><body style=\"text-align:justify\"> %s </body></Html>";
        contactweb.loadData(String.format(text_j,val), "text/html; charset=UTF-8", null);
        
    	web="<html><head><style type=\"text-align:justify/css\">body{color: #000;}</style></head><body>"+val+"</body></html>";
        contactweb.setBackgroundColor(Color.TRANSPARENT);
        contactweb.setBackgroundResource(R.drawable.bg2);
        
        try {
			contactweb.getSettings().setBuiltInZoomControls(true);
			contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
			
		} catch (Exception e) {e.printStackTrace();}
		
		pd.dismiss();
		
		// Only a completely empty cache shows the retry view here; the connectivity receiver uses
		// a threshold of more than one character instead.
		if(val.length()<1)
		{
			retry.setVisibility(View.VISIBLE);
			contactweb.setVisibility(View.GONE);
		}
		else
		{
			retry.setVisibility(View.GONE);
			contactweb.setVisibility(View.VISIBLE);
		}
		
    }
    else
    {
    	// Both branches fetch, so a non-empty cache is not shown first while online; it only
    	// replaces the content once the fetch ends.
    	if(val.equals(""))
		{
			pd.setMessage("Loading...");
			pd.setCancelable(true);
			pd.show();
				
			new contact_details().execute(); 
		}
		else
		{
			pd.setMessage("Loading...");
			pd.setCancelable(true);
			pd.show();
			
			new contact_details().execute();
		}
    }
}

/**
 * Decodes Base64 text with DEFAULT flags into bytes and then into a Bitmap; it returns null if
 * decoding throws or if BitmapFactory cannot read the bytes.
 */
public Bitmap StringToBitMap(String encodedString) 
{
    try{
        byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
      }catch(Exception e){
      e.getMessage();
      return null;
      }
}

	/**
	 * Runs one fetch; host records whether the request or its parsing failed, and onPostExecute
	 * reads it on the UI thread.
	 */
	public class contact_details extends AsyncTask<Void, Object, Void>
	{
		
	boolean host;
	@Override
	protected Void doInBackground(Void... params) {
		
		try
		{
			
			ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
			
			keyValuePairs.add(new KeyValuePair("action", ""));
			
			String response;
			
			HttpRequest request = new HttpRequest();
		
			try 
			{
				response = request.postData(URL.trust_social,keyValuePairs);
				
				Log.d("response", "msg"+response);
				
				// The list is cleared only after the post returns, so a failed request leaves the
				// previous run's items in place for onPostExecute to show.
				facilities.clear();
				
				JSONObject object = new JSONObject(response);
				
				// The response must be an object holding a "CIRCULAR_DATE1" array of objects, each
				// with a "CIRCULAR_DATE" string. For example, elements a and b give facilities [a,
				// b], and contact keeps only the last value, b. A missing key throws
				// JSONException, which ends in the general catch.
				JSONArray data = object.getJSONArray("CIRCULAR_DATE1");
				
				for (int i = 0; i < data.length(); i++) 
				{
					
					contact = data.getJSONObject(i).getString("CIRCULAR_DATE");
				
					facilities.add(data.getJSONObject(i).getString("CIRCULAR_DATE"));
				}
				Log.d("contact", "msg"+contact);
				
			} 
			catch (HttpHostConnectException hostException) 
			{
				
				// Every inner handler sets host, so any failure leads to the retry view and skips
				// caching; the handlers differ only in what they log.
				hostException.printStackTrace();
				Log.d("server bandh", "msg");
				host=true;
			} catch (ConnectTimeoutException timeoutException) 
			{
				
				timeoutException.printStackTrace();
				host=true;
			} catch (UnknownHostException unknownHostException) {
				unknownHostException.printStackTrace();
				host=true;
			} catch (SocketException socketException) {
				socketException.printStackTrace();
				host=true;
			} catch (SocketTimeoutException socketTimeoutException) {
				socketTimeoutException.printStackTrace();
				host=true;
			} catch (Exception e) {
				
				e.printStackTrace();
				host=true;
			}
			
			
		}
		catch (Exception e2) 
		{
			e2.printStackTrace();		
	  }	
	
	return null;
	}
	@Override
	protected void onPostExecute(Void result) 
	{
		super.onPostExecute(result);

		try 
		{
			
			// Joins the items with a tab after each one: [a, b] becomes "a\tb\t", and an empty
			// list gives an empty string.
			String contacts = "";
			for(String string : facilities)
			{
				contacts = contacts+string+"\t";
			}
			
			String text_j = "<html><body style=\"text-align:justify\"> %s </body></Html>";
	        contactweb.loadData(String.format(text_j,contacts), "text/html; charset=UTF-8", null);
	        
	        String web="<html><head><style type=\"text-align:justify/css\">body{color: #000;}</style></head><body>"+contacts+"</body></html>";
	        contactweb.setBackgroundColor(Color.TRANSPARENT);
	        contactweb.setBackgroundResource(R.drawable.bg2);
			
			try {
				contactweb.getSettings().setBuiltInZoomControls(true);
				contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
				
			} catch (Exception e) {e.printStackTrace();}
		
			pd.dismiss();
			
			if(host)
			{
				retry.setVisibility(View.VISIBLE);
				contactweb.setVisibility(View.GONE);
			}
			else
			{
				retry.setVisibility(View.GONE);
				contactweb.setVisibility(View.VISIBLE);
			}
			// Caching happens only on success; a successful response with an empty array stores an
			// empty string, so the next offline start shows the retry view.
			if(!host)
			{
				SharedPreferences sp=getSharedPreferences("trust_social", Context.MODE_PRIVATE);
		        SharedPreferences.Editor mEdit1 = sp.edit();
		        mEdit1.putString("facility", contacts);
		        mEdit1.commit();
		        // Updating val keeps the connectivity receiver's fallback in step with what was
		        // just stored.
		        val = contacts;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }	
   }

protected void onPause() {
	super.onPause();
	  try {
		Log.d("on pause", "msg");
		// onResume registered the receiver, and unregistering one that is not registered throws;
		// that error is caught and logged.
		unregisterReceiver(networkReceiver);
	} catch (Exception e) {e.printStackTrace();}
}

@Override
protected void onResume() {
	super.onResume();
	
	try {
		// Listens for connectivity changes; this registration is undone in onPause.
		IntentFilter filter =  new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, filter);
		
	} catch (Exception e) {e.printStackTrace();}
	
}

// On losing connectivity, shows the cached content or the retry view
BroadcastReceiver networkReceiver =new BroadcastReceiver(){

	@Override
	public void onReceive(Context context, Intent intent) {
		try 
		{
			final Bundle extras = intent.getExtras();
	        if (extras != null)
	        {
	            final NetworkInfo ni = (NetworkInfo) extras.get(ConnectivityManager.EXTRA_NETWORK_INFO);
	            // A missing NetworkInfo counts as disconnected; connected events change nothing.
	            if (ni == null ||ni.getState() != NetworkInfo.State.CONNECTED)
	            { 
	            	Log.d("not connected", "msg"+val);
	            		            		
	            	// A one-character cache counts as empty here. For example, val "a" (length 1)
	            	// leads to the retry view.
	            	if(val.length()>1)
	            	{
	            		String text_j = "<html><body style=\"text-align:justify\"> %s </body></Html>";
				        contactweb.loadData(String.format(text_j,val), "text/html; charset=UTF-8", null);
				        
				        web="<html><head><style type=\"text-align:justify/css\">body{color: #000;}</style></head><body>"+val+"</body></html>";
				        contactweb.setBackgroundColor(Color.TRANSPARENT);
				        contactweb.setBackgroundResource(R.drawable.bg2);
				        
				        try {
							contactweb.getSettings().setBuiltInZoomControls(true);
							contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
						
						} catch (Exception e) {e.printStackTrace();}
						
						// This also dismisses a dialog that a running fetch opened, before that
						// fetch finishes.
						pd.dismiss();
						
				        retry.setVisibility(View.GONE);
						contactweb.setVisibility(View.VISIBLE);
	            	}
	            	else
	            	{
	            		retry.setVisibility(View.VISIBLE);
	            		contactweb.setVisibility(View.GONE);
	            		pd.dismiss();
	            	}	                
	            }
	        }
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		
	}};

	/**
	 * super.onBackPressed() finishes this activity first, and both branches then start
	 * MainActivity, so login state does not change where Back leads.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		
		if (session.checkLogin())
		{
			Intent intent = new Intent(getApplicationContext(),MainActivity.class);		
			startActivity(intent);		
		}
		else
		{
			Intent intent = new Intent(getApplicationContext(),MainActivity.class);						
			startActivity(intent);	
		}
		
	}	
	
}
