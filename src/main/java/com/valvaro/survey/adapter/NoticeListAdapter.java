/*
 * Shows each notice as a two-line row: the title, marked when unread, on the first line and the
 * notice content on the second.
 */
package com.valvaro.survey.adapter;

import android.content.Context;

import com.valvaro.survey.bean.NoticeBean;

import java.util.List;

/**
 * 消息列表：标题（未读时标出）与内容
 */
public class NoticeListAdapter extends TwoLineAdapter<NoticeBean> {

    public NoticeListAdapter(Context mContext, List<NoticeBean> list) {
        super(mContext, list);
    }

    @Override
    protected String line1(NoticeBean item) {
        // Unread notices get the "[未读] " prefix before the title; read ones show the title alone.
        return (item.isRead() ? "" : "[未读] ") + item.getTitle();
    }

    @Override
    protected String line2(NoticeBean item) {
        return item.getContent();
    }
}
