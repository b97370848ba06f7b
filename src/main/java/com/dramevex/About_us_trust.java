package com.dramevex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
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

/**
 * The trust's "About Us" page. The text is fetched from URL.trust_about and cached in the
 * "trust_about" preferences under "facility", so it can still be shown while offline.
 */
public class About_us_trust extends Activity {
	TextView student_name;
	ImageView stu_image;
	LinearLayout header_layout, option_layout;
	ProgressDialog pd;
	SessionManager session;
	LinearLayout retry;
	ConnectionDetector cd;
	WebView contactweb;
	String contact;
	String val = "";
	ArrayList<String> facilities = new ArrayList<String>();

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
		student_name.setText("About Us");
		contactweb = (WebView) findViewById(R.id.contactweb);
		try {
			if (android.os.Build.VERSION.SDK_INT > 10) {
				contactweb.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		pd = new ProgressDialog(About_us_trust.this);

		try {
			SharedPreferences sp = getSharedPreferences("trust_about", 0);
			val = sp.getString("facility", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();
				new contact_details().execute();
			}
		});
		if (cd.isConnectingToInternet() == false) {
			Toast.makeText(getApplicationContext(), "Internet Connection Error",
					Toast.LENGTH_LONG).show();
			// Offline: show the cached text, or the retry panel when nothing is cached
			showText(val);
			if (val.length() < 1) {
				retry.setVisibility(View.VISIBLE);
				contactweb.setVisibility(View.GONE);
			} else {
				retry.setVisibility(View.GONE);
				contactweb.setVisibility(View.VISIBLE);
			}
		} else {
			pd.setMessage("Loading...");
			pd.setCancelable(true);
			pd.show();
			new contact_details().execute();
		}
	}

	/**
	 * Loads the text into the web view as a justified HTML page on the bg2 background.
	 */
	void showText(String data) {
		String text_j = "<html><body style=\"text-align:justify\"> %s </body></Html>";
		contactweb.loadData(String.format(text_j, data),
				"text/html; charset=UTF-8", null);
		contactweb.setBackgroundColor(0);
		contactweb.setBackgroundResource(R.drawable.bg2);
		try {
			contactweb.getSettings().setBuiltInZoomControls(true);
			contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent.getExtras() != null) {
					NetworkInfo ni = (NetworkInfo) intent.getExtras().get(
							ConnectivityManager.EXTRA_NETWORK_INFO);
					if (ni == null
							|| ni.getState() != NetworkInfo.State.CONNECTED) {
						// Connection lost: fall back to the cached text
						pd.dismiss();
						if (val.length() > 0) {
							showText(val);
							contactweb.setVisibility(View.VISIBLE);
							retry.setVisibility(View.GONE);
						} else {
							retry.setVisibility(View.VISIBLE);
							contactweb.setVisibility(View.GONE);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		try {
			unregisterReceiver(networkReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			IntentFilter filter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(networkReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (session.checkLogin()) {
			startActivity(new Intent(getApplicationContext(),
					MainActivity.class));
		} else {
			startActivity(new Intent(getApplicationContext(), AccountStudent.class));
		}
	}

	public class contact_details extends AsyncTask<Void, Object, Void> {
		/** Set only for connection-level failures; it shows the retry panel. */
		boolean host;

		@Override
		protected Void doInBackground(Void... urls) {
			try {
				ArrayList<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				valuePairs.add(new KeyValuePair("action", ""));

				HttpRequest req = new HttpRequest();
				try {
					String response = req.postData(URL.trust_about, valuePairs);
					Log.d("response", "msg" + response);
					facilities.clear();
					JSONArray data1 = new JSONObject(response).getJSONArray("CIRCULAR_DATE1");
					for (int i = 0; i < data1.length(); i++) {
						contact = data1.getJSONObject(i).getString("CIRCULAR_DATE");
						facilities.add(contact);
					}
				} catch (HttpHostConnectException e) {
					e.printStackTrace();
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
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				pd.dismiss();
				if (host) {
					retry.setVisibility(View.VISIBLE);
					contactweb.setVisibility(View.GONE);
					return;
				}
				String text = "";
				for (String dd : facilities) {
					text = text + dd + "\t";
				}
				showText(text);
				val = text;
				retry.setVisibility(View.GONE);
				contactweb.setVisibility(View.VISIBLE);

				SharedPreferences sp = getSharedPreferences("trust_about", 0);
				SharedPreferences.Editor mEdit1 = sp.edit();
				mEdit1.putString("facility", text);
				mEdit1.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
