/*
 * Exposes the image library's singleton loader as one static field for shared use.
 */
package com.dramevex;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseActivity extends  Activity {

    public static ImageLoader imageLoader=ImageLoader.getInstance();

}
