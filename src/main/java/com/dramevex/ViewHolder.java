/*
 * Holds one list row's image view and five text views so they can be reused.
 */
package com.dramevex;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	public ImageView imageView;
	public TextView textView;
	public TextView textView1;
	public TextView textView2;
	public TextView textView3;
	public TextView textView4;
}
