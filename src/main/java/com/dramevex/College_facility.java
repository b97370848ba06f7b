/*
 * Shows the college facility text in a WebView and keeps the last good copy in shared preferences.
 * onCreateView loads that copy into val and then takes one of three paths: it shows the copy when
 * offline, fetches when nothing is stored, or shows the copy and refreshes it in the background.
 * The contact_details task posts to the server, fills about, and in onPostExecute renders the
 * text, switches between the retry layout and the WebView, and stores the result. A connectivity
 * receiver, registered in onResume and removed in onPause, re-renders the stored text when the
 * network drops.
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
import android.support.v4.app.FragmentActivity;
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

public class College_facility extends Fragment {
	SessionManager session;
	ConnectionDetector cd;
	String url = "";
	LinearLayout option_layout;
	LinearLayout header_layout;
	ImageView stu_image;
	TextView student_name;
	ProgressDialog pd;
	WebView contactweb;
	/**
	 * Filled by contact_details on its worker thread and read by onPostExecute on the UI thread,
	 * so it holds the entries of the latest response.
	 */
	ArrayList<String> about = new ArrayList<String>();
	String contact;
	LinearLayout retry;
	String web = "";
	/**
	 * Holds the last stored facility text as HTML body content. An empty string means nothing has
	 * been stored yet, and the code branches on that.
	 */
	String val = "";
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {

		View rootview = inflater.inflate(R.layout.main, container, false);


		this.cd = new ConnectionDetector(getActivity());
		this.pd = new ProgressDialog(getActivity());
		retry = (LinearLayout)rootview.findViewById(R.id.retry);
		session = new SessionManager(getActivity());
		this.header_layout = ((LinearLayout)rootview.findViewById(R.id.header_layout));
		this.header_layout.setBackgroundColor(getResources().getColor(R.color.text));
		this.option_layout = ((LinearLayout)rootview.findViewById(R.id.option_layout));
		this.stu_image = ((ImageView)rootview.findViewById(R.id.stu_image));
		this.student_name = ((TextView)rootview.findViewById(R.id.student_name));
		this.student_name.setTextColor(Color.parseColor("#ffffff"));
		this.student_name.setText("Facilities");

		contactweb = (WebView)rootview.findViewById(R.id.contactweb);
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				contactweb.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// This preferences file and the "about" key match what onPostExecute writes, so this
			// read returns the previous run's successful result, or "" when none exists.
			SharedPreferences sp = getActivity().getSharedPreferences("college_facility", getActivity().MODE_PRIVATE);
			this.val = sp.getString("about", "");

		} catch (Exception e) {
			e.printStackTrace();
		}



		// Each tap creates a new task, because an AsyncTask instance can only be executed once.
		retry.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();

				new contact_details().execute();
			}


		});

		// With no connection, only the stored text can be shown. When it is empty, the retry
		// layout replaces the WebView.
		if (!cd.isConnectingToInternet()) {
			Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_LONG).show();
			this.pd.setMessage("Loading...");
			this.pd.setCancelable(false);
			this.pd.setProgress(10);
			this.pd.show();
			String text_j = "<html><body style=\"text-align:justify\"> %s </body></Html>";

			// val is passed as a format argument, not as the format string, so any '%' inside the
			// stored HTML is inserted unchanged.
			contactweb.loadData(String.format(text_j, val), "text/html; charset=UTF-8", null);
			web = "<html><head><style type=\"text-align:justify/css\">body{color: #000;}</style></head><body>" +val + "</body></html>";

			contactweb.setBackgroundColor(Color.TRANSPARENT);
			contactweb.setBackgroundResource(R.drawable.screen_bg);
			try {
				contactweb.getSettings().setBuiltInZoomControls(true);
				contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.pd.dismiss();
			if (val.length() < 1) {
				retry.setVisibility(View.VISIBLE);
				contactweb.setVisibility(View.GONE);
			}
			else
			{
				retry.setVisibility(View.GONE);
				contactweb.setVisibility(View.VISIBLE);
			}

		} else if (val.equals("")) {

			// When online with nothing stored, this is the only path where the screen waits on the
			// fetch before showing content.
			this.pd.setMessage("Loading...");
			this.pd.setCancelable(true);
			this.pd.show();
			new contact_details().execute();


		} else{
			// When online with stored text, the text is shown at once and the task started below
			// replaces it when the response arrives.
			try {
				String text_j = "<html><body style=\"text-align:justify\"> %s </body></Html>";
				contactweb.loadData(String.format(text_j, val), "text/html; charset=UTF-8", null);
				web = "<html><head><style type=\"text-align:justify/css\">body{color: #000;}</style></head><body>" +val + "</body></html>";
				contactweb.setBackgroundColor(Color.TRANSPARENT);
				contactweb.setBackgroundResource(R.drawable.screen_bg);


				contactweb.getSettings().setBuiltInZoomControls(true);
				contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			new contact_details().execute();
		}

		return rootview;
	}

	/**
	 * Decodes Base64 text into image bytes and builds a Bitmap from them. Malformed Base64 throws
	 * inside the try, so the method returns null. BitmapFactory also returns null when the bytes
	 * are not a decodable image.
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
	// Falls back to the cached content when the connection is lost.
	BroadcastReceiver networkReceiver  = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent.getExtras() != null)
				{

					// A missing NetworkInfo is treated the same as a disconnected state by the
					// check below.
					NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);



					if (ni == null || ni.getState() != android.net.NetworkInfo.State.CONNECTED)
					{
						Log.d("not connected", "msg"+val);

						// The stored text must be longer than one character to be shown here.
						// Otherwise the retry layout is shown.
						if(val.length()>1){
							String text_j = "<html><body style=\"text-align:justify\"> %s </body></Html>";

							contactweb.loadData(String.format(text_j, val), "text/html; charset=UTF-8", null);
							web = "<html><head><style type=\"text-align:justify/css\">body{color: #000;}</style></head><body>" +val + "</body></html>";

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
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};


	@Override
	public void onPause() {
		super.onPause();
		try {
			Log.d("on pause", "msg");
			// Unregistering a receiver that is not registered throws IllegalArgumentException,
			// which the catch absorbs.
			getActivity().unregisterReceiver(this.networkReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		try {
			IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			// Registered here and removed in onPause, so the receiver only updates views while the
			// fragment is resumed.
			getActivity().registerReceiver(this.networkReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public class contact_details extends AsyncTask<Void, Object, Void>
	{
		/**
		 * Starts false and becomes true on any failure in the request or parsing. onPostExecute
		 * uses it to choose between the retry layout and the WebView, and to decide whether to
		 * store the result.
		 */
		boolean host;
		@Override
		protected Void doInBackground(Void... params) {
			try {
				ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
				keyValuePairs.add(new KeyValuePair("action", "1"));
				HttpRequest request = new HttpRequest();
				try {
					// The response must be a JSON object with an array CIRCULAR_DATE1 of objects,
					// each holding a string CIRCULAR_DATE. For
					// [{"CIRCULAR_DATE":"A"},{"CIRCULAR_DATE":"B"}], about becomes [A, B] and
					// contact ends as "B".
					String response = request.postData( URL.college_facility, keyValuePairs);
					// The list is cleared only after postData returns. If the request throws,
					// entries from an earlier run remain. If parsing fails partway, the entries
					// added before the failure remain.
					about.clear();
					JSONObject json = new JSONObject(response);
					JSONArray data = json.getJSONArray("CIRCULAR_DATE1");
					for(int i=0;i<data.length();i++){
						contact = ""+data.getJSONObject(i).getString("CIRCULAR_DATE");
						about.add(data.getJSONObject(i).getString("CIRCULAR_DATE"));
					}
					Log.d("contact", "msg"+contact);
				}  catch (HttpHostConnectException e) {
					e.printStackTrace();

					Log.d("server bandh", "msg");
					this.host=true;
				} catch (ConnectTimeoutException e) {
					e.printStackTrace();
					this.host=true;
				} catch (UnknownHostException e) {
					e.printStackTrace();
					this.host=true;
				} catch (SocketException e) {
					e.printStackTrace();

					this.host=true;
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
					this.host=true;
				}catch (Exception e) {
					e.printStackTrace();
					this.host=true;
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
				String text = "";
				// Each entry is followed by a tab, so [A, B] joins to "A\tB\t". An empty list
				// gives "".
				for(String m :about){
					text = text+m+"\t";
				}

				String text_j = "<html><body style=\"text-align:justify\"> %s </body></Html>";

				contactweb.loadData(String.format(text_j, text), "text/html; charset=UTF-8", null);
				String s = "<html><head><style type=\"text-align:justify/css\">body{color: #000;}</style></head><body>" + text + "</body></html>";
				contactweb.setBackgroundColor(Color.TRANSPARENT);
				contactweb.setBackgroundResource(R.drawable.screen_bg);
				try {
					contactweb.getSettings().setBuiltInZoomControls(true);
					contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				pd.dismiss();

				// Even after a failure, the WebView was loaded above, but it is hidden while the
				// retry layout is shown.
				if(host==true){
					retry.setVisibility(View.VISIBLE);
					contactweb.setVisibility(View.GONE);
				}
				else{
					retry.setVisibility(View.GONE);
					contactweb.setVisibility(View.VISIBLE);
				}
				// Only a successful fetch overwrites the store, including an empty result from an
				// empty array. Updating val keeps the network receiver in step with what was just
				// shown.
				if(!host){
					SharedPreferences sp = getActivity().getSharedPreferences("college_facility", getActivity().MODE_PRIVATE);
					SharedPreferences.Editor mEdit1 = sp.edit();
					mEdit1.putString("about", text);
					mEdit1.commit();
					val = text;
				}
			} catch (Exception e) {
				// Any exception here is logged, and the views stay in whatever state was reached
				// before it.
				e.printStackTrace();
			}
		}
	}

}
