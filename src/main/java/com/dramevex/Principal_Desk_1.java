/*
 * Shows the principal's desk text in a web view, fetched from the server and cached per user for
 * offline use. onCreateView reads profile fields from the arguments, sets up the header and photo,
 * and loads the cached text into val. It then either shows that cache when offline or starts the
 * contact_details task. The task posts the user's details and collects the returned entries into
 * principal; onPostExecute renders them, picks retry or the web view, and on success stores the
 * text back into the cache and val. A connectivity receiver, registered in onResume and removed in
 * onPause, falls back to the cached text when the network drops.
 */
package com.dramevex;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

public class Principal_Desk_1 extends Fragment {
	/**
	 * Profile fields start empty and are replaced from the fragment arguments in onCreateView.
	 * MEDIUM, MOBILE, USER_ID and CURRENT_MP feed the server request.
	 */
	String url = "", school = "", ip = "", name = "", USER_ID = "",
			INSTITUTE_ID = "", EMAIL = "", CT_FULL_NAME = "",
			STUD_FATHER_NAME = "", STUD_MOTHER_NAME = "", STUD_GENDER = "",
			BIRTHDATE = "", PERM_ADDRESS = "", MOBILE = "", ACADEMIC_YEAR = "",
			BRANCH = "", ENROLLMENT_NO = "", STUDENT_PHOTO_PATH = "",
			SUB_INSTITUTE_ID = "", CURRENT_YEAR = "", CURRENT_MP = "",
			SECTION_NAME = "", MEDIUM = "", big = "", small = "";
	String STANDARD_ID = "";
	String SECTION_ID = "";
	String GRADE_ID = "";
	Bundle bund;
	AlertDialog levelDialog;
	LinearLayout header_layout;
	ImageView stu_image, log_out;
	TextView student_name;
	ImageLoader imageLoader;
	ProgressDialog pd;
	/**
	 * Entries from the latest response, in response order; cleared before each parse.
	 */
	ArrayList<String> principal = new ArrayList<String>();
	ConnectionDetector cd;
	WebView contactweb;
	String medium = "", contact;
	ArrayList<ProfileDetails> profile = new ArrayList<ProfileDetails>();
	ArrayList<String> child_name = new ArrayList<String>();
	SessionManager session;
	LinearLayout option_layout, retry;
	/**
	 * val holds the cached or last fetched desk text, and its length decides between the web view
	 * and the retry panel.
	 */
	String web = "", val = "";

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.main, container, false);
		cd = new ConnectionDetector(getActivity());

		imageLoader = new ImageLoader(getActivity());

		pd = new ProgressDialog(getActivity(), AlertDialog.THEME_HOLO_DARK);
		retry = (LinearLayout) rootview.findViewById(R.id.retry);

		bund = getArguments();
		
		try {

			// With no arguments, the first getString throws, the exception is printed and every
			// field keeps its empty default. A missing key gives null instead.
			school = bund.getString("school");
			name = bund.getString("name");
			USER_ID = bund.getString("USER_ID");
			INSTITUTE_ID = bund.getString("INSTITUTE_ID");
			SUB_INSTITUTE_ID = bund.getString("SUB_INSTITUTE_ID");
			CURRENT_YEAR = bund.getString("CURRENT_YEAR");
			CURRENT_MP = bund.getString("CURRENT_MP");
			EMAIL = bund.getString("EMAIL");
			CT_FULL_NAME = bund.getString("CT_FULL_NAME");
			STUD_FATHER_NAME = bund.getString("STUD_FATHER_NAME");
			STUD_MOTHER_NAME = bund.getString("STUD_MOTHER_NAME");
			STUD_GENDER = bund.getString("STUD_GENDER");
			BIRTHDATE = bund.getString("BIRTHDATE");
			PERM_ADDRESS = bund.getString("PERM_ADDRESS");
			MOBILE = bund.getString("MOBILE");
			ACADEMIC_YEAR = bund.getString("ACADEMIC_YEAR");
			BRANCH = bund.getString("BRANCH");
			ENROLLMENT_NO = bund.getString("ENROLLMENT_NO");
			SECTION_NAME = bund.getString("SECTION_NAME");
			STUDENT_PHOTO_PATH = bund.getString("STUDENT_PHOTO_PATH");
			MEDIUM = bund.getString("MEDIUM");
			STANDARD_ID = bund.getString("STANDARD_ID");
			SECTION_ID = bund.getString("SECTION_ID");
			GRADE_ID = bund.getString("GRADE_ID");
			big = bund.getString("big");
			small = bund.getString("small");
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		session = new SessionManager(getActivity());
		option_layout = (LinearLayout) rootview
				.findViewById(R.id.option_layout);
		header_layout = (LinearLayout) rootview
				.findViewById(R.id.header_layout);
		header_layout.setBackgroundColor(getActivity().getResources().getColor(
				R.color.text));

		log_out = (ImageView) rootview.findViewById(R.id.log_out);

		stu_image = (ImageView) rootview.findViewById(R.id.stu_image);
		stu_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadPhoto(stu_image);

			}
		});
		student_name = (TextView) rootview.findViewById(R.id.student_name);
		student_name.setTextColor(Color.parseColor("#ffffff"));

		// Both outcomes set the same title. They differ only in showing the option layout and
		// reading the stored "img" URL into url.
		if (!session.checkLogin()) {

			getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);

			student_name.setText("Principal's Desk");

			SharedPreferences imgs;
			imgs = getActivity().getSharedPreferences("imgs",
					Context.MODE_PRIVATE);
			url = imgs.getString("img", "");
			option_layout.setVisibility(View.VISIBLE);
		} else {
			student_name.setText("Principal's Desk");
			option_layout.setVisibility(View.GONE);
		}
		
		// The photo is requested twice into the same view: first through the app's ImageLoader,
		// then through Picasso with a loading placeholder at high priority.
		try {
			imageLoader.DisplayImage(STUDENT_PHOTO_PATH, stu_image);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH)
					.placeholder(R.drawable.loading)
					.priority(Picasso.Priority.HIGH).into(stu_image);
		} catch (Exception e) {
			e.printStackTrace();
		}

		log_out.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the session through SessionManager, then starts MainActivity; this
				// fragment's activity is not finished here.
				session.logoutUser();

				Toast.makeText(getActivity(), "Logout Successfully.",
						Toast.LENGTH_SHORT).show();
				startActivity(new Intent(getActivity(), MainActivity.class));

			}
		});

		contactweb = (WebView) rootview.findViewById(R.id.contactweb);
		
				try {
					// setLayerType exists from API 11, hence the version check; it makes the web
					// view render in software.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						contactweb.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
		/*
		 * Load the cached principal's desk text for offline use.
		 */
		try {
			// The cache is one preferences file per user, named "principal" plus USER_ID, e.g.
			// "principal42" for USER_ID "42". A missing entry leaves val empty.
			SharedPreferences sp = getActivity().getSharedPreferences(
					"principal" + USER_ID, Context.MODE_PRIVATE);
			val = sp.getString("principal_desk", "");

		} catch (Exception e) {
			e.printStackTrace();
		}
		retry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retry shows the progress dialog and starts a new fetch; onPostExecute dismisses
				// the dialog.
				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();
				new contact_details().execute();
				
			}
		});
		/*
		 * Fill all child details from profile
		 */
		try {
			// Profiles are stored flat: Statu_size gives the count and each key carries the index.
			// A size of 2 reads name0 and name1, USER_ID0 and USER_ID1, and so on. The lists are
			// cleared first so that a recreated view does not append duplicates.
			SharedPreferences prefs1 = getActivity().getSharedPreferences(
					"profile", Context.MODE_PRIVATE);
			int size1 = prefs1.getInt("Statu_size", 0);
			Log.d("size1", "msg" + size1);

			profile.clear();
			child_name.clear();
			for (int i = 0; i < size1; i++) {
				/*
				 * Fill all profile values in array
				 */
				child_name.add(prefs1.getString("name" + i, ""));

				profile.add(new ProfileDetails(prefs1.getString("name" + i, ""),
						prefs1.getString("USER_ID" + i, ""), prefs1.getString(
								"INSTITUTE_ID" + i, ""), prefs1.getString(
								"SUB_INSTITUTE_ID" + i, ""), prefs1.getString(
								"CURRENT_YEAR" + i, ""), prefs1.getString(
								"CURRENT_MP" + i, ""), prefs1.getString("EMAIL"
								+ i, ""), prefs1.getString("CT_FULL_NAME" + i,
								""), prefs1.getString("STUD_FATHER_NAME" + i,
								""), prefs1
								.getString("STUD_MOTHER_NAME" + i, ""),
						prefs1.getString("STUD_GENDER" + i, ""), prefs1
								.getString("BIRTHDATE" + i, ""), prefs1
								.getString("PERM_ADDRESS" + i, ""),
						prefs1.getString("MOBILE" + i, ""), prefs1.getString(
								"ACADEMIC_YEAR" + i, ""), prefs1.getString(
								"BRANCH" + i, ""), prefs1.getString(
								"ENROLLMENT_NO" + i, ""), prefs1.getString(
								"SECTION_NAME" + i, ""), prefs1.getString(
								"STUDENT_PHOTO_PATH" + i, ""), prefs1
								.getString("MEDIUM" + i, ""), prefs1.getString(
								"CODE" + i, ""), prefs1.getString("STANDARD_ID"
								+ i, ""), prefs1.getString("SECTION_ID" + i, ""),
						prefs1.getString("GRADE_ID" + i, ""), prefs1
								.getString("SCHOOL" + i, "")));

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Offline, the cached text is shown at once, and the progress dialog is shown and
		// dismissed in the same pass. An empty cache (length below 1) brings up the retry panel
		// instead.
		if (!cd.isConnectingToInternet()) {
			Toast.makeText(getActivity(), "Internet Connection Error",
					Toast.LENGTH_LONG).show();
			pd.setMessage("Loading...");
			pd.setCancelable(true);
			pd.setProgress(10);
			pd.show();

			String text = "<html><body style=\"text-align:justify\"> %s </body></Html>";
			// %s is replaced by val, so the cached markup is embedded inside the body as it is.
			contactweb.loadData(String.format(text, val),
					"text/html; charset=UTF-8", null);

			web = "<html><head>"
					+ "<style type=\"text-align:justify/css\">"
					+ "body{color: #000;}"
					+ "</style></head>"
					+ "<body>"
					+ val + "</body></html>";
			contactweb.setBackgroundColor(Color.WHITE);

			try {
				contactweb.getSettings().setBuiltInZoomControls(true);
				contactweb.getSettings()
						.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);

			} catch (Exception e) {
				e.printStackTrace();
			}
			pd.dismiss();
			if (val.length() < 1) {
				retry.setVisibility(View.VISIBLE);
				contactweb.setVisibility(View.GONE);
			} else {
				retry.setVisibility(View.GONE);
				contactweb.setVisibility(View.VISIBLE);
			}

		} else {
			// Whether or not cached text exists, an online start always refreshes from the server.
			// The cached val is replaced only when that fetch succeeds.
			if (val.equals("")) {
				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();

				new contact_details().execute();
			} else {
				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();

				new contact_details().execute();

			}
		}
		return rootview;
	}

	/**
	 * Decodes Base64 text into a bitmap. It returns null when the text is not valid Base64 (the
	 * exception is swallowed) or when BitmapFactory cannot decode the bytes as an image.
	 */
	public Bitmap StringToBitMap(String encodedString) {
		Bitmap bitmap = null;
		try {
			byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);
		} catch (Exception e) {
			e.getMessage();

		}
		return bitmap;
	}

	/**
	 * Acts only when the broadcast extras report no network or a state other than CONNECTED;
	 * regaining a connection does not start a fetch.
	 */
	BroadcastReceiver networkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent.getExtras() != null) {
					NetworkInfo ni = (NetworkInfo) intent.getExtras().get(
							ConnectivityManager.EXTRA_NETWORK_INFO);
					if (ni == null || ni.getState() != NetworkInfo.State.CONNECTED) {

						Log.d("not connected","msg"+val);
						// Here the cache must have more than one character: "A\t" (length 2) is
						// shown, while a single character brings up retry. onCreateView only
						// requires a non-empty value.
						if (val.length() > 1) {
							String text = "<html><body style=\"text-align:justify\"> %s </body></Html>";
							contactweb.loadData(String.format(text, val),
									"text/html; charset=UTF-8", null);

							web = "<html><head>"
									+ "<style type=\"text-align:justify/css\">"
									+ "body{color: #000;}"
									+ "</style></head>"
									+ "<body>"
									+ val + "</body></html>";

							contactweb.setBackgroundColor(Color.WHITE);

							try {
								contactweb.getSettings().setBuiltInZoomControls(
										true);
								contactweb.getSettings().setDefaultZoom(
										WebSettings.ZoomDensity.CLOSE);

							} catch (Exception e) {
								e.printStackTrace();
							}
							pd.dismiss();
							contactweb.setVisibility(View.VISIBLE);
							retry.setVisibility(View.GONE);
						}else{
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
			// The try absorbs the exception thrown when the receiver is not registered, for
			// example if registration in onResume failed.
			getActivity().unregisterReceiver(networkReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			IntentFilter filter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			// Registered on every resume to match the unregister in onPause, so broadcasts arrive
			// only while the fragment is resumed.
			getActivity().registerReceiver(networkReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadPhoto(ImageView imageView) {
		// Opens a cancellable, untitled dialog that shows the photo from STUDENT_PHOTO_PATH full
		// size; the close text dismisses it.
		final Dialog d = new Dialog(getActivity());
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(getActivity().getLayoutInflater().inflate(
				R.layout.custom_fullimage_dialog, null));
		d.setCancelable(true);

		TextView close = (TextView) d.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});

		SharedPreferences imgs;
		imgs = getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
		url = imgs.getString("bigimg", "");

		try {
			imageLoader.DisplayImage(STUDENT_PHOTO_PATH, (ImageView) d.findViewById(R.id.fullimage));
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH)
					.placeholder(R.drawable.loading)
					.priority(Picasso.Priority.HIGH).into((ImageView) d.findViewById(R.id.fullimage));
		} catch (Exception e) {
			e.printStackTrace();
		}

		d.show();
	}
	
	
	
	
	/**
	 * Fetches the desk entries off the main thread. host records any failure in the request or the
	 * JSON parsing, so onPostExecute shows retry instead of the web view and skips caching.
	 */
	public class contact_details extends AsyncTask<Void, Object, Void> {

		boolean host;

		@Override
		protected Void doInBackground(Void... params) {
			try {

				ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();

				// Form fields sent by post: action is always 1, and the rest come from the
				// arguments.
				keyValuePairs.add(new KeyValuePair("action", "" + 1));
				keyValuePairs.add(new KeyValuePair("medium", MEDIUM));
				keyValuePairs.add(new KeyValuePair("mobile", MOBILE));
				keyValuePairs.add(new KeyValuePair("user_id", USER_ID));
				keyValuePairs.add(new KeyValuePair("current_mp", CURRENT_MP));

				HttpRequest request = new HttpRequest();

				try {
					String response = request
							.postData(
									URL.app_principal,
									keyValuePairs);
					Log.d("url", "msg" + URL.app_principal + "\n" + response);

					principal.clear();
					// The response must be a JSON object whose CIRCULAR_DATE1 array holds objects
					// with a CIRCULAR_DATE string. A missing key throws and counts as a failure,
					// like a network error. contact ends as the last entry.
					JSONArray data = new JSONObject(response)
							.getJSONArray("CIRCULAR_DATE1");
					for (int i = 0; i < data.length(); i++) {
						contact = data.getJSONObject(i).getString(
								"CIRCULAR_DATE");
						principal.add(data.getJSONObject(i).getString(
								"CIRCULAR_DATE"));
					}
					Log.d("contact", "msg" + contact);
				
				} catch (HttpHostConnectException e) {
					e.printStackTrace();
					Log.d("server bandh", "msg");
					host=true;
				}catch(ConnectTimeoutException c){
					c.printStackTrace();
					host=true;
				} catch(SocketException c){
					c.printStackTrace();
					host=true;
				}catch(SocketTimeoutException c){
					c.printStackTrace();
					host=true;
				}catch (Exception e) {
					e.printStackTrace();
					host=true;
				}
			} catch (Exception e) {
				// Failures in building the fields or the HttpRequest land here without setting
				// host.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				String text="";
				// A tab follows each entry, so ["A","B"] gives "A\tB\t" and an empty array gives
				// "".
				for (String s : principal) {
					 text += s + "\t";
				}
				String text_j = "<html><body style=\"text-align:justify\"> %s </body></Html>";
				contactweb.loadData(String.format(text_j, text),
						"text/html; charset=UTF-8", null);

				 String	web = "<html><head>"
							+ "<style type=\"text-align:justify/css\">"
							+ "body{color: #000;}"
							+ "</style></head>"
							+ "<body>"
							+ text + "</body></html>";
				contactweb.setBackgroundColor(Color.WHITE);

				try {
					contactweb.getSettings().setBuiltInZoomControls(true);
					contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Dismisses the dialog shown before execute; host alone decides whether retry or
				// the web view is visible.
				pd.dismiss();
				if(host){
					retry.setVisibility(View.VISIBLE);
					contactweb.setVisibility(View.GONE);
				}else{
					retry.setVisibility(View.GONE);
					contactweb.setVisibility(View.VISIBLE);
				}
				
				
				// Only a successful fetch is cached and copied into val, so a later offline start
				// or disconnect shows it. An empty successful result also overwrites the cache
				// with "". If the fragment is detached, getActivity() returns null, the exception
				// is printed and nothing is stored.
				if(!host){
					SharedPreferences sp = getActivity().getSharedPreferences(
							"principal" + USER_ID, Context.MODE_PRIVATE);
					SharedPreferences.Editor mEdit1 = sp.edit();
					mEdit1.putString("principal_desk", text);
					mEdit1.commit();  
					val = text;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
