/*
 * Stand-in for the Umeng share and sign-in service, which is not rebuilt here: it lets the app's
 * code run. Sign-in answers from this device's installed packages and a stand-in account; sharing
 * opens no real board and reports through the listener.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /** What getPlatformInfo does once it is done; number 2 stands for "get user info". */
    public static final int ACTION_GET_PROFILE = 2;

    private final Context context;

    private UMShareConfig config;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    /** Whether the platform's app is installed on this device. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Signs in the stand-in account of this device on the platform: the same device always gets
     * the same account. Fails through onError when the platform's app is not installed.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (!isInstall(activity, platform)) {
            listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException(platform + " is not installed"));
            return;
        }
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String id = platform.name().toLowerCase() + "-" + (device == null ? "device" : device);
        Map<String, String> data = new HashMap<String, String>();
        data.put("uid", id);
        data.put("openid", id);
        data.put("unionid", id);
        data.put("access_token", Integer.toHexString(id.hashCode()));
        data.put("name", platform.name().toLowerCase() + "用户");
        data.put("gender", "1");
        listener.onComplete(platform, ACTION_GET_PROFILE, data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
