/*
 * Shows a student's syllabus plan list, fetched from the server and cached per user in
 * SharedPreferences under the name USER_ID + "plan". onCreateView reads the student's details from
 * the fragment arguments, loads the stored profiles for the same school, and then takes one of
 * three paths. Offline, it shows the cache. Online with a cache, it shows the cache and refreshes
 * in the background. Online without a cache, it shows a progress dialog and fetches. plan_list
 * does the fetch, swaps the four shared static lists only on success and rewrites the cache.
 * networkReceiver, registered between onResume and onPause, falls back to the cache when the
 * connection drops.
 */
package com.dramevex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Picasso.Priority;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

public class Plan extends Fragment {
	/**
	 * The four static lists are parallel: index i in each describes the same plan entry. They are
	 * shared by every instance of this fragment. Only STD is given to the adapter, while FILE_NAME
	 * is read by position when an item is clicked.
	 */
	public static ArrayList<String> STD = new ArrayList<String>();
	public static ArrayList<String> SUBJECT = new ArrayList<String>();
	public static ArrayList<String> FILE_NAME = new ArrayList<String>();
	public static ArrayList<String> MONTH = new ArrayList<String>();
	/**
	 * Copied from URL.ip when the class loads; loadPhoto1 uses it as the prefix for plan file
	 * paths.
	 */
	public static String ip = URL.ip;

	PlanAdapter adapter;
	public ListView expandableListView;
	ImageLoader imageLoader;
	public DisplayImageOptions options;
	ImageView stu_image;
	String url = "";
	ProgressDialog pd;
	SessionManager session;
	LinearLayout option_layout;
	ImageView log_out;
	LinearLayout header_layout;
	TextView student_name;
	String school = "";
	Bundle bund;
	LinearLayout retry;
	String navigation = "false";
	ConnectionDetector cd;
	String name = "";

	// profile details
	String USER_ID = "";
	String INSTITUTE_ID = "";
	String EMAIL = "";
	String CT_FULL_NAME = "";
	String STUD_FATHER_NAME = "";
	String STUD_MOTHER_NAME = "";
	String STUD_GENDER = "";
	String BIRTHDATE = "";
	String PERM_ADDRESS = "";
	String MOBILE = "";
	String ACADEMIC_YEAR = "";
	String BRANCH = "";
	String ENROLLMENT_NO = "";
	String STUDENT_PHOTO_PATH = "";
	String SUB_INSTITUTE_ID = "";
	String CURRENT_YEAR = "";
	String CURRENT_MP = "";
	String SECTION_NAME = "";
	String MEDIUM = "";
	String big = "", small = "", STANDARD_ID = "", SECTION_ID = "",
			GRADE_ID = "";
	/**
	 * Filled together in onCreateView, so child_name at index i is the name of profile at index i.
	 */
	ArrayList<ProfileDetails> profile = new ArrayList<ProfileDetails>();
	ArrayList<String> child_name = new ArrayList<String>();
	AlertDialog levelDialog;
	/**
	 * True when an adapter over STD is already bound before plan_list finishes, so onPostExecute
	 * notifies it instead of building a new one.
	 */
	boolean flag = false;

