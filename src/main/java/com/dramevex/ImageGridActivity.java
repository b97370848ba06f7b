/*
 * Shows a photo gallery built from the server: a horizontal strip of thumbnails and a zoomable
 * large view. When online, onCreate shows a progress dialog and starts the server task, which
 * fetches JSON on a background thread and fills the static TITLE and IMAGE_PATH lists.
 * onPostExecute then attaches ImageAdapter to the strip, loads the first picture into the large
 * view, and picks between the content panel and the retry panel. Tapping a thumbnail loads that
 * picture, and tapping retry reruns the task. A connectivity receiver, registered from onResume to
 * onPause, switches to the retry panel when the network drops.
 */
package com.dramevex;

import android.app.Activity;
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
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class ImageGridActivity extends Activity {
	public GridView gridView;
	/**
	 * Static, and assigned by the ImageAdapter constructor rather than here.
	 */
	private static LayoutInflater inflater;
	LinearLayout trust_image;
	String url = "";
	private DisplayImageOptions options;
	ImageView stu_image;
	LinearLayout header_layout;
	ConnectionDetector cd;

	TextView student_name;
	SessionManager session;
	/**
	 * Created with the activity on the main thread, so runnables posted to it run on the UI
	 * thread.
	 */
	private Handler myHandler = new Handler();

	ProgressBar prog;

	/**
	 * Parallel lists filled by the server task: index i in both describes the same picture. The
	 * adapter and the gallery click handler read them by position.
	 */
	public static ArrayList<String> TITLE = new ArrayList<String>();
	public static ArrayList<String> IMAGE_PATH = new ArrayList<String>();

	LinearLayout retry;
	LinearLayout option_layout;

	HorizontalView gallery1;
	TouchImageView selected_imageview1;

	ImageLoader imageLoader;
	/**
	 * Static, and created in onCreate, which always runs before onResume registers the network
	 * receiver that dismisses it.
	 */
	private static ProgressDialog progress;

	/**
	 * Reacts to connectivity broadcasts: if the extras carry no NetworkInfo or a state other than
	 * CONNECTED, it shows retry, hides the gallery and closes the progress dialog. Broadcasts
	 * without extras are ignored.
	 */
	BroadcastReceiver networkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent.getExtras() != null) {
					NetworkInfo ni = (NetworkInfo) intent.getExtras().get(
							ConnectivityManager.EXTRA_NETWORK_INFO);
					if (ni == null
							|| ni.getState() != NetworkInfo.State.CONNECTED) {

						retry.setVisibility(View.VISIBLE);
						trust_image.setVisibility(View.GONE);

						progress.dismiss();

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result);
		cd = new ConnectionDetector(getApplicationContext());
		session = new SessionManager(getApplicationContext());
		option_layout = (LinearLayout) findViewById(R.id.option_layout);

		gallery1 = (HorizontalView) findViewById(R.id.gallery1);
		prog = (ProgressBar) findViewById(R.id.prog);

		retry = (LinearLayout) findViewById(R.id.retry3);
		trust_image = (LinearLayout) findViewById(R.id.trust_image);
		selected_imageview1 = (TouchImageView) findViewById(R.id.selected_imageview1);
		header_layout = (LinearLayout) findViewById(R.id.header_layout);
		header_layout.setBackgroundColor(getResources().getColor(R.color.text));
		// The shared universal loader has to be configured before any displayImage call below or
		// in the task.
		BaseActivity.imageLoader.init(ImageLoaderConfiguration
				.createDefault(getApplicationContext()));

		stu_image = (ImageView) findViewById(R.id.stu_image);
		student_name = (TextView) findViewById(R.id.student_name);
		student_name.setTextColor(Color.parseColor("#ffffff"));
		student_name.setText("Photo Gallery");
		progress = new ProgressDialog(this);
		// Offline start shows only a toast; no task runs until retry is tapped.
		if (cd.isConnectingToInternet()) {
			progress.setMessage("Loading...");
			progress.setCancelable(true);
			progress.show();
			new server().execute();

		} else {
			Toast.makeText(getApplicationContext(),
					"Internet Connection Error", Toast.LENGTH_LONG).show();

		}
		retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progress.setMessage("Loading...");
				progress.setCancelable(true);
				progress.show();
				// A new task object is made on every tap because an AsyncTask instance can be
				// executed only once.
				new server().execute();

			}
		});

		// The loading drawable shows while a request runs, and an empty address shows a separate
		// placeholder; results are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading)
				.showImageForEmptyUri(R.drawable.does_not_exist)
				.cacheInMemory().cacheOnDisc().build();

		gridView = (GridView) findViewById(R.id.gridview_image);

		gallery1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v,
					final int pos, long arg3) {
				try {
					// Clears the previous picture and resets the zoom so the new one starts
					// unzoomed.
					selected_imageview1.setImageResource(0);
					selected_imageview1.destroyDrawingCache();
					selected_imageview1.reiniciarZoom();
				} catch (Exception e3) {
					e3.printStackTrace();
				}

				try {
					// Picasso and the universal loader both load into the large view; only the
					// latter's callbacks drive the spinner, and its failure shows the not-loaded
					// drawable.
					Picasso.with(getApplicationContext())
							.load(URL.ip+IMAGE_PATH.get(pos))
							.placeholder(R.drawable.loading)
							.priority(Picasso.Priority.HIGH)
							.into(selected_imageview1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				BaseActivity.imageLoader.displayImage(URL.ip
						+ IMAGE_PATH.get(pos), selected_imageview1, options,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted() {
								prog.setVisibility(View.VISIBLE);

							}

							@Override
							public void onLoadingFailed(FailReason arg0) {
								prog.setVisibility(View.GONE);

								selected_imageview1
										.setImageResource(R.drawable.image_not_load);

							}

							@Override
							public void onLoadingComplete(Bitmap arg0) {
								prog.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingCancelled() {
							}
						});

			}
		});

	}

	/**
	 * Decodes Base64 text into a Bitmap and returns null if the text cannot be decoded or an
	 * exception is thrown.
	 */
	public Bitmap StringToBitMap(String encodedString) {
		try {
			byte[] encodeByte = Base64
					.decode(encodedString, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);
			return bitmap;
		} catch (Exception e) {
			e.getMessage();
			return null;
		}
	}

	/**
	 * Gallery adapter over the static lists; its constructor also sets the activity's shared
	 * inflater and ImageLoader fields that getView uses.
	 */
	public class ImageAdapter extends BaseAdapter {

		public Context context;

		public ImageAdapter(Context c) {
			context = c;
			BaseActivity.imageLoader.init(ImageLoaderConfiguration
					.createDefault(context));
			notifyDataSetChanged();
			inflater = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageLoader = new ImageLoader(c.getApplicationContext());
		}

		@Override
		public int getCount() {

			// The count comes from TITLE, while getView also reads IMAGE_PATH at the same index,
			// relying on the task filling both lists in step.
			return TITLE.size();

		}

		@Override
		public Object getItem(int position) {

			return TITLE.get(position);

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder = new ViewHolder();

			View vi = convertView;
			if (convertView == null) {
				vi = inflater.inflate(R.layout.item_grid_image, null);
			}

			ImageView image = (ImageView) vi.findViewById(R.id.image_n);
			TextView t1 = (TextView) vi.findViewById(R.id.t1);
			ProgressBar progress = (ProgressBar) vi
					.findViewById(R.id.progress);

			// The per-row spinner stays hidden; thumbnails show Picasso's loading placeholder
			// instead.
			progress.setVisibility(View.GONE);

			try {
				Picasso.with(getApplicationContext())
						.load(URL.ip+IMAGE_PATH.get(position))
						.placeholder(R.drawable.loading)
						.priority(Picasso.Priority.HIGH)
						.into(image);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// A second loader writes into the same thumbnail after the Picasso request.
				imageLoader.DisplayImage(URL.ip
						+ IMAGE_PATH.get(position), image);
			} catch (Exception e) {
				e.printStackTrace();
			}
			t1.setText("" + TITLE.get(position));

			return vi;
		}

	}

	@Override
	protected void onStop() {
		// Stops the shared universal loader's pending work when the screen is no longer visible.
		BaseActivity.imageLoader.stop();
		super.onStop();

	}

	/**
	 * Downloads the gallery list off the main thread; onPostExecute then updates the views on the
	 * UI thread.
	 */
	public class server extends AsyncTask<Void, Object, Void> {
		/**
		 * Set only for connection-level failures, such as a refused connection, timeouts or an
		 * unknown host; onPostExecute uses it to show the retry panel.
		 */
		boolean host;

		@Override
		protected Void doInBackground(Void... arg0) {

			try {

				HttpUriRequest httpRequest = new HttpGet(URL.trust_photo);
				HttpClient httpClient = new DefaultHttpClient();
				HttpResponse httpResponse = httpClient
						.execute(httpRequest);
				// BasicResponseHandler throws for HTTP status 300 and above; that lands in the
				// generic catch, so host stays false.
				String response = new BasicResponseHandler()
						.handleResponse(httpResponse);
				JSONObject json_data = new JSONObject(response);

				// The expected reply is an object whose "CIRCULAR_DATE1" array holds items with
				// "TITLE" and "IMAGE_PATH" strings; image paths are later appended to URL.ip.
				JSONArray jArray = json_data.getJSONArray("CIRCULAR_DATE1");

				Log.d("data", "" + jArray);

				// The lists are cleared only after the reply has parsed up to the array, so an
				// earlier failure keeps the previous lists intact.
				TITLE.clear();
				IMAGE_PATH.clear();

				for (int i = 0; i < jArray.length(); i++) {

					TITLE.add(""
							+ jArray.getJSONObject(i).getString("TITLE"));
					IMAGE_PATH.add(""
							+ jArray.getJSONObject(i)
									.getString("IMAGE_PATH"));

				}

				Log.d("state", "msg" + TITLE);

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

			} catch (Exception c) {
				c.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The adapter is attached whether or not the download succeeded.
			gallery1.setAdapter(new ImageAdapter(getApplicationContext()));

			try {
				// With an empty list, get(0) throws and the catch leaves the large view unchanged.
				Picasso.with(getApplicationContext())
						.load(URL.ip+IMAGE_PATH.get(0))
						.placeholder(R.drawable.loading)
						.priority(Picasso.Priority.HIGH)
						.into(selected_imageview1);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				BaseActivity.imageLoader.displayImage(URL.ip
						+ IMAGE_PATH.get(0), selected_imageview1, options,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted() {
								prog.setVisibility(View.VISIBLE);

							}

							@Override
							public void onLoadingFailed(FailReason arg0) {
								prog.setVisibility(View.GONE);

								selected_imageview1
										.setImageResource(R.drawable.image_not_load);

							}

							@Override
							public void onLoadingComplete(Bitmap arg0) {
								prog.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingCancelled() {
							}
						});
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			// The dismiss is posted through myHandler, so it runs on the UI thread even though it
			// is posted from a worker thread.
			new Thread(new Runnable() {
				public void run() {
					myHandler.post(new Runnable() {
						public void run() {
							progress.dismiss();
						}
					});
				}
			}).start();
			try {
				// host true swaps in the retry panel; otherwise the gallery content is shown.
				if (host) {
					retry.setVisibility(View.VISIBLE);
					trust_image.setVisibility(View.GONE);
				} else {
					retry.setVisibility(View.GONE);
					trust_image.setVisibility(View.VISIBLE);
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			Log.d("on pause", "msg");

			// Unregistering a receiver that is not registered throws IllegalArgumentException,
			// which the catch absorbs.
			unregisterReceiver(networkReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			IntentFilter intentFilter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			// Paired with onPause, so broadcasts arrive only while the screen is in the
			// foreground.
			registerReceiver(networkReceiver, intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// super finishes this screen first. Either session then goes to MainActivity, the public
		// home, whose Main_Fragment adapts to the session.
		super.onBackPressed();
		if (session.checkLogin()) {
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
		} else {
			startActivity(new Intent(getApplicationContext(), MainActivity.class));

		}

	}

}
