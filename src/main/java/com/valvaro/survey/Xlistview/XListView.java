/*
 * ListView subclass with no added behavior; its constructors allow creation in code or inflation
 * from layout XML.
 */
package com.valvaro.survey.Xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 列表控件
 */
public class XListView extends ListView {

    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
