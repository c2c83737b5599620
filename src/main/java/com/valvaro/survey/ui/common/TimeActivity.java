/*
 * Countdown screen shown after a password change or reset, or after a registration; the kind comes
 * from the PARAM_TIME_TYPE intent extra. init writes the messages and the starting count. A
 * runnable on timeHandler then ticks once a second, lowering num and redrawing the countdown line
 * through show. When the count runs out, toActivity opens the login or main screen and the
 * activity finishes. Tapping the title's left button cuts the count to zero so that the next tick
 * leaves, and onDestroy drops any pending tick.
 */
package com.valvaro.survey.ui.common;

import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.valvaro.survey.BaseActivity;
import com.valvaro.survey.R;
import com.valvaro.survey.ui.MainActivity;
import com.valvaro.survey.ui.login.LoginFrontActivity;

public class TimeActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_content1, tv_content2, tv_content3, tv_content4;
    private String type;
    /**
     * Seconds left; init sets 6 or 10 by type, and any unknown type keeps this default.
     */
    private int num = 6;
    /**
     * Created with the activity on the main thread, so each tick runs on the UI thread and can
     * update the views directly.
     */
    private Handler timeHandler = new Handler();


    @Override
    public void loadView() {
        setContentView(R.layout.activity_time);
        type = getIntent().getStringExtra("PARAM_TIME_TYPE");
    }

    @Override
    public void findWidget() {
        tv_include_middle = findViewById(R.id.tv_include_middle);
        title_left = findViewById(R.id.title_left);
        tv_content1 = findViewById(R.id.tv_content1);
        tv_content2 = findViewById(R.id.tv_content2);
        tv_content3 = findViewById(R.id.tv_content3);
        tv_content4 = findViewById(R.id.tv_content4);
        tv_include_middle.setText("跳转提示");

        init();
    }

    private void init() {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
        if ("PARAM_TIME_TYPE_PASSWORD_CHANGE".equals(type)) {
            //密码修改
            num = 6;
            tv_content1.setText("您已成功修改密码");
            tv_content3.setText("请您重新登录");
            SpannableStringBuilder builder = new SpannableStringBuilder("系统将在" + num + "秒后跳转到登录界面");
            // The span covers index 4 up to 5, the single digit after the four-character prefix,
            // so only the count is red.
            builder.setSpan(colorSpan, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content2.setText(builder);
        } else if ("PARAM_TIME_TYPE_PASSWORD_FORGET".equals(type)) {
            //密码重置
            num = 6;
            tv_content1.setText("您已成功重置密码");
            tv_content3.setText("请您重新登录");
            SpannableStringBuilder builder = new SpannableStringBuilder("系统将在" + num + "秒后跳转到登录界面");
            builder.setSpan(colorSpan, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content2.setText(builder);
        } else if ("PARAM_TIME_TYPE_REGISTER_VOLUNTARILY".equals(type)) {
            //注册
            num = 6;
            tv_content1.setText("注册成功");
            SpannableStringBuilder builder = new SpannableStringBuilder("系统将在" + num + "秒后跳转到系统首页");
            builder.setSpan(colorSpan, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content2.setText(builder);
        } else if ("PARAM_TIME_TYPE_REGISTER_DESIGNATED".equals(type)) {
            //指定注册
            num = 10;
            tv_content1.setText("注册成功，您的资料正在审核中");
            tv_content2.setText("审核通过后，工作人员将第一时间电话通知");
            tv_content3.setText("您可凭借注册手机号登录系统");
            SpannableStringBuilder builder = new SpannableStringBuilder("系统将在" + num + "秒后跳转到系统登录页");
            // Here the span runs to index 6 because the starting count 10 has two digits; show
            // uses 4 to 5, since every later count has one digit.
            builder.setSpan(colorSpan, 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content4.setText(builder);
        }
        // The first tick comes after one second; with num 6 the screen shows 5, 4, 3, 2, 1 and
        // leaves on the sixth tick, when num reaches 0.
        timeHandler.postDelayed(runnable, 1000);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            num--;
            // Any value below 1 ends the count, including -1 when a click set num to 0 before this
            // decrement.
            if (num < 1) {
                timeHandler.removeCallbacks(this);
                toActivity();
                finish();
            } else {
                show();
                timeHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void setOnclick() {
        title_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_left) {
            // Only sets the count; the exit happens on the next scheduled tick, up to a second
            // later, through the same toActivity and finish path.
            num = 0;
        }
    }

    private void show() {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
        if ("PARAM_TIME_TYPE_PASSWORD_CHANGE".equals(type)) {
            //密码修改
            SpannableStringBuilder builder = new SpannableStringBuilder("系统将在" + num + "秒后跳转到登录界面");
            builder.setSpan(colorSpan, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content2.setText(builder);
        } else if ("PARAM_TIME_TYPE_PASSWORD_FORGET".equals(type)) {
            //密码重置
            SpannableStringBuilder builder = new SpannableStringBuilder("系统将在" + num + "秒后跳转到登录界面");
            builder.setSpan(colorSpan, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content2.setText(builder);
        } else if ("PARAM_TIME_TYPE_REGISTER_VOLUNTARILY".equals(type)) {
            //注册
            SpannableStringBuilder builder = new SpannableStringBuilder("系统将在" + num + "秒后跳转到系统首页");
            builder.setSpan(colorSpan, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content2.setText(builder);
        } else if ("PARAM_TIME_TYPE_REGISTER_DESIGNATED".equals(type)) {
            SpannableStringBuilder builder = new SpannableStringBuilder("系统将在" + num + "秒后跳转到系统登录页");
            builder.setSpan(colorSpan, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content4.setText(builder);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a tick still queued when the activity is destroyed early, so run cannot navigate
        // after destruction.
        timeHandler.removeCallbacks(runnable);
    }

    private void toActivity() {
        // Password change, password reset and designated registration lead to login, and voluntary
        // registration leads to the main screen; any other type starts nothing and the screen just
        // finishes.
        if ("PARAM_TIME_TYPE_PASSWORD_CHANGE".equals(type)) {
            //密码修改
            gotoIntent(LoginFrontActivity.class);
        } else if ("PARAM_TIME_TYPE_PASSWORD_FORGET".equals(type)) {
            //密码重置
            gotoIntent(LoginFrontActivity.class);
        } else if ("PARAM_TIME_TYPE_REGISTER_VOLUNTARILY".equals(type)) {
            //注册
            gotoIntent(MainActivity.class);
        } else if ("PARAM_TIME_TYPE_REGISTER_DESIGNATED".equals(type)) {
            //指定注册（审核）
            gotoIntent(LoginFrontActivity.class);
        }
    }

}
