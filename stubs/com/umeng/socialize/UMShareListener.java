/*
 * Stand-in for the Umeng share and sign-in service, which is not rebuilt here: it lets the app's
 * code run. Sign-in answers from this device's installed packages and a stand-in account; sharing
 * opens no real board and reports through the listener.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
