/*
 * Finds the topic, subject, assignment and plan views of one inflated row once by id, so they can
 * be reused.
 */
package com.dramevex;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolderPacket1 {

	public TextView home_topic;
	public TextView plan_assign;
	public TextView group;
	
	public TextView plan_topic;
	public ImageView home_assign;
	 
	public ImageView plan_image;
	
	
	public ViewHolderPacket1(View v) {

		home_topic= (TextView) v.findViewById(R.id.home_topic);
		// The field named group is bound to home_subject, and plan_image to plan_image1. An id
		// missing from v's layout leaves its field null.
		group= (TextView) v.findViewById(R.id.home_subject);
		plan_assign = (TextView)  v.findViewById(R.id.plan_assign);
		
		plan_topic = (TextView)  v.findViewById(R.id.plan_topic);
		home_assign = (ImageView)v.findViewById(R.id.home_assign);
		
		plan_image = (ImageView)  v.findViewById(R.id.plan_image1);
		
	}
}
