/*
 * Hosts two tabs inside one fragment, the current survey list and the survey history, and swaps
 * the matching child fragment into frame_main_child. onCreateView inflates the layout, and
 * findWidget looks up the views and opens the survey tab straight away. Taps on the two tab
 * headers go through onClick to showFragment. Every switch removes any attached child and adds a
 * fresh one, so a tab reloads its data each time it is opened. The selected state of the tab
 * titles also records which tab is showing.
 */
package com.valvaro.survey.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvaro.survey.R;

public class SurveyListFragment extends Fragment implements View.OnClickListener {

    private View view;
    private LinearLayout ly_survey;
    private LinearLayout ly_survey_history;
    private TextView tv_survey_title;
    private TextView tv_survey_history_title;
    private View view_survey;
    private View view_survey_history;
    protected LinearLayout title_left;
    protected TextView tv_include_middle;

    private SurveyListShowFragment surveyListShowFragment;
    private SurveyListHisShowFragment surveyListHisShowFragment;

    public String showType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_surveylist, null);
        findWidget();
        setOnclick();
        return view;
    }

    /**
     * 显示Fragment
     */
    private void showFragment(String type) {
        // 实例化事物对象
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // After a recreation the manager holds the fragments again while these fields are empty.
        if (surveyListShowFragment == null)
            surveyListShowFragment = (SurveyListShowFragment) getFragmentManager().findFragmentByTag(SurveyListShowFragment.class.getName());
        // Filling both fields from the manager lets hideFragment remove restored children as well,
        // so only one child stays in the frame.
        if (surveyListHisShowFragment == null)
            surveyListHisShowFragment = (SurveyListHisShowFragment) getFragmentManager().findFragmentByTag(SurveyListHisShowFragment.class.getName());
        // 移除已添加的Fragment
        hideFragment(transaction);
        // Any type other than SURVEY_MOBILE opens the history tab.
        if ("SURVEY_MOBILE".equals(type)) {
            // hideFragment has just cleared both fields, so this branch creates and adds a new
            // child, and the tag lets findFragmentByTag find it later.
            if (surveyListShowFragment == null) {
                // Fragment添加到事物
                surveyListShowFragment = new SurveyListShowFragment();
                // 将一个Fragment添加到一个布局中
                transaction.add(R.id.frame_main_child, surveyListShowFragment, SurveyListShowFragment.class.getName());
            } else {
                // 如果Fragment对象存在,那么直接显示出来
                transaction.show(surveyListShowFragment);
            }
            tv_survey_title.setSelected(true);
            tv_survey_history_title.setSelected(false);
            // The underline views mark the active tab, and INVISIBLE keeps the other underline's
            // space so the headers do not shift.
            view_survey.setVisibility(View.VISIBLE);
            view_survey_history.setVisibility(View.INVISIBLE);
        } else {
            if (surveyListHisShowFragment == null) {
                // Fragment添加到事物
                surveyListHisShowFragment = new SurveyListHisShowFragment();
                // 将一个Fragment添加到一个布局中
                transaction.add(R.id.frame_main_child, surveyListHisShowFragment, SurveyListHisShowFragment.class.getName());
            } else {
                // 如果Fragment对象存在,那么直接显示出来
                transaction.show(surveyListHisShowFragment);
            }
            tv_survey_history_title.setSelected(true);
            tv_survey_title.setSelected(false);
            view_survey.setVisibility(View.INVISIBLE);
            view_survey_history.setVisibility(View.VISIBLE);
        }
        // 提交事物
        transaction.commitAllowingStateLoss();
    }

    /**
     * 移除Fragment
     */
    private void hideFragment(FragmentTransaction transaction) {
        // Removing rather than hiding destroys the old child, and nulling the field is what makes
        // onRefreshSurvey do nothing while the history tab is showing.
        if (surveyListShowFragment != null) {
            transaction.remove(surveyListShowFragment);
            surveyListShowFragment = null;
        }
        if (surveyListHisShowFragment != null) {
            transaction.remove(surveyListHisShowFragment);
            surveyListHisShowFragment = null;
        }
        // Both headers are cleared here, and showFragment then selects the one it opens.
        tv_survey_title.setSelected(false);
        tv_survey_history_title.setSelected(false);
    }


    public void findWidget() {
        ly_survey = view.findViewById(R.id.ly_survey);
        ly_survey_history = view.findViewById(R.id.ly_survey_history);
        title_left = view.findViewById(R.id.title_left);
        tv_include_middle = view.findViewById(R.id.tv_include_middle);
        tv_survey_title = view.findViewById(R.id.tv_survey_title);
        tv_survey_history_title = view.findViewById(R.id.tv_survey_history_title);
        view_survey = view.findViewById(R.id.view_survey);
        view_survey_history = view.findViewById(R.id.view_survey_history);
        // The left title button is hidden on this screen.
        title_left.setVisibility(View.GONE);
        tv_include_middle.setText("问卷");
        // This has to run after the lookups above, because showFragment sets the selected state
        // and visibility of these views.
        showFragment("SURVEY_MOBILE");
    }


    public void setOnclick() {
        ly_survey.setOnClickListener(this);
        ly_survey_history.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_survey:
                // A tap on the tab that is already showing is ignored, so its list is not rebuilt.
                if (!tv_survey_title.isSelected()) {
                    showFragment("SURVEY_MOBILE");
                }
                break;
            case R.id.ly_survey_history:
                if (!tv_survey_history_title.isSelected()) {
                    showFragment("SURVEY_HISTORY");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Forwards a reload to the survey list only while it is the attached child; on the history tab
     * the field is null and nothing happens.
     */
    public void onRefreshSurvey() {
        if (surveyListShowFragment != null) {
            surveyListShowFragment.onRefreshSurvey();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
