/*
 * Shows a video gallery grid loaded from the server. onCreateView copies string arguments into
 * fields and wires the grid and retry views. When a connection is present, it shows a progress
 * dialog and runs the server task, which posts the user's ids to URL.college_video and refills the
 * static TITLE and VIDEO_PATH lists from the JSON reply. The task then installs a new Imgedapter
 * on the UI thread and shows either the grid or the retry view. Tapping a cell opens YouTube with
 * that index's path and title, while a receiver registered between onResume and onPause dismisses
 * the dialog when connectivity drops.
 */
package com.dramevex;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

public class Others extends Fragment
{
	ConnectionDetector cd;
	String url="";
	/**
	 * Created with the fragment, so it posts to the looper of the thread that constructs the
	 * fragment; used only to dismiss the progress dialog.
	 */
	private Handler myHandler = new Handler();
	/**
	 * One per fragment, made with its view. The task and the receiver dismiss this fragment's
	 * dialog.
	 */
	private ProgressDialog progress;
	GridView gridview;
	/**
	 * Static and shared across instances. TITLE and VIDEO_PATH are parallel by index and feed both
	 * the grid and startVideoActivity.
	 */
	public static ArrayList<String> TITLE = new ArrayList<String>();
	public static ArrayList<String> VIDEO_PATH= new ArrayList<String>();
	/**
	 * Replaced by a new instance after every load, built with only the activity.
	 */
	Imgedapter adapter;
	LinearLayout retry,header_layout,option_layout;
	ImageView stu_image;
	TextView student_name;
	SessionManager session;
	Bundle bund;
	DisplayImageOptions options;

	String name="",USER_ID="",INSTITUTE_ID="",EMAIL="",CT_FULL_NAME="",STUD_FATHER_NAME="",STUD_MOTHER_NAME="",
			STUD_GENDER="",BIRTHDATE="",PERM_ADDRESS="",MOBILE="",ACADEMIC_YEAR="",
			BRANCH="",ENROLLMENT_NO="",STUDENT_PHOTO_PATH="",SUB_INSTITUTE_ID="",CURRENT_YEAR="",CURRENT_MP="",SECTION_NAME="",MEDIUM="",
			big="",small="",STANDARD_ID="",SECTION_ID="",GRADE_ID="",school="";
  
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View rootview= inflater.inflate(R.layout.others, container, false);

