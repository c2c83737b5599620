/*
 * Shows the reward rules and, for a signed-in user, their current level and how many points remain
 * before the next one. setOnclick starts the rule request, whose HTML answer is rendered in the
 * WebView. It then draws the level panel from the cached user record rather than from the server.
 */
package com.valvaro.survey.ui.my;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvaro.survey.BaseActivity;
import com.valvaro.survey.R;
import com.valvaro.survey.bean.UserBean;
import com.valvaro.survey.http.handler.HttpRequestObjectHandler;
import com.valvaro.survey.model.IResultBean;
import com.valvaro.survey.service.ISubjectService;
import com.valvaro.survey.service.impl.SubjectServiceImpl;
import com.valvaro.survey.type.RequestCode;
import com.valvaro.survey.util.ConfigUtil;
import com.valvaro.survey.view.RoundCornerProgressBar;

/**
 * 奖励规则
 *
 */
public class RewardRulesActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Receives the points-still-needed line built in setOnclick.
	 */
	TextView tv_reward_con;
	private WebView webView;
	private ISubjectService subjectService;
	private LinearLayout ly_score;
	private TextView tv_level_name, tv_level_num,
			tv_score;
	private RoundCornerProgressBar progressbar_upload_bg;
	private ImageView iv_level, iv_photo;

	@Override
	public void loadView() {
		setContentView(R.layout.activity_reward_rules);
		subjectService = SubjectServiceImpl.getInstance();

	}

	@Override
	public void findWidget() {
		title_left = findViewById(R.id.title_left);
		tv_include_middle = findViewById(R.id.tv_include_middle);
		webView = findViewById(R.id.webView);

		tv_level_name = findViewById(R.id.tv_level_name);
		progressbar_upload_bg = findViewById(R.id.progressbar_upload_bg);
		tv_level_num = findViewById(R.id.tv_level_num);
		iv_level = findViewById(R.id.iv_level);
		iv_photo = findViewById(R.id.iv_photo);

		tv_score = findViewById(R.id.tv_score);
		ly_score = findViewById(R.id.ly_score);
		tv_reward_con = findViewById(R.id.tv_reward_con);
		// Hidden at first; setOnclick reveals it a second later, and only when a signed-in user is
		// cached.
		ly_score.setVisibility(View.GONE);
	}

	@Override
	public void setOnclick() {
		title_left.setOnClickListener(this);
		tv_include_middle.setText("调查激励");
		subjectService.prizeRule(new HttpRequestObjectHandler<IResultBean>() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				IResultBean resultBean = (IResultBean) msg.obj;
				if (resultBean.getCode() == RequestCode.SUCCESS) {
					// The server's HTML string is loaded with no base URL, so relative links and
					// images in it have nothing to resolve against.
					webView.loadDataWithBaseURL(null, resultBean.getData(), "text/html", "utf-8", null);
				} else {
					ConfigUtil.getErrorMsg(RewardRulesActivity.this,
							resultBean.getCode(), resultBean.getMessage(),
							true, isFinishing());
				}
			}
		});
		UserBean bean = ConfigUtil.getUserInfo(RewardRulesActivity.this);
		// A cached record with a non-empty token counts as signed in; otherwise the score panel
		// stays hidden.
		if (bean != null && !ConfigUtil.getEmptyStr(bean.getToken())) {
			// The panel appears 1000 ms later; the views are filled right below, so they already
			// hold their values when it shows.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					ly_score.setVisibility(View.VISIBLE);
				}
			}, 1000);
			// Rank ids 1 to 6 map to their icons; any other id keeps the layout's own image.
			if (bean.getUserRank().getId() == 1) {
				iv_level.setImageResource(R.drawable.icon_reward_level1);
			} else if (bean.getUserRank().getId() == 2) {

				iv_level.setImageResource(R.drawable.icon_reward_level2);
			} else if (bean.getUserRank().getId() == 3) {
				iv_level.setImageResource(R.drawable.icon_reward_level3);
			} else if (bean.getUserRank().getId() == 4) {
				iv_level.setImageResource(R.drawable.icon_reward_level4);
			} else if (bean.getUserRank().getId() == 5) {
				iv_level.setImageResource(R.drawable.icon_reward_level5);
			} else if (bean.getUserRank().getId() == 6) {
				iv_level.setImageResource(R.drawable.icon_reward_level6);
			}

			tv_score.setText(bean.getAmount());
			ImageLoader.getInstance().displayImage(bean.getAvatar(), iv_photo);
			tv_level_name.setText(bean.getUserRank().getName());
			tv_level_num.setText(bean.getAmount() + " / "
					+ bean.getUserRank().getMaxPoint());
			progressbar_upload_bg.setMax(bean.getUserRank().getMaxPoint());
			progressbar_upload_bg.setProgress(Float.parseFloat(ConfigUtil
					.getEmptyStr(bean.getAmount()) ? "0" : bean.getAmount()));

			String name = bean.getNickname();
			// Remaining points are computed as a double, so the text shows a decimal. A maximum of
			// 500 and an amount of "120" give 380.0. An empty amount counts as 0, so the whole
			// maximum is shown as remaining.
			double num = bean.getUserRank().getMaxPoint() - Double.parseDouble(ConfigUtil
					.getEmptyStr(bean.getAmount()) ? "0" : bean.getAmount());
			tv_reward_con.setText(name + "!" + " ~你还差" + num + "积分升级哟~");
		} else {
			ly_score.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:// 返回键
			finish();
			break;

		}
	}
}
