/*
 * Builds the home page fragment: it inflates the layout, wires the click targets, and fills four
 * areas through the subject service: a looping image banner, a survey list, an article list and a
 * case list. The banner is requested once, when the view is created. The survey, article and case
 * lists are requested again on every onResume, and also whenever the fragment becomes visible
 * after its view exists. Each request takes a handler whose handleMessage reads an IResultBean
 * from msg.obj and acts on its code. The userBean field is shared by several methods; a null user
 * or empty token counts as logged out, which sends survey and feedback taps to the login screen.
 */
package com.valvaro.survey.ui.firstpage;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvaro.survey.R;
import com.valvaro.survey.adapter.ArticleAdapter;
import com.valvaro.survey.bean.ArticleBean;
import com.valvaro.survey.bean.CaseBean;
import com.valvaro.survey.bean.ShareBean;
import com.valvaro.survey.bean.SurveyBean;
import com.valvaro.survey.bean.UserBean;
import com.valvaro.survey.dialog.PrivaceDialog;
import com.valvaro.survey.event.MainEvent;
import com.valvaro.survey.http.handler.HttpRequestCollectionHandler;
import com.valvaro.survey.http.handler.HttpRequestObjectHandler;
import com.valvaro.survey.model.IArticleBean;
import com.valvaro.survey.model.IBannerBean;
import com.valvaro.survey.model.ICaseBean;
import com.valvaro.survey.model.IResultBean;
import com.valvaro.survey.model.ISurveyBean;
import com.valvaro.survey.service.ISubjectService;
import com.valvaro.survey.service.impl.SubjectServiceImpl;
import com.valvaro.survey.type.RequestCode;
import com.valvaro.survey.ui.common.WebviewActivity;
import com.valvaro.survey.ui.firstpage.cases.CaseActivity;
import com.valvaro.survey.ui.login.LoginFrontActivity;
import com.valvaro.survey.ui.my.RewardRulesActivity;
import com.valvaro.survey.ui.my.feedback.FeedbackActivity;
import com.valvaro.survey.ui.setting.CommonQuestionActivity;
import com.valvaro.survey.util.ConfigUtil;
import com.valvaro.survey.util.PreferenceUtils;
import com.valvaro.survey.util.ToastUtil;
import com.valvaro.survey.util.UmengUtil;
import com.valvaro.survey.view.XListViewForScrollView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页主界面
 * 
 */
public class FirstPageMainFrament extends Fragment implements View.OnClickListener {
	private LinearLayout ly_question;
	private LinearLayout ly_feedback;
	private LinearLayout ly_reward_rule;
	private XListViewForScrollView listView_article;
	private ArticleAdapter mArticleAdapter;
	private MZBannerView mzb_banner_main;
	/**
	 * Last banner list from a successful reply; the page click listener looks entries up by
	 * position, so this must be the same list whose images were passed to setPages.
	 */
	private List<IBannerBean> banner_list;
	/**
	 * Backing list of the article adapter; it is changed in place with clear and addAll, never
	 * replaced, so the adapter built in onCreateView keeps showing it.
	 */
	private List<ArticleBean> art_list;
	private LinearLayout ly_survey_more;
	private LinearLayout ly_article_more;
	private LinearLayout ly_survey;
	private LinearLayout ly_cases_more;
	private LinearLayout ly_cases;
	private TextView tv_survey_empty;
	/**
	 * Refreshed in onResume and read by the survey load and the click handlers to decide whether
	 * the user is logged in.
	 */
	private UserBean userBean;