		cd = new ConnectionDetector(getActivity());
		progress = new ProgressDialog(getActivity(),ProgressDialog.THEME_HOLO_DARK);

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.stub)
				.showImageForEmptyUri(R.drawable.image_for_empty_url)
				.cacheInMemory(		)
				.cacheOnDisc()
				.build();

		// A null Bundle makes the first getString throw; the catch prints it and every field keeps
		// its "" default, while a missing key sets its field to null.
		bund=getArguments();

		try
		{
			school=bund.getString("school");
			name = bund.getString("name");
			USER_ID = bund.getString("USER_ID");
			INSTITUTE_ID = bund.getString("INSTITUTE_ID");
			SUB_INSTITUTE_ID= bund.getString("SUB_INSTITUTE_ID");
			CURRENT_YEAR= bund.getString("CURRENT_YEAR");
			CURRENT_MP= bund.getString("CURRENT_MP");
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
			big = bund.getString("big");
			small= bund.getString("small");
			STANDARD_ID = bund.getString("STANDARD_ID");
			SECTION_ID = bund.getString("SECTION_ID");
			GRADE_ID = bund.getString("GRADE_ID");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		retry=(LinearLayout)rootview.findViewById(R.id.retry5);
		gridview = (GridView) rootview.findViewById(R.id.gridview_video);
		session=new SessionManager(getActivity());

		header_layout=(LinearLayout)rootview.findViewById(R.id.header_layout);
		header_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.text));
		option_layout=(LinearLayout)rootview.findViewById(R.id.option_layout);
		stu_image=(ImageView)rootview.findViewById(R.id.stu_image);
		student_name=(TextView)rootview.findViewById(R.id.student_name);
		student_name.setTextColor(Color.parseColor("#ffffff"));

		student_name.setText("Video Gallery");

		// Connectivity is checked on every tap; position indexes TITLE and VIDEO_PATH through
		// startVideoActivity.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				Log.d("on click", "msg");
				if (!cd.isConnectingToInternet())
				{
					Toast.makeText(getActivity(), "Internet Connection Error."
							+ "Enable Internet Connection", Toast.LENGTH_SHORT)
							.show();

				} else
				{
					startVideoActivity(position);
				}

			}
		});

		// Each tap shows the dialog and starts a new task, since an AsyncTask instance can execute
		// only once; taps during a load start overlapping tasks.
		retry.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {

				progress.setMessage("Loading...");
	            progress.setCancelable(true);
	            progress.show();
				new server().execute();
			}
		});

		// Without a connection no load starts, and the retry view and grid keep their layout
		// defaults.
		if (!cd.isConnectingToInternet())
		{
			Toast.makeText(getActivity(), "Internet Connection Error",Toast.LENGTH_LONG).show();

		}
		else
		{
			progress.setMessage("Loading...");
            progress.setCancelable(true);
            progress.show();
			new server().execute();
		}
		
		return rootview;
	}

	/**
	 * position must be a valid index into both VIDEO_PATH and TITLE.
	 */
	private void startVideoActivity(int position)
	{
		// YouTube receives the video path as "path" and the title as "desc".
		Intent i = new Intent(getActivity(), YouTube.class);
		i.putExtra("path", VIDEO_PATH.get(position));
		i.putExtra("desc", TITLE.get(position));
		startActivity(i);
	}

	public class server extends AsyncTask<Void, Object, Void>
	{
		/**
		 * Set for any failed load, connection-level failures and JSON or other errors alike,
		 * which show retry instead of the grid.
		 */
		boolean host;

        @Override
		protected Void doInBackground(Void... params) {
			try {
				ArrayList<NameValuePair> keyValuePairs = new ArrayList<>();

				// Parameters sent to the server: the "action" field carries SUB_INSTITUTE_ID, and
				// the rest carry the matching ids from the arguments.
				keyValuePairs.add(new KeyValuePair("action", SUB_INSTITUTE_ID));
				keyValuePairs.add(new KeyValuePair("user_id", USER_ID));
				keyValuePairs.add(new KeyValuePair("current_year",CURRENT_YEAR));
				keyValuePairs.add(new KeyValuePair("grade_id", GRADE_ID));
				keyValuePairs.add(new KeyValuePair("current_mp", CURRENT_MP));
				keyValuePairs.add(new KeyValuePair("std", STANDARD_ID));
				keyValuePairs.add(new KeyValuePair("sec", SECTION_ID));

				HttpRequest request = new HttpRequest();
				try {
					// Runs on the background thread, where blocking network calls are allowed.
					String response = request.postData(URL.college_video,keyValuePairs);

					// The lists are cleared only after a response arrives, so a connection failure
					// keeps the previous entries, while a JSON error after this point leaves them
					// empty or partly filled.
					TITLE.clear();
					VIDEO_PATH.clear();

					JSONObject jObj = new JSONObject(response);
					// Each element needs TITLE and VIDEO_PATH. If VIDEO_PATH is missing, TITLE is
					// added first, so TITLE ends one entry longer than VIDEO_PATH.
					JSONArray data = jObj.getJSONArray("CIRCULAR_DATE1");

					for (int i = 0; i < data.length(); i++) {
						TITLE.add(data.getJSONObject(i).getString("TITLE"));
						VIDEO_PATH.add(data.getJSONObject(i).getString("VIDEO_PATH"));
					}

					Log.d("data", "" + data);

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
				} catch (Exception e) {
					e.printStackTrace();
					host = true;
				}
				Log.d("state", "msg" + TITLE);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after doInBackground returns.
			super.onPostExecute(result);

			try {
				adapter = new Imgedapter(getActivity());
				gridview.setAdapter(adapter);

				// The extra thread only posts the dismissal back through myHandler, so the dialog
				// closes in a later message on that handler's looper.
				new Thread(new Runnable() {
					@Override
					public void run()
                    {
						myHandler.post(new Runnable()
						{
							@Override
							public void run()
                            {
								progress.dismiss();
							}
						});
					}

				}).start();
				// host starts false for each new task, so only this run's failures choose retry
				// over the grid.
				if (host) {
					retry.setVisibility(View.VISIBLE);
					gridview.setVisibility(View.GONE);
				} else {

					retry.setVisibility(View.GONE);
					gridview.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {
				// If the adapter or view updates throw, the dialog is dismissed directly instead.
				e.printStackTrace();
				progress.dismiss();
			}
		}

	}

	/**
	 * Same decoding as in Library: invalid Base64 is caught and gives null, and bytes that are not
	 * an image make decodeByteArray return null.
	 */
	public Bitmap StringToBitMap(String encodedString)
	{
		try
		{
			byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
		} catch (Exception e)
		{
			e.getMessage();
			return null;
		}
	}

	BroadcastReceiver networkReceiver = new BroadcastReceiver()
    {

		@Override
		public void onReceive(Context context, Intent intent)
		{
			try
			{
				// hide the loading dialog once the connection is lost
				if (intent.getExtras() != null)
				{
					// Reads the NetworkInfo extra of the connectivity broadcast; a missing value
					// counts as disconnected.
					NetworkInfo ni = (NetworkInfo) intent.getExtras().get(
							ConnectivityManager.EXTRA_NETWORK_INFO);
					if (ni == null || ni.getState() != NetworkInfo.State.CONNECTED)
					{
						progress.dismiss();
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};

	/**
	 * Unregistering a receiver that is not registered throws IllegalArgumentException, which the
	 * catch absorbs.
	 */
	@Override
	public void onPause()
	{
		super.onPause();

		try
		{
			Log.d("on pause", "msg");
			getActivity().unregisterReceiver(networkReceiver);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Registered on every resume and removed on every pause, so the receiver only runs while the
	 * fragment is resumed.
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		try
		{
			IntentFilter networkStateFilter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			getActivity().registerReceiver(networkReceiver, networkStateFilter);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
