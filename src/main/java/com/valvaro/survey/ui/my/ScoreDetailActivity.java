/*
 * Lists the user's points history one page at a time under a header showing their level and
 * progress. Pull-down refresh and pull-up load-more both go through the one handler. The shared
 * offset field is the page number that both the requests and the handler read: page 1 replaces the
 * list, and later pages append. The header is drawn once from the userBean held by the base
 * activity.
 */
package com.valvaro.survey.ui.my;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.valvaro.survey.BaseActivity;
import com.valvaro.survey.R;
import com.valvaro.survey.adapter.ScoreDetailAdapter;
import com.valvaro.survey.bean.PointsBean;
import com.valvaro.survey.http.handler.HttpRequestObjectHandler;
import com.valvaro.survey.model.IPointsBean;
import com.valvaro.survey.model.IResultBean;
import com.valvaro.survey.service.IUserService;
import com.valvaro.survey.service.impl.UserServiceImpl;
import com.valvaro.survey.type.RequestCode;
import com.valvaro.survey.util.ConfigUtil;
import com.valvaro.survey.view.RoundCornerProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分那里的的总积分
 *
 */
public class ScoreDetailActivity extends BaseActivity implements
        OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private ListView mListView;
    private ScoreDetailAdapter mScoreDetailAdapter;
    /**
     * Backing list handed to ScoreDetailAdapter; it is changed in place and the adapter is
     * notified, never replaced.
     */
    private List<PointsBean> list;
    private IUserService userService;
    private RoundCornerProgressBar progressbar_upload_bg;
    private TextView tv_level_name, tv_level_num;
    private ImageView iv_level;

    /**
     * One-based page number sent with every request and read by the handler to choose between
     * replacing and appending.
     */
    private int offset = 1;
    /**
     * Page size; each request asks for ten entries.
     */
    private int rows = 10;

    @Override
    public void loadView() {
        setContentView(R.layout.activity_score_detail);
        userService = UserServiceImpl.getInstance();
        list = new ArrayList<>();
    }

    @Override
    public void findWidget() {
        refreshLayout = findViewById(R.id.refreshLayout);
        mListView = findViewById(R.id.mListView);
        tv_include_middle = findViewById(R.id.tv_include_middle);
        title_left = findViewById(R.id.title_left);
        tv_level_name = findViewById(R.id.tv_level_name);
        progressbar_upload_bg = findViewById(R.id.progressbar_upload_bg);
        tv_level_num = findViewById(R.id.tv_level_num);
        iv_level = findViewById(R.id.iv_level);
        tv_include_middle.setText("积分明细");
        mScoreDetailAdapter = new ScoreDetailAdapter(this, list);
        mListView.setAdapter(mScoreDetailAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                onLoadMoreLoad();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                onRefreshLoad();
            }
        });
        init();
        // The first page is requested as soon as the views are set up, without waiting for a pull.
        onRefreshLoad();
    }

    @Override
    public void setOnclick() {
        title_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:// 返回键
                finish();
                break;
        }
    }

    //    下拉刷新
    private void onRefreshLoad() {
        offset = 1;
        // The token comes from the userBean inherited from BaseActivity.
        userService.points(userBean.getToken(), offset, rows, handler);
    }

    //    上拉加载
    private void onLoadMoreLoad() {
        // The page number advances before the request; the handler rolls it back when the page
        // fails, not when it comes back empty.
        offset = offset + 1;
        userService.points(userBean.getToken(), offset, rows, handler);
    }

    // 积分列表请求结果
    private HttpRequestObjectHandler<IPointsBean> handler = new HttpRequestObjectHandler<IPointsBean>() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IResultBean resultBean = (IResultBean) msg.obj;
            if (resultBean.getCode() == RequestCode.SUCCESS) {
                IPointsBean pointsBean = (IPointsBean) resultBean.getObject();
                // A null or empty page leaves the list untouched, so a refresh that returns
                // nothing keeps showing the old entries.
                if (pointsBean != null && pointsBean.getList() != null && pointsBean.getList().size() > 0) {
                    // Only page 1 clears the list, right before its rows go in, so the old entries
                    // stay visible until the refresh answer arrives.
                    if (offset == 1) {
                        list.clear();
                    }
                    // Example: with pages 1 and 2 shown (20 rows), a load-more for page 3 that
                    // returns 7 rows leaves 27 in the list.
                    list.addAll(pointsBean.getList());
                    mScoreDetailAdapter.notifyDataSetChanged();
                }
            } else if (offset > 1) {
                // A failed load-more gives its page back, so the next one asks for it again.
                offset--;
            }
            // The handler cannot tell which gesture sent the request, so it ends both the
            // load-more and the refresh indicators on every outcome.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();

        }
    };

    /**
     * Draws the header from the cached userBean only. It is not refetched here, so points earned
     * after that record was stored do not show on this screen. Rank ids 1 to 6 pick their icons;
     * other ids keep the layout's image.
     */
    private void init() {
        if (userBean.getUserRank().getId() == 1) {
            iv_level.setImageResource(R.drawable.icon_reward_level1);
        } else if (userBean.getUserRank().getId() == 2) {

            iv_level.setImageResource(R.drawable.icon_reward_level2);
        } else if (userBean.getUserRank().getId() == 3) {
            iv_level.setImageResource(R.drawable.icon_reward_level3);
        } else if (userBean.getUserRank().getId() == 4) {
            iv_level.setImageResource(R.drawable.icon_reward_level4);
        } else if (userBean.getUserRank().getId() == 5) {
            iv_level.setImageResource(R.drawable.icon_reward_level5);
        } else if (userBean.getUserRank().getId() == 6) {
            iv_level.setImageResource(R.drawable.icon_reward_level6);
        }
        tv_level_name.setText(userBean.getUserRank().getName());
        tv_level_num.setText(userBean.getAmount() + " / "
                + userBean.getUserRank().getMaxPoint());
        progressbar_upload_bg.setMax(userBean.getUserRank().getMaxPoint());
        // As in the other screens, an empty amount is drawn as 0: a maximum of 500 with an amount
        // of "80" fills 80 of 500, and an empty amount leaves the bar empty.
        progressbar_upload_bg.setProgress(Float.parseFloat(ConfigUtil
                .getEmptyStr(userBean.getAmount()) ? "0" : userBean.getAmount()));
    }
}
