/*
 * Serves the grid straight from the static list Others.TITLE, keeping no copy, so the count and
 * each cell's text follow whatever that list holds when the grid asks. Cells are reused through
 * convertView and show only a title.
 */
package com.dramevex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Cells of the video grid: one per title in Others.TITLE.
 */
public class Imgedapter extends BaseAdapter {
	Context mContext;
	private LayoutInflater inflater;

	public Imgedapter(Context c) {
		mContext = c;
		inflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return Others.TITLE.size();
	}

	@Override
	public Object getItem(int position) {
		return Others.TITLE.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Inflated against the grid for its layout params but not attached; the grid adds the cell
		// itself.
		if (convertView == null)
			vi = inflater.inflate(R.layout.video_cell, parent, false);

		TextView title = (TextView) vi.findViewById(R.id.video_title);
		title.setText("" + Others.TITLE.get(position));
		return vi;
	}
}
