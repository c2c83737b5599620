/*
 * Splash screen that asks for the phone-state permission, then plays a fade-in and reports device
 * details whether or not the permission was granted. When the two-second fade ends, a stored login
 * token decides the next screen. With no token it opens the main screen at once. Otherwise it asks
 * the user service to refresh the token, and handler picks the main or login screen from the
 * reply. The device report goes to a separate handler that only records a flag on success, and
 * analytics page timing brackets each visible period under one fixed page name.
 */
package com.valvaro.survey.ui;

import android.Manifest;
import android.os.Build;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.valvaro.survey.BaseActivity;
import com.valvaro.survey.MyApplication;
import com.valvaro.survey.R;
import com.valvaro.survey.bean.UserBean;
import com.valvaro.survey.http.handler.HttpRequestObjectHandler;
import com.valvaro.survey.model.IResultBean;
import com.valvaro.survey.service.IUserService;
import com.valvaro.survey.service.impl.UserServiceImpl;
import com.valvaro.survey.type.RequestCode;
import com.valvaro.survey.ui.login.LoginFrontActivity;
import com.valvaro.survey.util.ConfigUtil;
import com.valvaro.survey.util.PreferenceUtils;
import com.valvaro.survey.util.permission.PermissionHelper;
import com.valvaro.survey.util.permission.PermissionInterface;
import com.umeng.analytics.MobclickAgent;

public class WelcomeActivity extends BaseActivity implements PermissionInterface {
    /**
     * Shared by onResume and onPause so that the analytics start and end calls name the same page.
     */
    private final String mPageName = "WelcomeActivity";
    private Animation mFadeIn;
    private RelativeLayout welcome_layout;
    private IUserService userService;
    private PermissionHelper mPermissionHelper;

    @Override
    public void loadView() {
        setContentView(R.layout.activity_welcome);
        userService = UserServiceImpl.getInstance();
        // This activity is passed twice, as the context and as the PermissionInterface whose
        // success and fail callbacks carry startup on.
        mPermissionHelper = new PermissionHelper(this, this);

    }

    @Override
    public void findWidget() {
        welcome_layout = findViewById(R.id.welcome_layout);

        //申请权限
        mPermissionHelper.requestPermissions();

    }

    private void initAnim() {
        mFadeIn = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in);
        // Sets the fade to two seconds whatever the resource says, so this is how long the splash
        // shows before onAnimationEnd routes on.
        mFadeIn.setDuration(2 * 1000);
        mFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                String jwtToken = PreferenceUtils.getPrefString(WelcomeActivity.this, "user_token", "");
                ((MyApplication) getApplicationContext()).getAPPID(WelcomeActivity.this);
                // An empty string is the stored default, so with no saved token the main screen
                // opens directly with no network call; otherwise the token is refreshed and
                // handler picks the screen.
                if ("".equals(jwtToken)) {
                    gotoIntent(MainActivity.class);
                    finish();
                } else {
                    userService.tokenRefresh(jwtToken, handler);
                }
            }
        });
    }

    public void uploadDevice() {
        String deviceModel = Build.MODEL;
        // The brand is the first space-separated word of the model string, e.g. a model of "Pixel
        // 7" gives "Pixel", and a model with no spaces is used whole.
        String deviceBrand = Build.MODEL.split(" ")[0];
        String systemVersion = Build.VERSION.RELEASE;
        String deviceImei = MyApplication.getInstance().getIMEI(this);
        String deviceMac = MyApplication.getInstance().getMAC(this);

        String deviceId =
                MyApplication.getInstance().getAPPID(this);

        String pushRegisterId =
                PreferenceUtils.getPrefString(WelcomeActivity.this, "jpush_regid", "");
        userService = UserServiceImpl.getInstance();
        // The reply goes to postHandler, not handler, so the device upload never changes which
        // screen opens.
        userService.deviceSave(deviceBrand, pushRegisterId, deviceId, deviceImei, deviceMac, 0, deviceModel, 1, systemVersion, postHandler);
    }

    @Override
    public void setOnclick() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public String[] getPermissions() {
        return new String[]{
                Manifest.permission.READ_PHONE_STATE,
        };
    }

    @Override
    public void requestPermissionsSuccess() {
        initAnim();
        welcome_layout.startAnimation(mFadeIn);
        uploadDevice();
    }

    @Override
    public void requestPermissionsFail() {
        // The same steps as on success, so a denied phone-state permission does not stop startup.
        initAnim();
        welcome_layout.startAnimation(mFadeIn);
        uploadDevice();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The helper returns true when it has consumed the result; anything else goes to the
        // default handling.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public int getPermissionsRequestCode() {
        return 0;
    }

    private HttpRequestObjectHandler<UserBean> handler = new HttpRequestObjectHandler<UserBean>() {

        @Override
        public void handleMessage(Message msg) {
            IResultBean resultBean = (IResultBean) msg.obj;
            // On success the refreshed user is stored and the main screen opens; on any other code
            // the stored user info is cleared and the login screen opens.
            if (resultBean.getCode() == RequestCode.SUCCESS) {
                UserBean user = (UserBean) resultBean.getObject();
                ConfigUtil.saveUserInfo(WelcomeActivity.this, user);
                gotoIntent(MainActivity.class);
            } else {
                gotoIntent(LoginFrontActivity.class);
                ConfigUtil.clearUserInfo(WelcomeActivity.this);

            }
            // Runs on both branches, so the welcome screen closes whichever screen was opened.
            finish();
        }
    };

    private HttpRequestObjectHandler<IResultBean> postHandler = new HttpRequestObjectHandler<IResultBean>() {
        @Override
        public void handleMessage(Message msg) {
            IResultBean resultBean = (IResultBean) msg.obj;
            // Only a successful device save sets the flag; a failed one leaves any earlier value
            // as it was.
            if (resultBean.getCode() == RequestCode.SUCCESS) {
                PreferenceUtils.setPrefBoolean(WelcomeActivity.this, "isfirstlogined", true);
            }
        }
    };
}
