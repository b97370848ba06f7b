package com.dramevex;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One entry of the navigation drawer: a title, an optional icon, a colour and a target (a
 * Fragment shown in the drawer's frame_container, or an Intent started on click). Its row view
 * reports clicks to the MaterialSectionListener set on it. Fragments also make stand-alone
 * sections that only hold a title; those are never added to a drawer.
 */
public class MaterialSection<T> implements View.OnClickListener {

	/** iconType: the row shows no icon. */
	public static final int		ICON_NO_ICON		= 0;
	/** iconType: the row shows a 24dp icon. */
	public static final int		ICON_24DP			= 1;
	/** target: a Fragment swapped into frame_container. */
	public static final int		TARGET_FRAGMENT		= 0;
	/** target: an Intent started as a new activity. */
	public static final int		TARGET_ACTIVITY		= 1;

	private final int			targetType;
	private final View			view;
	private final ImageView		icon;
	private final TextView		text;
	private String				title				= "";
	private int					sectionColor		= Color.parseColor("#212121");
	private T					target;
	private MaterialSectionListener	listener;

	/**
	 * @param ctx
	 *            - any Activity (the row view is inflated with it)
	 * @param iconType
	 *            - ICON_NO_ICON or ICON_24DP
	 * @param hasRippleSupport
	 *            - true gives the row the theme's touch feedback background
	 * @param target
	 *            - TARGET_FRAGMENT or TARGET_ACTIVITY
	 */
	public MaterialSection(Context ctx, int iconType, boolean hasRippleSupport, int target) {
		this.targetType = target;
		view = LayoutInflater.from(ctx).inflate(R.layout.material_section, null);
		icon = (ImageView) view.findViewById(R.id.drawer_section_icon);
		text = (TextView) view.findViewById(R.id.drawer_section_title);
		icon.setVisibility(iconType == ICON_24DP ? View.VISIBLE : View.GONE);
		if (hasRippleSupport) {
			TypedArray a = ctx.obtainStyledAttributes(new int[] { android.R.attr.selectableItemBackground });
			view.setBackgroundDrawable(a.getDrawable(0));
			a.recycle();
		}
		view.setOnClickListener(this);
	}

	public void setTitle(String title) {
		this.title = title;
		text.setText(title);
	}

	public String getTitle() {
		return title;
	}

	public void setIcon(int iconRes) {
		icon.setImageResource(iconRes);
		icon.setColorFilter(sectionColor, PorterDuff.Mode.SRC_IN);
	}

	/** The icon is tinted with this colour, and the title too while the section is selected. */
	public void setSectionColor(int color) {
		sectionColor = color;
		icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
	}

	public void setTarget(T target) {
		this.target = target;
	}

	public T getTarget() {
		return target;
	}

	public int getTargetType() {
		return targetType;
	}

	public View getView() {
		return view;
	}

	public void setOnClickListener(MaterialSectionListener listener) {
		this.listener = listener;
	}

	/** Marks this section as the one shown, or clears that mark. */
	public void setSelected(boolean selected) {
		view.setSelected(selected);
		text.setTextColor(selected ? sectionColor : Color.parseColor("#212121"));
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onClick(this);
		}
	}
}
