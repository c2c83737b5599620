/*
 * Hosts the two registration steps as fragments in frame_main_child, switched by two tab rows
 * whose titles and underline views mark the active step. It reads mobile, code and password from
 * the launching Intent. It hands them, with the city lists options1Items and options2Items, to
 * whichever fragment is shown. The activity listens on EventBus from loadView until onDestroy and
 * closes the keyboard on event type 3. The back key is consumed, which leaves the title-left
 * button to close the screen.
 */
package com.valvaro.survey.ui.login;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvaro.survey.BaseActivity;
import com.valvaro.survey.R;
import com.valvaro.survey.event.MainEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterMainActivity extends BaseActivity implements View.OnClickListener{
	private Register1Fragment mRegister1Fragment;
	private Register2Fragment mRegister2Fragment;
	private LinearLayout ly_survey,ly_survey_history;
	protected LinearLayout title_left;
	protected TextView tv_include_middle;
	private TextView tv_survey_title,tv_survey_history_title;
	private View view_survey,view_survey_history;

	private String mobile;
	private String code;
	private String password;

	@Override
	public void loadView() {
		setContentView(R.layout.activity_register_main);

		// A missing extra leaves the field null. The values are passed on to the fragments as they
		// are.
		mobile = getIntent().getStringExtra("mobile");
		code = getIntent().getStringExtra("code");
		password = getIntent().getStringExtra("password");

		//接受事件总线
		EventBus.getDefault().register(this);
	}

	@Override
	public void findWidget() {
		ly_survey= findViewById(R.id.ly_survey);
		ly_survey_history= findViewById(R.id.ly_survey_history);
		title_left= findViewById(R.id.title_left);
		tv_include_middle= findViewById(R.id.tv_include_middle);
		tv_survey_title= findViewById(R.id.tv_survey_title);
		tv_survey_history_title= findViewById(R.id.tv_survey_history_title);
		view_survey=findViewById(R.id.view_survey);
		view_survey_history=findViewById(R.id.view_survey_history);
		tv_include_middle.setText("注册账号");
		// Registration opens on the first step.
		showFragment("SURVEY_MOBILE");
	}

	@Override
	public void setOnclick() {
		ly_survey.setOnClickListener(this);
		ly_survey_history.setOnClickListener(this);
		title_left.setOnClickListener(this);
	}
	
	private void showFragment(String type){
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// After a recreation the manager holds the fragments again while these fields are empty.
		if (mRegister1Fragment == null)
		    mRegister1Fragment = (Register1Fragment) fm.findFragmentByTag(Register1Fragment.class.getName());
		if (mRegister2Fragment == null)
		    mRegister2Fragment = (Register2Fragment) fm.findFragmentByTag(Register2Fragment.class.getName());
		// hideFragment removes both fragments and clears their fields. The branches below
		// therefore add a new fragment each time, and input entered on a tab is not kept across
		// switches.
		hideFragment(transaction);
		if("SURVEY_MOBILE".equals(type)){
            if(mRegister1Fragment==null){
				mRegister1Fragment=new Register1Fragment();
                transaction.add(R.id.frame_main_child, mRegister1Fragment, Register1Fragment.class.getName());
            }else{
                transaction.show(mRegister1Fragment);
            }
			// The setters run before the transaction is committed, so the values are already in
			// the fragment's fields when its view is built.
			mRegister1Fragment.setCity(options1Items, options2Items);
			mRegister1Fragment.setInfo(mobile, code, password);

			tv_survey_history_title.setSelected(false);
			tv_survey_title.setSelected(true);
			view_survey.setVisibility(View.VISIBLE);
			view_survey_history.setVisibility(View.INVISIBLE);
		} else {
			if(mRegister2Fragment==null){
				mRegister2Fragment=new Register2Fragment();
				transaction.add(R.id.frame_main_child, mRegister2Fragment, Register2Fragment.class.getName());
			}else{
				transaction.show(mRegister2Fragment);
			}
			// Register2Fragment reads these city lists only when its city picker opens, and these
			// credentials only on submit.
			mRegister2Fragment.setCity(options1Items, options2Items);
			mRegister2Fragment.setInfo(mobile, code, password);

			tv_survey_history_title.setSelected(true);
			tv_survey_title.setSelected(false);
			view_survey.setVisibility(View.INVISIBLE);
			view_survey_history.setVisibility(View.VISIBLE);
		}
		// commitAllowingStateLoss lets the switch run even after the state has been saved. If the
		// activity is then restored, this change can be lost.
		transaction.commitAllowingStateLoss();
	}

	private void hideFragment(FragmentTransaction transaction){
		if(mRegister1Fragment!=null) {
            transaction.remove(mRegister1Fragment);
            mRegister1Fragment = null;
        }
		if(mRegister2Fragment!=null) {
			transaction.remove(mRegister2Fragment);
			mRegister2Fragment = null;
		}

		// Both titles are cleared here, and showFragment then selects the chosen one.
		tv_survey_title.setSelected(false);
		tv_survey_history_title.setSelected(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly_survey:
			// Tapping the tab that is already active does nothing, so its fragment is not removed
			// and rebuilt.
			if(!tv_survey_title.isSelected()){
				showFragment("SURVEY_MOBILE");
			}
			break;
		case R.id.ly_survey_history:
			if(!tv_survey_history_title.isSelected()){
				showFragment("SURVEY_HISTORY");
			}
			break;
		case R.id.title_left://返回
            finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Consumes every back key event, both down and up, so the system back key never leaves
		// this screen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}


	//收取事件总线传递过来的值
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void event(MainEvent event){
		// Type 3 is posted by the city field so the keyboard closes before the picker appears.
		if(event.getType()==3){
			// Event type 3 is posted by Register2Fragment's city field just before it opens the
			// city picker.
			hideSoftInputFromWindow();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here pairs with the registration in loadView, so events stop reaching a
		// destroyed activity.
		EventBus.getDefault().unregister(this);
	}

}
