/*
 * Feeds a list view with one row per Fee in the given list, using the adapterrow layout, and
 * reuses any row view the list hands back instead of inflating a new one.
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

public class PaidAdapter extends BaseAdapter {

	Activity activity;
	ArrayList<Fee> arr;
	/**
	 * Static, so every adapter instance shares it, and each constructor replaces it with its own
	 * activity's inflater.
	 */
	private static LayoutInflater inflater = null;

	public PaidAdapter(Activity act, ArrayList<Fee> fees) {
		this.activity = act;
		this.arr = fees;

		inflater = (LayoutInflater) this.activity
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

		if (convertView == null)

			vi = inflater.inflate(R.layout.adapterrow, null);

		TextView feesdate = (TextView) vi.findViewById(R.id.feesdate);
		TextView feesamt = (TextView) vi.findViewById(R.id.feesamt);
		TextView feesterm = (TextView) vi.findViewById(R.id.feesterm);
		TextView feesstatus = (TextView) vi.findViewById(R.id.feesstatus);
		try {

			// The term view is hidden on every bind. The other three views get the fee's receipt,
			// date and term fields, and appending an empty string turns a null field into the text
			// null.
			feesterm.setVisibility(View.GONE);
			feesdate.setText(arr.get(position).receipt + "");
			feesamt.setText(arr.get(position).date + "");
			feesstatus.setText(arr.get(position).term + "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return vi;
	}

}