	/**
	 * Builds the view, binds the arguments and profile data, picks the cached, refresh or fetch
	 * path for the plan list, and wires the click handlers.
	 */
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.plan, container, false);
		// Initialises the image loader shared through BaseActivity with default settings;
		// loadPhoto1 depends on it being initialised.
		BaseActivity.imageLoader.init(ImageLoaderConfiguration
				.createDefault(getActivity()));
		imageLoader = new ImageLoader(getActivity());
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.assign)
				.showImageForEmptyUri(R.drawable.image_for_empty_url)
				.cacheInMemory().cacheOnDisc().build();
		pd = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);
		retry = (LinearLayout) rootview.findViewById(R.id.retry_plan);
		cd = new ConnectionDetector(getActivity());
		session = new SessionManager(getActivity());
		// getArguments can return null, in which case getString throws and the catch keeps
		// navigation at "false". A missing key instead returns null.
		bund = getArguments();
		try {
			navigation = bund.getString("navigation");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If bund is null, the first getString throws and every field below keeps its "" default.
		// A present bundle with an absent key sets that field to null.
		try {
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
			big = bund.getString("big");
			small = bund.getString("small");
			STANDARD_ID = bund.getString("STANDARD_ID");
			SECTION_ID = bund.getString("SECTION_ID");
			GRADE_ID = bund.getString("GRADE_ID");

		} catch (Exception e) {
			e.printStackTrace();
		}

		option_layout = (LinearLayout) rootview
				.findViewById(R.id.option_layout);
		log_out = (ImageView) rootview.findViewById(R.id.log_out);
		stu_image = (ImageView) rootview.findViewById(R.id.stu_image);
		header_layout = (LinearLayout) rootview
				.findViewById(R.id.header_layout);
		header_layout.setBackgroundColor(getActivity().getResources().getColor(
				R.color.text));
		expandableListView = (ListView) rootview.findViewById(R.id.plan_list);
		student_name = (TextView) rootview.findViewById(R.id.student_name);

		student_name.setTextColor(Color.parseColor("#ffffff"));

		// Both branches set the same title. Only the branch where checkLogin returns false shows
		// option_layout, which holds the logout button, and reads url from the "imgs" preferences.
		if (!session.checkLogin()) {
			SharedPreferences sp = getActivity().getSharedPreferences("profile",
					Activity.MODE_PRIVATE);
			student_name.setText("Syllabus");
			SharedPreferences sp1 = getActivity().getSharedPreferences("imgs",
					Activity.MODE_PRIVATE);
			url = sp1.getString("img", "");
			option_layout.setVisibility(View.VISIBLE);
		} else {
			student_name.setText("Syllabus");
			option_layout.setVisibility(View.GONE);
		}

		try {
			// The two loads are wrapped separately, so a failure in the custom loader still lets
			// Picasso try the same STUDENT_PHOTO_PATH on the same view.
			imageLoader.DisplayImage(STUDENT_PHOTO_PATH, stu_image);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH)
					.placeholder(R.drawable.loading)
					.priority(Priority.HIGH)
					.into(stu_image);
		} catch (Exception e) {
			e.printStackTrace();
		}
		log_out.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				session.logoutUser();
				Toast.makeText(getActivity(), "Logout Successfully.",
						Toast.LENGTH_SHORT).show();
				startActivity(new Intent(getActivity(), MainActivity.class));
			}
		});

		stu_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadPhoto(stu_image);
			}
		});

		// Retry shows the progress dialog again and starts a new fetch. flag keeps whatever value
		// the chosen path gave it, which decides whether onPostExecute notifies or rebuilds the
		// adapter.
		retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();
				new plan_list().execute();
			}
		});

		// profile
		try {
			// Profiles are stored flat, with the count under "Statu_size" and each field key
			// suffixed by its index. Only entries whose SCHOOL equals school are kept. For
			// example, with size 3 and only SCHOOL0 and SCHOOL2 matching, two profiles result. A
			// null school matches none, since equals(null) is false.
			SharedPreferences sp = getActivity().getSharedPreferences("profile",
					Activity.MODE_PRIVATE);

			int size = sp.getInt("Statu_size", 0);

			Log.d("size1", "msg" + size);
			profile.clear();
			child_name.clear();
			for (int i = 0; i < size; i++) {
				if (sp.getString("SCHOOL" + i, "").equals(school)) {

					child_name.add(sp.getString("name" + i, ""));

					profile.add(new ProfileDetails(
							sp.getString("name" + i, ""), sp.getString(
									"USER_ID" + i, ""), sp.getString(
									"INSTITUTE_ID" + i, ""), sp.getString(
									"SUB_INSTITUTE_ID" + i, ""), sp.getString(
									"CURRENT_YEAR" + i, ""), sp.getString(
									"CURRENT_MP" + i, ""), sp.getString(
									"EMAIL" + i, ""), sp.getString(
									"CT_FULL_NAME" + i, ""), sp.getString(
									"STUD_FATHER_NAME" + i, ""),
							sp.getString("STUD_MOTHER_NAME" + i, ""),
							sp.getString("STUD_GENDER" + i, ""), sp.getString(
									"BIRTHDATE" + i, ""), sp.getString(
									"PERM_ADDRESS" + i, ""), sp.getString(
									"MOBILE" + i, ""), sp.getString(
									"ACADEMIC_YEAR" + i, ""), sp.getString(
									"BRANCH" + i, ""), sp.getString(
									"ENROLLMENT_NO" + i, ""), sp.getString(
									"SECTION_NAME" + i, ""), sp.getString(
									"STUDENT_PHOTO_PATH" + i, ""), sp
									.getString("MEDIUM" + i, ""), sp.getString(
									"CODE" + i, ""), sp.getString(
									"STANDARD_ID" + i, ""), sp.getString(
									"SECTION_ID" + i, ""), sp.getString(
									"GRADE_ID" + i, ""), sp.getString(
									"SCHOOL" + i, "")));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The cache name is built by string concatenation, so a null USER_ID gives the name
		// "nullplan".
		SharedPreferences planCache = getActivity().getSharedPreferences(USER_ID + "plan", Activity.MODE_PRIVATE);
		int size = planCache.getInt("plan_size", 0);
		// Offline, the list is filled only from the cache, and no fetch is started.
		if (!cd.isConnectingToInternet()) {
			Toast.makeText(getActivity(), "Internet Connection Error",
					Toast.LENGTH_LONG).show();
			// offline: show the cached plan list
			try {
				Log.d("size1", "msg" + size);
				STD.clear();
				SUBJECT.clear();
				FILE_NAME.clear();
				MONTH.clear();
				for (int i = 0; i < size; i++) {
					STD.add(planCache.getString("STD" + i, ""));
					SUBJECT.add(planCache.getString("SUBJECT" + i, ""));
					FILE_NAME.add(planCache.getString("FILE_NAME" + i, ""));
					MONTH.add(planCache.getString("MONTH" + i, ""));
				}

				adapter = new PlanAdapter(getActivity(), STD);
				expandableListView.setAdapter(adapter);
				Log.d("STD", "msg" + STD + " " + size);
				// With zero cached entries, the retry panel replaces the empty list.
				if (size < 1) {
					retry.setVisibility(View.VISIBLE);
					expandableListView.setVisibility(View.GONE);
				} else {
					retry.setVisibility(View.GONE);
					expandableListView.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (size >= 1) {
			// show the cached plan list, then refresh it in the background
			try {
				Log.d("size1", "msg" + size);
				STD.clear();
				SUBJECT.clear();
				FILE_NAME.clear();
				MONTH.clear();
				for (int i = 0; i < size; i++) {
					STD.add(planCache.getString("STD" + i, ""));
					SUBJECT.add(planCache.getString("SUBJECT" + i, ""));
					FILE_NAME.add(planCache.getString("FILE_NAME" + i, ""));
					MONTH.add(planCache.getString("MONTH" + i, ""));
				}

				adapter = new PlanAdapter(getActivity(), STD);
				expandableListView.setAdapter(adapter);
				// Set before execute so that onPostExecute reuses this adapter rather than
				// replacing it.
				flag = true;
				new plan_list().execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Online with no cache: the dialog blocks the view until onPostExecute dismisses it,
			// and a new adapter is bound then.
			flag = false;
			pd.setMessage("Loading...");
			pd.setCancelable(true);
			pd.show();
			new plan_list().execute();
		}

		// pos indexes FILE_NAME because the adapter is built from STD, its parallel list. The
		// opened URL is URL.ip followed by the stored file name.
		expandableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Intent i = new Intent(getActivity(), BookPlan.class);
				i.putExtra("url", URL.ip
						+ FILE_NAME.get(pos));
				startActivity(i);
			}

		});
		return rootview;
	}

	/**
	 * Decodes Base64 text into a bitmap. A decoding exception returns null, and BitmapFactory also
	 * returns null when the bytes are not an image.
	 */
	public Bitmap StringToBitMap(String encodedString) {
		try {
			byte[] encodeByte = Base64
					.decode(encodedString, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);
		} catch (Exception e) {
			e.getMessage();
			return null;
		}
	}

	/**
	 * Posts the student's year, user, standard, section and CURRENT_MP to URL.app_syllabus and
	 * parses the "monthly_plan" array. The result is applied on the UI thread.
	 */
	public class plan_list extends AsyncTask<Void, Object, Void> {

		/**
		 * Defaults to false; set by every catch of the inner try, so any network, HTTP or JSON
		 * failure counts as a failed fetch.
		 */
		boolean host;
		/**
		 * Results collect into these private lists on the background thread. They are copied into
		 * the shared static lists only in onPostExecute, so the adapter's backing list is not
		 * changed during the fetch.
		 */
		ArrayList<String> STD_new = new ArrayList<String>();
		ArrayList<String> SUBJECT_new = new ArrayList<String>();
		ArrayList<String> FILE_NAME_new = new ArrayList<String>();
		ArrayList<String> MONTH_new = new ArrayList<String>();

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
				keyValuePairs.add(new KeyValuePair("current_year", CURRENT_YEAR));
				keyValuePairs.add(new KeyValuePair("user_id", USER_ID));
				keyValuePairs.add(new KeyValuePair("standard_id", STANDARD_ID));
				keyValuePairs.add(new KeyValuePair("section_id", SECTION_ID));
				keyValuePairs.add(new KeyValuePair("CURRENT_MP", CURRENT_MP));
				Log.d("CURRENT_YEAR", "msg" + CURRENT_YEAR);
				Log.d("STANDARD_ID", "msg" + STANDARD_ID);
				Log.d("SECTION_ID", "msg" + SECTION_ID);
				Log.d("CURRENT_MP", "msg" + CURRENT_MP);
				HttpRequest request = new HttpRequest();
				try {
					String response = request.postData(
							URL.app_syllabus,
							keyValuePairs);

					Log.d("contact", "msg" + response);
					STD_new.clear();
					SUBJECT_new.clear();
					FILE_NAME_new.clear();
					MONTH_new.clear();
					JSONObject jObj = new JSONObject(response);
					JSONArray data = jObj.getJSONArray("monthly_plan");

					// JSONObject.getString throws if an entry lacks STD, SUBJECT, FILE_NAME or
					// MONTH. That sets host, so the partly filled lists are never copied over.
					for (int i = 0; i < data.length(); i++) {
						STD_new.add(data.getJSONObject(i).getString("STD"));
						SUBJECT_new.add(data.getJSONObject(i).getString("SUBJECT"));
						FILE_NAME_new.add(data.getJSONObject(i).getString(
								"FILE_NAME"));
						MONTH_new.add(data.getJSONObject(i).getString("MONTH"));
					}

				} catch (HttpHostConnectException e) {
					e.printStackTrace();
					Log.d("server bandh", "msg");
					host = true;
				} catch (ConnectTimeoutException e) {
					e.printStackTrace();
					host = true;
				} catch (UnknownHostException e) {
					e.printStackTrace();
					host = true;
				} catch (SocketException e) {
					e.printStackTrace();
					host = true;
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
					host = true;
				} catch (Exception e) {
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
			pd.dismiss();
			try {
				// Only a successful fetch replaces the lists; after a failure they keep whatever
				// the cache put there.
				if (!host) {
					STD.clear(); STD.addAll(STD_new);
					SUBJECT.clear(); SUBJECT.addAll(SUBJECT_new);
					FILE_NAME.clear(); FILE_NAME.addAll(FILE_NAME_new);
					MONTH.clear(); MONTH.addAll(MONTH_new);
				}
				// STD is changed in place above, so an adapter already bound to it only needs a
				// notify. Without one, an adapter is created here.
				if(flag){
					adapter.notifyDataSetChanged();
				}else{
					adapter = new PlanAdapter(getActivity(), STD);
					expandableListView.setAdapter(adapter);
				}
				// After a failure, the list is hidden behind the retry panel even if cached
				// entries were on screen.
				if (host) {
					retry.setVisibility(View.VISIBLE);
					expandableListView.setVisibility(View.GONE);
				} else {
					retry.setVisibility(View.GONE);
					expandableListView.setVisibility(View.VISIBLE);
				}

				// Rewrites the cache as plan_size plus one key per index. Keys past the new size
				// are left behind but never read, because readers stop at plan_size. For example,
				// going from 5 entries to 3 leaves STD3 and STD4 in the file, unread.
				if (!host) {
					SharedPreferences sp = getActivity().getSharedPreferences(USER_ID + "plan",
							Activity.MODE_PRIVATE);
					Editor mEdit = sp.edit();
					mEdit.putInt("plan_size", STD.size());
					for (int i = 0; i < STD.size(); i++) {
						mEdit.remove("STD" + i);
						mEdit.putString("STD" + i, STD.get(i));

						mEdit.remove("SUBJECT" + i);
						mEdit.putString("SUBJECT" + i, SUBJECT.get(i));
					
						mEdit.remove("FILE_NAME" + i);
						mEdit.putString("FILE_NAME" + i, FILE_NAME.get(i));

						mEdit.remove("MONTH" + i);
						mEdit.putString("MONTH" + i, MONTH.get(i));
					}
					// commit writes to disk synchronously on the UI thread.
					mEdit.commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Unregistering a receiver that was never registered throws IllegalArgumentException, which
	 * the catch absorbs.
	 */
	@Override
	public void onPause() {
		super.onPause();
		try {
			Log.d("on pause", "msg");
			getActivity().unregisterReceiver(networkReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Registers for connectivity broadcasts, so networkReceiver only runs while the fragment is
	 * resumed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			IntentFilter intentFilter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			getActivity().registerReceiver(networkReceiver, intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reacts only to loss of connection; a broadcast reporting CONNECTED does nothing and starts
	 * no fetch.
	 */
	BroadcastReceiver networkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent intent) {

			try {
				// Reads the NetworkInfo extra; a missing value or any state other than CONNECTED
				// is treated as offline.
				if (intent.getExtras() != null) {
					NetworkInfo ni = (NetworkInfo) intent.getExtras().get(
							ConnectivityManager.EXTRA_NETWORK_INFO);
					if (ni == null
							|| ni.getState() != NetworkInfo.State.CONNECTED) {
						// connection lost: fall back to the cached plan list
						SharedPreferences planCache = getActivity().getSharedPreferences(USER_ID + "plan",
								Activity.MODE_PRIVATE);
						int size = planCache.getInt("plan_size", 0);
						// With a cache, the list is rebuilt from it; without one, the retry panel
						// is shown. Both branches dismiss the progress dialog, but a fetch already
						// running still reaches onPostExecute and may change visibility again.
						if (size > 0) {
							try {
								Log.d("size1", "msg" + size);
								STD.clear();
								SUBJECT.clear();
								FILE_NAME.clear();
								MONTH.clear();
								for (int i = 0; i < size; i++) {
									STD.add(planCache.getString("STD" + i, ""));
									SUBJECT.add(planCache.getString("SUBJECT" + i, ""));
									FILE_NAME.add(planCache.getString("FILE_NAME" + i, ""));
									MONTH.add(planCache.getString("MONTH" + i, ""));
								}

								adapter = new PlanAdapter(getActivity(), STD);
								expandableListView.setAdapter(adapter);
							} catch (Exception e) {
								e.printStackTrace();
							}
							pd.dismiss();
						} else {
							retry.setVisibility(View.VISIBLE);
							expandableListView.setVisibility(View.GONE);
							pd.dismiss();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	/**
	 * Opens a cancelable, untitled dialog and loads STUDENT_PHOTO_PATH into its full image view
	 * with both loaders, as onCreateView does for the thumbnail. url is overwritten with the
	 * "bigimg" preference.
	 */
	private void loadPhoto(final ImageView imageView) {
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
		SharedPreferences sp = getActivity().getSharedPreferences("imgs",
				Activity.MODE_PRIVATE);
		url = sp.getString("bigimg", "");
		try {
			imageLoader.DisplayImage(STUDENT_PHOTO_PATH, (ImageView) d.findViewById(R.id.fullimage));
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH)
					.placeholder(R.drawable.loading)
					.priority(Priority.HIGH)
					.into((ImageView) d.findViewById(R.id.fullimage));
		} catch (Exception e) {
			e.printStackTrace();
		}
		d.show();
	}

	/**
	 * Opens a dialog that loads the plan file at position, prefixed with ip, through the shared
	 * loader using options. The spinner stands in for the image while it loads, and the image is
	 * shown again once loading completes.
	 */
	private void loadPhoto1(final int position) {
		final Dialog d = new Dialog(getActivity());
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(getActivity().getLayoutInflater().inflate(
				R.layout.dialog_image, null));
		d.setCancelable(true);

		TextView close = (TextView) d.findViewById(R.id.close_dialog);
		final ProgressBar spinner = (ProgressBar) d
				.findViewById(R.id.loading_dialog);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
		SharedPreferences sp = getActivity().getSharedPreferences("imgs",
				Activity.MODE_PRIVATE);
		url = sp.getString("bigimg", "");
		final ImageView image = (ImageView) d.findViewById(R.id.fullimage1);
		BaseActivity.imageLoader.displayImage(
				ip + FILE_NAME.get(position), image, options,
				new ImageLoadingListener() {
			@Override
			public void onLoadingStarted() {
				spinner.setVisibility(View.VISIBLE);
				image.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingFailed(FailReason failReason) {
				// A FailReason outside the three listed cases leaves message null.
				String message = null;
				switch (failReason) {
				case IO_ERROR:
					message = "Input/Output error";
					break;
				case OUT_OF_MEMORY:
					message = "Out Of Memory error";
					break;
				case UNKNOWN:
					message = "Unknown error";
					break;
				}

				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT)
				.show();

				spinner.setVisibility(View.GONE);
				// On failure, the platform delete icon replaces the image content and the spinner
				// is hidden.
				image.setImageResource(android.R.drawable.ic_delete);
			}

			@Override
			public void onLoadingCancelled() {

			}

			@Override
			public void onLoadingComplete(Bitmap loadedImage) {
				spinner.setVisibility(View.GONE);
				image.setVisibility(View.VISIBLE);
			}
		});
		d.show();
	}

}
