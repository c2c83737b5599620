/*
 * Stand-in for SmartRefreshLayout, which no registry here serves: a small working replacement.
 * A container around one scrolling view: a pull down while that view is at its top calls
 * onRefresh, a pull up while it is at its bottom calls onLoadMore. Until the matching finish call,
 * a second pull of the same kind is ignored.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshLoadMoreListener listener;

    private boolean refreshing;

    private boolean loading;

    private float downY;

    private int pull;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    private int threshold() {
        return (int) (48 * getResources().getDisplayMetrics().density);
    }

    /** Follows a gesture: remembers where it began and whether it has become a pull. */
    private void track(MotionEvent event) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pull = 0;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            if (dy > threshold() && (content == null || !content.canScrollVertically(-1))) {
                pull = 1;
            } else if (dy < -threshold() && (content == null || !content.canScrollVertically(1))) {
                pull = -1;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        track(event);
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP && listener != null) {
            if (pull > 0 && !refreshing) {
                refreshing = true;
                listener.onRefresh(this);
            } else if (pull < 0 && !loading) {
                loading = true;
                listener.onLoadMore(this);
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pull = 0;
        }
        return true;
    }
}