	private ISubjectService subjectService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_first_page_main, null);
		ly_question = view.findViewById(R.id.ly_question);
		ly_feedback = view.findViewById(R.id.ly_feedback);
		ly_reward_rule = view.findViewById(R.id.ly_reward_rule);
		mzb_banner_main = view.findViewById(R.id.mzb_banner_main);
		listView_article = view.findViewById(R.id.listView_article);
		ly_survey_more = view.findViewById(R.id.ly_survey_more);
		ly_article_more = view.findViewById(R.id.ly_article_more);
		ly_survey = view.findViewById(R.id.ly_survey);
		tv_survey_empty = view.findViewById(R.id.tv_survey_empty);
		ly_cases_more = view.findViewById(R.id.ly_cases_more);
		ly_cases = view.findViewById(R.id.ly_cases);

		// The list must exist before the adapter is built, because the adapter is given this exact
		// instance.
		art_list = new ArrayList<>();
		mArticleAdapter = new ArticleAdapter(getActivity(), art_list, true);
		listView_article.setAdapter(mArticleAdapter);
		// Pages loop and advance automatically with a 4000 ms delay between them.
		mzb_banner_main.setCanLoop(true);
		mzb_banner_main.setDelayedTime(4000);
		mzb_banner_main
				.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
					@Override
					public void onPageClick(View view, int position) {
						Intent intent = new Intent(getActivity(),
								WebviewActivity.class);
						intent.putExtra("PARAM_IS_URL", true);
						// The position indexes banner_list; this works because the pages were
						// built from banner_list in the same order. Every banner opens with the
						// same fixed title.
						intent.putExtra("PARAM_DATA", banner_list
								.get(position).getUrl());
						intent.putExtra("PARAM_TITLE", "投保基金发布");
						startActivity(intent);
					}
				});
		// The service must be set before setOnClick, which calls subjectService.banner at once and
		// would otherwise hit a null field.
		subjectService = SubjectServiceImpl.getInstance();

		setOnClick();

		// The privacy dialog appears on every view creation until the "PRIVACE" preference is
		// true; it defaults to false, so on a first run the dialog is shown.
		if (!PreferenceUtils.getPrefBoolean(getActivity(), "PRIVACE", false)) {
			PrivaceDialog dialog = new PrivaceDialog(getActivity(), true);
			dialog.show();
		}
		return view;
	}

	private void setOnClick() {
		ly_question.setOnClickListener(this);
		ly_feedback.setOnClickListener(this);
		ly_reward_rule.setOnClickListener(this);
		ly_survey_more.setOnClickListener(this);
		ly_article_more.setOnClickListener(this);
		ly_cases_more.setOnClickListener(this);
		// The banner is fetched only here, once per view creation, and not in onResume like the
		// other lists.
		subjectService.banner(new HttpRequestCollectionHandler<IBannerBean>() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				IResultBean iResultBean = (IResultBean) msg.obj;
				// Any code other than SUCCESS hides the banner, and so does a null or empty list.
				if (iResultBean.getCode() == RequestCode.SUCCESS) {
					banner_list = (List<IBannerBean>) iResultBean.getObject();
					if (banner_list != null && banner_list.size() > 0) {
						List<String> mStr_list = new ArrayList<>();
						// One image URL per banner, in list order; with three banners, page i
						// shows the image of banner i, and a click on it opens that banner's URL.
						for (IBannerBean banner : banner_list) {
							mStr_list.add(banner.getImgApp());
						}
						mzb_banner_main.setVisibility(View.VISIBLE);
						mzb_banner_main.setPages(mStr_list,
								new MZHolderCreator<BannerViewHolder>() {
									@Override
									public BannerViewHolder createViewHolder() {
										return new BannerViewHolder();
									}
								});
						mzb_banner_main.start();
					} else {
						mzb_banner_main.setVisibility(View.GONE);
					}
				} else {
					mzb_banner_main.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Loads again whenever the fragment becomes visible to the user, separately from onResume.
	 * Before the view exists there is nothing to fill; onResume loads then.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && getView() != null) {
			getSurveyList();
			getArticleList();
			getCaseList();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The user is read before the loads because getSurveyList decides from the token whether
		// to send a request.
		userBean = ConfigUtil.getUserInfo(getActivity());
		getSurveyList();
		getArticleList();
		getCaseList();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ly_question:
			intent = new Intent(getActivity(), CommonQuestionActivity.class);
			getActivity().startActivity(intent);
			break;

		case R.id.ly_reward_rule:
			intent = new Intent(getActivity(), RewardRulesActivity.class);
			startActivity(intent);
			break;

		case R.id.ly_feedback:
			// Feedback needs a login; a null user or empty token opens the login screen instead.
			if (userBean == null || ConfigUtil.getEmptyStr(userBean.getToken())) {
				intent = new Intent(getActivity(), LoginFrontActivity.class);
				getActivity().startActivity(intent);
				return;
			}
			intent = new Intent(getActivity(), FeedbackActivity.class);
			getActivity().startActivity(intent);
			break;

		case R.id.ly_survey_more:
			if (userBean == null || ConfigUtil.getEmptyStr(userBean.getToken())) {
				intent = new Intent(getActivity(), LoginFrontActivity.class);
				getActivity().startActivity(intent);
				return;
			}
			// Instead of starting an activity, this posts a MainEvent on the default EventBus;
			// whichever subscriber is registered acts on the number.
			EventBus.getDefault().post(new MainEvent(1));
			break;

		case R.id.ly_article_more:
			EventBus.getDefault().post(new MainEvent(2));
			break;
		case R.id.ly_cases_more:
			startActivity(new Intent(getActivity(), CaseActivity.class));
			break;

		}

	}

	/**
	 * On SUCCESS, one row is rebuilt per case in the reply. Any other code leaves the rows already
	 * shown.
	 */
	private void getCaseList() {
		subjectService.casusList(true, 1, 3,
				new HttpRequestObjectHandler<ICaseBean>() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						IResultBean iResultBean = (IResultBean) msg.obj;
						if (iResultBean.getCode() == RequestCode.SUCCESS) {
							ICaseBean iCaseBean = (ICaseBean) iResultBean
									.getObject();
							// Clearing first keeps repeated loads, from onResume and from the
							// visibility hint, from stacking duplicate rows.
							ly_cases.removeAllViews();
							for (CaseBean bean : iCaseBean.getList()) {
								addCase(bean);
							}
						}
					}
				});
	}

	private void getSurveyList() {
		// When logged out, no request is sent and only the hint text is set; ly_survey keeps
		// whatever it showed before.
		if (userBean == null || ConfigUtil.getEmptyStr(userBean.getToken())) {
			tv_survey_empty.setText("注册并登录后您将有机会参与调查");
			return;
		}
		// The survey area stays hidden while the request is in flight; the handler shows it again
		// whatever code comes back.
		ly_survey.setVisibility(View.GONE);
		subjectService.survey(userBean.getToken(), 0, 1, 2,
				new HttpRequestObjectHandler<ISurveyBean>() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// As in addCase: a reply after the fragment was detached has nothing to fill.
						if (getActivity() == null)
							return;
						ly_survey.setVisibility(View.VISIBLE);

						IResultBean iResultBean = (IResultBean) msg.obj;
						if (iResultBean.getCode() == RequestCode.SUCCESS) {
							ISurveyBean iSurveyBean = (ISurveyBean) iResultBean
									.getObject();
							ly_survey.removeAllViews();

							// A null reply or an empty list leaves ly_survey cleared and sets the
							// empty text instead.
							if (iSurveyBean != null
									&& iSurveyBean.getList() != null
									&& iSurveyBean.getList().size() > 0) {
								ly_survey.removeAllViews();
								for (SurveyBean bean : iSurveyBean.getList()) {
									addSurvey(bean);
								}
							} else {
								ly_survey.setVisibility(View.VISIBLE);
								tv_survey_empty.setText("您目前没有被邀请参与的调查");
							}
						} else if (iResultBean.getCode() == RequestCode.RELOGIN) {
							ly_survey.setVisibility(View.VISIBLE);
							ly_survey.removeAllViews();
							View v = View.inflate(getActivity(),
									R.layout.view_main_survey, null);
							ly_survey.addView(v);
						}
					}
				});
	}

	/**
	 * Builds one case row from the article item layout with the new marker hidden. The bean is
	 * stored as the view's tag, so both click listeners read the case from the view they were
	 * attached to.
	 */
	private void addCase(CaseBean bean) {
		if (getActivity() == null)
			return;
		View v = View.inflate(getActivity(), R.layout.item_article, null);
		TextView tv_title = v.findViewById(R.id.tv_title);
		TextView tv_is_new = v.findViewById(R.id.tv_is_new);
		ImageView iv_thumb = v.findViewById(R.id.iv_thumb);
		TextView tv_createdTime = v.findViewById(R.id.tv_createdTime);
		TextView tv_views = v.findViewById(R.id.tv_views);
		LinearLayout ly_share = v.findViewById(R.id.ly_share);

		tv_createdTime.setText(bean.getGmtCreate());
		// The empty-string concatenation turns the numeric view count into text for setText.
		tv_views.setText(bean.getViewNum() + "");
		tv_is_new.setVisibility(View.GONE);
		tv_title.setText(bean.getTitle());
		ImageLoader.getInstance().displayImage(bean.getThumb(), iv_thumb);

		v.setTag(bean);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CaseBean tag = (CaseBean) v.getTag();
				Intent intent = new Intent(getActivity(), WebviewActivity.class);
				intent.putExtra("PARAM_DATA", tag.getUrl());
				intent.putExtra("PARAM_TITLE", tag.getTitle());
				intent.putExtra("PARAM_CONTENT", tag.getContent());
				intent.putExtra("PARAM_THUMB", tag.getThumb());
				intent.putExtra("PARAM_IS_SHARE", true);
				startActivity(intent);
			}
		});
		ly_share.setTag(bean);
		ly_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CaseBean tag = (CaseBean) v.getTag();
				ShareBean mShareBean = new ShareBean();
				mShareBean.setTitle(tag.getTitle());
				mShareBean.setShareContent(tag.getContent());
				// The shared link is the case URL with the isShare=true query appended, which is
				// different from the plain URL the row click opens.
				mShareBean.setTargetUrl(tag.getUrl() + "?isShare=true");
				mShareBean.setShareImage(tag.getThumb());
				UmengUtil.share(getActivity(), mShareBean, uMShareListener);
			}
		});
		ly_cases.addView(v);
	}

	/**
	 * Survey rows go straight into ly_survey; the caller has already cleared it.
	 */
	private void addSurvey(SurveyBean bean) {
		View v = View.inflate(getActivity(), R.layout.item_noi, null);
		TextView tv_title = v.findViewById(R.id.tv_title);
		TextView tv_time = v.findViewById(R.id.tv_time);
		tv_title.setText(bean.getTitle());
		tv_time.setText(bean.getCreatedTime());
		v.setTag(bean);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login is checked again at click time, because onResume may have changed userBean
				// after this row was built.
				if (userBean == null
						|| ConfigUtil.getEmptyStr(userBean.getToken())) {
					Intent intent = new Intent(getActivity(),
							LoginFrontActivity.class);
					getActivity().startActivity(intent);
					return;
				}
				SurveyBean tag = (SurveyBean) v.getTag();
				Intent intent = new Intent(getActivity(), WebviewActivity.class);
				intent.putExtra("PARAM_DATA", tag.getUrl());
				startActivity(intent);
			}
		});
		ly_survey.addView(v);
	}

	/**
	 * One listener serves every case share button; each finished, failed or cancelled share shows
	 * a toast, and nothing happens at start.
	 */
	private UMShareListener uMShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			ToastUtil.show(getActivity(), "分享成功了");
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			ToastUtil.show(getActivity(), "分享失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			ToastUtil.show(getActivity(), "分享取消了");
		}
	};

	private void getArticleList() {

		// The item listener is set again on every load; it reads art_list at click time, so it
		// always uses the current articles for the tapped position.
		listView_article.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), WebviewActivity.class);
				intent.putExtra("PARAM_DATA", art_list
						.get(position).getUrl());
				intent.putExtra("PARAM_TITLE", art_list
						.get(position).getTitle());
				intent.putExtra("PARAM_CONTENT", art_list
						.get(position).getContent());
				intent.putExtra("PARAM_THUMB", art_list
						.get(position).getThumb());
				intent.putExtra("PARAM_IS_SHARE", true);
				getActivity().startActivity(intent);
			}
		});
		// 文章列表数据
		subjectService.articleList(1, 3, true,
				new HttpRequestObjectHandler<IArticleBean>() {

					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						IResultBean iResultBean = (IResultBean) msg.obj;

						// The list is replaced only on SUCCESS with a non-empty list, so a failure
						// or an empty reply keeps the articles shown before.
						if (iResultBean.getCode() == RequestCode.SUCCESS) {
							IArticleBean iArticleBean = (IArticleBean) iResultBean
									.getObject();
							if (iArticleBean != null
									&& iArticleBean.getList() != null
									&& iArticleBean.getList().size() > 0) {
								art_list.clear();
								art_list.addAll(iArticleBean.getList());
								mArticleAdapter.notifyDataSetChanged();
							}
						}
					}
				});
	}

	/**
	 * Static, so it holds no reference to the fragment. createView keeps the ImageView, and onBind
	 * later loads that page's URL into it.
	 */
	public static class BannerViewHolder implements MZViewHolder<String> {
		private ImageView mImageView;

		@Override
		public View createView(Context context) {
			// 返回页面布局
			View view = LayoutInflater.from(context).inflate(
					R.layout.banner_item, null);
			mImageView = view.findViewById(R.id.banner_image);
			return view;
		}

		@Override
		public void onBind(Context context, int position, String data) {
			// The data is an image URL from the mStr_list built in the banner handler.
			ImageLoader.getInstance().displayImage(data, mImageView);
		}
	}
}
