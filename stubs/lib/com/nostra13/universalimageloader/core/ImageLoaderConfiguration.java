// Stand-in for Universal Image Loader's ImageLoaderConfiguration (1.7-era API), written for this
// project from its callers.
package com.nostra13.universalimageloader.core;

import android.content.Context;

/** The loader's settings; the stand-in loader works through Picasso, which keeps its own. */
public final class ImageLoaderConfiguration {

    private ImageLoaderConfiguration() {
    }

    public static ImageLoaderConfiguration createDefault(Context context) {
        return new ImageLoaderConfiguration();
    }
}
