/*
 * Shows the college rules as justified HTML in a WebView, with a SharedPreferences cache (file
 * "college_rules", key "about") kept in val. onCreateView reads the cache and then does one of
 * three things. Offline, it shows the cache, or the retry row if the cache is empty. Online with
 * an empty cache, it fetches behind a progress dialog. Online with a cache, it shows the cache and
 * refreshes it in the background. The contact_details task posts the request, gathers each
 * CIRCULAR_DATE string, then renders them, switches between the retry row and the WebView, and
 * saves them on success. A connectivity receiver is registered in onResume and removed in onPause,
 * and falls back to val when the network drops.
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

public class College_Rules extends Fragment {

	LinearLayout header_layout,option_layout,retry;
	ImageView stu_image;
	TextView student_name;
	WebView contactweb;
	SessionManager session;
	ConnectionDetector cd;
	ProgressDialog pd;
	String contact;

	@Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		 	View rootview = inflater.inflate(R.layout.main,container, false);
		 	cd=new ConnectionDetector(getActivity());
		 	pd=new ProgressDialog(getActivity());
	
		 	retry=(LinearLayout)rootview.findViewById(R.id.retry) ;
		 	session=new SessionManager(getActivity());

		 	header_layout=(LinearLayout)rootview.findViewById(R.id.header_layout);
			header_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.text));

			option_layout=(LinearLayout)rootview.findViewById(R.id.option_layout);
		
			stu_image=(ImageView)rootview.findViewById(R.id.stu_image);

			student_name=(TextView)rootview.findViewById(R.id.student_name);
			student_name.setTextColor(Color.parseColor("#ffffff"));
			student_name.setText("Rules & Regulations");

			contactweb=(WebView)rootview.findViewById(R.id.contactweb);
			try {
				// setLayerType exists only from API 11, so the version check keeps older devices
				// from calling it. The software layer makes the WebView draw without hardware
				// acceleration.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
				{  
					contactweb.setLayerType(View.LAYER_TYPE_SOFTWARE, null);  
				}  

			} catch (Exception e) {
				e.printStackTrace();
			}
			try{
		 		// The cache is read here. If the key is missing or the read throws, val stays
		 		// "", which every branch below treats as "nothing cached". A successful fetch
		 		// updates val with the text it saves, so the receiver shows the latest text.
		 		SharedPreferences sp=getActivity().getSharedPreferences("college_rules",getActivity().MODE_PRIVATE);
		 	val=sp.getString("about", "");
		 	
		 	}catch(Exception e)
		 	{
		 		e.printStackTrace();
		 	}
			
			// Each tap shows a cancelable dialog and starts a fresh task. The task's onPostExecute
			// dismisses the dialog.
			retry.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	            
	            	pd.setMessage("Loading...");
	            	pd.setCancelable(true);
	            	pd.show();
	            	new contact_details().execute();
	            
	            }
	        });
	        
	        // In the offline branch the dialog is shown and dismissed within the same call, so it
	        // never stays on screen.
	        if(!cd.isConnectingToInternet())
	        {
	        	Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_LONG).show();
				pd.setMessage("Loading...");
            	pd.setCancelable(false);
            	pd.setProgress(10);
            	pd.show();
				
				// val is passed as a format argument, not as the format string, so a '%' in the
				// cached text is inserted literally. The charset is given in the MIME type, which
				// is why the encoding argument is null.
				String text_j = "<html><body style=\"text-align:justify\"> %s </body></Html>";
				contactweb.loadData(String.format(text_j,val), "text/html; charset=UTF-8", null);	 
          		 String pre="<html><head><style type=\"text-align:justify/css\">body{color: #000;}</style></head><body>";
	        	 String post="</body></html>";
	        	 
                web=pre+val+post;
	        	contactweb.setBackgroundColor(Color.TRANSPARENT);
	        	contactweb.setBackgroundResource(R.drawable.screen_bg);
	        	try {
	        		contactweb.getSettings().setBuiltInZoomControls(true);
	        		contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
	        	} catch (Exception e) {
	        		e.printStackTrace();
	        	}
	        	pd.dismiss();
	        	// The cache decides the view: "" shows the retry row, while any non-empty text,
	        	// even one character, shows the WebView.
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
		 		// With an empty cache the user waits on the dialog. Otherwise the cached text is
		 		// shown at once and the task refreshes it without a dialog. onPostExecute still
		 		// calls dismiss on the dialog this path never showed.
		 		if (val.equals("")) {
					pd.setMessage("Loading...");
					pd.setCancelable(true);
					pd.show();
					new contact_details().execute();

				} else {
					try {
						String text_j = "<html><body style=\"text-align:justify\"> %s </body></Html>";
						contactweb.loadData(String.format(text_j, val),
								"text/html; charset=UTF-8", null);
						String pre = "<html><head><style type=\"text-align:justify/css\">body{color: #000;}</style></head><body>";
						String post = "</body></html>";
						web = pre + val + post;
						contactweb.setBackgroundColor(Color.TRANSPARENT);
						contactweb
								.setBackgroundResource(R.drawable.screen_bg);
						contactweb.getSettings().setBuiltInZoomControls(true);
						contactweb.getSettings().setDefaultZoom(
								WebSettings.ZoomDensity.CLOSE);

					} catch (Exception e) {
						e.printStackTrace();
					}
					new contact_details().execute();
				}
		 	}
		 	
		 	return rootview;
		
	}
	
	/**
	 * Decodes Base64 text into a Bitmap and returns null when Base64.decode throws on malformed
	 * input. BitmapFactory itself also returns null for bytes it cannot decode.
	 */
	public Bitmap StringToBitMap(String encodedString){
		try {
			byte [] encodeByte=Base64.decode(encodedString,Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
		} catch(Exception e) {
			e.getMessage();
			return null;
		}
	}

	/**
	 * Filled by doInBackground on a worker thread and read by onPostExecute on the UI thread.
	 * AsyncTask runs the second only after the first returns.
	 */
	ArrayList<String> about = new ArrayList<String>();
	    
	String url="" ,web="";
	/**
	 * Field initializers run at construction, before onCreateView, so val is "" if the cache read
	 * throws.
	 */
	String val="";
	
	public class contact_details extends AsyncTask<Void, Object, Void> {
		/**
		 * Set for any failed load: connection-level failures and JSON or other errors. It shows
		 * the retry view and keeps the cache.
		 */
		boolean host=false;

		@Override
		protected Void doInBackground(Void... params) {
				try {
					ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
					// The request carries the single pair action=1.
					keyValuePairs.add(new KeyValuePair("action","1"));

					HttpRequest request = new HttpRequest();

					try {
						String response = request.postData(URL.college_rules, keyValuePairs);
						// The list is cleared only after postData returns. If the connection
						// fails, the previous entries stay and are rendered, but the host flag
						// then hides the WebView.
						about.clear();
						JSONObject json1 = new JSONObject(response);
						// The response must be an object holding an array "CIRCULAR_DATE1" whose
						// items each have "CIRCULAR_DATE". A missing key throws JSONException,
						// which the generic catch turns into host=true.
						JSONArray data1 = json1.getJSONArray("CIRCULAR_DATE1");
						for (int i = 0; i < data1.length(); i++) {

							contact = data1.getJSONObject(i).getString(
									"CIRCULAR_DATE");

							about.add(data1.getJSONObject(i).getString(
									"CIRCULAR_DATE"));
						}
						// contact holds only the last item's value. If the array is empty it keeps
						// its earlier value, null on the first run.
						Log.d("contact", "msg" + contact);
					} catch(HttpHostConnectException e) {
						e.printStackTrace();
						Log.d("server bandh", "msg");
						host=true;
						
					} catch (ConnectTimeoutException c) {
						c.printStackTrace();
						host=true;
						
					} catch (UnknownHostException c) {
						c.printStackTrace();
						host=true;
						
					}
					catch (SocketTimeoutException c) {
						c.printStackTrace();
						host=true;
					}
					 catch (SocketException c) {
							c.printStackTrace();
							host=true;
						}
					 catch(Exception e)
					 {
						 e.printStackTrace();
						 host=true;
					 }

				} 
				catch(Exception e)
				 {
					 e.printStackTrace();
				 }
			
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		try{
			String s="";
			// Items are joined with a trailing tab: ["A","B"] gives "A\tB\t", which HTML shows as
			// "A B". An empty list gives "".
			for(String at:about)
			{
				s+=at+"\t";
			}
			String text_j = "<html><body style=\"text-align:justify\"> %s </body></Html>";
			contactweb.loadData(String.format(text_j,s), "text/html; charset=UTF-8", null);	 
      		 String pre="<html><head><style type=\"text-align:justify/css\">body{color: #000;}</style></head><body>";
      		 String post="</body></html>";

             String html=pre+s+post;		
			contactweb.setBackgroundColor(Color.TRANSPARENT);
			contactweb.setBackgroundResource(R.drawable.screen_bg);
        
					try {
		
						contactweb.getSettings().setBuiltInZoomControls(true);
						contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
						
			} catch (Exception e) {
				e.printStackTrace();
			}
			pd.dismiss();
			// host chooses the view: true shows the retry row, false shows the WebView, even when
			// the list is empty.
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
			// Written only when the fetch succeeded, so a failed one keeps the cached rules.
			if(!host)
			{
				// getActivity() is null once the fragment is detached. The resulting exception is
				// caught below, so nothing is saved in that case. commit() writes synchronously on
				// the UI thread.
				SharedPreferences sp=getActivity().getSharedPreferences("college_rules",getActivity().MODE_PRIVATE);
			 	SharedPreferences.Editor mEdit1 = sp.edit();

				mEdit1.putString("about", s); 
			    mEdit1.commit(); 
			    val = s;
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	
		}

	}

	@Override
	public void onPause() {
    	super.onPause();
	    try {
	    	Log.d("on pause", "msg");
	        // unregisterReceiver throws IllegalArgumentException when the receiver is not
	        // registered, for example if registration failed in onResume; the catch absorbs it.
	        getActivity().unregisterReceiver(networkReceiver);
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
    }
    
    @Override
    public void onResume()
    {  
    	super.onResume();
       try {
    	// Registered here and removed in onPause, so the receiver listens only while the fragment
    	// is resumed.
    	IntentFilter filter=new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    	getActivity().registerReceiver(networkReceiver, filter);   	
       } catch(Exception e) {
           e.printStackTrace();
       }
    }
   
    // Shows the cached content (or the retry view) when connectivity is lost.
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
       	 try{
        	 // Only loss of connection is handled. A CONNECTED broadcast does nothing, so
        	 // regaining the network does not start a fetch.
        	 if(intent.getExtras()!=null) {
        		 NetworkInfo ni=(NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
        		 if(ni==null || ni.getState()!=NetworkInfo.State.CONNECTED) {
             	Log.d("not connected", "msg"+val);			 

        		    // The threshold here is length()>1, so a one-character cache shows the retry
        		    // row. onCreateView's length()<1 test would show that same text.
        		    if(val.length()>1)
          		    {
               			
    				     String text_j = "<html><body style=\"text-align:justify\"> %s </body></Html>";
        			     contactweb.loadData(String.format(text_j,val), "text/html; charset=UTF-8", null);	 
              		 String pre="<html><head><style type=\"text-align:justify/css\">body{color: #000;}</style></head><body>";
              		    String post="</body></html>";
    
                         web=pre+val+post;		
        			 contactweb.setBackgroundColor(Color.TRANSPARENT);
        			 contactweb.setBackgroundResource(R.drawable.screen_bg);
    		        
            					try {
            		
            						contactweb.getSettings().setBuiltInZoomControls(true);
            						contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            						
            			} catch (Exception e) {
            				e.printStackTrace();
            			}
    			pd.dismiss();
               contactweb.setVisibility(View.VISIBLE);
         	 retry.setVisibility(View.GONE);
    		 }
            	 else{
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

}
