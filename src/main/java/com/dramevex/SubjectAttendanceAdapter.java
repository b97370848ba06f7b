/*
 * Adapts a list of AttendanceSubject items for a list view, one row each, using the position as
 * the item id. The constructor keeps the caller's list, not a copy, so later changes to it appear
 * after a notifyDataSetChanged call. getView reuses a recycled row or inflates attendance_row,
 * looks up six text views, and fills only lec_stat with the title and lec_name with the subject.
 * The other four keep whatever text the layout or a recycled row already holds.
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

public class SubjectAttendanceAdapter extends BaseAdapter {
	
	public SubjectAttendanceAdapter(Activity a, ArrayList<AttendanceSubject> object) {
		this.activity=a;
		this.arr=object;
		inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
	   notifyDataSetChanged();
	}
	
	ArrayList<AttendanceSubject> arr;
	Activity activity;	
	/**
	 * Static, so all instances share it, and each construction replaces it with the inflater of
	 * the newest activity.
	 */
	private static LayoutInflater inflater=null;
	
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
		
		View vi=convertView;
        // convertView is a row the list recycled, so inflation happens only when none is offered;
        // the row is inflated with no parent.
        if(convertView==null)
        	vi = inflater.inflate(R.layout.attendance_row, null);
        
        TextView sub_nam = (TextView)vi.findViewById(R.id.sub_nam);
        TextView subject = (TextView)vi.findViewById(R.id.subject);
        TextView percentage = (TextView)vi.findViewById(R.id.percentage);
        TextView tot_attend = (TextView)vi.findViewById(R.id.tot_attend);
        TextView lec_stat = (TextView)vi.findViewById(R.id.lec_stat);
        TextView lec_name = (TextView)vi.findViewById(R.id.lec_name);
        try {
        	// Appending "" turns a null field into the text "null"; an exception is only logged,
        	// and the row is returned partly filled.
        	lec_stat.setText(arr.get(position).title+""); 
        	lec_name.setText(arr.get(position).subject+""); 
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        return vi;
	}
}
