/*
 * Shows each feedback reply as a two-line row: the reply content on top, and below it the
 * replier's name and the reply time.
 */
package com.valvaro.survey.adapter;

import android.content.Context;

import com.valvaro.survey.model.IFeedbackReplyBean;

import java.util.List;

/**
 * 留言回复列表：回复内容、回复人与时间
 */
public class FeedbackReplyAdapter extends TwoLineAdapter<IFeedbackReplyBean> {

    public FeedbackReplyAdapter(Context mContext, List<IFeedbackReplyBean> list) {
        super(mContext, list);
    }

    @Override
    protected String line1(IFeedbackReplyBean item) {
        return item.getContent();
    }

    @Override
    protected String line2(IFeedbackReplyBean item) {
        // Two spaces separate name and time; for example, name "A" and time "10:00" give "A
        // 10:00".
        return item.getUserName() + "  " + item.getCreatedTime();
    }
}
