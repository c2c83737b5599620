/*
 * Shows each survey still open to the user as a two-line row: the title on top, then the creation
 * time and the reward points.
 */
package com.valvaro.survey.adapter;

import android.content.Context;

import com.valvaro.survey.bean.SurveyBean;

import java.util.List;

/**
 * 待参与的问卷：标题、发布时间与积分
 */
public class SurveyAdapter extends TwoLineAdapter<SurveyBean> {

    public SurveyAdapter(Context mContext, List<SurveyBean> list) {
        super(mContext, list);
    }

    @Override
    protected String line1(SurveyBean item) {
        return item.getTitle();
    }

    @Override
    protected String line2(SurveyBean item) {
        // For example, points 10 gives the time followed by "  完成可得10积分".
        return item.getCreatedTime() + "  完成可得" + item.getPoints() + "积分";
    }
}
