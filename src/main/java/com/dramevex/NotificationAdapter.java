/*
 * Renders notification rows from parallel lists of titles, dates and descriptions. getView fills
 * the text fields and picks a month label and badge from the middle of each date. It then strictly
 * parses the date as dd-MM-yyyy to show day and month above the year, falling back to splitting
 * the raw text when parsing fails.
 */
package com.dramevex;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Backs a list with three parallel lists, where title, date and description at one index form one
 * row. getCount uses title only, so date and desc must be at least as long.
 */
public class NotificationAdapter extends BaseAdapter
{
	Activity activity;
	ArrayList<String> title, date,desc;
	/**
	 * Static, so every adapter shares the inflater set by whichever instance was constructed last.
	 */
	private static LayoutInflater inflater = null;

	public NotificationAdapter(Activity activity, ArrayList<String> _title,
							   ArrayList<String> _date, ArrayList<String> _desc)
	{
		this.activity = activity;
		this.title = _title;
		this.date = _date;
		this.desc = _desc;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount()
	{
		return title.size();
	}

	/**
	 * Returns the title only, not the date or description.
	 */
	public Object getItem(int position)
	{
		return title.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View vi = convertView;

		// Reuses a recycled row when given one; inflating with a null parent means the root's
		// layout_ attributes from XML are ignored.
		if (convertView == null)
			vi = inflater.inflate(R.layout.notification_row, null);

		TextView note_text = (TextView) vi.findViewById(R.id.not_text);
		TextView note_date = (TextView) vi.findViewById(R.id.note_date);
		TextView note_desc = (TextView) vi.findViewById(R.id.note_desc);
		TextView notification_month = (TextView) vi.findViewById(R.id.notification_month);

		TextView h_date=(TextView)vi.findViewById(R.id.h_date);
		TextView h_year=(TextView)vi.findViewById(R.id.h_year);

		try
		{
			// Concatenation with "" turns a null entry into the text "null" instead of throwing.
			note_text.setText("" + title.get(position));
			note_date.setText("" + date.get(position));
			note_desc.setText(""+desc.get(position));


			// Expects "dd-MM-yyyy", so dateParts[1] is the month; "05-03-2021" gives "03" and JAN..NOV
			// map directly. Any other value, including "12" or junk, shows DEC. A date without "-"
			// throws here and leaves the row partly filled.
			String[] dateParts = date.get(position).split("-");

			// month label and badge from the "dd-MM-yyyy" date
			if (dateParts[1].equals("01"))
			{
				notification_month.setText("JAN");
				notification_month.setBackgroundResource(R.drawable.jan);
			} else if (dateParts[1].equals("02")) {
				notification_month.setText("FEB");
				notification_month.setBackgroundResource(R.drawable.feb);
			} else if (dateParts[1].equals("03")) {
				notification_month.setText("MAR");
				notification_month.setBackgroundResource(R.drawable.mar);
			} else if (dateParts[1].equals("04")) {
				notification_month.setText("APR");
				notification_month.setBackgroundResource(R.drawable.apr);
			} else if (dateParts[1].equals("05")) {
				notification_month.setText("MAY");
				notification_month.setBackgroundResource(R.drawable.may);
			} else if (dateParts[1].equals("06")) {
				notification_month.setText("JUN");
				notification_month.setBackgroundResource(R.drawable.jun);
			} else if (dateParts[1].equals("07")) {
				notification_month.setText("JUL");
				notification_month.setBackgroundResource(R.drawable.jul);
			} else if (dateParts[1].equals("08")) {
				notification_month.setText("AUG");
				notification_month.setBackgroundResource(R.drawable.aug);
			} else if (dateParts[1].equals("09")) {
				notification_month.setText("SEP");
				notification_month.setBackgroundResource(R.drawable.sep);
			} else if (dateParts[1].equals("10")) {
				notification_month.setText("OCT");
				notification_month.setBackgroundResource(R.drawable.oct);
			} else if (dateParts[1].equals("11")) {
				notification_month.setText("NOV");
				notification_month.setBackgroundResource(R.drawable.nov);
			} else {
				notification_month.setText("DEC");
				notification_month.setBackgroundResource(R.drawable.dec);
			}

			String inputPattern;

			String dat=date.get(position);
			try
			{
				inputPattern = "dd-MM-yyyy";
				String outputPattern = "dd-MMM-yyyy";
				SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
				SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
				// Strict parsing rejects out-of-range values such as "32-01-2021" instead of
				// rolling them into the next month, sending them to the fallback.
				inputFormat.setLenient(false);

				// This local date shadows the date list field within the block.
				Date date = inputFormat.parse(dat);
				String outputDate = outputFormat.format(date);

				Log.d("output date", "msg" + outputDate);

				// For "05-03-2021" the output is "05-Mar-2021", with the month abbreviated in the
				// default locale, so h_year gets "2021" and h_date "05 Mar".
				String[] outputParts=outputDate.split("-");
				h_year.setText(""+outputParts[2]);
				h_date.setText(outputParts[0]+" "+outputParts[1]);
			}
			catch (Exception e)
			{
				e.printStackTrace();

				try
				{
					// Assumes year-first text: "2021-03-05" gives h_year "2021" and h_date
					// "05/03". Fewer than three parts throws and is caught, leaving both fields as
					// they were.
					String[] dates=dat.split("-");
					h_year.setText(""+dates[0]);
					h_date.setText(dates[2]+"/"+dates[1]);
				}
				catch (Exception e3)
				{
					e3.printStackTrace();
				}
			}

		}

		catch (Exception e2)
		{
			e2.printStackTrace();
		}

		// Returned even when filling failed partway; on a recycled row, fields not reached still
		// show the previous position's text.
		return vi;
	}

}
