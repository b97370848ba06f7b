// Stand-in for Universal Image Loader's DisplayImageOptions (1.7-era API), written for this project
// from its callers.
package com.nostra13.universalimageloader.core;

/** How one image is shown: the drawables for loading and for an empty URI, and the caching. */
public final class DisplayImageOptions {

    final int stubImage;
    final int imageForEmptyUri;
    final boolean cacheInMemory;
    final boolean cacheOnDisc;

    private DisplayImageOptions(Builder builder) {
        stubImage = builder.stubImage;
        imageForEmptyUri = builder.imageForEmptyUri;
        cacheInMemory = builder.cacheInMemory;
        cacheOnDisc = builder.cacheOnDisc;
    }

    public static class Builder {

        private int stubImage;
        private int imageForEmptyUri;
        private boolean cacheInMemory;
        private boolean cacheOnDisc;

        /** The drawable shown while the image loads. */
        public Builder showStubImage(int drawableRes) {
            stubImage = drawableRes;
            return this;
        }

        /** The drawable shown for a null or empty URI. */
        public Builder showImageForEmptyUri(int drawableRes) {
            imageForEmptyUri = drawableRes;
            return this;
        }

        public Builder cacheInMemory() {
            cacheInMemory = true;
            return this;
        }

        public Builder cacheOnDisc() {
            cacheOnDisc = true;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
