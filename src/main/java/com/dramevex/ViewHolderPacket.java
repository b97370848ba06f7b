/*
 * Finds the date, description and plan views of one inflated row once by id, so adapters can reuse
 * them without repeated lookups.
 */
package com.dramevex;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolderPacket {

	public TextView plan_subj;
	public ImageView plan_image;

	public TextView child_desc;
	public ImageView assign_home;
	public TextView child_date;
	 
	
	/**
	 * An id that is not present in v's layout leaves its field null.
	 */
	public ViewHolderPacket(View v) {

		child_date= (TextView) v.findViewById(R.id.event_child_date);
		child_desc = (TextView)  v.findViewById(R.id.event_child_desc);
		assign_home = (ImageView)v.findViewById(R.id.assign_home);
		
		plan_subj = (TextView)  v.findViewById(R.id.plan_subj);
		plan_image = (ImageView)  v.findViewById(R.id.plan_image);
		
	}
}
