package com.dramevex;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * The app's own image loader (not the Universal Image Loader reached through
 * BaseActivity.imageLoader): downloads a picture off the main thread, keeps it in Picasso's
 * cache and shows it in an ImageView.
 */
public class ImageLoader {

	private Context context;

	public ImageLoader(Context context) {
		Context app = context.getApplicationContext();
		this.context = app != null ? app : context;
	}

	/** Loads url into imageView; an empty or null url leaves the view as it is. */
	public void DisplayImage(String url, ImageView imageView) {
		if (url == null || url.trim().length() == 0) {
			return;
		}
		Picasso.with(context).load(url).into(imageView);
	}
}
