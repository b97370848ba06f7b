// Stand-in for Universal Image Loader's ImageLoadingListener (1.7-era API), written for this project from its callers.
package com.nostra13.universalimageloader.core.assist;

import android.graphics.Bitmap;

/** Told, on the UI thread, how loading an image into a view goes. */
public interface ImageLoadingListener {

    void onLoadingStarted();

    void onLoadingFailed(FailReason failReason);

    /** loadedImage is null when the view got the image for an empty URI. */
    void onLoadingComplete(Bitmap loadedImage);

    void onLoadingCancelled();
}
