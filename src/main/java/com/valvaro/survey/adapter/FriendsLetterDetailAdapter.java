package com.valvaro.survey.adapter;

import android.content.Context;

import java.util.List;

/**
 * 好友私信详情列表
 */
public class FriendsLetterDetailAdapter extends TwoLineAdapter<String> {

    public FriendsLetterDetailAdapter(Context mContext, List<String> list) {
        super(mContext, list);
    }

    @Override
    protected String line1(String item) {
        return item;
    }

    @Override
    protected String line2(String item) {
        return "";
    }
}
