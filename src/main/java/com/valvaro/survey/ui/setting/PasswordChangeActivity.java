/*
 * Lets the user change the password through three masked fields: current, new and repeated.
 * Tapping complete validates the trimmed values with RequestCheckUtil. If they pass, it shows a
 * saving dialog and sends all three with the user token. The reply handler dismisses the dialog,
 * then either shows a toast and closes the screen on success or reports the error.
 */
package com.valvaro.survey.ui.setting;

import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valvaro.survey.BaseActivity;
import com.valvaro.survey.R;
import com.valvaro.survey.dialog.LoadDialog;
import com.valvaro.survey.http.handler.HttpRequestObjectHandler;
import com.valvaro.survey.model.IResultBean;
import com.valvaro.survey.service.IUserService;
import com.valvaro.survey.service.impl.UserServiceImpl;
import com.valvaro.survey.type.RequestCode;
import com.valvaro.survey.util.ConfigUtil;
import com.valvaro.survey.util.RequestCheckUtil;
import com.valvaro.survey.util.ToastUtil;

public class PasswordChangeActivity extends BaseActivity implements View.OnClickListener {

    private IUserService userService;
    private EditText etc_password;
    private EditText etc_repassword;
    private EditText etc_password_curr;
    private Button btn_complete;

    @Override
    public void loadView() {
        setContentView(R.layout.activity_password_change);
        userService = UserServiceImpl.getInstance();
        // Created once here with the saving prompt and shown by changePassword before each
        // request.
        dialogLoading = LoadDialog.getLoginDialog(this, R.string.prompt_saving);
    }

    @Override
    public void findWidget() {
        btn_complete = findViewById(R.id.btn_complete);
        title_left = findViewById(R.id.title_left);
        etc_password_curr = findViewById(R.id.etc_password_curr);
        etc_password = findViewById(R.id.etc_password);
        etc_repassword = findViewById(R.id.etc_repassword);
        tv_include_middle = findViewById(R.id.tv_include_middle);
        iv_title_right = findViewById(R.id.iv_title_right);
        tv_include_middle.setText(R.string.password_change);

        // The password variation masks input only together with TYPE_CLASS_TEXT, which is why both
        // flags are set on each field.
        etc_password_curr.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etc_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etc_repassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    public void setOnclick() {
        btn_complete.setOnClickListener(this);
        title_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.btn_complete:
                changePassword();
                break;
        }
    }

    private void changePassword() {
        // All values are trimmed, so " abc " and "abc" count as the same password; a failed check
        // returns before any dialog or request.
        if (!RequestCheckUtil.changePassword(this, etc_password_curr.getText().toString().trim(), etc_password.getText().toString().trim(),
            etc_repassword.getText().toString().trim())) {
            return;
        }

        // The guard stops a second show on repeated taps, though each tap that passes validation
        // still sends its own request.
        if (!dialogLoading.isShowing()) {
            dialogLoading.show();
        }

        // Reads and trims the fields again; nothing can edit them between the check and this call
        // on the same thread, so the values match what was validated.
        userService.usersPassword(userBean.getToken(), etc_password_curr.getText().toString().trim(), etc_password.getText().toString().trim(),
            etc_repassword.getText().toString().trim(), new HttpRequestObjectHandler<IResultBean>() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Dismissing first means the dialog closes on both the success and the error
                    // path.
                    if (!isFinishing() && dialogLoading.isShowing()) {
                        dialogLoading.dismiss();
                    }
                    IResultBean entity = (IResultBean) msg.obj;
                    if (entity.getCode() == RequestCode.SUCCESS) {
                        ToastUtil.show(PasswordChangeActivity.this, "修改成功");
                        // Closing on success returns to the previous screen.
                        finish();
                    } else {
                        ConfigUtil.getErrorMsg(PasswordChangeActivity.this, entity.getCode(), entity.getMessage(), true, true);
                    }
                }
            });

    }
}
