/*
 * Base screen for subclasses. onCreate registers the activity with ActivityHolder, loads the
 * signed-in user and parses the province and city data from the bundled province.json. Only after
 * that does it call loadView, findWidget and setOnclick, in that order, so subclass setup can
 * already use the user and the city lists. onResume reloads the user, and onDestroy unregisters
 * the activity. The province list and the city-name lists are built side by side with matching
 * indexes, and getCityInfo maps stored codes back to names.
 */
package com.valvaro.survey;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvaro.survey.bean.UserBean;
import com.valvaro.survey.city.GetJsonDataUtil;
import com.valvaro.survey.city.JsonBean;
import com.valvaro.survey.util.ActivityHolder;
import com.valvaro.survey.util.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面基类：onCreate依次调用loadView、findWidget、setOnclick；提供标题栏、空列表提示、当前用户与城市数据
 */
public abstract class BaseActivity extends Activity {

    /**
     * 标题栏返回
     */
    public LinearLayout title_left;

    /**
     * 标题栏标题
     */
    public TextView tv_include_middle;

    /**
     * 标题栏右侧按钮
     */
    public View iv_title_right;

    /**
     * 加载中对话框
     */
    public Dialog dialogLoading;

    /**
     * 当前登录用户，未登录时为null
     */
    public UserBean userBean;

    /**
     * 空列表提示
     */
    public RelativeLayout include_no_result;

    public TextView tv_no_result_msg;

    /**
     * 省份集合
     */
    public List<JsonBean> options1Items = new ArrayList<>();

    /**
     * 各省份的城市名称集合
     */
    public ArrayList<ArrayList<String>> options2Items = new ArrayList<>();

    /**
     * 选择的省份、城市编码
     */
    public Integer province_id;

    public Integer city_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so the holder tracks only screens that have not
        // been destroyed.
        ActivityHolder.getInstance().addActivity(this);
        userBean = ConfigUtil.getUserInfo(this);
        // Runs before the subclass hooks so options1Items and options2Items are already filled
        // when loadView, findWidget and setOnclick run.
        initCity();
        loadView();
        findWidget();
        setOnclick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so a login, logout or profile change made in another screen
        // shows here on return.
        userBean = ConfigUtil.getUserInfo(this);
    }

    @Override
    protected void onDestroy() {
        ActivityHolder.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 设置页面布局
     */
    public abstract void loadView();

    /**
     * 查找控件
     */
    public abstract void findWidget();

    /**
     * 设置点击事件
     */
    public abstract void setOnclick();

    /**
     * If parsing yields null, both lists stay empty. Otherwise options1Items is replaced and
     * options2Items gets one list of city labels per province, in the same order. For example,
     * options2Items.get(0) holds the city names of options1Items.get(0).
     */
    private void initCity() {
        String json = new GetJsonDataUtil().getJson(this, "province.json");
        List<JsonBean> provinces = new Gson().fromJson(json, new TypeToken<List<JsonBean>>() {
        }.getType());
        if (provinces == null) {
            return;
        }
        options1Items = provinces;
        for (JsonBean province : provinces) {
            ArrayList<String> cities = new ArrayList<>();
            for (JsonBean.CityBean city : province.getChildren()) {
                cities.add(city.getLabel());
            }
            options2Items.add(cities);
        }
    }

    /**
     * 省份与城市的名称，如"北京市 东城区"；找不到时为""
     */
    public String getCityInfo(Integer province, Integer city) {
        for (JsonBean p : options1Items) {
            if (p.getValue().equals(province)) {
                for (JsonBean.CityBean c : p.getChildren()) {
                    if (c.getValue().equals(city)) {
                        return p.getPickerViewText() + " " + c.getLabel();
                    }
                }
                // The province matched but none of its cities has the code, for example for a null
                // city: only the province name is returned.
                return p.getPickerViewText();
            }
        }
        // No province has this code, so callers get an empty string rather than null.
        return "";
    }

    public void gotoIntent(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void gotoIntent(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle is allowed and simply starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void gotoIntent(Class<?> cls, String key, int value) {
        startActivity(new Intent(this, cls).putExtra(key, value));
    }

    public void gotoIntent(Class<?> cls, String key, String value) {
        startActivity(new Intent(this, cls).putExtra(key, value));
    }

    /**
     * 收起软键盘
     */
    public void hideSoftInputFromWindow() {
        // getCurrentFocus is null when nothing in the window has focus; then no keyboard is hidden
        // and nothing happens.
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
