/*
 * Shows a list of Fee records as rows, each marked "Pending". The list passed to the constructor
 * is held by reference, so the count, the items and the rows all read that same list. getView
 * reuses a recycled row when one is given and otherwise inflates adapterrow.
 */
package com.dramevex;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class PendingAdapter extends BaseAdapter {
	Activity activity;
	ArrayList<Fee> arr = new ArrayList<Fee>();
	/**
	 * Static, so every instance shares it, and each new adapter replaces it with one from its own
	 * activity.
	 */
	private static LayoutInflater inflater = null;

	public PendingAdapter(Activity activity, ArrayList<Fee> arr) {
		this.activity = activity;
		this.arr = arr;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return arr.size();
	}

	@Override
	public Object getItem(int position) {
		return arr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.adapterrow, null);
		}

		TextView feesdate = (TextView) vi.findViewById(R.id.feesdate);
		TextView feesamt = (TextView) vi.findViewById(R.id.feesamt);
		TextView feesterm = (TextView) vi.findViewById(R.id.feesterm);
		TextView feesstatus = (TextView) vi.findViewById(R.id.feesstatus);

		try {
		
			// The amount view is hidden, though its text is still set below. The appended "" turns
			// each field into text, and a null reference shows as "null".
			feesamt.setVisibility(View.GONE);
			
			feesdate.setText(arr.get(position).date + "");

			feesamt.setText(arr.get(position).amount + "");

			feesterm.setText(arr.get(position).term + "");

			feesstatus.setText("Pending");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vi;
	}

}
