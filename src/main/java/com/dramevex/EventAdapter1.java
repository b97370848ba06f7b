package com.dramevex;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Page adapter of the circulars' flip view: one page per circular, read from Events' static
 * lists by position.
 */
public class EventAdapter1 extends BaseAdapter {
	Activity activity;
	ArrayList<String> arr;
	private LayoutInflater inflater;

	public EventAdapter1(Activity activity, ArrayList<String> object) {
		this.activity = activity;
		arr = object;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return arr.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View layout = convertView;
		if (convertView == null) {
			layout = inflater.inflate(R.layout.flip_event, null);
		}

		TextView date = (TextView) layout.findViewById(R.id.edate);
		TextView title = (TextView) layout.findViewById(R.id.etitle);
		TextView description = (TextView) layout.findViewById(R.id.edescription);

		date.setText("" + arr.get(position));
		// The "Connection Error" placeholder page adds no STANDARD_TITLE, so that list may be
		// shorter than the others.
		if (position < Events.STANDARD_TITLE.size()) {
			title.setText("" + Events.STANDARD_TITLE.get(position));
		} else {
			title.setText("");
		}
		description.setText(Html.fromHtml("" + Events.CIRCULAR_DESCRIPTION.get(position)));
		return layout;
	}
}
