package com.dramevex;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * The account shown in the drawer's header: a title, a subtitle, a photo and a background picture.
 */
public class MaterialAccount {
	private final String	title;
	private final String	subTitle;
	private final Drawable	photo;
	private final Drawable	background;

	public MaterialAccount(Resources resources, String title, String subTitle, int photo, int background) {
		this.title = title;
		this.subTitle = subTitle;
		this.photo = resources.getDrawable(photo);
		this.background = resources.getDrawable(background);
	}

	public String getTitle() {
		return title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public Drawable getPhoto() {
		return photo;
	}

	public Drawable getBackground() {
		return background;
	}
}
