/*
 * Runs the login screen, which offers phone-and-password login or social sign-in through the Umeng
 * share API, and then reports the device and binds a pending social account if there is one.
 * Password login goes from userService.login to login_handler, which saves the user and account
 * name, then to uploadDevice and postHandler. Social login goes from loginMode through
 * getPlatformInfo and infoUmAuthListener to isBindSns and snsLogin, ending in isbind_handler. That
 * handler either opens MainActivity for a bound account or stores the SNS key and authorize type
 * in preferences and opens BindDataActivity. postHandler reads those two preferences back and
 * calls snsBinding when both are set.
 */
package com.valvaro.survey.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvaro.survey.BaseActivity;
import com.valvaro.survey.MyApplication;
import com.valvaro.survey.R;
import com.valvaro.survey.bean.UserBean;
import com.valvaro.survey.dialog.LoadDialog;
import com.valvaro.survey.http.handler.HttpRequestObjectHandler;
import com.valvaro.survey.model.IResultBean;
import com.valvaro.survey.model.ISnsDataBean;
import com.valvaro.survey.model.ISnsLoginBean;
import com.valvaro.survey.service.IUserService;
import com.valvaro.survey.service.impl.UserServiceImpl;
import com.valvaro.survey.type.RequestCode;
import com.valvaro.survey.ui.MainActivity;
import com.valvaro.survey.util.ActivityHolder;
import com.valvaro.survey.util.ConfigUtil;
import com.valvaro.survey.util.ConstantsUtil;
import com.valvaro.survey.util.PreferenceUtils;
import com.valvaro.survey.util.RequestCheckUtil;
import com.valvaro.survey.util.ToastUtil;
import com.valvaro.survey.util.ToastUtils;
import com.valvaro.survey.util.UmengUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginFrontActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set once in loadView; every network call here goes through it, with the reply delivered to
     * one of this class's handlers.
     */
    private IUserService userService;

    private boolean weixinLoginCircle = true;
    private Button btn_login, btn_register, btn_password_forget;
    private LinearLayout ly_sanfang;
    private FrameLayout fl_weixin;
    private ImageView iv_delete;
    private EditText etc_phone, etc_password;
    private UMShareAPI mShareAPI;
    /**
     * Raw profile map from the last completed platform authorization.
     */
    private Map<String, String> mSnsDataMap;
    /**
     * Platform code chosen in loginMode, where the WEIXIN button passes 2. It is kept in a field
     * because the later asynchronous steps in isBindSns and isbind_handler read it.
     */
    private int authorizeType;
    /**
     * Parsed profile from isBindSns, with authorizeType already applied.
     */
    private ISnsDataBean snsDataBean;
    /**
     * Receives the result of getPlatformInfo. Completion moves on to the binding check, while an
     * error or cancel only closes the loading dialog, and only if the activity is still alive and
     * the dialog is showing.
     */
    private UMAuthListener infoUmAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.d("auth callbacl", "getting data");
            // A null map ends the flow here, and nothing is stored or sent.
            if (data != null) {
                mSnsDataMap = data;
                isBindSns(data);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            if (!isFinishing() && dialogLoading != null && dialogLoading.isShowing()) {
                dialogLoading.cancel();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            if (!isFinishing() && dialogLoading != null && dialogLoading.isShowing()) {
                dialogLoading.cancel();
            }
        }
    };

    @Override
    public void loadView() {
        setContentView(R.layout.activity_login_front);
        userService = UserServiceImpl.getInstance();

        // One dialog is shared by every request path, so each show or cancel first checks
        // isShowing and isFinishing.
        dialogLoading = LoadDialog.getLoginDialog(LoginFrontActivity.this, R.string.prompt_logining);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        // The config is applied before any getPlatformInfo call, so every platform info request
        // uses the auth setting above.
        mShareAPI = UMShareAPI.get(LoginFrontActivity.this);
        mShareAPI.setShareConfig(config);

        // Resets any pending binding. postHandler binds only when authorizeType is above 0, so it
        // cannot bind until isbind_handler writes a new type.
        PreferenceUtils.setPrefString(LoginFrontActivity.this, "PARAM_SNS_KEY", "");
        PreferenceUtils.setPrefInt(LoginFrontActivity.this, "authorizeType", 0);

    }

    @Override
    public void findWidget() {

        ly_sanfang = findViewById(R.id.ly_sanfang);
        fl_weixin = findViewById(R.id.fl_weixin);
        iv_delete = findViewById(R.id.iv_delete);
        etc_phone = findViewById(R.id.etc_phone);
        etc_password = findViewById(R.id.etc_password);

        title_left = findViewById(R.id.title_left);
        btn_login = findViewById(R.id.btn_login);
        btn_register = findViewById(R.id.btn_register);
        btn_password_forget = findViewById(R.id.btn_password_forget);

        // Prefills the phone field with the account name that login_handler saves after a
        // successful login.
        String usrName = PreferenceUtils.getPrefString(LoginFrontActivity.this, "user_account", "");
        etc_phone.setText(usrName);

        ConfigUtil.uploadDevice(LoginFrontActivity.this);

        // Uses a phone keypad for the account and masked text for the password.
        etc_phone.setInputType(InputType.TYPE_CLASS_PHONE);
        etc_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * Passing false hides the third-party row and the register and forgot-password buttons.
     * Passing true changes nothing.
     */
    private void isShowDiSanfang(boolean ifShow) {
        if (!ifShow) {
            ly_sanfang.setVisibility(View.GONE);
            btn_password_forget.setVisibility(View.GONE);
            btn_register.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOnclick() {
        btn_login.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        btn_password_forget.setOnClickListener(this);
        fl_weixin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_weixin:
                // Stops with a toast before showing the dialog when the WEIXIN client is not
                // installed.
                if (!mShareAPI.isInstall(LoginFrontActivity.this, SHARE_MEDIA.WEIXIN)) {
                    ToastUtils.showToast(LoginFrontActivity.this, "请安装微信客户端");
                    return;
                }

                if (!isFinishing() && dialogLoading != null && !dialogLoading.isShowing()) {
                    dialogLoading.show();
                }
                weixinLoginCircle = true;
                // loginMode repeats the dialog check, so its second show is skipped while the
                // dialog is already visible.
                loginMode(2);
                break;
            case R.id.iv_delete:
                // When ActivityHolder counts exactly one activity, MainActivity is opened before
                // this screen finishes; otherwise the screen just finishes.
                if (ActivityHolder.getInstance().getActivityCount() == 1) {
                    gotoIntent(MainActivity.class);
                } else {
                    finish();
                }
                finish();
                break;
            case R.id.btn_login:// 调用登陆接口进行登录
                // Trimmed values are both validated and sent. A false result from RequestCheckUtil
                // stops the flow before the dialog appears or any request is made.
                if (!RequestCheckUtil.login(LoginFrontActivity.this, etc_phone.getText().toString().trim(), etc_password.getText().toString().trim())) {
                    return;
                }
                if (!isFinishing() && dialogLoading != null && !dialogLoading.isShowing()) {
                    dialogLoading.show();
                }
                userService.login(etc_phone.getText().toString().trim(), etc_password.getText().toString().trim(), login_handler);
                break;
            case R.id.btn_register:// 跳转到注册页面（第一步：手机号、验证码、密码）
                // Register and forgot-password both open ForgetPasswordActivity. The
                // PARAM_REGISTER_TYPE extra chooses which mode it runs in.
                gotoIntent(ForgetPasswordActivity.class, "PARAM_REGISTER_TYPE", ConstantsUtil.PARAM_REGISTER_TYPE_REGISTER.intValue());
                break;
            case R.id.btn_password_forget:// 跳转忘记密码/变更密码页面
                gotoIntent(ForgetPasswordActivity.class, "PARAM_REGISTER_TYPE", ConstantsUtil.PARAM_REGISTER_TYPE_FORGET.intValue());
                break;
            default:
                break;
        }
    }

    // -------------------------------------第三方授权相关----------------START--------//

    /**
     * 根据不同的signType,获取第三方登录信息
     *
     * @param signType
     */
    private void loginMode(final int signType) {// 调取授权
        // The type is stored before the request because the callbacks later read it from this
        // field.
        authorizeType = signType;
        SHARE_MEDIA share_media = UmengUtil.getShareMedia(authorizeType);
        mShareAPI.getPlatformInfo(this, share_media, infoUmAuthListener);

        if (!isFinishing() && dialogLoading != null && !dialogLoading.isShowing()) {
            dialogLoading.show();
        }
    }

    /**
     * Closes the dialog first. On success, status 1 means the account is already bound, so the
     * user info from getUserVO is saved and MainActivity opens. Any other status stores the key
     * and type and opens BindDataActivity with request code 1. A non-success code does nothing
     * further.
     */
    private HttpRequestObjectHandler<ISnsLoginBean> isbind_handler = new HttpRequestObjectHandler<ISnsLoginBean>() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isFinishing() && dialogLoading != null && dialogLoading.isShowing()) {
                dialogLoading.cancel();
            }
            IResultBean resultBean = (IResultBean) msg.obj;
            if (resultBean.getCode() == RequestCode.SUCCESS) {
                mISnsLoginBean = (ISnsLoginBean) resultBean.getObject();
                // For example, a status of null or 0 leads to binding, while a status of 1 goes
                // straight to the main screen.
                if (mISnsLoginBean.getStatus() == null || mISnsLoginBean.getStatus().intValue() != 1) {
                    Intent intent = new Intent(LoginFrontActivity.this, BindDataActivity.class);
                    PreferenceUtils.setPrefString(LoginFrontActivity.this, "PARAM_SNS_KEY", mISnsLoginBean.getSnsKey());
                    PreferenceUtils.setPrefInt(LoginFrontActivity.this, "authorizeType", authorizeType);
                    startActivityForResult(intent, 1);
                } else {
                    ConfigUtil.saveUserInfo(LoginFrontActivity.this, mISnsLoginBean.getUserVO());
                    gotoIntent(MainActivity.class, null);
                }
            }
        }

    };

    /**
     * Latest snsLogin result, which onActivityResult checks for a non-empty SNS key.
     */
    private ISnsLoginBean mISnsLoginBean;

    /**
     * 查询第三方账号是否已绑定
     */
    private void isBindSns(Map<String, String> snsDataMap) {
        ISnsDataBean snsData = UmengUtil.parseSNSResult(snsDataMap);
        // The parsed bean carries the authorize type, and snsLogin reads it back from there along
        // with the openid, unionID and screen name.
        snsData.setAuthorizeType(authorizeType);
        snsDataBean = snsData;

        userService.snsLogin(snsData.getAuthorizeType(), snsData.getOpenid(), snsData.getUnionID(), snsData.getScreen_name(), isbind_handler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code of RESULT_OK, whatever the request code, combined with a stored SNS key,
        // hides the extra options and leaves only password login.
        if (resultCode == Activity.RESULT_OK)
            if (mISnsLoginBean != null && !ConfigUtil.getEmptyStr(mISnsLoginBean.getSnsKey())) {
                isShowDiSanfang(false);
            }
    }

    // -------------------------------------第三方授权相关----------------END--------//

    private HttpRequestObjectHandler<UserBean> login_handler = new HttpRequestObjectHandler<UserBean>() {
        // On success the user is saved. Only when saveUserInfo returns non-null is the account
        // name stored and the device upload started. Other codes go to getErrorMsg. The dialog is
        // dismissed after either branch.
        @Override
        public void handleMessage(Message msg) {
            IResultBean resultBean = (IResultBean) msg.obj;
            if (resultBean.getCode() == RequestCode.SUCCESS) {
                UserBean userBean = (UserBean) resultBean.getObject();
                if (ConfigUtil.saveUserInfo(LoginFrontActivity.this, userBean) != null) {
                    /** 保存用户名 **/
                    PreferenceUtils.setPrefString(LoginFrontActivity.this, "user_account", etc_phone.getText().toString().trim());
                    uploadDevice(userBean);
                }
            } else {
                ConfigUtil.getErrorMsg(LoginFrontActivity.this, resultBean.getCode(), resultBean.getMessage(), true, isFinishing());
            }
            if (!isFinishing() && dialogLoading != null && dialogLoading.isShowing()) {
                dialogLoading.dismiss();
            }
        }
    };

    /**
     * 上报设备信息
     */
    public void uploadDevice(UserBean userBean) {
        String phoneModel = android.os.Build.MODEL;
        // The brand is the first space-separated word of MODEL, so a model of "Pixel 7" gives
        // "Pixel", and a model with no spaces is used whole.
        String phoneBrand = android.os.Build.MODEL.split(" ")[0];
        String phoneVersion = android.os.Build.VERSION.RELEASE;
        String deviceImei = MyApplication.getInstance().getIMEI(LoginFrontActivity.this);
        String deviceMac = MyApplication.getInstance().getMAC(LoginFrontActivity.this);
        String deviceAppId = MyApplication.getInstance().getAPPID(LoginFrontActivity.this);
        String jpushRegId = PreferenceUtils.getPrefString(LoginFrontActivity.this, "jpush_regid", "");

        // The token and user id come from the user just saved. postHandler does not read this
        // reply, so the next step runs whatever the upload returns.
        userService.deviceEdit(userBean.getToken(), phoneBrand, jpushRegId, deviceAppId, deviceImei, deviceMac, userBean.getUserId(), phoneModel, 1, phoneVersion, postHandler);
    }

    private HttpRequestObjectHandler<IResultBean> postHandler = new HttpRequestObjectHandler<IResultBean>() {

        // Decides between binding the social account first and going straight to MainActivity.
        @Override
        public void handleMessage(Message msg) {
            /** 判断是否需要绑定 **/
            Integer authorizeType = PreferenceUtils.getPrefInt(LoginFrontActivity.this, "authorizeType", 0);
            String snsKey = PreferenceUtils.getPrefString(LoginFrontActivity.this, "PARAM_SNS_KEY", "");
            // Reloads the saved user so its token can authorize the binding call.
            userBean = ConfigUtil.getUserInfo(LoginFrontActivity.this);
            if (authorizeType.intValue() > 0 && !ConfigUtil.getEmptyStr(snsKey)) {
                // Binds the stored SNS key to the logged-in account using the type that
                // isbind_handler saved.
                userService.snsBinding(userBean.getToken(), authorizeType, snsKey, new HttpRequestObjectHandler<IResultBean>() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        IResultBean resultBeanforSns = (IResultBean) msg.obj;
                        // MainActivity opens, and this screen finishes, only when binding succeeds.
                        // The server message is shown either way.
                        if (resultBeanforSns.getCode() == RequestCode.SUCCESS) {
                            Intent intent = new Intent(LoginFrontActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        ToastUtil.show(LoginFrontActivity.this, resultBeanforSns.getMessage());
                    }
                });
            } else {
                // With no pending binding, the main screen opens and this screen finishes.
                Intent intent = new Intent(LoginFrontActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };

    /**
     * Only defers to the parent, with no extra pause or resume handling here.
     */
    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
