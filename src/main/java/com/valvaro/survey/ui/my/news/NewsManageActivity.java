/*
 * Shows the notice list screen: it sets the layout, titles the bar and places one NoticeFragment
 * into the fl_news container, while the back button finishes the activity. findWidget needs the
 * layout from loadView to be set first, because every view it binds and the fragment container
 * come from that layout.
 */
package com.valvaro.survey.ui.my.news;

import android.app.FragmentTransaction;
import android.view.View;

import com.valvaro.survey.BaseActivity;
import com.valvaro.survey.R;

public class NewsManageActivity extends BaseActivity implements View.OnClickListener {

    private NoticeFragment mNoticeFragment;

    @Override
    public void loadView() {
        setContentView(R.layout.activity_news_manage);
    }

    @Override
    public void findWidget() {
        title_left = findViewById(R.id.title_left);
        tv_include_middle = findViewById(R.id.tv_include_middle);
        tv_include_middle.setText("消息通知");
        // Runs after the title views are bound, so the fragment goes into the container of the
        // layout that is already set.
        showFramgemnt();

    }

    @Override
    public void setOnclick() {
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Adds the fragment under its class name as tag, which lets the lookup above find it again;
     * when an instance already exists it is only shown, so fl_news never gets a second copy.
     */
    public void showFramgemnt() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // After a recreation the manager holds the fragments again while these fields are empty.
        if (mNoticeFragment == null)
            mNoticeFragment = (NoticeFragment) getFragmentManager().findFragmentByTag(NoticeFragment.class.getName());
        if (mNoticeFragment == null) {
            mNoticeFragment = new NoticeFragment();
            transaction.add(R.id.fl_news, mNoticeFragment, NoticeFragment.class.getName());
        } else {
            transaction.show(mNoticeFragment);
        }
        // commitAllowingStateLoss still commits when the activity has already saved its state; the
        // cost is that this change may be lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {

    }
}
