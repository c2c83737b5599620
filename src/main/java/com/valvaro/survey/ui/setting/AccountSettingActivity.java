/*
 * Account settings screen offering password change, update check, logout and back. Four views
 * route clicks to one onClick that switches on the view id. Logout first shows a bottom confirm
 * dialog. Its OK button calls the logout service and, whatever the reply, clears the stored user
 * info and opens the login front screen. It then finishes the activities kept by ActivityHolder.
 * onResume and onPause bracket the page for MobclickAgent analytics.
 */
package com.valvaro.survey.ui.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvaro.survey.BaseActivity;
import com.valvaro.survey.R;
import com.valvaro.survey.dialog.BottomDialog;
import com.valvaro.survey.http.handler.HttpRequestObjectHandler;
import com.valvaro.survey.model.IResultBean;
import com.valvaro.survey.service.IUserService;
import com.valvaro.survey.service.impl.UserServiceImpl;
import com.valvaro.survey.ui.login.LoginFrontActivity;
import com.valvaro.survey.util.ActivityHolder;
import com.valvaro.survey.util.ConfigUtil;
import com.valvaro.survey.util.VersionUpgrade;
import com.umeng.analytics.MobclickAgent;

public class AccountSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to both onPageStart and onPageEnd, so the two calls name the same page and pair up.
     */
    private final String mPageName = "AccountSettingActivity";
    private IUserService userService;

    private RelativeLayout layout_password_change;
    private RelativeLayout layout_version_update;
    private VersionUpgrade versionUpgrade;
    private TextView iv_version_flag;
    private TextView tv_version;
    private Dialog dialog;
    private TextView tv_login_off;
    private Dialog clearCacheDialog;


    @Override
    public void loadView() {
        setContentView(R.layout.activity_account_setting);
        userService = UserServiceImpl.getInstance();
    }

    @Override
    public void findWidget() {
        layout_password_change = findViewById(R.id.layout_password_change);
        layout_version_update = findViewById(R.id.layout_version_update);
        title_left = findViewById(R.id.title_left);
        iv_version_flag = findViewById(R.id.iv_version_flag);
        tv_include_middle = findViewById(R.id.tv_include_middle);
        tv_version = findViewById(R.id.tv_version);
        tv_login_off = findViewById(R.id.tv_login_off);

        tv_include_middle.setText(R.string.account_set);
        tv_version.setText(ConfigUtil.getVersion(this));
        // The version text comes from ConfigUtil, and the flag view starts hidden.
        iv_version_flag.setVisibility(View.GONE);

        // okListener and cancelListener are field initializers, so they already hold their
        // listeners when this dialog is built.
        dialog = BottomDialog.getOkandCancelDialog(this, "您确定要退出投保基金调查吗 ？", okListener, cancelListener);
        versionUpgrade = VersionUpgrade.getInstance();
        versionUpgrade.setAutoStatus(false);
    }

    private View.OnClickListener okListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The reply handler does not check the result code, so local logout happens whether
            // the server call succeeded or not.
            userService.usersLogout(userBean.getToken(), new HttpRequestObjectHandler<IResultBean>() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    ConfigUtil.clearUserInfo(AccountSettingActivity.this);
                    gotoIntent(LoginFrontActivity.class);
                    // The dialog is dismissed before finishAllActivity, so it is not left attached
                    // to a window that is closing.
                    dialog.dismiss();
                    ActivityHolder.getInstance().finishAllActivity();
                }
            });
        }
    };

    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    };

    @Override
    public void setOnclick() {
        // All four views share this activity's onClick, which picks the action by view id.
        title_left.setOnClickListener(this);
        layout_version_update.setOnClickListener(this);
        tv_login_off.setOnClickListener(this);
        layout_password_change.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.layout_version_update:
                versionUpgrade.checkVersion(this);
                break;
            case R.id.tv_login_off:
                // Tapping logout only opens the confirm dialog; the real logout runs in
                // okListener.
                dialog.show();
                break;
            case R.id.layout_password_change:
                startActivity(new Intent(AccountSettingActivity.this, PasswordChangeActivity.class));
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

}
