/*
 * Stand-in for MZBannerView, which no registry here serves: a small working replacement. A
 * banner that shows one page at a time, turns to the next after a delay (round again when it
 * loops) and reports clicks on a page.
 */
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
