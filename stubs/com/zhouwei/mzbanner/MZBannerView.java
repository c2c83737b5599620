/*
 * Stand-in for MZBannerView, which no registry here serves: a small working replacement. A
 * banner that shows one page at a time, turns to the next after a delay (round again when it
 * loops) and reports clicks on a page.
 */
package com.zhouwei.mzbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one child view per item, shows only the current one, and after start() advances a page
 * every delayedTime milliseconds, wrapping only when looping; in this stub pages cannot be swiped,
 * unlike MZBannerView, which holds them in a ViewPager.
 */
public class MZBannerView<T> extends FrameLayout {

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    private final List<View> pages = new ArrayList<View>();

    private boolean canLoop = true;

    private int delayedTime = 3000;

    private int current;

    private BannerPageClickListener clickListener;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (current < pages.size() - 1 || canLoop) {
                show((current + 1) % pages.size());
                postDelayed(this, delayedTime);
            }
        }
    };

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setDelayedTime(int delayedTime) {
        this.delayedTime = delayedTime;
    }

    public void setBannerPageClickListener(BannerPageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setPages(List<T> data, MZHolderCreator creator) {
        removeCallbacks(turn);
        removeAllViews();
        pages.clear();
        for (int i = 0; i < data.size(); i++) {
            MZViewHolder<T> holder = creator.createViewHolder();
            View page = holder.createView(getContext());
            holder.onBind(getContext(), i, data.get(i));
            final int position = i;
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onPageClick(v, position);
                    }
                }
            });
            pages.add(page);
            addView(page);
        }
        if (!pages.isEmpty()) {
            show(0);
        }
    }

    private void show(int position) {
        current = position;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == position ? VISIBLE : GONE);
        }
    }

    /** Starts turning the pages. */
    public void start() {
        removeCallbacks(turn);
        if (pages.size() > 1) {
            postDelayed(turn, delayedTime);
        }
    }
}
