/*
 * Lists the topics the current user published, paged through subjectService.topicList with the
 * user's id and three filter values. It also lets the adapter ask for a topic to be deleted. The
 * filters arrive from the hosting tab through reLoad and stay null until then. Each filter change,
 * each return to visibility and each successful delete restarts the list from page 1. The load
 * methods share pageNum with c_handler, which replaces the list for page 1 and appends later
 * pages. Tapping a row opens its URL in WebviewActivity for a result.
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
import com.valvaro.survey.adapter.TopicMyPublishAdapter;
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
import com.valvaro.survey.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's listener so a delete action on a row calls back into deleteTopic.
 */
public class TopicMyPublishFrament extends Fragment implements TopicMyPublishAdapter.MyPublishListener {
    private ISubjectService subjectService;

    private ListView mListView;
    private TopicMyPublishAdapter mTopicMyPublishAdapter;

    private Integer pageNum = 1, pageSize = 10;

    private SmartRefreshLayout refreshLayout;

    private List<TopicBean> list;

    /**
     * Filter values sent with every request as commentNum, launchTime and state, in that order;
     * they are null until reLoad sets them.
     */
    private Integer launchTime, commentNum, state;

    private UserBean userBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_topic_all, null);

        subjectService = SubjectServiceImpl.getInstance();

        refreshLayout = v.findViewById(R.id.refreshLayout);

        list = new ArrayList<>();

        mListView = v.findViewById(R.id.mListView);
        mTopicMyPublishAdapter = new TopicMyPublishAdapter(getActivity(), list);
        mListView.setAdapter(mTopicMyPublishAdapter);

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
                TopicMyPublishFrament.this.startActivityForResult(intent, ConstantsUtil.REQUEST_CODE_TOPIC);
            }
        });

        // Must be read before the first load below, since onRefreshLoad sends
        // userBean.getUserId().
        userBean = ConfigUtil.getUserInfo(getActivity());

        // Registers this fragment with the adapter so its delete callback reaches deleteTopic.
        mTopicMyPublishAdapter.setMyPublishListener(this);

        // The first page is requested while the view is still being created. Its reply fills the
        // adapter that is already attached.
        onRefreshLoad();

        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            // Each time the fragment becomes visible, the list restarts from page 1 with the
            // current filters. Before the view exists, its creation makes the first load.
            onRefreshLoad();
        }
    }

    //上拉加载
    private void onLoadMoreLoad() {
        pageNum++;
        // The first argument is null in both request methods. The other filters are the latest
        // values from reLoad, so load-more pages keep the same filter as page 1.
        subjectService.topicList(null, commentNum, launchTime, state, userBean.getUserId(), pageNum, pageSize, c_handler);
    }

    //下拉刷新
    private void onRefreshLoad() {
        pageNum = 1;
        subjectService.topicList(null, commentNum, launchTime, state, userBean.getUserId(), pageNum, pageSize, c_handler);
    }

    private HttpRequestObjectHandler<ITopicBean> c_handler = new HttpRequestObjectHandler<ITopicBean>() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            IResultBean obj = (IResultBean) msg.obj;
            if (obj.getCode() == RequestCode.SUCCESS) {
                ITopicBean iTopicBean = (ITopicBean) obj.getObject();
                // Page 1 replaces the list. For example, after reLoad changes a filter, rows from
                // the old filter are cleared before the new rows are added.
                if (pageNum == 1) {
                    list.clear();
                }
                list.addAll(iTopicBean.getList());

                mTopicMyPublishAdapter.notifyDataSetChanged();
            } else if (pageNum > 1) {
                // A failed load-more gives its page back, so the next one asks for it again.
                pageNum--;
            }

            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    };

    //重新刷新
    public void reLoad(Integer launchTime, Integer commentNum, Integer state) {
        this.launchTime = launchTime;
        this.commentNum = commentNum;
        this.state = state;
        onRefreshLoad();
    }

    @Override
    public void deleteTopic(Integer topicId) {
        // Deletes by the user's token and the topic id. On success the list is not edited locally
        // but reloaded from page 1, which also resets any load-more position.
        subjectService.topicDelete(userBean.getToken(), topicId, new HttpRequestObjectHandler<IResultBean>() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                IResultBean obj = (IResultBean) msg.obj;
                if (obj.getCode() == RequestCode.SUCCESS) {
                    ToastUtil.show(getActivity(), "话题删除成功");

                    onRefreshLoad();
                } else {
                    // On failure the code and message go to ConfigUtil.getErrorMsg, and the list
                    // is left as it is.
                    ConfigUtil.getErrorMsg(getActivity(), obj.getCode(), obj.getMessage(), true, true);
                }
            }
        });
    }
}
