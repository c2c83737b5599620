/*
 * Builds case rows in the item_article layout that the article list also uses. Each row shows
 * title, creation time, view count and a thumbnail loaded by ImageLoader. The tv_is_new marker is
 * always hidden. The share button sends the case through UmengUtil.share with the same fields and
 * URL flag the article list uses.
 */
package com.valvaro.survey.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvaro.survey.R;
import com.valvaro.survey.bean.CaseBean;
import com.valvaro.survey.bean.ShareBean;
import com.valvaro.survey.util.UmengUtil;

import java.util.List;

/**
 * 案例列表：标题、缩略图、发布时间、浏览数与分享
 */
public class CaseListAdapter extends BaseAdapter {

    private final Context mContext;

    private final List<CaseBean> list;

    public CaseListAdapter(Context mContext, List<CaseBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when given; every text and visibility is set on each call, so no
        // stale values remain.
        View view = convertView != null ? convertView : View.inflate(mContext, R.layout.item_article, null);
        final CaseBean bean = list.get(position);
        ((TextView) view.findViewById(R.id.tv_title)).setText(bean.getTitle());
        ((TextView) view.findViewById(R.id.tv_createdTime)).setText(bean.getGmtCreate());
        ((TextView) view.findViewById(R.id.tv_views)).setText(bean.getViewNum() + "");
        view.findViewById(R.id.tv_is_new).setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(bean.getThumb(), (ImageView) view.findViewById(R.id.iv_thumb));
        // A new listener is set on every bind and captures this bean, so sharing always uses the
        // case the row currently shows.
        view.findViewById(R.id.ly_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareBean shareBean = new ShareBean();
                shareBean.setTitle(bean.getTitle());
                shareBean.setShareContent(bean.getContent());
                // The share link is the case URL with "?isShare=true" appended as it is.
                shareBean.setTargetUrl(bean.getUrl() + "?isShare=true");
                shareBean.setShareImage(bean.getThumb());
                // The cast requires the adapter's context to be an Activity.
                UmengUtil.share((Activity) mContext, shareBean, null);
            }
        });
        return view;
    }
}
