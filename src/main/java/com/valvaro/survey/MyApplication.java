/*
 * Application subclass that sets up app-wide services at start-up: HttpManager, the default
 * ImageLoader configuration and the share platform config. It stores itself in a static field for
 * global access. It also offers three device identifiers. The IMEI and MAC readers turn a
 * RuntimeException or a null value into "". The app ID is a random UUID that is saved on first
 * read and reused after that.
 */
package com.valvaro.survey;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valvaro.survey.http.HttpManager;
import com.valvaro.survey.util.PreferenceUtils;
import com.valvaro.survey.util.UmengUtil;

import java.util.UUID;

/**
 * 应用入口：初始化网络请求、图片加载与分享配置，提供设备标识
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate; getInstance returns null until the application has been created.
     */
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        HttpManager.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        UmengUtil.platformConfig();
    }

    /**
     * 设备IMEI，无权限或无法读取时为""
     */
    @SuppressWarnings("deprecation")
    public String getIMEI(Context context) {
        // Catching RuntimeException also covers the SecurityException thrown when the phone-state
        // permission is not granted.
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * 设备MAC地址，无法读取时为""
     */
    @SuppressWarnings("deprecation")
    public String getMAC(Context context) {
        try {
            String mac = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                    .getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * 本次安装的设备ID，首次读取时生成并保存
     */
    public String getAPPID(Context context) {
        String id = PreferenceUtils.getPrefString(context, "app_id", "");
        // An empty value means no ID is stored yet. The new UUID is saved, so later calls and
        // later launches return the same value.
        if (id.length() == 0) {
            id = UUID.randomUUID().toString();
            PreferenceUtils.setPrefString(context, "app_id", id);
        }
        return id;
    }
}
