/*
 * Stand-in for the Umeng share and sign-in service, which is not rebuilt here: it lets the app's
 * code run. Sign-in answers from this device's installed packages and a stand-in account; sharing
 * opens no real board and reports through the listener.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final Object image;

    public UMImage(Context context, String url) {
        this.image = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.image = bitmap;
    }
}
