/*
 * Lays out one homework entry per list row: title and type, description, creation date, and an
 * attachment preview taken from the parallel static lists in Home at the row's position. The
 * passed list and the repeat multiplier decide only how many rows exist. Previews whose extension
 * is jpg, png or jpeg are fetched from the server's homework asset folder by both Picasso and the
 * shared universal image loader into the same view, and any other attachment shows a pdf icon.
 * Tapping the preview opens FullImage for pictures and BookPlan for everything else, passing the
 * asset URL as the "url" extra.
 */
package com.dramevex;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aphidmobile.utils.AphidLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class HomeworkAdapter extends BaseAdapter {
	/**
	 * The caller's own list, not a copy: the constructor drops the fresh list it creates and keeps
	 * the passed reference, so removeData changes the caller's list.
	 */
	private ArrayList<String> arr;
	private LayoutInflater inflater;
	/**
	 * Multiplies the row count; it starts at 1 and setRepeatCount accepts any value without a
	 * check.
	 */
	private int repeatCount;

	Context mContext;

	ImageLoader imageLoader;

	DisplayImageOptions options;

	/**
	 * Holds the row view from the most recent getView call; each call overwrites it.
	 */
	View layout;

	public HomeworkAdapter(Context ctx, ArrayList<String> arr) {
		this.repeatCount = 1;
		this.inflater = LayoutInflater.from(ctx);
		this.arr = new ArrayList<String>();

		this.arr = arr;
		this.mContext = ctx;
		imageLoader = new ImageLoader(ctx);
		// Configures the shared loader with library defaults; getView relies on it being set up
		// before it calls displayImage.
		BaseActivity.imageLoader.init(ImageLoaderConfiguration
				.createDefault(ctx));
		// While a request is running the homework icon is shown, an empty address gets its own
		// drawable, and results are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.assign)
				.showImageForEmptyUri(R.drawable.image_for_empty_url)
				.cacheInMemory().cacheOnDisc().build();

	}

	@Override
	public int getCount() {
		// With 3 entries and a repeat count of 2 this reports 6 rows, so Home's lists must hold at
		// least that many entries for getView's lookups.
		return arr.size() * repeatCount;
	}

	public int getRepeatCount() {
		return repeatCount;
	}

	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}

	@Override
	public Object getItem(int position) {
		// The position itself, boxed as an Integer, is the item; no list element is returned.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A recycled row is filled in again from scratch; only a missing row is inflated.
		layout = convertView;
		if (convertView == null) {

			layout = inflater.inflate(R.layout.flip_home, null);

			AphidLog.d("created new view from adapter: %d", position);
		}

		TextView date = (TextView) layout.findViewById(R.id.hdate_assign);

		TextView title = (TextView) layout.findViewById(R.id.htitle);
		ImageView photo = (ImageView) layout.findViewById(R.id.hphoto);
		TextView description = (TextView) layout
				.findViewById(R.id.hdescription);

		// The text comes from Home's static lists by raw position; arr is not read when filling a
		// row.
		title.setText(Home.subj_title.get(position) + "-"
				+ Home.assignment_type.get(position));
		description.setText("" + Home.description.get(position));
		date.setText("Created at: " + Home.assignment_date.get(position));

		// Reset first so a recycled row never keeps the previous entry's picture while the new one
		// loads.
		photo.setImageResource(R.drawable.assign);

		try {
			// "noimage.jpg" or an empty name hides the preview. A null entry throws here, the
			// catch swallows it, and the view keeps whatever visibility the recycled row had.
			if (Home.image_file.get(position).equals("noimage.jpg")
					|| Home.image_file.get(position).equals("")) {
				photo.setVisibility(View.GONE);
			} else {
				photo.setVisibility(View.VISIBLE);

			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		try {
			// getExtension lowercases its result, so "Photo.PNG" gives "png" and takes this
			// branch.
			if (getExtension(Home.image_file.get(position)).equals("jpg")
					|| getExtension(Home.image_file.get(position)).equals("png")
					|| getExtension(Home.image_file.get(position))
							.equals("jpeg")) {
				try {
					Picasso.with(mContext)
							.load(URL.ip + URL.middle1 + "assets/homework/"+Home.image_file.get(position))
							.placeholder(R.drawable.assign)
							.priority(Picasso.Priority.HIGH).into(photo);
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// The universal loader targets the same ImageView as the Picasso call above,
					// and its failure callback puts the homework icon back.
					BaseActivity.imageLoader.displayImage(
							URL.ip + URL.middle1 + "assets/homework/"+Home.image_file
									.get(position), photo, options,
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted() {
								}

								@Override
								public void onLoadingFailed(FailReason arg0) {
									photo.setImageResource(R.drawable.assign);
								}

								@Override
								public void onLoadingComplete(Bitmap arg0) {

								}

								@Override
								public void onLoadingCancelled() {
								}
							});

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Any other extension, including "pdf" and a name with none, shows the pdf icon.
				photo.setImageResource(R.drawable.pdf);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// The listener captures this row's final position, so a recycled view gets a fresh
		// listener bound to its new entry.
		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {


					if (getExtension(Home.image_file.get(position)).equals("jpg")
							|| getExtension(Home.image_file.get(position))
							.equals("png")
							|| getExtension(Home.image_file.get(position))
							.equals("jpeg")) {

						Intent i = new Intent(mContext, FullImage.class);
						i.putExtra(
								"url",
								URL.ip + URL.middle1 + "assets/homework/"
										+ Home.image_file.get(position));
						mContext.startActivity(i);

					} else if (getExtension(Home.image_file.get(position))
							.equals("pdf")) {
						Intent i = new Intent(mContext, BookPlan.class);
						i.putExtra(
								"url",
								URL.ip + URL.middle1 + "assets/homework/"
										+ Home.image_file.get(position));
						mContext.startActivity(i);
					} else {
						Intent i = new Intent(mContext, BookPlan.class);
						i.putExtra(
								"url",
								URL.ip + URL.middle1 + "assets/homework/"
										+ Home.image_file.get(position));
						mContext.startActivity(i);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		return layout;
	}

	/**
	 * The list is never emptied by this method: with a single element the call does nothing, and
	 * an out-of-range index throws IndexOutOfBoundsException.
	 */
	public void removeData(int index) {
		if (arr.size() > 1) {
			arr.remove(index);
		}
	}

	/**
	 * URL-encodes the name first so characters such as spaces stay inside one URL token. For
	 * example, "my file.JPG" becomes "my+file.JPG", the plus is replaced to give "my%20file.JPG",
	 * the extension read is "JPG", and the method returns "jpg". A null name throws out of the
	 * method, and both callers here run it inside a try block.
	 */
	public static String getExtension(String imageUrl) {
		String fileNameEncoded = null;
		try {
			fileNameEncoded = URLEncoder.encode(imageUrl, "UTF-8").replace("+",
					"%20");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported on Java platforms, so this fallback to the raw name is not
			// expected to run.
			fileNameEncoded = imageUrl;
		}

		return MimeTypeMap.getFileExtensionFromUrl(fileNameEncoded)
				.toLowerCase();
	}

	/**
	 * Builds a cancelable, untitled dialog that shows the attachment at pos in full. Three loaders
	 * target the same ImageView in turn; only the last one drives the spinner through its
	 * callbacks.
	 */
	private void loadPhoto1(int pos) {
		try {

			final Dialog d = new Dialog(mContext);
			d.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.dialog_image, null);
			d.setContentView(view);
			d.setCancelable(true);
			TextView close = (TextView) d.findViewById(R.id.close_dialog);

			final ProgressBar spinner = (ProgressBar) d
					.findViewById(R.id.loading_dialog);
			// The close text is the dialog's explicit dismiss button, in addition to back-press
			// cancellation.
			close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					d.dismiss();

				}
			});

			final ImageView image = (ImageView) d.findViewById(R.id.fullimage1);
			try {
				imageLoader.DisplayImage(URL.ip + URL.middle1 + "assets/homework/"+Home.image_file
						.get(pos), image);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				Picasso.with(mContext)
						.load(URL.ip + URL.middle1 + "assets/homework/"+Home.image_file.get(pos))
						.placeholder(R.drawable.loading)
						.priority(Picasso.Priority.HIGH).into(image);

			} catch (Exception e) {
				e.printStackTrace();
			}

			BaseActivity.imageLoader.displayImage(URL.ip + URL.middle1 + "assets/homework/"+Home.image_file
					.get(pos), image, options, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted() {
					// While loading, the spinner replaces the image; completion swaps them back.
					spinner.setVisibility(View.VISIBLE);
					image.setVisibility(View.GONE);

				}

				@Override
				public void onLoadingFailed(FailReason arg0) {
					spinner.setVisibility(View.GONE);
					image.setImageResource(R.drawable.assign);

				}

				@Override
				public void onLoadingComplete(Bitmap arg0) {
					spinner.setVisibility(View.GONE);
					image.setVisibility(View.VISIBLE);

				}

				@Override
				public void onLoadingCancelled() {

				}
			});
			// Shown only after every view and listener has been wired up.
			d.show();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
