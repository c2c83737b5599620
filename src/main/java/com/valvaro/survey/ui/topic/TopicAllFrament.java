/*
 * Fragment listing topics. A header at the top of the ListView holds one row per topic category,
 * and the adapter below it shows hot topics. onCreateView creates the shared list and the service,
 * then findWidget wires the refresh layout, item clicks and the header, and starts the first load.
 * Replies arrive on handlers: c_handler fills the list the adapter shows, and the category
 * handlers rebuild the header rows and replace categoryBeanList, which row clicks index by tag.
 * Category rows open TopicSpecialAreaActivity, topic rows open WebviewActivity with the topic's
 * URL, and the header's more link calls the listener set through setOnHotAllListener.
 */
package com.valvaro.survey.ui.topic;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.valvaro.survey.R;
import com.valvaro.survey.adapter.TopicAdapter;
import com.valvaro.survey.bean.TopicBean;
import com.valvaro.survey.http.handler.HttpRequestCollectionHandler;
import com.valvaro.survey.http.handler.HttpRequestObjectHandler;
import com.valvaro.survey.model.IResultBean;
import com.valvaro.survey.model.ITopicBean;
import com.valvaro.survey.model.ITopicCategoryBean;
import com.valvaro.survey.service.ISubjectService;
import com.valvaro.survey.service.impl.SubjectServiceImpl;
import com.valvaro.survey.type.RequestCode;
import com.valvaro.survey.ui.common.WebviewActivity;

import java.util.ArrayList;
import java.util.List;

public class TopicAllFrament extends Fragment implements View.OnClickListener {
	private View rootView;
	private List<TopicBean> list;
	private List<ITopicCategoryBean> categoryBeanList;
	private ListView mListView;
	private LinearLayout ly_topic_header_top;
	private TextView tv_topic_more;
	private TopicAdapter mTopicAdapter;
	private ISubjectService subjectService;
	/**
	 * Only ever set to 1 in this code, so every hot-topic reply replaces the list instead of
	 * extending it.
	 */
	private Integer pageNum = 1;
	private Integer pageSize = 6;
	
