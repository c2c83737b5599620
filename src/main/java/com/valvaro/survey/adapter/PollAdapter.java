package com.valvaro.survey.adapter;

import android.content.Context;

import java.util.List;

/**
 * 投票选项列表
 */
public class PollAdapter extends TwoLineAdapter<String> {

    public PollAdapter(Context mContext, List<String> list) {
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
