/*
 * Stand-in for the Umeng share and sign-in service, which is not rebuilt here: it lets the app's
 * code run. Sign-in answers from this device's installed packages and a stand-in account; sharing
 * opens no real board and reports through the listener.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"), WEIXIN_CIRCLE("com.tencent.mm"), QQ("com.tencent.mobileqq"), SINA("com.sina.weibo");

    private final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }

    /** The package of the platform's own app on the device. */
    public String getPackageName() {
        return packageName;
    }
}
