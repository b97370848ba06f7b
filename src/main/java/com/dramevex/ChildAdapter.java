/*
 * Supplies ListView rows from a list of strings, one row per element, and fills each row from that
 * element plus the date and description at the same index in ChildRemark's static date and
 * description lists. Those lists must therefore stay index-aligned with the adapter's list and be
 * at least as long. getView reads the date as day-month-year separated by '-'. It shows a
 * three-letter month label with a matching background, then reformats the date into a day and
 * month header and a year header.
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ChildAdapter extends BaseAdapter {
    Activity activity;
    /**
     * Backing list that getCount and getItem read directly. Changes made to this same list object
     * therefore show after notifyDataSetChanged without building a new adapter.
     */
    ArrayList<String> arr;

    /**
     * Static and replaced by every constructor call, so every instance uses the inflater from the
     * latest construction.
     */
    private static LayoutInflater inflater = null;
    public ChildAdapter(Activity a, ArrayList<String> ar) {
        activity = a;
        arr = ar;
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
        // The row position doubles as its id, so an id follows the position, not the row's
        // content, when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled row is refilled below rather than rebuilt. Inflating with a null parent
        // ignores the layout root's own layout parameters.
        if (convertView == null)
            vi = inflater.inflate(R.layout.notification_row, null);
        TextView note_text, note_date ,note_desc,notification_month;
        TextView h_date,h_year;

        note_text = (TextView) vi.findViewById(R.id.not_text);
        note_date= (TextView) vi.findViewById(R.id.note_date);
        note_desc = (TextView) vi.findViewById(R.id.note_desc);
        notification_month=(TextView)vi.findViewById(R.id.notification_month);
        h_date=(TextView) vi.findViewById(R.id.h_date);
        h_year=(TextView) vi.findViewById(R.id.h_year);

        try {
            try {

                note_text.setText(arr.get(position) + "");
                // Reads the parallel static lists by the same position. If either list is shorter,
                // this throws, and the outer catch leaves the rest of the recycled row as it was.
                note_date.setText(ChildRemark.date.get(position) + "");
                note_desc.setText(ChildRemark.description.get(position) + "");
                String from = ChildRemark.date.get(position);
                // In the expected day-month-year layout the month is the second part. For example,
                // "05-03-2021" splits into 05, 03 and 2021 and shows MAR. A date with no '-'
                // throws at parts[1] and skips the rest of the row.
                String[] parts = from.split("-");
                if (parts[1].equals("01")) {
                    notification_month.setText("JAN");
                    notification_month.setBackgroundResource(R.drawable.jan);
                } else if (parts[1].equals("02")) {
                    notification_month.setText("FEB");
                    notification_month.setBackgroundResource(R.drawable.feb);
                } else if (parts[1].equals("03")) {
                    notification_month.setText("MAR");
                    notification_month.setBackgroundResource(R.drawable.mar);
                } else if (parts[1].equals("04")) {
                    notification_month.setText("APR");
                    notification_month.setBackgroundResource(R.drawable.apr);
                } else if (parts[1].equals("05")) {
                    notification_month.setText("MAY");
                    notification_month.setBackgroundResource(R.drawable.may);
                } else if (parts[1].equals("06")) {
                    notification_month.setText("JUN");
                    notification_month.setBackgroundResource(R.drawable.jun);
                } else if (parts[1].equals("07")) {
                    notification_month.setText("JUL");
                    notification_month.setBackgroundResource(R.drawable.jul);
                } else if (parts[1].equals("08")) {
                    notification_month.setText("AUG");
                    notification_month.setBackgroundResource(R.drawable.aug);
                } else if (parts[1].equals("09")) {
                    notification_month.setText("SEP");
                    notification_month.setBackgroundResource(R.drawable.sep);
                } else if (parts[1].equals("10")) {
                    notification_month.setText("OCT");
                    notification_month.setBackgroundResource(R.drawable.oct);
                } else if (parts[1].equals("11")) {
                    notification_month.setText("NOV");
                    notification_month.setBackgroundResource(R.drawable.nov);
                } else {
                    notification_month.setText("DEC");
                    notification_month.setBackgroundResource(R.drawable.dec);

                }
                String inputPattern = "dd-MM-yyyy";
                // MMM gives the abbreviated month name in the default locale. For example,
                // "05-03-2021" formats as "05-Mar-2021" in English.
                String outputPattern = "dd-MMM-yyyy";
                String da = ChildRemark.date.get(position);
                String outputText;
                try {

                    DateFormat inputFormat = new SimpleDateFormat(inputPattern);

                    DateFormat outputFormat = new SimpleDateFormat(outputPattern);


                    Date date = inputFormat.parse(da);


                    outputText = outputFormat.format(date);
                    Log.d("output date", "msg" + outputText);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // Date could not be parsed: show the raw parts instead
                    String[] extra = da.split("-");
                    // When parsing throws, the first part goes to the year view and the third and
                    // second parts go to the date view as "third/second". The early return then
                    // skips the formatted split below.
                    h_year.setText(extra[0] + "");
                    h_date.setText(extra[2] + "/" + extra[1]);
                    return vi;
                }
                try {
                    // Splits the formatted text. For example, "05-Mar-2021" gives year "2021" and
                    // header "05 Mar".
                    String[] extra = outputText.split("-");
                    h_year.setText(extra[2] + "");
                    h_date.setText(extra[0] + " " + extra[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return vi;
    }

}
