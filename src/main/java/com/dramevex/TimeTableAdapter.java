/*
 * Feeds a list of timetable rows. The row count comes from the list passed in, but each row's
 * period time, period label, subject and teacher are read by the same position from static lists
 * on TimeTable. getView reuses a recycled row when one is given, otherwise inflates timetable_row,
 * then fills its four text views.
 */
package com.dramevex;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class TimeTableAdapter extends BaseAdapter {
	Activity activity;
	ArrayList<String> arr;
	/**
	 * Static, so all adapter instances share one inflater, and it is replaced each time an adapter
	 * is constructed.
	 */
	private static LayoutInflater inflater = null;

	public TimeTableAdapter(Activity activity, ArrayList<String> object) {
		this.activity = activity;
		this.arr = object;
		inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return arr.size();
	}

	@Override
	public Object getItem(int position) {
		// A position outside arr makes this throw IndexOutOfBoundsException; nothing here guards
		// against it.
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
			vi = inflater.inflate(R.layout.timetable_row, null);

		TextView period_time = (TextView) vi.findViewById(R.id.period_time);
		TextView period_name = (TextView) vi.findViewById(R.id.period_name);
		TextView sub_name = (TextView) vi.findViewById(R.id.sub_name);
		TextView teach_name = (TextView) vi.findViewById(R.id.teach_name);
		try {
			period_time.setText("" + TimeTable.PERIOD_TIME.get(position));
			// Labels are trimmed by a case-sensitive match: "Period 3" becomes " 3" and "PERIOD-3"
			// becomes "3". A value with neither, such as "Break", reaches the last branch and
			// passes through unchanged.
			if (TimeTable.PERIOD.get(position).contains("Period")) {
				String period = TimeTable.PERIOD.get(position).replace(
						"Period", "");
				period_name.setText("" + period);
			} else if (TimeTable.PERIOD.get(position).contains("PERIOD")) {
				String period = TimeTable.PERIOD.get(position).replace(
						"PERIOD-", "");
				period_name.setText("" + period);
			} else {
				period_name.setText(""
						+ TimeTable.PERIOD.get(position).replace("PERIOD", ""));
			}

			sub_name.setText("" + TimeTable.SUBJECT.get(position));
			teach_name.setText("" + TimeTable.TEACHER_NAME.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return vi;
	}

}
