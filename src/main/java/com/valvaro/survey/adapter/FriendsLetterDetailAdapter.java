/*
 * Private-letter detail rows: one text per row, taken from the given list, with the second line
 * left blank.
 */
package com.valvaro.survey.adapter;

import android.content.Context;

import java.util.List;

/**
 * 好友私信详情列表
 */
public class FriendsLetterDetailAdapter extends TextListAdapter {

    public FriendsLetterDetailAdapter(Context mContext, List<String> list) {
        super(mContext, list);
    }
}
