/*
 * Shows a student's assignment list in a horizontal flip view, fetched from a server and cached
 * per user in private shared preferences. onCreateView reads identity values from the fragment
 * arguments, then takes one of three paths: when offline it shows the cache; when online with a
 * cache it shows the cache and refreshes it through event_list; when online with no cache it shows
 * a progress dialog and waits for event_list. Six static parallel lists hold one assignment per
 * index and are read directly by AssignmentAdapter, so every writer clears and refills all six
 * together. A connectivity receiver, registered in onResume and removed in onPause, reloads the
 * cache when the network is not connected.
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
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aphidmobile.flip.FlipViewController;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

public class Assignment extends Fragment {
	FlipViewController flipView;
	/**
	 * Parallel lists shared by every instance and by AssignmentAdapter: index i of each list
	 * describes the same assignment, so their sizes must stay equal.
	 */
	public static ArrayList<String> subj_title = new ArrayList<String>();
	public static ArrayList<String> assignment_date = new ArrayList<String>();
	public static ArrayList<String> assignment_type = new ArrayList<String>();
	public static ArrayList<String> description = new ArrayList<String>();
	public static ArrayList<String> stu_id = new ArrayList<String>();
	public static ArrayList<String> image_file = new ArrayList<String>();
	ProgressDialog pd;
	SessionManager session;
	String url = "";
	Bundle bund;
	ConnectionDetector cd;
	ImageLoader imageLoader;
	/**
	 * Filled from the fragment arguments; a missing key makes Bundle.getString return null, so
	 * these can become null despite the empty-string defaults.
	 */
	String school = "", name = "", USER_ID = "", INSTITUTE_ID = "",
			EMAIL = "", CT_FULL_NAME = "", STUD_FATHER_NAME = "",
			STUD_MOTHER_NAME = "", STUD_GENDER = "", BIRTHDATE = "",
			PERM_ADDRESS = "", MOBILE = "", ACADEMIC_YEAR = "", BRANCH = "",
			ENROLLMENT_NO = "", STUDENT_PHOTO_PATH = "",
			SUB_INSTITUTE_ID = "", CURRENT_YEAR = "", CURRENT_MP = "";
	String SECTION_NAME = "", MEDIUM = "", big = "", small = "";
	public DisplayImageOptions options;
	public SharedPreferences.Editor editor;
	String STANDARD_ID = "", SECTION_ID = "", GRADE_ID = "";
	String navigation = "false";
	/**
	 * True when cached items are already on screen through adapter, which tells event_list to
	 * notify that adapter instead of building a new one.
	 */
	boolean flag = false;
	String flags = "false";
	AdapterAssignment adapter;
	public SharedPreferences preferences;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The flip view is the fragment's whole layout and is returned even when nothing is loaded
		// into it.
		flipView = new FlipViewController(getActivity(),
				FlipViewController.HORIZONTAL);
		cd = new ConnectionDetector(getActivity());
		imageLoader = new ImageLoader(getActivity());
		bund = this.getArguments();

		// A null arguments bundle makes each getString call here throw; the catch leaves the
		// field's default in place.
		try {
			flags = bund.getString("flags");
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		// Configures the shared library loader with default settings for this context before the
		// options below are used with it.
		BaseActivity.imageLoader.init(ImageLoaderConfiguration
				.createDefault(getActivity()));
		// The assign drawable shows while an image loads, a separate drawable replaces an empty
		// URI, and results are cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.assign)
				.showImageForEmptyUri(R.drawable.image_for_empty_url)
				.cacheInMemory().cacheOnDisc().build();

		preferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		editor = preferences.edit();

		try {
			navigation = bund.getString("navigation");
		} catch (Exception e) {

			e.printStackTrace();
		}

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

		pd = new ProgressDialog(getActivity(), AlertDialog.THEME_HOLO_DARK);
		session = new SessionManager(getActivity());
		// All loading happens only when checkLogin returns false; otherwise the empty flip view is
		// returned.
		if (!session.checkLogin()) {
			
			SharedPreferences prefs = getActivity().getSharedPreferences(
					"profile", Context.MODE_PRIVATE);
			
			SharedPreferences p = this.getActivity().getSharedPreferences("imgs",
					Context.MODE_PRIVATE);
			url = p.getString("img", "");
			
			// One preferences file per user, for example USER_ID "42" uses file "assignment42",
			// and a null USER_ID gives "assignmentnull". Entries are keyed by field name plus
			// index, with assignment_size holding the count.
			final SharedPreferences assignmentCache = getActivity()
					.getSharedPreferences("assignment" + USER_ID,
							Activity.MODE_PRIVATE);
			// Defaults to 0 when this user has never been cached, which sends the online path to
			// the progress-dialog branch.
			int size = assignmentCache.getInt("assignment_size", 0);
			

			// Offline: the cache is shown even when empty, because size 0 leaves all six lists
			// cleared and the adapter receives an empty list.
			if (!cd.isConnectingToInternet()) {
				Toast.makeText(getActivity(), "Internet Connection Error",
						Toast.LENGTH_LONG).show();

				try {
					Log.d("size1", "msg" + size);
					// The lists are static, so clearing first keeps entries left by an earlier
					// instance from being mixed in.
					subj_title.clear();
					assignment_date.clear();
					stu_id.clear();
					description.clear();
					image_file.clear();
					assignment_type.clear();
					// Missing keys read as empty strings, so all six lists still end with exactly
					// size entries.
					for (int i = 0; i < size; i++) {
						subj_title.add(assignmentCache
								.getString("subj_title" + i, ""));
						assignment_date.add(assignmentCache.getString(
								"assignment_date" + i, ""));
						stu_id.add(assignmentCache.getString("stu_id" + i, ""));
						description.add(assignmentCache.getString("description"
								+ i, ""));
						image_file.add(assignmentCache
								.getString("image_file" + i, ""));
						assignment_type.add(assignmentCache.getString(
								"assignment_type" + i, ""));
					
					}
					adapter = new AdapterAssignment(getActivity(), subj_title);
					flipView.setAdapter(adapter);
					// The preference defaults to true, so Guide is started on the first list ever
					// shown and the value is then stored as false.
					if (preferences.getBoolean("isassignment", true)) {
						editor.putBoolean("isassignment", false);
						editor.commit();
						startActivity(new Intent(getActivity(), Guide.class));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			else {
				// Online with at least one cached item: the cache is drawn immediately and the
				// server result replaces it later.
				if (size >= 1) {

					try {

						subj_title.clear();
						assignment_date.clear();
						stu_id.clear();
						description.clear();
						image_file.clear();
						assignment_type.clear();
						
						for (int i = 0; i < size; i++) {
							subj_title.add(assignmentCache.getString("subj_title"
									+ i, ""));
							assignment_date.add(assignmentCache.getString(
									"assignment_date" + i, ""));
							stu_id.add(assignmentCache.getString("stu_id" + i, ""));
							description
									.add(assignmentCache.getString(
											"description" + i, ""));

							image_file.add(assignmentCache.getString("image_file"
									+ i, ""));
							assignment_type
									.add(assignmentCache.getString(
											"assignment_type" + i, ""));

						}
						adapter = new AdapterAssignment(getActivity(), subj_title);
						flipView.setAdapter(adapter);
						if (preferences.getBoolean("isassignment", true)) {
							editor.putBoolean("isassignment", false);
							editor.commit();
							startActivity(new Intent(getActivity(), Guide.class));
						}
						// show cached items now, refresh them in the background
						flag = true;
						new event_list().execute();

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				else {

					// No cache: nothing can be shown yet, so event_list must build the adapter;
					// the dialog covers the wait and onPostExecute dismisses it.
					flag = false;
					pd.setMessage("Loading...");
					pd.setCancelable(true);
					pd.show();
					new event_list().execute();

				}

			}

		}
		return flipView;

	}

	/**
	 * Decodes Base64 text with DEFAULT flags into bytes, then into a Bitmap; invalid Base64 throws
	 * and yields null, and bytes that are not an image make decodeByteArray itself return null.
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
	 * doInBackground posts the request and parses into the private _new lists; onPostExecute, on
	 * the UI thread, copies them into the static lists, updates the flip view and rewrites the
	 * cache. host is set after any failure, and then the shown lists and the cache are left
	 * unchanged.
	 */
	public class event_list extends AsyncTask<Void, Object, Void> {
		boolean host;
		ArrayList<String> subj_title_new = new ArrayList<String>();
		ArrayList<String> assignment_date_new = new ArrayList<String>();
		ArrayList<String> assignment_type_new = new ArrayList<String>();
		ArrayList<String> description_new = new ArrayList<String>();
		ArrayList<String> stu_id_new = new ArrayList<String>();
		/**
		 * Results are gathered here off the UI thread so the static lists the adapter reads are
		 * changed only in onPostExecute.
		 */
		ArrayList<String> image_file_new = new ArrayList<String>();

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Form fields for the POST, taken from the argument values read in onCreateView.
				ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
				keyValuePairs.add(new KeyValuePair("current_year", CURRENT_YEAR));
				keyValuePairs.add(new KeyValuePair("user_id", USER_ID));
				keyValuePairs.add(new KeyValuePair("current_mp", CURRENT_MP));
			
				HttpRequest request = new HttpRequest();

				try {
					String response = request
							.postData(
									URL.app_assignment,
									keyValuePairs);
					Log.d("contact", "msg" + response);

					subj_title_new.clear();
					assignment_date_new.clear();
					description_new.clear();
					stu_id_new.clear();
					image_file_new.clear();
					assignment_type_new.clear();

					// Expects an object with an "assignment" array whose elements each carry all
					// six string keys; a missing key throws JSONException, so a partly parsed
					// response is discarded rather than shown.
					JSONObject json = new JSONObject(response);

					JSONArray data = json.getJSONArray("assignment");
					for (int i = 0; i < data.length(); i++) {

						subj_title_new.add(data.getJSONObject(i).getString(
								"subj_title"));
						assignment_date_new.add(data.getJSONObject(i).getString(
								"assignment_date"));
						description_new.add(data.getJSONObject(i).getString(
								"description"));
						stu_id_new.add(data.getJSONObject(i).getString("stu_id"));
						image_file_new.add(data.getJSONObject(i).getString(
								"image_file"));
						assignment_type_new.add(data.getJSONObject(i).getString(
								"assignment_type"));

					}

				} catch (HttpHostConnectException e1) {
					// Every failure, network or parsing, ends the same way: host is set and
					// onPostExecute skips the update.
					e1.printStackTrace();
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
			// Called on every outcome; on the cached path the dialog was never shown.
			pd.dismiss();
			try {
				if (host != true) {
					// clear and addAll refill the same list objects instead of reassigning them,
					// so the subj_title list given to the adapter and the lists AssignmentAdapter
					// reads see the new data.
					subj_title.clear(); subj_title.addAll(subj_title_new);
					assignment_date.clear(); assignment_date.addAll(assignment_date_new);
					assignment_type.clear(); assignment_type.addAll(assignment_type_new);
					description.clear(); description.addAll(description_new);
					stu_id.clear(); stu_id.addAll(stu_id_new);
					image_file.clear(); image_file.addAll(image_file_new);

					if (flag == true) {

						adapter.notifyDataSetChanged();
					}

					else {
						
						adapter = new AdapterAssignment(getActivity(), subj_title);
						flipView.setAdapter(adapter);
						if (preferences.getBoolean("isassignment", true)) {
							editor.putBoolean("isassignment", false);
							editor.commit();
							startActivity(new Intent(getActivity(), Guide.class));
						}
					}

					// The cache is rewritten from the fresh lists. assignment_size bounds every
					// read, so when 5 cached items are replaced by 3, keys with index 3 and 4 stay
					// in the file but are never read.
					final SharedPreferences p = getActivity().getSharedPreferences(
							"assignment" + USER_ID, Activity.MODE_PRIVATE);

					SharedPreferences.Editor mEdit = p.edit();

					mEdit.putInt("assignment_size", subj_title.size());

					for (int i = 0; i < subj_title.size(); i++) {
						mEdit.remove("subj_title" + i);
						mEdit.putString("subj_title" + i, subj_title.get(i));

						mEdit.remove("assignment_date" + i);
						mEdit.putString("assignment_date" + i,
								assignment_date.get(i));

						mEdit.remove("description" + i);
						mEdit.putString("description" + i, description.get(i));

						mEdit.remove("stu_id" + i);
						mEdit.putString("stu_id" + i, stu_id.get(i));

						mEdit.remove("image_file" + i);
						mEdit.putString("image_file" + i, image_file.get(i));

						mEdit.remove("assignment_type" + i);
						mEdit.putString("assignment_type" + i,
								assignment_type.get(i));

					}
					mEdit.commit(); // apply changes

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	
	/**
	 * Opens a title-less, cancelable dialog showing the image at image_file[position], with a
	 * spinner while it loads; position must be a valid index, as get is not guarded. It also
	 * replaces the url field with the stored bigimg value.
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
		SharedPreferences p = getActivity().getSharedPreferences("imgs",
				Context.MODE_PRIVATE);
		url = p.getString("bigimg", "");

		final ImageView image = (ImageView) d.findViewById(R.id.fullimage1);

		// The spinner shows and the image view hides while loading; failure hides the spinner and
		// sets the platform delete icon, and success swaps the spinner back for the image.
		BaseActivity.imageLoader.displayImage(image_file.get(position), image,options, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted() {
				spinner.setVisibility(View.VISIBLE);
				image.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingFailed(FailReason failReason) {
				spinner.setVisibility(View.GONE);
				image.setImageResource(android.R.drawable.ic_delete);
			}

			@Override
			public void onLoadingComplete(Bitmap loadedImage) {
				spinner.setVisibility(View.GONE);
				image.setVisibility(View.VISIBLE);

			
			}

			@Override
			public void onLoadingCancelled() {
			}

		});

		d.show();

	}

	/**
	 * Reacts to connectivity broadcasts while registered; any state other than connected falls
	 * back to the cached list.
	 */
	BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
          try{
        	  if(intent.getExtras()!=null) {
        		  
      			// EXTRA_NETWORK_INFO carries the network whose state changed; a null value or any
      			// state but CONNECTED takes the cache branch.
      			NetworkInfo ni=(NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
      			if(ni!=null && ni.getState()==NetworkInfo.State.CONNECTED) {
      				
      			}
      			else {
      				// connection lost: fall back to the cached list
      				final SharedPreferences assignmentCache = getActivity()
      						.getSharedPreferences("assignment"+USER_ID,Activity.MODE_PRIVATE);
      				int size = assignmentCache.getInt("assignment_size", 0);

      				// With no cache there is nothing to show, so only the dialog started by
      				// onCreateView's no-cache path is dismissed.
      				if (size >= 1) {

      					try {

      						subj_title.clear();
      						assignment_date.clear();
      						stu_id.clear();
      						description.clear();
      						image_file.clear();
      						assignment_type.clear();
      						for (int i = 0; i < size; i++) {
      							subj_title.add(assignmentCache.getString("subj_title"
      									+ i, ""));
      							assignment_date.add(assignmentCache.getString(
      									"assignment_date" + i, ""));
      							stu_id.add(assignmentCache.getString("stu_id" + i, ""));
      							description
      									.add(assignmentCache.getString(
      											"description" + i, ""));

      							image_file.add(assignmentCache.getString("image_file"
      									+ i, ""));
      							assignment_type.add(assignmentCache.getString(
      									"assignment_type" + i, ""));

      						}
      						// The lists were rebuilt, so a new adapter is set instead of notifying
      						// the old one.
      						adapter = new AdapterAssignment(getActivity(), subj_title);
      						flipView.setAdapter(adapter);

      					} catch (Exception e) {
      						e.printStackTrace();
      					}
      					

      				}
      				else {
      					pd.dismiss();
      				}

      			}
        	  }	
          }catch(Exception e) {
        	  e.printStackTrace();
          }	
			
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		try {
			Log.d("on pause", "msg");

			// Pairs with the registration in onResume; unregisterReceiver throws
			// IllegalArgumentException for a receiver that is not registered, which the catch
			// absorbs.
			getActivity().unregisterReceiver(this.networkReceiver);
			flipView.onPause();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	public void onResume() {
		super.onResume();
		try {

			final IntentFilter intentFilter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			// Registered only while resumed, so cache fallbacks from the receiver happen only
			// while the fragment is in the foreground.
			getActivity().registerReceiver(this.networkReceiver, intentFilter);
			flipView.onResume();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
