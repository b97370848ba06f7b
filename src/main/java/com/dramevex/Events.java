/*
 * Shows circulars in a horizontal flip view. The data comes from a per-user SharedPreferences
 * cache and is refreshed by posting the user's identifiers, taken from the fragment arguments, to
 * a server endpoint. onCreateView loads any cached entries into the three shared static lists and
 * then takes one of three paths. With no cache and a connection, it fetches behind a blocking
 * dialog. With a cache and a connection, it shows the cache and refreshes in the background. With
 * no connection, it shows the cache or a retry panel. The event_list task swaps its results into
 * the shared lists and rewrites the cache only when the request and parsing succeed.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.aphidmobile.flip.FlipViewController;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

public class Events extends Fragment {

	/**
	 * Static, so every instance of this fragment shares these three parallel lists, which are
	 * filled index by index, while only the date list is handed to the adapter.
	 */
	public static ArrayList<String> CIRCULAR_DATE=new ArrayList<>();
	public static ArrayList<String> CIRCULAR_DESCRIPTION=new ArrayList<>();
	public static ArrayList<String> STANDARD_TITLE=new ArrayList<>();

	String url="";
	ImageLoader imageLoader;
	String school="",ip="",contact="",name="",web="",val="";
	View rootview; 
	public SharedPreferences preferences;
	public SharedPreferences.Editor editor;
	Bundle bund;
	ConnectionDetector cd;
	ProgressDialog pd;
	FlipViewController flipView;
	EventAdapter1 adapter;
	LinearLayout retry;
	String USER_ID="",INSTITUTE_ID="",EMAIL="",CT_FULL_NAME="",STUD_FATHER_NAME="",STUD_MOTHER_NAME="",STUD_GENDER="",BIRTHDATE="",
			PERM_ADDRESS="",MOBILE="",ACADEMIC_YEAR="",BRANCH="",ENROLLMENT_NO="",STUDENT_PHOTO_PATH="",SUB_INSTITUTE_ID="",
			CURRENT_YEAR="",CURRENT_MP="",SECTION_NAME="",big="",small="",MEDIUM="",STANDARD_ID="",SECTION_ID="",GRADE_ID="";
	SessionManager session;
	/**
	 * Set to true when cached circulars are already on screen, so a successful refresh only
	 * rebinds the adapter and skips the guide launch.
	 */
	boolean flag=false;
	/**
	 * Number of cached circulars, read from the "circular_size" entry of the per-user cache.
	 */
	int size1;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		cd = new ConnectionDetector(getActivity());
		imageLoader = new ImageLoader(getActivity());

		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		editor = preferences.edit();

		bund=this.getArguments();
		// If there are no arguments, the first call throws and every field keeps its empty-string
		// default; a missing key stores null instead.
		try {
			school= bund.getString("school");
			name=bund.getString("name");
			USER_ID=bund.getString("USER_ID");
			INSTITUTE_ID=bund.getString("INSTITUTE_ID");
			SUB_INSTITUTE_ID=bund.getString("SUB_INSTITUTE_ID");
			CURRENT_YEAR=bund.getString("CURRENT_YEAR");
			CURRENT_MP=bund.getString("CURRENT_MP");
			EMAIL=bund.getString("EMAIL");
			CT_FULL_NAME=bund.getString("CT_FULL_NAME");
			STUD_FATHER_NAME=bund.getString("STUD_FATHER_NAME");
			STUD_MOTHER_NAME=bund.getString("STUD_MOTHER_NAME");
			STUD_GENDER=bund.getString("STUD_GENDER");
			BIRTHDATE=bund.getString("BIRTHDATE");
			PERM_ADDRESS=bund.getString("PERM_ADDRESS");
			MOBILE=bund.getString("MOBILE");
			ACADEMIC_YEAR=bund.getString("ACADEMIC_YEAR");
			BRANCH=bund.getString("BRANCH");
			ENROLLMENT_NO=bund.getString("ENROLLMENT_NO");
			SECTION_NAME=bund.getString("SECTION_NAME");
			STUDENT_PHOTO_PATH=bund.getString("STUDENT_PHOTO_PATH");
			MEDIUM=bund.getString("MEDIUM");

			big=bund.getString("big");
			small=bund.getString("small");

			STANDARD_ID=bund.getString("STANDARD_ID");
			SECTION_ID=bund.getString("SECTION_ID");
			GRADE_ID=bund.getString("GRADE_ID");
		}catch (Exception e)
		{e.printStackTrace();}

		// The cache file name includes USER_ID, so each user keeps a separate cache, and a null id
		// gives the name "circularnull".
		SharedPreferences mSettings1 = getActivity().getSharedPreferences("circular"+USER_ID,  getActivity().MODE_PRIVATE);
		size1=mSettings1.getInt("circular_size",0);

		// The retry panel is inflated only when offline with nothing cached, so retry stays null
		// on every other path.
		if (!cd.isConnectingToInternet() && size1<1)
		{
			rootview = inflater.inflate(R.layout.event_list, container, false);
			retry=(LinearLayout) rootview.findViewById(R.id.retry_event);
			retry.setVisibility(View.VISIBLE);
			retry.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// pd is assigned further down in onCreateView, before any click can arrive;
					// here the dialog is cancelable, unlike the first automatic load.
					pd.setMessage("Loading...");
					pd.setCancelable(true);
					pd.show();
					new event_list().execute();
				}
			});
		}

		flipView=new FlipViewController(getActivity(),FlipViewController.HORIZONTAL);
		pd=new ProgressDialog(getActivity(),ProgressDialog.THEME_HOLO_DARK);


		session = new SessionManager(getActivity());


		if (!cd.isConnectingToInternet()) {
			Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_LONG).show();


			try{
				CIRCULAR_DATE.clear();
				CIRCULAR_DESCRIPTION.clear();
				STANDARD_TITLE.clear();
				// Entries are stored under indexed keys, so a size1 of 2 reads CIRCULAR_DATE0 and
				// CIRCULAR_DATE1, and likewise for the other two prefixes.
				for (int i=0;i<size1;i++)
				{
					CIRCULAR_DATE.add(mSettings1.getString("CIRCULAR_DATE"+i,""));
					CIRCULAR_DESCRIPTION.add(mSettings1.getString("CIRCULAR_DESCRIPTION"+i,""));
					STANDARD_TITLE.add(mSettings1.getString("STANDARD_TITLE"+i,""));
				}

				// With no cache, a single placeholder entry is added to the date and description
				// lists so the flip view has one page to show.
				if (size1<1)
				{
					CIRCULAR_DATE.add("Connection Error");
					CIRCULAR_DESCRIPTION.add("");
				}


				try {
					adapter=new EventAdapter1(getActivity(),CIRCULAR_DATE);
					flipView.setAdapter(adapter);
					// The key defaults to true, so the guide opens the first time a list is bound,
					// and the stored false suppresses it afterwards.
					if(preferences.getBoolean("iscircular", true)) {
						editor.putBoolean("iscircular", false);
						editor.commit();
						startActivity(new Intent(getActivity(),Guide.class));
					}
				}catch (Exception e)
				{ e.printStackTrace();}

			}catch (Exception e)
			{ e.printStackTrace(); }

			pd.dismiss();

			try{
				// retry holds a view only when it was inflated above, so the else branch runs on a
				// null reference and ends in the catch.
				if (size1<1)
				{retry.setVisibility(View.VISIBLE);}
				else
				{retry.setVisibility(View.GONE);}
			} catch (Exception e) {
				e.printStackTrace();
			}


		} else {

			// No cache while online: the dialog blocks input until the task's onPostExecute
			// dismisses it, and flag false lets that success path open the guide.
			if (size1<1) {
				flag=false;
				pd.setMessage("Loading...");
				pd.setCancelable(false);
				pd.show();
				new event_list().execute();
			}

			else {
				try{
					CIRCULAR_DATE.clear();
					CIRCULAR_DESCRIPTION.clear();
					STANDARD_TITLE.clear();
					for (int i=0;i<size1;i++)
					{
						CIRCULAR_DATE.add(mSettings1.getString("CIRCULAR_DATE"+i,""));
						CIRCULAR_DESCRIPTION.add(mSettings1.getString("CIRCULAR_DESCRIPTION"+i,""));
						STANDARD_TITLE.add(mSettings1.getString("STANDARD_TITLE"+i,""));
					}

					if (size1<1)
					{
						CIRCULAR_DATE.add("Connection Error");
						CIRCULAR_DESCRIPTION.add("");
					}

					adapter=new EventAdapter1(getActivity(),CIRCULAR_DATE);
					flipView.setAdapter(adapter);

					if(preferences.getBoolean("iscircular", true)) {
						editor.putBoolean("iscircular", false);
						editor.commit();
						startActivity(new Intent(getActivity(),Guide.class));
					}
				}catch (Exception e)
				{ e.printStackTrace();}

				// The cached list is already bound, so the task below refreshes silently and
				// replaces it only if the request succeeds.
				flag=true;
				new event_list().execute();
			}
		}


		// Connectivity is checked again here, so the retry layout is returned only when that check
		// is also offline with no cache; otherwise the flip view is returned, possibly still
		// without an adapter until the task finishes.
		if (!cd.isConnectingToInternet() && size1<1)
		{return  rootview; }
		else {return flipView; }
	}




	public Bitmap StringToBitMap(String encodedString) {
		try {
			// Base64.decode throws on malformed input, and decodeByteArray returns null for bytes
			// that are not an image, so callers get null in both cases.
			byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
			return bitmap;
		} catch (Exception e) {
			e.getMessage();
			return null;
		}
	}




	/**
	 * Collects results in its own lists so the shared lists are changed only on the UI thread in
	 * onPostExecute, and host records any request or parse failure.
	 */
	public class event_list extends AsyncTask<Void, Object, Void> {
		boolean host;
		ArrayList<String> CIRCULAR_DATE_new=new ArrayList<>();
		ArrayList<String> CIRCULAR_DESCRIPTION_new=new ArrayList<>();
		ArrayList<String> STANDARD_TITLE_new=new ArrayList<>();
		@Override
		protected Void doInBackground(Void... params) {
			try {
				ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
				// SUB_INSTITUTE_ID is sent under the key "action".
				keyValuePairs.add(new KeyValuePair("action",SUB_INSTITUTE_ID));
				keyValuePairs.add(new KeyValuePair("mobile",MOBILE));
				keyValuePairs.add(new KeyValuePair("current_mp",CURRENT_MP));
				keyValuePairs.add(new KeyValuePair("STANDARD_ID",STANDARD_ID));
				keyValuePairs.add(new KeyValuePair("user_id",USER_ID));
				keyValuePairs.add(new KeyValuePair("current_year",CURRENT_YEAR));
				keyValuePairs.add(new KeyValuePair("grade_id",GRADE_ID));
				keyValuePairs.add(new KeyValuePair("sec",SECTION_ID));


				HttpRequest request = new HttpRequest();
				try {
					String response = request.postData(URL.app_circular_events, keyValuePairs);


					CIRCULAR_DATE_new.clear();
					CIRCULAR_DESCRIPTION_new.clear();
					STANDARD_TITLE_new.clear();

					// Each element of "CIRCULAR_DATE1" needs all three string keys; a missing key
					// throws, sets host, and causes the whole response to be discarded even if
					// earlier items were parsed.
					JSONObject jsonData=new JSONObject(response);
					JSONArray data=jsonData.getJSONArray("CIRCULAR_DATE1");

					for(int i=0;i<data.length();i++){
						// contact ends up holding the last item's date and is used only by the log
						// line below.
						contact = data.getJSONObject(i).getString("CIRCULAR_DATE");
						CIRCULAR_DATE_new.add(data.getJSONObject(i).getString("CIRCULAR_DATE"));
						CIRCULAR_DESCRIPTION_new.add(data.getJSONObject(i).getString("CIRCULAR_DESCRIPTION"));
						STANDARD_TITLE_new.add(data.getJSONObject(i).getString("STANDARD_TITLE"));
					}

					Log.d("contact", "msg"+contact);



				}catch(HttpHostConnectException e){
					e.printStackTrace(); host=true;
					Log.d("server bandh", "msg");
				} catch (ConnectTimeoutException e) {
					e.printStackTrace(); host=true; } catch (UnknownHostException e) {
					e.printStackTrace(); host=true;} catch (SocketException e) {
					e.printStackTrace(); host=true; } catch (SocketTimeoutException e) {
					e.printStackTrace(); host=true;}  catch (Exception e) { e.printStackTrace(); host=true;}


			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {
				// Dismissed on every outcome; on the background-refresh path the dialog was never
				// shown.
				pd.dismiss();

				// On failure, the shared lists, the adapter and the cache are left exactly as they
				// were.
				if(!host) {
					CIRCULAR_DATE.clear(); CIRCULAR_DATE.addAll(CIRCULAR_DATE_new);
					CIRCULAR_DESCRIPTION.clear(); CIRCULAR_DESCRIPTION.addAll(CIRCULAR_DESCRIPTION_new);
					STANDARD_TITLE.clear(); STANDARD_TITLE.addAll(STANDARD_TITLE_new);

					if (flag) {
						adapter=new EventAdapter1(getActivity(),CIRCULAR_DATE);
						flipView.setAdapter(adapter);
					}else {
						adapter=new EventAdapter1(getActivity(),CIRCULAR_DATE);
						flipView.setAdapter(adapter);
						if(preferences.getBoolean("iscircular", true)) {
							editor.putBoolean("iscircular", false);
							editor.commit();
							startActivity(new Intent(getActivity(),Guide.class));
						}
					}

					try {

						SharedPreferences mSettings = getActivity(). getSharedPreferences("circular"+USER_ID,  getActivity().MODE_PRIVATE);
						SharedPreferences.Editor mEdit1 = mSettings.edit();


						// Stale keys at indexes past the new size stay in the file, but every
						// reader stops at circular_size, so they are never read.
						mEdit1.putInt("circular_size",CIRCULAR_DATE.size());

						for(int i=0;i<CIRCULAR_DATE.size();i++)
						{
							mEdit1.remove("CIRCULAR_DATE"+i);
							mEdit1.putString("CIRCULAR_DATE"+i,CIRCULAR_DATE.get(i));

							mEdit1.remove("CIRCULAR_DESCRIPTION"+i);
							mEdit1.putString("CIRCULAR_DESCRIPTION"+i,CIRCULAR_DESCRIPTION.get(i));

							mEdit1.remove("STANDARD_TITLE"+i);
							mEdit1.putString("STANDARD_TITLE"+i,STANDARD_TITLE.get(i));
						}
						mEdit1.commit();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	// On losing connectivity, show the circulars cached for this user
	BroadcastReceiver networkReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try
			{
				// ConnectivityManager broadcasts carry EXTRA_NETWORK_INFO, and a null or
				// non-CONNECTED state is treated as lost connectivity.
				if (intent.getExtras()!=null)
				{
					NetworkInfo ni=(NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
					if(ni==null || ni.getState()!=NetworkInfo.State.CONNECTED)
					{

						SharedPreferences mSettings1 = getActivity(). getSharedPreferences("circular"+USER_ID,  getActivity().MODE_PRIVATE);
						size1=mSettings1.getInt("circular_size",0);

						// Requires at least two cached entries; with exactly one, only the dialog
						// is dismissed and the current list stays. This also overwrites the
						// fragment's size1 field.
						if (size1>1)
						{
							try{
								CIRCULAR_DATE.clear();
								CIRCULAR_DESCRIPTION.clear();
								STANDARD_TITLE.clear();
								for (int i=0;i<size1;i++)
								{
									CIRCULAR_DATE.add(mSettings1.getString("CIRCULAR_DATE"+i,""));
									CIRCULAR_DESCRIPTION.add(mSettings1.getString("CIRCULAR_DESCRIPTION"+i,""));
									STANDARD_TITLE.add(mSettings1.getString("STANDARD_TITLE"+i,""));
								}

								adapter=new EventAdapter1(getActivity(),CIRCULAR_DATE);
								flipView.setAdapter(adapter);
								pd.dismiss();

							}catch (Exception e)
							{ e.printStackTrace();}
						}else {
							pd.dismiss();
						}
					}
				}
			}catch (Exception e)
			{e.printStackTrace();}


		}
	};

	/**
	 * Unregistering here pairs with registration in onResume, so the receiver never outlives the
	 * visible fragment; the flip view gets the same lifecycle call.
	 */
	@Override
	public void onPause() {
		super.onPause();
		try{ getActivity(). unregisterReceiver(networkReceiver);
			flipView.onPause();}catch (Exception e)
		{e.printStackTrace();}
	}

	@Override
	public void onResume() {
		super.onResume();
		try{
			// CONNECTIVITY_ACTION is a sticky broadcast, so registering can deliver the current
			// state at once, and resuming while offline reloads the cache immediately.
			IntentFilter intentFilter=new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			getActivity().registerReceiver(networkReceiver,intentFilter);
			flipView.onResume();
		}catch (Exception e)
		{e.printStackTrace();}
	}
}
