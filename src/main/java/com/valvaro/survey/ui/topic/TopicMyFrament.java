/*
 * Hosts two child tabs inside frame_topic_my, one for the user's published topics and one for
 * topics the user took part in. It switches between them with hide and show, so each child keeps
 * its own list. The field type remembers the selected tab as the id of its clickable layout and
 * starts on the publish tab. Whenever the fragment becomes visible or resumes, getUserInfo checks
 * the stored user, shows the current tab and fetches the two counts for the tab headers. Without a
 * stored token it opens LoginFrontActivity instead. reLoad passes filter values down to the
 * publish child only.
 */
package com.valvaro.survey.ui.topic;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvaro.survey.R;
import com.valvaro.survey.bean.UserBean;
import com.valvaro.survey.http.handler.HttpRequestObjectHandler;
import com.valvaro.survey.model.IResultBean;
import com.valvaro.survey.model.IUserTopicBean;
import com.valvaro.survey.service.ISubjectService;
import com.valvaro.survey.service.impl.SubjectServiceImpl;
import com.valvaro.survey.type.RequestCode;
import com.valvaro.survey.ui.login.LoginFrontActivity;
import com.valvaro.survey.util.ConfigUtil;

public class TopicMyFrament extends Fragment implements View.OnClickListener {
    private ISubjectService subjectService;

    private LinearLayout ly_topic_my_publish, ly_topic_my_have;
    private TextView tv_topic_my_publish_num;
    private TextView tv_topic_my_publish;
    private View view_topic_my_publish;
    private TextView tv_topic_my_have_num;
    private TextView tv_topic_my_have;
    private View view_topic_my_have;

    private TopicMyPublishFrament mTopicMyPublishFrament;
    private TopicMyHaveFrament mTopicMyHaveFrament;

    /**
     * Holds R.id.ly_topic_my_publish or R.id.ly_topic_my_have. A clicked layout's id is stored
     * here directly, so the same value drives both the tab choice and the click handling.
     */
    private int type;

    private UserBean userBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_my, null);

        ly_topic_my_publish = view.findViewById(R.id.ly_topic_my_publish);
        tv_topic_my_publish_num = view.findViewById(R.id.tv_topic_my_publish_num);
        tv_topic_my_publish = view.findViewById(R.id.tv_topic_my_publish);
        view_topic_my_publish = view.findViewById(R.id.view_topic_my_publish);

        ly_topic_my_have = view.findViewById(R.id.ly_topic_my_have);
        tv_topic_my_have_num = view.findViewById(R.id.tv_topic_my_have_num);
        tv_topic_my_have = view.findViewById(R.id.tv_topic_my_have);
        view_topic_my_have = view.findViewById(R.id.view_topic_my_have);

        subjectService = SubjectServiceImpl.getInstance();

        ly_topic_my_publish.setOnClickListener(this);
        ly_topic_my_have.setOnClickListener(this);

        type = R.id.ly_topic_my_publish;

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible does anything; losing visibility changes nothing here.
        if (isVisibleToUser) {
            showFramgemnt(type);

            getUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getUserInfo();
    }

    /**
     * Reads the user from ConfigUtil on each call instead of keeping it, so a login made in
     * LoginFrontActivity is seen on the next resume.
     */
    private void getUserInfo() {
        userBean = ConfigUtil.getUserInfo(getActivity());
        if (userBean != null && !ConfigUtil.getEmptyStr(userBean.getToken())) {
            showFramgemnt(type);

            subjectService.topicUser(userBean.getUserId(), new HttpRequestObjectHandler<IUserTopicBean>() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    IResultBean obj = (IResultBean) msg.obj;
                    if (obj.getCode() == RequestCode.SUCCESS) {
                        IUserTopicBean bean = (IUserTopicBean) obj.getObject();

                        // The counts are numbers, and appending an empty string turns them into
                        // text, so setText does not take them as a resource id.
                        tv_topic_my_publish_num.setText(bean.getTopicNum() + "");
                        tv_topic_my_have_num.setText(bean.getCommentNum() + "");
                    }
                }
            });
        } else {
            // This runs on every resume or visible call while no token is stored, so coming back
            // from the login screen without signing in opens it again.
            startActivity(new Intent(getActivity(), LoginFrontActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view's id becomes the tab type. Both clickable layouts register this
        // fragment, and any other id falls to the default case, which only hides the children.
        showFramgemnt(v.getId());
    }

    /**
     * Switches in one transaction. It first clears every tab highlight and hides both children,
     * then adds or shows the chosen child and highlights its three header views.
     */
    public void showFramgemnt(int type) {

        this.type = type;

        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // After a recreation the manager holds the fragments again while these fields are empty.
        if (mTopicMyHaveFrament == null)
            mTopicMyHaveFrament = (TopicMyHaveFrament) fm.findFragmentByTag(TopicMyHaveFrament.class.getName());
        if (mTopicMyPublishFrament == null)
            mTopicMyPublishFrament = (TopicMyPublishFrament) fm.findFragmentByTag(TopicMyPublishFrament.class.getName());
        hideFragments(transaction);
        switch (type) {
            // The first time a tab is chosen, its child is created and added with its class name
            // as the tag, which is what the lookups above search for. After that it is only shown,
            // and setUserVisibleHint(true) makes the child reload page 1 once its view exists.
            case R.id.ly_topic_my_have:
                if (mTopicMyHaveFrament == null) {
                    mTopicMyHaveFrament = new TopicMyHaveFrament();
                    transaction.add(R.id.frame_topic_my, mTopicMyHaveFrament, TopicMyHaveFrament.class.getName());
                } else {
                    transaction.show(mTopicMyHaveFrament);
                    mTopicMyHaveFrament.setUserVisibleHint(true);
                }
                tv_topic_my_have_num.setSelected(true);
                tv_topic_my_have.setSelected(true);
                view_topic_my_have.setSelected(true);
                break;
            case R.id.ly_topic_my_publish:
                if (mTopicMyPublishFrament == null) {
                    mTopicMyPublishFrament = new TopicMyPublishFrament();
                    transaction.add(R.id.frame_topic_my, mTopicMyPublishFrament, TopicMyPublishFrament.class.getName());
                } else {
                    transaction.show(mTopicMyPublishFrament);
                    mTopicMyPublishFrament.setUserVisibleHint(true);
                }
                tv_topic_my_publish_num.setSelected(true);
                tv_topic_my_publish.setSelected(true);
                view_topic_my_publish.setSelected(true);
                break;
            default:
                break;
        }

        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, at the cost that such a change may not be restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Resets all six header views and hides whichever children exist, so afterwards only the tab
     * chosen by the caller is highlighted.
     */
    private void hideFragments(FragmentTransaction transaction) {
        tv_topic_my_publish_num.setSelected(false);
        tv_topic_my_publish.setSelected(false);
        view_topic_my_publish.setSelected(false);
        tv_topic_my_have_num.setSelected(false);
        tv_topic_my_have.setSelected(false);
        view_topic_my_have.setSelected(false);

        if (mTopicMyPublishFrament != null) {
            transaction.hide(mTopicMyPublishFrament);
        }
        if (mTopicMyHaveFrament != null) {
            transaction.hide(mTopicMyHaveFrament);
        }
    }

    //刷新发布
    public void reLoad(Integer launchTime, Integer commentNum, Integer state) {
        // Forwarded only while the publish tab is current; with the participation tab current, the
        // call does nothing.
        if (type == R.id.ly_topic_my_publish) {
            mTopicMyPublishFrament.reLoad(launchTime, commentNum, state);
        }
    }
}
