/*
 * Stand-in for the sharing service's picture: a resource of the app or a picture address.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final Object source;

    /**
     * The context goes unused in this stub, while the SDK's UMImage reads the resource through it.
     */
    public UMImage(Context context, int resource) {
        source = resource;
    }

    public UMImage(Context context, String url) {
        source = url;
    }

    @Override
    public String toString() {
        return String.valueOf(source);
    }
}
