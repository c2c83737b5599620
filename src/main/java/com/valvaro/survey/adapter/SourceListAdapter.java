/*
 * Source list built with a null list, so it always shows no rows.
 */
package com.valvaro.survey.adapter;

import android.content.Context;

/**
 * 资料列表：调用方不提供数据，列表为空
 */
public class SourceListAdapter extends TextListAdapter {

    public SourceListAdapter(Context mContext) {
        super(mContext, null);
    }
}
