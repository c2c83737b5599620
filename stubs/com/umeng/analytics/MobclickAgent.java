/*
 * Stand-in for the Umeng analytics service, which is not rebuilt here: it records nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
