/*
 * Hosts the topic tabs All, Hot and My, each backed by a child fragment placed in frame_topic.
 * Each child fragment is created on first use and afterwards only hidden and shown, so it keeps
 * its state while another tab is on screen; showFramgemnt is the one path for switching tabs and
 * records the shown tab in type. The My tab needs a stored login token and otherwise opens the
 * login screen instead. A popup on the title's right icon, visible only on the My tab, returns
 * filter values through topicSure, and the All fragment's more action calls hotMoreShow to switch
 * to Hot.
 */
package com.valvaro.survey.ui.topic;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvaro.survey.R;
import com.valvaro.survey.bean.UserBean;
import com.valvaro.survey.ui.login.LoginFrontActivity;
import com.valvaro.survey.util.ConfigUtil;
import com.valvaro.survey.view.TopicPopupWindow;

/*
 *话题
 */
public class TopicFrament extends Fragment implements View.OnClickListener , TopicAllFrament.TopicAllListener, TopicPopupWindow.TopicPopUpListener {
    private TextView tv_topic_all;
    private TextView tv_topic_hot;
    private TextView tv_topic_my;

    private ImageView iv_title_right;

    //阶段、分类、时间选择
    private TopicPopupWindow mTopicPopupWindow;

    //全部话题
    private TopicAllFrament mTopicAllFrament;

    private TopicHotFrament mTopicHotFrament;

    private TopicMyFrament mTopicMyFrament;

    /**
     * Id of the last tab shown, one of the three tab view ids, or 0 before any tab has been shown;
     * setUserVisibleHint and topicSure use it to act on the current tab.
     */
    private int type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic, null);
        tv_topic_all = view.findViewById(R.id.tv_topic_all);
        tv_topic_hot = view.findViewById(R.id.tv_topic_hot);
        tv_topic_my = view.findViewById(R.id.tv_topic_my);
        iv_title_right = view.findViewById(R.id.iv_title_right);
        tv_topic_all.setOnClickListener(this);
        tv_topic_hot.setOnClickListener(this);
        tv_topic_my.setOnClickListener(this);
        iv_title_right.setOnClickListener(this);

        mTopicPopupWindow = new TopicPopupWindow(getActivity());
        mTopicPopupWindow.setTopicPopUpListener(this);

        // The All tab is shown when the view is first built.
        showFramgemnt(R.id.tv_topic_all);
        return view;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_right:
                // The right icon toggles the filter popup, so a second tap dismisses it.
                if(mTopicPopupWindow.isShowing()){
                    mTopicPopupWindow.dismiss();
                }else{
                    mTopicPopupWindow.show(iv_title_right);
                }
                break;


            case R.id.tv_topic_my:
                //先判断登录
                UserBean user = ConfigUtil.getUserInfo(getActivity());
                // A missing user or an empty token sends the user to login and leaves the current
                // tab as it is.
                if (user == null || ConfigUtil.getEmptyStr(user.getToken())) {
                    Intent intent = new Intent(getActivity(), LoginFrontActivity.class);
                    startActivity(intent);
                    return;
                }
                showFramgemnt(v.getId());
                break;



            // The All and Hot tabs land here; the popup is cancelled before switching, since only
            // the My tab shows its icon.
            default:
                mTopicPopupWindow.cancel();
                showFramgemnt(v.getId());
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time this fragment becomes visible, the last tab is shown again, which re-runs that
        // tab's show step.
        if (isVisibleToUser) {
           showFramgemnt(type);
        }
    }

    //显示相应的fragment
    public void showFramgemnt(int id) {

        FragmentManager fm = getFragmentManager();

        // 开启Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        // After a recreation the manager holds the fragments again while these fields are empty.
        if (mTopicAllFrament == null)
            mTopicAllFrament = (TopicAllFrament) fm.findFragmentByTag(TopicAllFrament.class.getName());
        if (mTopicHotFrament == null)
            mTopicHotFrament = (TopicHotFrament) fm.findFragmentByTag(TopicHotFrament.class.getName());
        if (mTopicMyFrament == null)
            mTopicMyFrament = (TopicMyFrament) fm.findFragmentByTag(TopicMyFrament.class.getName());
        if (mTopicAllFrament != null)
            mTopicAllFrament.setOnHotAllListener(this);

        //隐藏所有fragment
        hideFragments(transaction);
        // An id that matches no case still hides every child and commits, so no tab ends up shown.
        switch (id) {

            case R.id.tv_topic_all:
                type = id;
                if (mTopicAllFrament == null) {
                    mTopicAllFrament = new TopicAllFrament();
                    transaction.add(R.id.frame_topic, mTopicAllFrament, TopicAllFrament.class.getName());
                    // The listener is attached when the fragment is created, and above to one
                    // found again after a recreation.
                    mTopicAllFrament.setOnHotAllListener(this);
                } else {
                    transaction.show(mTopicAllFrament);
                }

                iv_title_right.setVisibility(View.INVISIBLE);

                tv_topic_all.setSelected(true);

                break;

            case R.id.tv_topic_hot:
                type = id;
                iv_title_right.setVisibility(View.INVISIBLE);
                if (mTopicHotFrament == null) {
                    mTopicHotFrament = new TopicHotFrament();
                    transaction.add(R.id.frame_topic, mTopicHotFrament, TopicHotFrament.class.getName());
                } else {
                    transaction.show(mTopicHotFrament);
                }

                tv_topic_hot.setSelected(true);
                break;

            case R.id.tv_topic_my:
                type = id;
                //只有登录用户才有
                if (mTopicMyFrament == null) {
                    mTopicMyFrament = new TopicMyFrament();
                    transaction.add(R.id.frame_topic, mTopicMyFrament, TopicMyFrament.class.getName());
                } else {
                    transaction.show(mTopicMyFrament);
                    // Only a My fragment that was already added is told it is visible again; a new
                    // one is just added.
                    mTopicMyFrament.setUserVisibleHint(true);
                }

                //我的需要显示分类,时间选择
                iv_title_right.setVisibility(View.VISIBLE);

                tv_topic_my.setSelected(true);
        }

        // 把上面的操作提交给UI
        transaction.commitAllowingStateLoss();

    }


    /**
     * Clears every tab's selected state and hides every child that exists; the chosen case then
     * selects and shows one tab.
     */
    private void hideFragments(FragmentTransaction transaction) {
        tv_topic_all.setSelected(false);
        tv_topic_hot.setSelected(false);
        tv_topic_my.setSelected(false);
        if (mTopicAllFrament != null) {
            transaction.hide(mTopicAllFrament);
        }
        if (mTopicHotFrament != null) {
            transaction.hide(mTopicHotFrament);
        }
        if (mTopicMyFrament != null) {
            transaction.hide(mTopicMyFrament);
        }

    }


    //话题更多
    public void OnMoreHotTopic() {
        showFramgemnt(R.id.tv_topic_hot);
    }

    //全部话题的更多
    @Override
    public void hotMoreShow() {
        showFramgemnt(R.id.tv_topic_hot);
    }



    //控制阶段、分类、选择时间

    @Override
    public void topicSure(Integer launchTime, Integer commentNum, Integer state) {
        if (type == R.id.tv_topic_hot) {
            mTopicHotFrament.reLoad(launchTime, commentNum, state);
        } else if (type == R.id.tv_topic_my) {
            mTopicMyFrament.reLoad(launchTime, commentNum, state);
        }
    }




}
