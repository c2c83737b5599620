/*
 * Private-letter text list built with a null list, so it always shows no rows.
 */
package com.valvaro.survey.adapter;

import android.content.Context;

/**
 * 好友私信列表：调用方不提供数据，列表为空
 */
public class FriendsLetterAdapter extends TextListAdapter {

    public FriendsLetterAdapter(Context mContext) {
        super(mContext, null);
    }
}
