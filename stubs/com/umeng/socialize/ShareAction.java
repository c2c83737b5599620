/*
 * Stand-in for the Umeng share and sign-in service, which is not rebuilt here: it lets the app's
 * code run. Sign-in answers from this device's installed packages and a stand-in account; sharing
 * opens no real board and reports through the listener.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;

    private SHARE_MEDIA[] displayList;

    private UMWeb media;

    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** The share board: no real one opens; the first platform listed is reported as shared to. */
    public void open() {
        if (callback == null || displayList == null || displayList.length == 0) {
            return;
        }
        SHARE_MEDIA platform = displayList[0];
        callback.onStart(platform);
        if (media == null || media.getUrl() == null) {
            callback.onError(platform, new IllegalArgumentException("nothing to share"));
        } else {
            callback.onResult(platform);
        }
    }
}
