/*
 * Shows a paged list of hot topics in a pull-to-refresh list and opens a tapped topic's URL in
 * WebviewActivity. The first load and pull-down refresh go through onRefreshLoad, which resets
 * pageNum to 1. Pull-up goes through onLoadMoreLoad, which advances pageNum. Both send the same
 * c_handler to subjectService.topicHot. When a reply arrives, the handler reads pageNum to decide
 * whether to replace or extend the list behind the adapter.
 */
package com.valvaro.survey.ui.topic;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.valvaro.survey.R;
import com.valvaro.survey.adapter.TopicAdapter;
import com.valvaro.survey.bean.TopicBean;
import com.valvaro.survey.http.handler.HttpRequestObjectHandler;
import com.valvaro.survey.model.IResultBean;
import com.valvaro.survey.model.ITopicBean;
import com.valvaro.survey.service.ISubjectService;
import com.valvaro.survey.service.impl.SubjectServiceImpl;
import com.valvaro.survey.type.RequestCode;
import com.valvaro.survey.ui.common.WebviewActivity;

import java.util.ArrayList;
import java.util.List;

public class TopicHotFrament extends Fragment implements View.OnClickListener {
    private ISubjectService subjectService;

    private ListView mListView;
    private TopicAdapter mTopicAdapter;

    private View v;
    private SmartRefreshLayout refreshLayout;

    private Integer launchTime, commentNum, state;

    private Integer pageNum = 1, pageSize = 10;

    /**
     * The adapter draws from this same instance, so the handler changes it in place and then
     * notifies the adapter. A tapped row's position indexes it directly.
     */
    private List<TopicBean> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_topic_all, null);

        list = new ArrayList<>();

        findWidget();

        return v;
    }

    public void findWidget() {
        subjectService = SubjectServiceImpl.getInstance();
        refreshLayout = v.findViewById(R.id.refreshLayout);
        mListView = v.findViewById(R.id.mListView);
        mTopicAdapter = new TopicAdapter(getActivity(), 0, list);
        mListView.setAdapter(mTopicAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                onLoadMoreLoad();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                onRefreshLoad();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("PARAM_DATA", list.get(position).getUrl());
                startActivity(intent);
            }
        });

        // The first page loads as soon as the widgets are wired, so the list fills without a user
        // gesture.
        onRefreshLoad();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    //上拉加载
    private void onLoadMoreLoad() {
        // Advanced before the request so the reply handler sees the page that was asked for. For
        // example, from 1 it asks for page 2, and that reply is appended.
        pageNum++;
        subjectService.topicHot(pageNum, pageSize, c_handler);
    }

    //下拉刷新
    private void onRefreshLoad() {
        pageNum = 1;
        subjectService.topicHot(pageNum, pageSize, c_handler);
    }

    /**
     * Replies arrive as a Message whose obj is an IResultBean. pageNum is read when the reply is
     * handled, so it must still hold the page that was requested.
     */
    private HttpRequestObjectHandler<ITopicBean> c_handler = new HttpRequestObjectHandler<ITopicBean>() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            IResultBean obj = (IResultBean) msg.obj;
            if (obj.getCode() == RequestCode.SUCCESS) {
                ITopicBean iTopicBean = (ITopicBean) obj.getObject();
                // Page 1 replaces the whole list, and any later page is appended after the rows
                // already shown.
                if (pageNum == 1) {
                    list.clear();
                }
                list.addAll(iTopicBean.getList());

                mTopicAdapter.notifyDataSetChanged();
            } else if (pageNum > 1) {
                // A failed load-more gives its page back, so the next one asks for it again.
                pageNum--;
            }

            // Both indicators are stopped on every outcome, since one handler serves both gestures
            // and does not know which one started the request.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    };

    /**
     * Stores the three values and restarts the list from page 1 through onRefreshLoad.
     */
    public void reLoad(Integer launchTime, Integer commentNum, Integer state) {
        this.launchTime = launchTime;
        this.commentNum = commentNum;
        this.state = state;
        onRefreshLoad();
    }
}
