/*
 * Base adapter for rows in the platform's simple_list_item_2 layout. Subclasses only turn an item
 * into the text1 and text2 strings through line1 and line2. A null list is allowed and counts as
 * empty.
 */
package com.valvaro.survey.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 两行文字的列表适配器：第一行为标题，第二行为说明
 */
public abstract class TwoLineAdapter<T> extends BaseAdapter {

    protected final Context mContext;

    protected final List<T> list;

    public TwoLineAdapter(Context mContext, List<T> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * 第一行文字
     */
    protected abstract String line1(T item);

    /**
     * 第二行文字
     */
    protected abstract String line2(T item);

    @Override
    public int getCount() {
        // A null list gives 0 rows, so getItem and getView are not called for it.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when given, and both lines are set on each call, so no text
        // from the previous item remains.
        View view = convertView != null ? convertView
                : View.inflate(mContext, android.R.layout.simple_list_item_2, null);
        ((TextView) view.findViewById(android.R.id.text1)).setText(line1(list.get(position)));
        ((TextView) view.findViewById(android.R.id.text2)).setText(line2(list.get(position)));
        return view;
    }
}
