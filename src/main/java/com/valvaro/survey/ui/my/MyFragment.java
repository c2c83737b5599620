/*
 * Builds the "my" tab: it inflates the profile layout, wires its rows to open help, feedback,
 * invite, reward, settings and profile screens, and fills the header from the server's user
 * record. Each time the fragment resumes or becomes visible to the user, getUserInfo sends the
 * cached token, stores the returned record back into the cache and passes it to init. init then
 * draws the name, phone, level icon, points progress and avatar. The two phone numbers on screen
 * place a call only after the CALL_PHONE permission is granted at run time through RxPermissions.
 */
package com.valvaro.survey.ui.my;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvaro.survey.R;
import com.valvaro.survey.bean.UserBean;
import com.valvaro.survey.dialog.PrivaceDialog;
import com.valvaro.survey.http.handler.HttpRequestObjectHandler;
import com.valvaro.survey.model.IResultBean;
import com.valvaro.survey.service.ISubjectService;
import com.valvaro.survey.service.IUserService;
import com.valvaro.survey.service.impl.SubjectServiceImpl;
import com.valvaro.survey.service.impl.UserServiceImpl;
import com.valvaro.survey.type.RequestCode;
import com.valvaro.survey.ui.MainActivity;
import com.valvaro.survey.ui.login.LoginFrontActivity;
import com.valvaro.survey.ui.my.feedback.FeedbackActivity;
import com.valvaro.survey.ui.my.friends.InviteFriendsActivity;
import com.valvaro.survey.ui.setting.AccountSettingActivity;
import com.valvaro.survey.ui.setting.CommonQuestionActivity;
import com.valvaro.survey.ui.setting.PersonSettingActivity;
import com.valvaro.survey.util.ConfigUtil;
import com.valvaro.survey.util.DateUtil;
import com.valvaro.survey.view.RoundCornerProgressBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 我的界面
 *
 */
public class MyFragment extends Fragment implements OnClickListener {

	/**
	 * Service singletons taken in onCreateView; userService carries the profile request made in
	 * getUserInfo.
	 */
	private IUserService userService;
	private ISubjectService subjectService;
	private View view;
	/**
	 * Tappable rows; all but layout_privace go through onClick, which tells them apart by view id.
	 */
	private RelativeLayout layout_common_question, layout_feedback,
			layout_invite_friends, layout_survey_prize, layout_system_set;
	private ImageView iv_level;
	private ImageView iv_photo;
	/**
	 * tv_telephone1 and tv_telephone2 hold the numbers that get dialled; their text is read at tap
	 * time, so whatever they display is exactly what is called.
	 */
	private TextView tv_name, tv_moblie, tv_level_name, tv_telephone1,
			tv_telephone2, tv_level_num;
	RelativeLayout layout_privace;
	private LinearLayout title_left, ly_person_info, ly_score;
	TextView tv_email;
	RoundCornerProgressBar progressbar_upload_bg;
	/**
	 * Built once per view creation and shared by both phone rows.
	 */
	RxPermissions mRxPermissions;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		subjectService = SubjectServiceImpl.getInstance();
		userService = UserServiceImpl.getInstance();
		// Inflated with a null parent, so the inflater does not apply the root element's layout
		// parameters from the XML.
		view = inflater.inflate(R.layout.fragment_my, null);
		title_left = view.findViewById(R.id.title_left);
		ly_person_info = view.findViewById(R.id.ly_person_info);
		iv_photo = view.findViewById(R.id.iv_photo);
		layout_common_question = view.findViewById(R.id.layout_common_question);
		layout_feedback = view.findViewById(R.id.layout_feedback);
		layout_survey_prize = view.findViewById(R.id.layout_survey_prize);
		layout_invite_friends = view.findViewById(R.id.layout_invite_friends);

		ly_score = view.findViewById(R.id.ly_score);
		layout_system_set = view.findViewById(R.id.layout_system_set);
		tv_name = view.findViewById(R.id.tv_name);
		tv_moblie = view.findViewById(R.id.tv_moblie);
		tv_level_name = view.findViewById(R.id.tv_level_name);
		progressbar_upload_bg = view.findViewById(R.id.progressbar_upload_bg);
		tv_level_num = view.findViewById(R.id.tv_level_num);
		iv_level = view.findViewById(R.id.iv_level);
		layout_privace = view.findViewById(R.id.layout_privace);

		tv_telephone1 = view.findViewById(R.id.tv_telephone1);
		tv_telephone2 = view.findViewById(R.id.tv_telephone2);

		// setFlags replaces every paint flag with just the underline, which clears anti-aliasing,
		// so anti-aliasing is switched back on straight after for each number.
		tv_telephone1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_telephone1.getPaint().setAntiAlias(true);//抗锯齿
		tv_telephone2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_telephone2.getPaint().setAntiAlias(true);//抗锯齿

