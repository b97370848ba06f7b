/*
 * Binds exam rows to a ListView. The row count and getItem come from the list passed in, while
 * getView takes the row text from Exam's four static lists at the same position, so those lists
 * must be at least as long.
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

public class ExamAdapter extends BaseAdapter {
    Activity activity;
    ArrayList<String> arr;
    /**
     * Static, so each new adapter replaces it with an inflater from its own activity.
     */
    private static LayoutInflater inflater = null;
    public ExamAdapter(Activity activity, ArrayList<String> object) {
        this.activity = activity;
        arr = object;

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
        // A recycled view is reused as it is; a new one is inflated only when none is given.
        if (convertView == null)
            vi = inflater.inflate(R.layout.exam_list_row, null);


        TextView exam_subject = (TextView) vi.findViewById(R.id.exam_subject);
        TextView exam_time = (TextView) vi.findViewById(R.id.exam_time);
        TextView exam_day = (TextView) vi.findViewById(R.id.exam_day);
        TextView exam_date = (TextView) vi.findViewById(R.id.exam_date);
        TextView sr_no = (TextView) vi.findViewById(R.id.sr_no);
        // If one of the static lists is too short, the exception stops the remaining setText
        // calls, and a recycled row keeps its earlier text.
        try {
            exam_subject.setText("" + Exam.subject.get(position));
            exam_time.setText("" + Exam.time.get(position));
            exam_day.setVisibility(View.GONE);
            exam_date.setText("" + Exam.date.get(position));
            sr_no.setText("" + Exam.srno.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return vi;
    }
}
