/*
 * Supplies the rows of a teacher list: a name for each entry of the given list, paired by position
 * with a subject from the static Teacher_1.subject list, so the list length alone decides how many
 * rows are shown.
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

/**
 * One row per teacher: the name from the given list and the subject at the same position in
 * Teacher_1.subject.
 */
public class TeacherAdpter extends BaseAdapter {
    Activity activity;
    ArrayList<String> arr;
    private LayoutInflater inflater;

    public TeacherAdpter(Activity activity, ArrayList<String> object) {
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
        return arr.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, because the names have no ids of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled row is reused as it is; a new one is inflated only when the list offers none.
        if (convertView == null)
            vi = inflater.inflate(R.layout.teacher_row, null);

        TextView teacher = (TextView) vi.findViewById(R.id.teacher_row_name);
        TextView subject = (TextView) vi.findViewById(R.id.teacher_row_subject);
        teacher.setText("" + arr.get(position));
        // When Teacher_1.subject has no entry at this position, the exception is caught and a
        // recycled row keeps the subject text it showed before.
        try {
            subject.setText("" + Teacher_1.subject.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vi;
    }
}
