/*
 * Stand-in for the Umeng share and sign-in service, which is not rebuilt here: it lets the app's
 * code run. Sign-in answers from this device's installed packages and a stand-in account; sharing
 * opens no real board and reports through the listener.
 */
package com.umeng.socialize;

public class PlatformConfig {

    private static String weixinId;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
    }
}
