/*
 * Shows the list of common questions fetched from the subject service. loadView prepares the
 * service, an empty list and a loading dialog. findWidget binds the adapter to that list and calls
 * onRefresh, which clears the list and sends the request. The handler appends the returned
 * questions or reports the error, then cancels the loading dialog if it is showing.
 */
package com.valvaro.survey.ui.setting;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.valvaro.survey.BaseActivity;
import com.valvaro.survey.R;
import com.valvaro.survey.adapter.CommonQuestionAdapter;
import com.valvaro.survey.dialog.LoadDialog;
import com.valvaro.survey.http.handler.HttpRequestCollectionHandler;
import com.valvaro.survey.model.ICommonQuestion;
import com.valvaro.survey.model.IResultBean;
import com.valvaro.survey.service.ISubjectService;
import com.valvaro.survey.service.impl.SubjectServiceImpl;
import com.valvaro.survey.type.RequestCode;
import com.valvaro.survey.util.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonQuestionActivity extends BaseActivity implements View.OnClickListener  {
	
	private ListView listView;
	private CommonQuestionAdapter commonQuestionAdapter;
	/**
	 * Shared with the adapter; the handler appends to this same instance and then notifies it.
	 */
	private List<ICommonQuestion> list;
	private ISubjectService subjectService;

	@Override
	public void loadView() {
		setContentView(R.layout.activity_common_question);
		subjectService = SubjectServiceImpl.getInstance();
		list = new ArrayList<ICommonQuestion>();
		dialogLoading = LoadDialog.getLoginDialog(this, R.string.prompt_loading);
	}

	@Override
	public void findWidget() {
		listView = findViewById(R.id.xListView);
		tv_include_middle = findViewById(R.id.tv_include_middle);
		title_left = findViewById(R.id.title_left);
		tv_include_middle.setText(R.string.common_question);
		
		commonQuestionAdapter = new CommonQuestionAdapter(this, list);
		listView.setAdapter(commonQuestionAdapter);
		
		onRefresh();
	}

	@Override
	public void setOnclick() {
		title_left.setOnClickListener(this); 
		// Returning true consumes every touch, so the ListView's own touch handling, such as
		// scrolling, does not run.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					
				}
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		}
		
	}
	/**
	 * 刷新列表
	 */
	public void onRefresh() {
		// Clearing first keeps a repeated call from stacking a second copy of the results; the
		// adapter is only notified once the reply arrives.
		list.clear();
		subjectService.question(handler);
	}

	private HttpRequestCollectionHandler<ICommonQuestion> handler = new HttpRequestCollectionHandler<ICommonQuestion>() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			IResultBean entity = (IResultBean) msg.obj;
			if (entity.getCode() == RequestCode.SUCCESS) {
				List<ICommonQuestion> object = (List<ICommonQuestion>) entity.getObject();
				list.addAll(object);
				commonQuestionAdapter.notifyDataSetChanged();
			} else {
				ConfigUtil.getErrorMsg(CommonQuestionActivity.this, entity.getCode(),entity.getMessage(), true, false);
			}
			// The isFinishing check keeps the dialog from being touched while the activity is
			// closing.
			if (!isFinishing() && dialogLoading.isShowing()) {
				dialogLoading.cancel();
			}
		}
	};
	
}
