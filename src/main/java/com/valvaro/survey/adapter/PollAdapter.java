/*
 * Poll options as a text list, one option per row.
 */
package com.valvaro.survey.adapter;

import android.content.Context;

import java.util.List;

/**
 * 投票选项列表
 */
public class PollAdapter extends TextListAdapter {

    public PollAdapter(Context mContext, List<String> list) {
        super(mContext, list);
    }
}
