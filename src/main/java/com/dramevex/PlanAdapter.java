/*
 * Builds plan rows, each with a subject and an image that the shared BaseActivity image loader
 * fetches by URL. The row count comes from the data list, but the text and image come from the
 * static Plan.SUBJECT and Plan.FILE_NAME lists at the same position. Those lists must therefore
 * hold at least as many entries as data.
 */
package com.dramevex;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class PlanAdapter extends BaseAdapter {

	private static final int GROUP_ITEM_RESOURCE = R.layout.plan_group;

	private static final int CHILD_ITEM_RESOURCE = R.layout.plan_child;

	ArrayList<String> data = new ArrayList<String>();
	private LayoutInflater vi;
	public Context context;
	private DisplayImageOptions options;
	String child;
	int _objInt;

	public PlanAdapter(Context context, ArrayList<String> data) {
		this.context = context;
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Sets up the shared loader with default settings before any row asks it to display an
		// image.
		BaseActivity.imageLoader.init(ImageLoaderConfiguration
				.createDefault(context));
		this.data = data;
		// Rows show the topic drawable while loading and a fallback drawable for empty URIs, and
		// images are cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.topic)
				.showImageForEmptyUri(R.drawable.image_for_empty_url)
				.cacheInMemory().cacheOnDisc().build();

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		try {

			// A fresh row is inflated on every call and convertView is not reused. Any failure,
			// such as a Plan list shorter than data, is printed, and the row is returned partly
			// filled.
			v = vi.inflate(CHILD_ITEM_RESOURCE, null);
			// ImageView object declaration
			ImageView plan_image = (ImageView) v.findViewById(R.id.plan_image);

			TextView plan_subj = (TextView) v.findViewById(R.id.plan_subj);

			v.setBackgroundColor(Color.parseColor("#FDF4EB"));
			plan_subj.setText(Plan.SUBJECT.get(position));

			// The image URL joins Plan.ip and the file name at this position.
			BaseActivity.imageLoader.displayImage(
					Plan.ip + Plan.FILE_NAME.get(position), plan_image, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

}
