/*
 * Shows the user's survey history in a pull-to-refresh list that loads 10 items per page.
 * Pull-down calls onRefreshLoad, which resets offset to page 1, and pull-up calls onLoadMoreLoad,
 * which moves to the next page. Both send the same request to the subject service with the stored
 * user's token. survey_handler receives every reply, replaces the list on page 1 or appends to it
 * on later pages, and switches between the list and the empty-result panel. The requests and the
 * handler share offset, and the handler reads it to decide whether to clear the list.
 */
package com.valvaro.survey.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.valvaro.survey.R;
import com.valvaro.survey.adapter.SurveyHistoryAdapter;
import com.valvaro.survey.bean.SurveyBean;
import com.valvaro.survey.bean.UserBean;
import com.valvaro.survey.dialog.LoadDialog;
import com.valvaro.survey.http.handler.HttpRequestObjectHandler;
import com.valvaro.survey.model.IResultBean;
import com.valvaro.survey.model.ISurveyBean;
import com.valvaro.survey.service.ISubjectService;
import com.valvaro.survey.service.impl.SubjectServiceImpl;
import com.valvaro.survey.type.RequestCode;
import com.valvaro.survey.util.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

public class SurveyListHisShowFragment extends Fragment {
    private View view;
    private UserBean userBean;
    private List<SurveyBean> list;
    private ListView mListView;
    private SurveyHistoryAdapter questionnaireAdapter;
    private Dialog dialogLoading;
    private ISubjectService subjectService;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page number, starting at 1, while rows is the page size.
     */
    private int offset = 1;
    private int rows = 10;
    protected RelativeLayout include_no_result;
    protected TextView tv_no_result_msg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_surveylist_history, null);
        // The user read here supplies the token for every request, so it must be set before
        // onRefreshLoad runs below.
        userBean = ConfigUtil.getUserInfo(getActivity());
        loadView();
        findWidget();
        // The first page is requested as soon as the view exists.
        onRefreshLoad();
        return view;
    }


    public void loadView() {
        list = new ArrayList<>();
        subjectService = SubjectServiceImpl.getInstance();
        dialogLoading = LoadDialog.getLoginDialog(getActivity(), R.string.prompt_loading);
    }

    public void findWidget() {
        mListView = view.findViewById(R.id.mListView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        include_no_result = view.findViewById(R.id.include_no_result);
        tv_no_result_msg = view.findViewById(R.id.tv_no_result_msg);
        questionnaireAdapter = new SurveyHistoryAdapter(getActivity(), list);
        mListView.setAdapter(questionnaireAdapter);
        tv_no_result_msg.setText("您目前没有历史问卷记录");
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

    }


    /**
     * 【问卷列表】
     */
    private HttpRequestObjectHandler<ISurveyBean> survey_handler = new HttpRequestObjectHandler<ISurveyBean>() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply after the fragment was removed has no screen to fill.
            if (getActivity() == null)
                return;
            IResultBean resultBean = (IResultBean) msg.obj;
            if (resultBean.getCode() == RequestCode.SUCCESS) {
                ISurveyBean object = (ISurveyBean) resultBean.getObject();
                // Page 1 replaces what is shown and later pages add to it; for example, offset 2
                // appends items 11 to 20.
                if (offset == 1) {
                    list.clear();
                }
                // A successful reply with no items adds nothing, and pages loaded earlier stay on
                // screen.
                if (object != null && object.getList() != null && object.getList().size() > 0) {
                    list.addAll(object.getList());
                }
                questionnaireAdapter.notifyDataSetChanged();
                // The empty-result panel and the list are shown one at a time, depending on
                // whether anything is loaded after this reply.
                if (list.size() == 0) {
                    include_no_result.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    include_no_result.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
            } else {
                if (offset > 1) {
                    // A failed load-more gives its page back, so the next one asks for it again.
                    offset--;
                }
                // 错误信息处理
                ConfigUtil.getErrorMsg(getActivity(), resultBean.getCode(), resultBean.getMessage(), true, getActivity().isFinishing());
            }
            // Both are finished because the handler cannot tell whether a refresh or a load-more
            // started the request.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again reloads from page 1.
        if (!hidden) {
            onRefreshLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onRefreshLoad() {
        offset = 1;
        // The second argument is 1 here and 0 in the current-survey list, and it is the only
        // argument that differs between the two lists' requests.
        subjectService.survey(userBean.getToken(), 1, offset, rows, survey_handler);
    }

    public void onLoadMoreLoad() {
        // offset moves before the request so the handler sees the new page, and a failed reply
        // moves it back.
        offset++;
        subjectService.survey(userBean.getToken(), 1, offset, rows, survey_handler);
    }
}
