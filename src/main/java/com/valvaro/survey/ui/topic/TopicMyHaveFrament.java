/*
 * Shows the topics the logged-in user has taken part in, paged through
 * subjectService.topicParticipation with the stored user's token. One c_handler serves the first
 * load, pull-down refresh and pull-up load-more. It uses pageNum at reply time to replace or
 * append to the list behind the adapter. A tapped row opens its URL in WebviewActivity for a
 * result under ConstantsUtil.REQUEST_CODE_TOPIC. The parent shows and hides this fragment as a
 * tab, and becoming visible again reloads page 1.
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
import com.valvaro.survey.bean.UserBean;
import com.valvaro.survey.http.handler.HttpRequestObjectHandler;
import com.valvaro.survey.model.IResultBean;
import com.valvaro.survey.model.ITopicBean;
import com.valvaro.survey.service.ISubjectService;
import com.valvaro.survey.service.impl.SubjectServiceImpl;
import com.valvaro.survey.type.RequestCode;
import com.valvaro.survey.ui.common.WebviewActivity;
import com.valvaro.survey.util.ConfigUtil;
import com.valvaro.survey.util.ConstantsUtil;

import java.util.ArrayList;
import java.util.List;

public class TopicMyHaveFrament extends Fragment implements View.OnClickListener {
    private ISubjectService subjectService;

    private ListView mListView;
    private TopicAdapter mTopicAdapter;

    private View v;
    private SmartRefreshLayout refreshLayout;

    /**
     * pageNum is shared between the two request methods and the reply handler, while pageSize
     * stays at 10.
     */
    private Integer pageNum = 1, pageSize = 10;

    private List<TopicBean> list;

    private UserBean userBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_topic_all, null);

        subjectService = SubjectServiceImpl.getInstance();

        list = new ArrayList<>();

        findWidget();

        return v;
    }

    public void findWidget() {

        refreshLayout = v.findViewById(R.id.refreshLayout);
        mListView = v.findViewById(R.id.mListView);
        mTopicAdapter = new TopicAdapter(getActivity(), 1, list);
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
                // Started from the fragment itself, so the result is delivered to this fragment's
                // onActivityResult.
                TopicMyHaveFrament.this.startActivityForResult(intent, ConstantsUtil.REQUEST_CODE_TOPIC);
            }
        });

        // The user is read before the first load, because every request takes its token from this
        // field.
        userBean = ConfigUtil.getUserInfo(getActivity());

        onRefreshLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            // Becoming visible always restarts from page 1, so an earlier load-more position is
            // dropped. Before the view exists, findWidget makes the first load.
            onRefreshLoad();
        }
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
        // Advanced before sending, for example from 3 to 4, so the reply handler appends page 4.
        // If that reply fails, the handler steps back to 3.
        pageNum++;
        subjectService.topicParticipation(userBean.getToken(), pageNum, pageSize, c_handler);
    }

    //下拉刷新
    private void onRefreshLoad() {
        pageNum = 1;
        subjectService.topicParticipation(userBean.getToken(), pageNum, pageSize, c_handler);
    }

    private HttpRequestObjectHandler<ITopicBean> c_handler = new HttpRequestObjectHandler<ITopicBean>() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            IResultBean obj = (IResultBean) msg.obj;
            if (obj.getCode() == RequestCode.SUCCESS) {
                ITopicBean iTopicBean = (ITopicBean) obj.getObject();
                // A page-1 reply replaces the list, so a refresh also drops rows added by earlier
                // load-mores.
                if (pageNum == 1) {
                    list.clear();
                }
                list.addAll(iTopicBean.getList());

                mTopicAdapter.notifyDataSetChanged();
            } else if (pageNum > 1) {
                // A failed load-more gives its page back, so the next one asks for it again.
                pageNum--;
            }

            // Both indicators are stopped on every reply, success or not, since one handler serves
            // both gestures.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    };
}
