/*
 * Feeds an animated expandable list with one group per entry of the given list and exactly one
 * child per group. Group and child views take their text and image directly from the static lists
 * in Assignment by group position, so the list passed in mainly sets the group count and must not
 * be longer than those lists.
 */
package com.dramevex;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class AssignmentAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
	ArrayList<String> data = new ArrayList<String>();
	String child;
	int _objInt;
	private LayoutInflater vi;
	public Context context;
	private DisplayImageOptions options;

	/**
	 * Also initialises the shared image loader with default settings and builds the same display
	 * options Assignment uses.
	 */
	public AssignmentAdapter(Context context, ArrayList<String> al) {
		this.context = context;
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		BaseActivity.imageLoader.init(ImageLoaderConfiguration
				.createDefault(context));

		data = al;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.assign)
				.showImageForEmptyUri(R.drawable.image_for_empty_url)
				.cacheInMemory().cacheOnDisc().build();

	}

	@Override
	public String getChild(int groupPosition, int childPosition) {
		return data.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public String getGroup(int groupPosition) {
		return "group-" + groupPosition;
	}

	@Override
	public int getGroupCount() {
		return data.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * A fresh layout is inflated on every call and convertView is not reused; an index past the
	 * end of Assignment's lists is caught and the inflated view is returned without the missing
	 * text.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		View v = convertView;
		final long id = getGroupId(groupPosition);

		try {
			v = vi.inflate(R.layout.child_item, null);
			ViewHolderPacket1 holder = new ViewHolderPacket1(v);
			holder.home_assign.setImageResource(R.drawable.assign);

			holder.home_topic.setText(Assignment.assignment_type
					.get(groupPosition));

			holder.group.setText(Assignment.subj_title.get(groupPosition));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		Log.d("select", "msg" + groupPosition + " " + childPosition);
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Fields are looked up by groupPosition, since each group has a single child; the image goes
	 * through the shared loader with the options built in the constructor.
	 */
	@Override
	public View getRealChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		View v = convertView;

		child = "";
		try {
			v = vi.inflate(R.layout.group_item, null);
			ViewHolderPacket holder = new ViewHolderPacket(v);

			BaseActivity.imageLoader.displayImage(
					Assignment.image_file.get(groupPosition), holder.assign_home,
					options);

			holder.child_date.setText("Created at: "
					+ Assignment.assignment_date.get(groupPosition));
			holder.child_desc.setText(""
					+ Assignment.description.get(groupPosition));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {
		return 1;
	}
	
	
}
