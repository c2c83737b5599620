/*
 * Binds a list of TopicBean rows into item_topic rows for an AdapterView, reusing inflated rows
 * through a ViewHolder kept in each row's tag. getView reads every field straight from the list by
 * position, picks the author's name and avatar from the user id, toggles the hot and vote badges,
 * and wires the card so a tap opens TopicPersonalActivity for the author unless that author is an
 * admin. The isMyHave flag given at construction only decides whether the first row shows its top
 * divider.
 */
package com.valvaro.survey.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvaro.survey.R;
import com.valvaro.survey.bean.TopicBean;
import com.valvaro.survey.ui.topic.TopicPersonalActivity;

import java.util.List;

public class TopicAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * A value of 1 shows view_line above the first row only; any other value hides it on every
     * row.
     */
    private int isMyHave;
    private List<TopicBean> list;

    public TopicAdapter(Context context, int isMyHave, List<TopicBean> list) {
        this.mContext = context;
        this.isMyHave = isMyHave;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so getView looks rows up in list by index instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to reuse, so the layout is inflated and its
        // child views are found once and cached in a ViewHolder tag; recycled rows skip those
        // lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_topic, null);
            viewHolder.view_line = convertView.findViewById(R.id.view_line);
            viewHolder.view_line1 = convertView.findViewById(R.id.view_line1);
            viewHolder.card_view = convertView.findViewById(R.id.card_view);
            viewHolder.tv_topic_title = convertView.findViewById(R.id.tv_topic_title);
            viewHolder.iv_topic_hot = convertView.findViewById(R.id.iv_topic_hot);
            viewHolder.iv_topic_vote = convertView.findViewById(R.id.iv_topic_vote);
            viewHolder.tv_topic_cotent = convertView.findViewById(R.id.tv_topic_cotent);
            viewHolder.iv_photo = convertView.findViewById(R.id.iv_photo);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            viewHolder.tv_time = convertView.findViewById(R.id.tv_time);
            viewHolder.tv_topic_num = convertView.findViewById(R.id.tv_topic_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the visibility because a recycled row may still carry the first row's
        // visible divider.
        if (isMyHave == 1 && position == 0) {
            viewHolder.view_line.setVisibility(View.VISIBLE);
        } else {
            viewHolder.view_line.setVisibility(View.GONE);
        }

        // The position is stored on the card and read back in onClick, so a recycled card opens
        // the row it currently shows.
        viewHolder.card_view.setTag(position);
        viewHolder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer position = (Integer) v.getTag();
                // Taps on topics whose author isAdmin do nothing; any other tap opens
                // TopicPersonalActivity with the author's user id under PARAM_TOPIC_USER_ID.
                if (list.get(position).getUser().isAdmin())
                    return;
                Intent intent = new Intent(mContext, TopicPersonalActivity.class);
                intent.putExtra("PARAM_TOPIC_USER_ID", list.get(position).getUser().getUserId());
                mContext.startActivity(intent);
            }
        });

        viewHolder.tv_topic_title.setText(list.get(position).getTitle());
        viewHolder.tv_topic_cotent.setText(list.get(position).getContent());
        if (list.get(position).getUser().getUserId() == null || list.get(position).getUser().getUserId() == 0) {
            viewHolder.tv_name.setText("投保基金管理员");
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_topic_admin, viewHolder.iv_photo);
        } else {
            viewHolder.tv_name.setText(list.get(position).getUser().getNickname());
            ImageLoader.getInstance().displayImage(list.get(position).getUser().getAvatar(), viewHolder.iv_photo);
        }
        viewHolder.tv_time.setText(list.get(position).getGmtCreate());
        // Appending "" turns the count into text; an int passed to setText would be read as a
        // string resource id.
        viewHolder.tv_topic_num.setText(list.get(position).getCommentNum() + "");
        // Each badge is set both ways so a recycled row does not keep the previous topic's badges.
        if (list.get(position).isHot()) {
            viewHolder.iv_topic_hot.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_topic_hot.setVisibility(View.GONE);
        }
        if (list.get(position).isVote()) {
            viewHolder.iv_topic_vote.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_topic_vote.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static class ViewHolder {
        View view_line;
        View view_line1;
        CardView card_view;
        TextView tv_topic_title;
        ImageView iv_topic_hot;
        ImageView iv_topic_vote;
        TextView tv_topic_cotent;
        ImageView iv_photo;
        TextView tv_name;
        TextView tv_time;
        TextView tv_topic_num;
    }
}
