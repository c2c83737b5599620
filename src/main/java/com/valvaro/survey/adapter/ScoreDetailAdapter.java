/*
 * Shows each points record as a two-line row: its description and point change on top, and the
 * time below.
 */
package com.valvaro.survey.adapter;

import android.content.Context;

import com.valvaro.survey.bean.PointsBean;

import java.util.List;

/**
 * 积分明细：说明、积分与时间
 */
public class ScoreDetailAdapter extends TwoLineAdapter<PointsBean> {

    public ScoreDetailAdapter(Context mContext, List<PointsBean> list) {
        super(mContext, list);
    }

    @Override
    protected String line1(PointsBean item) {
        // For example, title "Sign-in" and point 2 give "Sign-in  2", with two spaces.
        return item.getTitle() + "  " + item.getPoint();
    }

    @Override
    protected String line2(PointsBean item) {
        return item.getCreatedTime();
    }
}
