/*
 * Shows a paged article list with pull-to-refresh and load-more, and opens a tapped article in a
 * web view. Refresh resets the page number to 1 and load-more advances it. Both requests report to
 * the one handler, which reads the page number when the reply arrives to decide whether to replace
 * or append. The handler then shows the empty view if the list ends up empty. The list is created
 * once per view and is only changed in place, with the adapter notified after each change.
 */
package com.valvaro.survey.ui.article;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.valvaro.survey.R;
import com.valvaro.survey.adapter.ArticleAdapter;
import com.valvaro.survey.bean.ArticleBean;
import com.valvaro.survey.http.handler.HttpRequestObjectHandler;
import com.valvaro.survey.model.IArticleBean;
import com.valvaro.survey.model.IResultBean;
import com.valvaro.survey.service.ISubjectService;
import com.valvaro.survey.service.impl.SubjectServiceImpl;
import com.valvaro.survey.type.RequestCode;
import com.valvaro.survey.ui.common.WebviewActivity;

import java.util.ArrayList;
import java.util.List;

public class ArticleFragment extends Fragment {
    private ListView mListView;
    private ArticleAdapter mArticleAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based page number, which the handler checks to tell a first page from a later one.
     */
    private int offset = 1;//页码
    /**
     * Page size sent with every request, for both refresh and load-more.
     */
    private int rows = 10;
    private List<ArticleBean> list;
    private LinearLayout ly_right;

    private ISubjectService subjectService;

    private LinearLayout title_left;
    private TextView tv_include_middle;
    //结果为空页面
    protected RelativeLayout include_no_result;
    protected TextView tv_no_result_msg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_article, null);
        list = new ArrayList<>();
        subjectService = SubjectServiceImpl.getInstance();

        ly_right = layout.findViewById(R.id.ly_right);
        title_left = layout.findViewById(R.id.title_left);
        tv_include_middle = layout.findViewById(R.id.tv_include_middle);
        include_no_result = layout.findViewById(R.id.include_no_result);
        tv_no_result_msg = layout.findViewById(R.id.tv_no_result_msg);
        mListView = layout.findViewById(R.id.mListView);
        refreshLayout = layout.findViewById(R.id.refreshLayout);

        ly_right.setVisibility(View.INVISIBLE);
        title_left.setVisibility(View.INVISIBLE);
        tv_include_middle.setText("关注");
        tv_no_result_msg.setText("您目前没有关注");

        // The list is handed to the adapter here and never reassigned afterwards, so the handler
        // edits it in place and then calls notifyDataSetChanged.
        mArticleAdapter = new ArticleAdapter(getActivity(), list, false);
        mListView.setAdapter(mArticleAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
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
                // All four extras come from the tapped item, and the share flag is always true on
                // this screen.
                intent.putExtra("PARAM_DATA", list.get(position).getUrl());
                intent.putExtra("PARAM_TITLE", list.get(position).getTitle());
                intent.putExtra("PARAM_CONTENT", list.get(position).getContent());
                intent.putExtra("PARAM_THUMB", list.get(position).getThumb());
                intent.putExtra("PARAM_IS_SHARE", true);
                getActivity().startActivity(intent);
            }
        });
        // The first page loads as soon as the view is built, without waiting for a pull gesture.
        onRefreshLoad();
        return layout;
    }

    private void onRefreshLoad() {
        // The reset must come before the request because the handler reads offset when the reply
        // arrives; e.g. after two load-mores offset is 3, a refresh sets it to 1, and that reply
        // then replaces the list.
        offset = 1;
        subjectService.articleList(offset, rows, false, handler);
    }

    private void loadMore() {
        // Incremented before the request, so the handler sees the number of the page that was
        // asked for.
        offset++;
        subjectService.articleList(offset, rows, false, handler);
    }

    private HttpRequestObjectHandler<IArticleBean> handler = new HttpRequestObjectHandler<IArticleBean>() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IResultBean resultBean = (IResultBean) msg.obj;
            if (resultBean.getCode() == RequestCode.SUCCESS) {
                IArticleBean articleBean = (IArticleBean) resultBean.getObject();
                if (articleBean != null && articleBean.getList() != null && articleBean.getList().size() > 0) {
                    // Only page 1 replaces existing items, and later pages append. An empty later
                    // page or a failed response leaves the list unchanged, so a failed refresh
                    // keeps the old items on screen.
                    if (offset == 1) {
                        list.clear();
                    }
                    list.addAll(articleBean.getList());
                    mArticleAdapter.notifyDataSetChanged();
                } else if (offset == 1) {
                    list.clear();
                    mArticleAdapter.notifyDataSetChanged();
                }
            } else if (offset > 1) {
                // A failed load-more gives its page back, so the next one asks for it again.
                offset--;
            }
            // Checked after every reply, success or failure, so the empty view and the list are
            // never both visible.
            if (list.size() == 0) {
                include_no_result.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            } else {
                include_no_result.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
            // Both indicators are finished because this handler serves both gestures and does not
            // track which one started the request.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }

    };
}
