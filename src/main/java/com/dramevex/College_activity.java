/*
 * Shows the academic-activities text in a WebView, fetched from the server and cached in the
 * college_activity preferences under the key about. onCreateView loads the cache into val. Offline
 * it renders val or shows retry. Online with a non-empty cache it renders the cached text at once
 * and refreshes quietly, with no dialog. A contact_details task collects the entries into about,
 * and its onPostExecute joins them, swaps the WebView and retry panel, and caches the joined text
 * after success. networkReceiver, live from onResume until onPause, re-renders val when the
 * connection drops.
 */
package com.dramevex;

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
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class College_activity extends Fragment{
	ConnectionDetector cd;
	LinearLayout option_layout,header_layout,retry;
	ImageView stu_image;
	TextView student_name;
	SessionManager session;
	String url = "";
	ProgressDialog pd;
	WebView contactweb;
	/**
	 * Shared between the worker thread, which clears and refills it, and onPostExecute on the main
	 * thread, which joins it; AsyncTask guarantees that order within one run.
	 */
	ArrayList<String> about = new ArrayList<String>();
	/**
	 * val holds the cached text and changes only after a successful fetch; contact keeps the last
	 * entry parsed.
	 */
	String contact,web = "",val = "";
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.main, container, false);
		cd = new ConnectionDetector(getActivity());
		pd = new ProgressDialog(getActivity());
		retry = (LinearLayout) rootview.findViewById(R.id.retry);
		session = new SessionManager(getActivity());
		
		header_layout = (LinearLayout) rootview.findViewById(R.id.header_layout);
		// Resolves the colour through the fragment's own getResources, which requires the fragment
		// to be attached at this point.
		header_layout.setBackgroundColor(getResources().getColor((R.color.text)));
		option_layout = (LinearLayout) rootview.findViewById(R.id.option_layout);
		
		stu_image = (ImageView) rootview.findViewById(R.id.stu_image);
		student_name = (TextView) rootview.findViewById(R.id.student_name);
		
		student_name.setTextColor(Color.parseColor("#ffffff"));
		student_name.setText("Academic Activities");
		
		contactweb = (WebView) rootview.findViewById(R.id.contactweb);
		
		try {   
		    // Forces software rendering on API 11 and later; exceptions are logged so the view is
		    // still returned.
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		    	contactweb.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		    }
		} catch (Exception e) {
	        e.printStackTrace();
	    }
		try {
			// Defaults to an empty string when nothing is cached, which decides between the dialog
			// path and the immediate render below.
			val = getActivity().getSharedPreferences("college_activity", Context.MODE_PRIVATE).getString("about", "");
		}catch(Exception e) {
			e.printStackTrace();
		}
		// Each tap starts a fresh task because an AsyncTask can be executed only once.
		retry.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pd.setMessage("Loading...");
	    			pd.setCancelable(true);
	    			pd.show();
					new contact_details().execute();
				}
			});
		
		// Offline path: renders whatever is cached, and the dialog shown here is dismissed before
		// this method returns.
		if (cd.isConnectingToInternet()==false)
		{
		
			Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_LONG).show();
			pd.setMessage("Loading...");
			pd.setCancelable(false);
			pd.setProgress(10);
			pd.show();
			
			// The MIME type carries the charset, so the encoding argument is null. val is a format
			// argument, so a % inside it causes no error, and its markup is rendered as HTML.
			contactweb.loadData(String.format("<html><body style=\"text-align:justify\"> %s </body></Html>", val), "text/html; charset=UTF-8", null);
			
			web="<html><head>"
    		      +"<style type=\"text-align:justify/css\">body{color: #000;}</style>"
    		      +"</head><body>"+val+"</body></html>";
			// Clearing the page background lets the screen_bg drawable on the view show through.
			contactweb.setBackgroundColor(Color.TRANSPARENT);
			contactweb.setBackgroundResource(R.drawable.screen_bg);
		    
			try {
				contactweb.getSettings().setBuiltInZoomControls(true);
				contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
				
			} catch(Exception e) {
				e.printStackTrace();
			}
			pd.dismiss();
			// An empty cache hides the WebView and shows retry, e.g. on first launch with no
			// network.
			if(val.length()<1) {
				retry.setVisibility(View.VISIBLE);
				contactweb.setVisibility(View.GONE);
			}
			else {
				retry.setVisibility(View.GONE);
				contactweb.setVisibility(View.VISIBLE);
			}
				
		}
		else 
		{
			// code to execute when connected
			if(val.equals("")) {
				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();
				new contact_details().execute();
			}
			else {
				// show the cached text while refreshing in the background
				try{
					contactweb.loadData(String.format("<html><body style=\"text-align:justify\"> %s </body></Html>", val), "text/html; charset=UTF-8", null);
					
					web="<html><head>"
					      +"<style type=\"text-align:justify/css\">body{color: #000;}</style>"
					      +"</head><body>"+val+"</body></html>";
					contactweb.setBackgroundColor(Color.TRANSPARENT);
					contactweb.setBackgroundResource(R.drawable.screen_bg);
				    
					contactweb.getSettings().setBuiltInZoomControls(true);
					contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
					
				}catch(Exception e) {
					e.printStackTrace();
				}
				// Runs without a dialog, so the cached text stays usable until the refresh
				// replaces it.
				new contact_details().execute();
			}
		}//end of check network
		return rootview;
	}
	
	/**
	 * One instance per fetch. host is set by any failure in doInBackground and read in
	 * onPostExecute to choose retry or content and to decide whether to cache.
	 */
	public class contact_details extends AsyncTask<Void, Object, Void> {
		boolean host=false;
    	@Override
		protected Void doInBackground(Void... params) {
    		try {
    			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    			// Sends one action=1 pair to URL.college_activity.
    			nameValuePairs.add(new KeyValuePair("action","1"));
    			
    			HttpRequest request=new HttpRequest();
    			
    			try{
	    			String response=request.postData(URL.college_activity,nameValuePairs); 
	    			// Cleared only once a response arrives, so a failed request keeps the previous
	    			// entries, and a parse failure part way through keeps those read so far.
	    			about.clear();
	    			JSONObject json = new JSONObject(response);
	    			JSONArray arr = json.getJSONArray("CIRCULAR_DATE1");
	    			
	    			// Each element needs a CIRCULAR_DATE string; a missing key throws, and host is
	    			// then set.
	    			for(int i=0 ; i<arr.length() ; i++) {
	    				contact = arr.getJSONObject(i).getString("CIRCULAR_DATE");
	    				about.add(arr.getJSONObject(i).getString("CIRCULAR_DATE"));
	    			}
	    			Log.d("contact", "msg"+contact);
	    			
    			} catch (HttpHostConnectException e) {
    		        e.printStackTrace();
    		        Log.d("server bandh", "msg");
    		        host = true;
    		    } catch (ConnectTimeoutException c) {
    			 	c.printStackTrace();
    			 	host = true;
    		    } catch (UnknownHostException c) {
    			 	c.printStackTrace();
    			 	host = true;
    		    } catch (SocketException c) {
    		        c.printStackTrace();
    		        host = true;
    		    } catch (SocketTimeoutException c) {
    		        c.printStackTrace();
    		        host = true;
    		    } catch(Exception e) {
    		    	e.printStackTrace();
    		    	host = true;
    		    }
    		} catch(Exception e) {
    			e.printStackTrace();
    		}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// Appends a tab after each entry, e.g. ["X", "Y", "Z"] gives "X\tY\tZ\t", and HTML
				// shows each tab as a single space.
				String ab = "";
				for(String str : about) {
					ab += str+"\t";
				}
				// Replaces the cached render shown by onCreateView, even on failure, when the
				// WebView is about to be hidden.
				contactweb.loadData(String.format("<html><body style=\"text-align:justify\"> %s </body></Html>", ab), "text/html; charset=UTF-8", null);
				
				 String s="<html><head>"
		    		      +"<style type=\"text-align:justify/css\">body{color: #000;}</style>"
		    		      +"</head><body>"+ab+"</body></html>";
		    		 contactweb.setBackgroundColor(Color.TRANSPARENT);
		 			contactweb.setBackgroundResource(R.drawable.screen_bg);
		    		    
		    	try {
					contactweb.getSettings().setBuiltInZoomControls(true);
					contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
					
				} catch(Exception e) {
					e.printStackTrace();
				}
				
				pd.dismiss();
			 
				// A failure hides the WebView and shows retry even when cached text was on screen.
				if(host) {
					retry.setVisibility(View.VISIBLE);
					contactweb.setVisibility(View.GONE);
				}
				else {
					retry.setVisibility(View.GONE);
					contactweb.setVisibility(View.VISIBLE);
				}
				// Only success updates the cache and val. An empty array succeeds and stores an
				// empty string, so a later offline start shows retry.
				if(!host) {
					SharedPreferences sp = getActivity().getSharedPreferences("college_activity", Context.MODE_PRIVATE);
		    		 SharedPreferences.Editor mEdit1 = sp.edit();
		    		 mEdit1.putString("about", ab);
		    		 // commit writes synchronously and returns a success flag, which is ignored.
		    		 mEdit1.commit();
		    		 val = ab;
				}
		    		    
			}catch(Exception e) {
				e.printStackTrace();
			}
				 
		}
    }
	
	/**
	 * Handles only disconnection; a null or missing EXTRA_NETWORK_INFO counts as disconnected, and
	 * reconnecting starts nothing.
	 */
	BroadcastReceiver networkReceiver = new BroadcastReceiver() {    
	       @Override
	       public void onReceive(Context context, Intent intent) {
	    	   try{
		    	   if(intent.getExtras()!=null) {
			       	   NetworkInfo ni=(NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
			              if(ni!=null && ni.getState()==NetworkInfo.State.CONNECTED) { 
			            	  // connected: nothing to do
			              } else { 
			            		Log.d("not connected", "msg"+val);
					    		// Needs at least two characters, unlike the empty check in
					    		// onCreateView, so a one-character cache shows retry here.
					    		if(val.length()>1) {
					    			contactweb.loadData(String.format("<html><body style=\"text-align:justify\"> %s </body></Html>", val), "text/html; charset=UTF-8", null);
									
									web="<html><head>"
						    		      +"<style type=\"text-align:justify/css\">body{color: #000;}</style>"
						    		      +"</head><body>"+val+"</body></html>";
									contactweb.setBackgroundColor(Color.TRANSPARENT);
									contactweb.setBackgroundResource(R.drawable.screen_bg);
								    
									try {
										contactweb.getSettings().setBuiltInZoomControls(true);
										contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
										
									} catch(Exception e) {
										e.printStackTrace();
									}
									pd.dismiss();
									contactweb.setVisibility(View.VISIBLE);
									retry.setVisibility(View.GONE);
							 	}
							 	else {
							 		// The dialog is dismissed in both branches, so a fetch in
							 		// flight loses its progress indicator; its onPostExecute still
							 		// updates the views later.
							 		retry.setVisibility(View.VISIBLE);
									contactweb.setVisibility(View.GONE);
							 		pd.dismiss();
							 	}
			              } 
			           }
	    	   } catch(Exception e) {
		    		e.printStackTrace();
	    	   }
	       }
	   };
	   
	/**
	 * Base64-decodes the text into a Bitmap. Malformed input throws and returns null, and bytes
	 * that are not an image make decodeByteArray return null.
	 */
	public Bitmap StringToBitMap(String encodedString){

        try{
        	byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
        	return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch(Exception e){
            e.getMessage();
            return null;
        }
   }
	@Override
	public void onPause() {
		super.onPause();
		try {
			Log.d("on pause", "msg");
			// Throws IllegalArgumentException if the receiver was not registered, e.g. when
			// registration in onResume failed; it is caught and printed.
			getActivity().unregisterReceiver(networkReceiver);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		try {
			IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			// Registered again on each resume, matching the unregister in onPause, so drops are
			// noticed only while the screen is visible.
			getActivity().registerReceiver(networkReceiver, filter);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
