/*
 * Shows a paged list of notices for the logged-in user, with pull-to-refresh and load-more.
 * onCreateView builds the list view and adapter around one shared list, then asks for page 1.
 * Refresh resets pageNum to 1 and load-more increments it; both use the same handler. The handler
 * reads pageNum when the reply arrives, either replacing or appending to the list. It rolls
 * pageNum back when a later page brings nothing, then ends both loading animations.
 */
package com.valvaro.survey.ui.my.news;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.valvaro.survey.R;
import com.valvaro.survey.adapter.NoticeListAdapter;
import com.valvaro.survey.bean.NoticeBean;
import com.valvaro.survey.bean.UserBean;
import com.valvaro.survey.http.handler.HttpRequestObjectHandler;
import com.valvaro.survey.model.INoticeBean;
import com.valvaro.survey.model.IResultBean;
import com.valvaro.survey.service.ISubjectService;
import com.valvaro.survey.service.impl.SubjectServiceImpl;
import com.valvaro.survey.type.RequestCode;
import com.valvaro.survey.util.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

public class NoticeFragment extends Fragment {

    /**
     * One-based page index, read by the handler at reply time, so it always means the page most
     * recently asked for.
     */
    private Integer pageNum = 1;
    private Integer pageSize = 10;

    private ListView mListView;

    private NoticeListAdapter mNoticeListAdapter;

    /**
     * The adapter holds this same instance; the handler changes it in place and notifies, so it
     * must not be reassigned after the adapter is built.
     */
    private List<NoticeBean> list;

    private SmartRefreshLayout refreshLayout;
    private ISubjectService subjectService;
    private UserBean userBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_source_list, null);

        subjectService = SubjectServiceImpl.getInstance();
        // Read once when the view is created; its token goes with every page request.
        userBean = ConfigUtil.getUserInfo(getActivity());

        list = new ArrayList<>();

        refreshLayout = view.findViewById(R.id.refreshLayout);
        mListView = view.findViewById(R.id.mListView);

        mNoticeListAdapter = new NoticeListAdapter(getActivity(), list);
        mListView.setAdapter(mNoticeListAdapter);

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

        // Initial load; its reply also goes through finishRefresh, although no pull gesture
        // started it.
        onRefreshLoad();

        return view;
    }

    private void onRefreshLoad() {
        pageNum = 1;
        subjectService.informationList(userBean.getToken(), pageNum, pageSize, handler);
    }

    private void onLoadMoreLoad() {
        // Example: after page 1 has loaded, load-more asks for page 2; if that reply fails or is
        // empty the handler lowers pageNum back to 1, so the next load-more asks for page 2 again.
        pageNum += 1;
        subjectService.informationList(userBean.getToken(), pageNum, pageSize, handler);
    }

    /**
     * Created when the fragment object is constructed, before onCreateView, and shared by refresh
     * and load-more requests alike.
     */
    private HttpRequestObjectHandler<INoticeBean> handler = new HttpRequestObjectHandler<INoticeBean>() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IResultBean iResultBean = (IResultBean) msg.obj;
            if (RequestCode.SUCCESS == iResultBean.getCode()) {
                INoticeBean data = (INoticeBean) iResultBean.getObject();
                if (data.getList() != null && data.getList().size() > 0) {
                    // Only page 1 replaces the list; later pages append to it. An empty first
                    // page empties it; a failed call or an empty later page gives its page back.
                    if (pageNum == 1) {
                        list.clear();
                    }
                    list.addAll(data.getList());
                    mNoticeListAdapter.notifyDataSetChanged();
                } else if (pageNum == 1) {
                    list.clear();
                    mNoticeListAdapter.notifyDataSetChanged();
                } else {
                    pageNum--;
                }
            } else if (pageNum > 1) {
                pageNum--;
            }
            // Both finish calls run on every reply because the handler cannot tell which gesture
            // sent the request.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    };

}
