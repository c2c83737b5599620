/*
 * Shows a list of plain strings, one per row; each string is the first line and the second line is
 * always blank.
 */
package com.valvaro.survey.adapter;

import android.content.Context;

import java.util.List;

/**
 * 文字列表：每行一段文字
 */
public class TextListAdapter extends TwoLineAdapter<String> {

    public TextListAdapter(Context mContext, List<String> list) {
        super(mContext, list);
    }

    @Override
    protected String line1(String item) {
        return item;
    }

    @Override
    protected String line2(String item) {
        // The empty string clears text2 on a recycled row.
        return "";
    }
}
