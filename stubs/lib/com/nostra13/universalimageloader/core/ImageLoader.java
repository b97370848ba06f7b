// Stand-in for Universal Image Loader's ImageLoader (1.7-era API), written for this project from its
// callers. The loading itself is handed to Picasso.
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images from URIs into ImageViews. Call from the UI thread; the listener is called on it.
 */
public class ImageLoader {

    private static ImageLoader instance;

    private static final ImageLoadingListener NO_LISTENER = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted() {
        }

        @Override
        public void onLoadingFailed(FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(Bitmap loadedImage) {
        }

        @Override
        public void onLoadingCancelled() {
        }
    };

    /** Views with a load under way, and who to tell about it. */
    private final Map<ImageView, ImageLoadingListener> loading = new WeakHashMap<ImageView, ImageLoadingListener>();

    private ImageLoader() {
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /** Nothing to set up (Picasso sets itself up), so calling it again does no harm. */
    public void init(ImageLoaderConfiguration configuration) {
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        displayImage(uri, imageView, options, null);
    }

    /**
     * Shows the stub image, then the image at uri; the listener gets the loaded bitmap or
     * IO_ERROR. A null or empty uri shows the empty-URI image and completes with a null bitmap.
     */
    public void displayImage(String uri, final ImageView imageView, DisplayImageOptions options,
            ImageLoadingListener listener) {
        final ImageLoadingListener l = listener == null ? NO_LISTENER : listener;
        if (options == null) {
            options = new DisplayImageOptions.Builder().build();
        }
        Picasso picasso = Picasso.with(imageView.getContext());
        picasso.cancelRequest(imageView);
        loading.remove(imageView);
        l.onLoadingStarted();
        if (uri == null || uri.trim().length() == 0) {
            if (options.imageForEmptyUri != 0) {
                imageView.setImageResource(options.imageForEmptyUri);
            } else {
                imageView.setImageDrawable(null);
            }
            l.onLoadingComplete(null);
            return;
        }
        RequestCreator request = picasso.load(uri);
        if (options.stubImage != 0) {
            request.placeholder(options.stubImage);
        }
        if (!options.cacheInMemory) {
            request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        }
        if (!options.cacheOnDisc) {
            request.networkPolicy(NetworkPolicy.NO_STORE);
        }
        loading.put(imageView, l);
        request.into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                loading.remove(imageView);
                Drawable drawable = imageView.getDrawable();
                l.onLoadingComplete(drawable instanceof BitmapDrawable
                        ? ((BitmapDrawable) drawable).getBitmap() : null);
            }

            @Override
            public void onError() {
                loading.remove(imageView);
                l.onLoadingFailed(FailReason.IO_ERROR);
            }
        });
    }

    /** Cancels the loads under way; their listeners get onLoadingCancelled. */
    public void stop() {
        for (ImageView view : new ArrayList<ImageView>(loading.keySet())) {
            ImageLoadingListener l = loading.remove(view);
            if (view != null) {
                Picasso.with(view.getContext()).cancelRequest(view);
                if (l != null) {
                    l.onLoadingCancelled();
                }
            }
        }
    }
}