	private SmartRefreshLayout refreshLayout;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_topic_all, null);
		// TopicAdapter receives this same list object, so changes made here appear after
		// notifyDataSetChanged.
		list = new ArrayList<TopicBean>();
		subjectService  =  SubjectServiceImpl.getInstance();
		findWidget();
		return rootView;
	}	
	
	
	public void findWidget() {
		refreshLayout = rootView.findViewById(R.id.refreshLayout);
		mListView = rootView.findViewById(R.id.mListView);
		tv_topic_more = rootView.findViewById(R.id.tv_topic_more);
		mTopicAdapter = new TopicAdapter(getActivity(), 0, list);
		mListView.setAdapter(mTopicAdapter);
		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				// Load-more only stops both indicators; no further page is requested.
				refreshlayout.finishLoadMore();
				refreshlayout.finishRefresh();
			}
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				onRefreshLoad();
			}
		});
		//透传参数到Webview
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
				//过滤点击头部的
				if(position==0){
					return;
				}
				// ListView counts the header as position 0, so position p maps to list index p-1;
				// e.g. the first topic row is position 1 and reads list.get(0).
				if(position <= list.size()){
					Intent intent = new Intent(getActivity(), WebviewActivity.class);
					intent.putExtra("PARAM_DATA",list.get(position-1).getUrl());
					startActivity(intent);
				}
			}
		});

		addHeader();
		onRefreshLoad();
	}

	/**
	 * On success, a first-page reply clears the list before adding the new items. On any code,
	 * both indicators are stopped so the spinner never stays up.
	 */
	private HttpRequestObjectHandler<ITopicBean> c_handler = new HttpRequestObjectHandler<ITopicBean>(){
		@Override
		public void handleMessage (Message msg){
			super.handleMessage(msg);
			IResultBean resultBean  = (IResultBean)msg.obj;
			int code  = resultBean.getCode();

			if(code  == RequestCode.SUCCESS){
				ITopicBean data = (ITopicBean)resultBean.getObject();
				if(pageNum==1){
					list.clear();
				}
				list.addAll(data.getList());
				mTopicAdapter.notifyDataSetChanged();
			}
			refreshLayout.finishLoadMore();
			refreshLayout.finishRefresh();
		}
	};



	/**
	 * Sends two requests whose replies can arrive in either order: categories for the header, and
	 * the first page of hot topics.
	 */
	private void onRefreshLoad(){
		subjectService.topicCategory(new HttpRequestCollectionHandler<ITopicCategoryBean>(){
			@Override
			public void handleMessage (Message msg){
				super.handleMessage(msg);
				IResultBean resultBean  = (IResultBean)msg.obj;
				int code  = resultBean.getCode();
				if(code  == RequestCode.SUCCESS){
					categoryBeanList = (List<ITopicCategoryBean>)resultBean.getObject();
					// Clearing first keeps a repeated refresh from stacking duplicate category
					// rows.
					ly_topic_header_top.removeAllViews();
					//填充热门专题
					if(categoryBeanList!=null && categoryBeanList.size()>0){

						// index is the row's position in categoryBeanList and becomes its view
						// tag.
						int index = 0;
						for(ITopicCategoryBean it: categoryBeanList){
							addTopic(it,index);
							index++;
						}
					}
				}
			}
		});//获取全部专题
		pageNum =1;//重置分页
		subjectService.topicHot(pageNum,pageSize, c_handler);

	}
	
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
	
	/**
	 * Must run after mListView is set, because the header is added to it. Its category request
	 * overlaps the one that findWidget's onRefreshLoad sends right afterwards.
	 */
	private void addHeader(){
		View header = View.inflate(getActivity(), R.layout.header_topic_all, null);
		ly_topic_header_top = header.findViewById(R.id.ly_topic_header_top);
		// Replaces the view found in the fragment layout with the header's copy, so the listener
		// below is attached to the header's link.
		tv_topic_more = header.findViewById(R.id.tv_topic_more);
		mListView.addHeaderView(header);
		subjectService.topicCategory(new HttpRequestCollectionHandler<ITopicCategoryBean>(){
			@Override
			public void handleMessage (Message msg){
				super.handleMessage(msg);
				IResultBean resultBean  = (IResultBean)msg.obj;
				int code  = resultBean.getCode();
				if(code  == RequestCode.SUCCESS){
					categoryBeanList = (List<ITopicCategoryBean>)resultBean.getObject();
					// Rows from a reply to onRefreshLoad's request give way to this one's.
					ly_topic_header_top.removeAllViews();
					//填充热门专题
					int index = 0;
					for(ITopicCategoryBean it: categoryBeanList){
						addTopic(it,index);
						index++;
					}
				}

			}
		});//获取全部专题

		tv_topic_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setOnHotAllListener must have been called before the user taps this link.
				mTopicAllListener.hotMoreShow();
			}
		});
	}
	
	/**
	 * Inflates one category row, fills in its image, name, counts and description, shows the hot
	 * badge only for hot categories, and appends the row to the header.
	 */
	private void addTopic(final ITopicCategoryBean bean ,int index) {
		View item = View.inflate(getActivity(), R.layout.item_topic_header, null);
		ImageView iv_topic = item.findViewById(R.id.iv_topic);
		ImageView iv_topic_hot = item.findViewById(R.id.iv_topic_hot);
		ImageView iv_topic_right = item.findViewById(R.id.iv_topic_right);
		TextView tv_topic_title = item.findViewById(R.id.tv_topic_title);
		TextView tv_topic_comment_num = item.findViewById(R.id.tv_topic_comment_num);
		TextView tv_topic_cotent = item.findViewById(R.id.tv_topic_cotent);
		TextView tv_topic_num = item.findViewById(R.id.tv_topic_num);
		
		ImageLoader.getInstance().displayImage(bean.getImg(), iv_topic);
		
		tv_topic_title.setText(bean.getName());
		// Appending "" yields a String, so setText treats it as text; a bare int would be taken as
		// a string resource id.
		tv_topic_comment_num.setText(bean.getCommentNum()+"");
		tv_topic_cotent.setText(bean.getDescription());
		tv_topic_num.setText(bean.getTopicNum()+"");
		
		if(bean.isHot()){
			iv_topic_hot.setVisibility(View.VISIBLE);
		}else{
			iv_topic_hot.setVisibility(View.GONE);
		}
		iv_topic_right.setVisibility(View.GONE);
		// The tag is read back on click to index categoryBeanList, so the rows and the list must
		// come from the same response.
		item.setTag(index);
		ly_topic_header_top.addView(item);
		
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Reads back the position stored by addTopic; e.g. the third row added has tag 2
				// and opens categoryBeanList.get(2).
				Integer	index = (Integer)v.getTag();
				Intent intent = new Intent(getActivity(), TopicSpecialAreaActivity.class);
				intent.putExtra("TOPIC_CATEGORY_ID",categoryBeanList.get(index).getId());
				intent.putExtra("TOPIC_TITLE",categoryBeanList.get(index).getName());
				startActivity(intent);
			}
		});
	}

	/**
	 * Single callback that the host supplies to react to the header's more link.
	 */
	interface  TopicAllListener{
		void hotMoreShow();
	}

	private  TopicAllListener mTopicAllListener;

	public  void setOnHotAllListener( TopicAllListener mTopicAllListener){
		this.mTopicAllListener = mTopicAllListener;
	}



}