		tv_email = view.findViewById(R.id.tv_email);
		setOnClick();
		// The cast requires the fragment to be hosted by MainActivity; any other host throws
		// ClassCastException here.
		mRxPermissions = new RxPermissions((MainActivity) getActivity());
		return view;
	}

	private void setOnClick() {
		title_left.setVisibility(View.GONE);
		layout_common_question.setOnClickListener(this);
		layout_feedback.setOnClickListener(this);
		ly_score.setOnClickListener(this);
		layout_system_set.setOnClickListener(this);

		layout_survey_prize.setOnClickListener(this);
		ly_person_info.setOnClickListener(this);
		tv_telephone1.setOnClickListener(this);
		tv_telephone2.setOnClickListener(this);
		layout_invite_friends.setOnClickListener(this);

		// The privacy row bypasses the id switch in onClick and opens PrivaceDialog directly.
		layout_privace.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new PrivaceDialog(getActivity(), false).show();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetches on every resume, so the header reflects changes made while another screen was
		// in front.
		getUserInfo();
	}

	@Override
	public void onClick(View v) {
		// Rows map one-to-one to screens, except that both layout_survey_prize and ly_score open
		// ScoreDetailActivity.
		switch (v.getId()) {
			case R.id.layout_common_question:// 常见问题
				Intent intent = new Intent(getActivity(),
						CommonQuestionActivity.class);
				getActivity().startActivity(intent);
				break;
			case R.id.layout_feedback: {// 意见反馈
				Intent mIntent = new Intent(getActivity(),
						FeedbackActivity.class);
				getActivity().startActivity(mIntent);

			}
			break;
			case R.id.layout_invite_friends: {// 邀请好友
				Intent mIntent = new Intent(getActivity(),
						InviteFriendsActivity.class);
				getActivity().startActivity(mIntent);
			}
			break;
			case R.id.layout_survey_prize: {// 调查奖励
				Intent mIntent = new Intent(getActivity(),
						ScoreDetailActivity.class);
				getActivity().startActivity(mIntent);
			}
			break;
			case R.id.layout_system_set:// 系统设置
				Intent settingIntent = new Intent(getActivity(),
						AccountSettingActivity.class);
				getActivity().startActivity(settingIntent);
				break;
			case R.id.ly_person_info://个人信息
				Intent personIntent = new Intent(getActivity(),
						PersonSettingActivity.class);
				getActivity().startActivity(personIntent);
				break;
			case R.id.ly_score://积分明细
				Intent scoreIntent = new Intent(getActivity(),
						ScoreDetailActivity.class);
				getActivity().startActivity(scoreIntent);
				break;
			case R.id.tv_telephone1: {//拨打电话

				// The request emits true only when CALL_PHONE is granted; on false nothing
				// happens, so a denied permission drops the tap. ACTION_CALL places the call
				// directly instead of opening the dialer, which is why this permission is asked
				// for first.
				mRxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean aBoolean) throws Exception {
						if (aBoolean) {
							Intent i = new Intent(Intent.ACTION_CALL);
							// The displayed text becomes the tel: URI as it stands, so a number
							// shown as 12345 is called as tel:12345.
							i.setData(Uri.parse("tel:" + tv_telephone1.getText().toString()));
							startActivity(i);
						}
					}
				});
			}
			break;
			case R.id.tv_telephone2: {//拨打电话

				mRxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean aBoolean) throws Exception {
						if (aBoolean) {
							Intent i = new Intent(Intent.ACTION_CALL);
							i.setData(Uri.parse("tel:" + tv_telephone2.getText().toString()));
							startActivity(i);
						}
					}
				});
			}
			break;
			default:
				break;
		}
	}

	/**
	 * The token comes from the cached UserBean. On success the fresh record is saved before
	 * drawing, so later reads of ConfigUtil.getUserInfo see it. On failure ConfigUtil.getErrorMsg
	 * receives the code and message, and the header keeps its previous values.
	 */
	private void getUserInfo() {
		UserBean cache = ConfigUtil.getUserInfo(getActivity());
		userService.usersInfo(cache.getToken(),
				new HttpRequestObjectHandler<UserBean>() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// A reply after the fragment was detached has no screen to fill.
						if (getActivity() == null)
							return;
						IResultBean resultBean = (IResultBean) msg.obj;
						if (resultBean.getCode() == RequestCode.SUCCESS) {
							UserBean bean = (UserBean) resultBean.getObject();
							ConfigUtil.saveUserInfo(getActivity(), bean);
							init(bean);
						} else {
							ConfigUtil.getErrorMsg(getActivity(),
									resultBean.getCode(),
									resultBean.getMessage(), true,
									getActivity().isFinishing());
						}
					}

				});
	}

	/**
	 * A null record sends the user to LoginFrontActivity instead of drawing. Without a rank, only
	 * the name and phone are updated, and the level, progress and avatar keep what they showed
	 * before.
	 */
	private void init(UserBean bean) {
		if (bean == null) {
			startActivity(new Intent(getActivity(), LoginFrontActivity.class));
			return;
		}
		tv_name.setText(bean.getNickname() + "," + DateUtil.getDateGood());
		tv_moblie.setText(bean.getMobile());
		if (bean.getUserRank() == null) {
			return;
		}
		// Rank ids 1 to 6 each pick their own icon; any other id leaves the previous image in
		// place.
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
		tv_level_name.setText(bean.getUserRank().getName());

		// Example: an amount of "120" with a rank maximum of 500 shows "120 / 500" and fills the
		// bar 120 out of 500.
		tv_level_num.setText(bean.getAmount() + " / "
				+ bean.getUserRank().getMaxPoint());
		progressbar_upload_bg.setMax(bean.getUserRank().getMaxPoint());
		// When getEmptyStr reports the amount as empty, "0" is parsed instead, so the bar starts
		// empty rather than Float.parseFloat throwing on the missing value.
		progressbar_upload_bg
				.setProgress(Float.parseFloat(ConfigUtil.getEmptyStr(bean
						.getAmount()) ? "0" : bean.getAmount()));

		ConfigUtil.showAvatar(iv_photo, bean.getAvatar(), bean.getGender());
	
	}

	/**
	 * On becoming visible it refetches the same way onResume does, so a tab switch can trigger a
	 * request even when the fragment was never paused.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			getUserInfo();
		}
	}
}
