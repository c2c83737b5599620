/*
 * Shows a topic's detail screen: a title bar, a pull-to-refresh layout and a comment list whose
 * header holds the topic body in a WebView and a poll list. findWidget looks up the views,
 * attaches the comment adapter and then builds the header, and the back arrow closes the screen.
 */
package com.valvaro.survey.ui.topic;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.valvaro.survey.BaseActivity;
import com.valvaro.survey.R;
import com.valvaro.survey.adapter.CommentAdapter;
import com.valvaro.survey.adapter.PollAdapter;
import com.valvaro.survey.view.XListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailActivity extends BaseActivity implements View.OnClickListener{
    private SmartRefreshLayout refreshLayout;
    private ListView mListView;
    private WebView webView;
    private XListViewForScrollView pollListview;
    private CommentAdapter mCommentAdapter;
    private List<String>pollList;
    private PollAdapter mPollAdapter;
    private ImageView iv_title_right;
    @Override
    public void loadView() {
        setContentView(R.layout.activity_topic_detail);
    }

    @Override
    public void findWidget() {

        tv_include_middle = findViewById(R.id.tv_include_middle);
        title_left = findViewById(R.id.title_left);
        iv_title_right = findViewById(R.id.iv_title_right);
        refreshLayout = findViewById(R.id.refreshLayout);
        mListView = findViewById(R.id.mListView);

        // The title bar's right icon is hidden but keeps its space, because INVISIBLE, unlike
        // GONE, still takes part in layout.
        iv_title_right.setVisibility(View.INVISIBLE);

        mCommentAdapter = new CommentAdapter(this);
        mListView.setAdapter(mCommentAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
        // Must run after mListView is looked up, because the header is added to that list.
        addHeader();
    }

    @Override
    public void setOnclick() {
        title_left.setOnClickListener(this);
    }

    private void addHeader() {
        View headerView = View.inflate(this , R.layout.header_topic_detail , null);
        webView = headerView.findViewById(R.id.webView);
        pollListview = headerView.findViewById(R.id.pollListview);
        pollList = new ArrayList<>();
        mPollAdapter = new PollAdapter(this, pollList);
        pollListview.setAdapter(mPollAdapter);
        // As a list header, the topic body and the polls scroll together with the comments below
        // them.
        mListView.addHeaderView(headerView);

        String content = "近日，证监会发布修订后的《期货公司分类监管规定》（以下简称《规定》），自公布之日起施行。   现行《规定》为证监会2011年4";
        // The HTML is loaded with no base URL, so relative links or images in it would not resolve
        // against any site.
        webView.loadDataWithBaseURL(null, content, "text/html",  "utf-8", null);
        addSamplePolls();

    }

    /**
     * Adds four entries to the poll list, then notifies the adapter so the poll list redraws with
     * them.
     */
    private void addSamplePolls() {
        for(int i =0 ; i< 4 ; i++){
            pollList.add("1");

        }
        mPollAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
    }
}
