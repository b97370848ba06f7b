// Stand-in for Universal Image Loader's FailReason (1.7-era API), written for this project from its callers.
package com.nostra13.universalimageloader.core.assist;

/** Why an image could not be shown. */
public enum FailReason {
    IO_ERROR, OUT_OF_MEMORY, UNKNOWN
}
