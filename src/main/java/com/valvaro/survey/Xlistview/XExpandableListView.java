/*
 * ExpandableListView subclass with no added behavior; its two constructors let it be created in
 * code or inflated from XML layouts.
 */
package com.valvaro.survey.Xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 可展开的列表控件
 */
public class XExpandableListView extends ExpandableListView {

    public XExpandableListView(Context context) {
        super(context);
    }

    public XExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
