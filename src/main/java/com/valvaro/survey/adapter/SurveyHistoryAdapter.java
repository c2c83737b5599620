/*
 * Shows each survey the user has already taken as a two-line row, with the title on top and the
 * creation time below.
 */
package com.valvaro.survey.adapter;

import android.content.Context;

import com.valvaro.survey.bean.SurveyBean;

import java.util.List;

/**
 * 已参与的问卷：标题与发布时间
 */
public class SurveyHistoryAdapter extends TwoLineAdapter<SurveyBean> {

    public SurveyHistoryAdapter(Context mContext, List<SurveyBean> list) {
        super(mContext, list);
    }

    @Override
    protected String line1(SurveyBean item) {
        return item.getTitle();
    }

    @Override
    protected String line2(SurveyBean item) {
        return item.getCreatedTime();
    }
}
