/*
 * Comment text list built with a null list, so it always shows no rows.
 */
package com.valvaro.survey.adapter;

import android.content.Context;

/**
 * 评论列表：调用方不提供数据，列表为空
 */
public class CommentAdapter extends TextListAdapter {

    public CommentAdapter(Context mContext) {
        super(mContext, null);
    }
}
