/*
 * Shows each feedback message as a two-line row: its title on top and its creation time below,
 * through TwoLineAdapter's shared layout and recycling.
 */
package com.valvaro.survey.adapter;

import android.content.Context;

import com.valvaro.survey.model.IFeedbackBean;

import java.util.List;

/**
 * 我的留言列表：标题与时间
 */
public class FeedbackAdapter extends TwoLineAdapter<IFeedbackBean> {

    public FeedbackAdapter(Context mContext, List<IFeedbackBean> list) {
        super(mContext, list);
    }

    @Override
    protected String line1(IFeedbackBean item) {
        return item.getTitle();
    }

    @Override
    protected String line2(IFeedbackBean item) {
        return item.getCreatedTime();
    }
}
