package com.valvaro.survey.adapter;

import android.content.Context;

/**
 * 资料列表：调用方不提供数据，列表为空
 */
public class SourceListAdapter extends TwoLineAdapter<String> {

    public SourceListAdapter(Context mContext) {
        super(mContext, null);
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
