/*
 * Binds TopicBean rows into item_topic_my_publish rows that show a three-digit sequence number, a
 * review state and edit and delete actions. getView chooses the state label, its color and badge,
 * and whether the comment count or the edit button shows, all from getState. Edit launches
 * TopicCreateActivity for a result on the hosting Activity; delete first asks for confirmation in
 * a BottomDialog and then passes the topic id to the MyPublishListener. The context must be an
 * Activity, and setMyPublishListener must be called before any delete is confirmed.
 */
package com.valvaro.survey.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvaro.survey.R;
import com.valvaro.survey.bean.TopicBean;
import com.valvaro.survey.dialog.BottomDialog;
import com.valvaro.survey.ui.topic.TopicCreateActivity;
import com.valvaro.survey.util.ConstantsUtil;

import java.util.List;

public class TopicMyPublishAdapter extends BaseAdapter {
    private Context mContext;
    private List<TopicBean> list;
    /**
     * Holds the confirmation dialog that is currently open; each delete tap replaces it, and both
     * dialog buttons dismiss whatever it holds at that moment.
     */
    private Dialog deleteDialog;
    private MyPublishListener mMyPublishListener;

    public TopicMyPublishAdapter(Context context, List<TopicBean> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Receives the id of a topic the user confirmed for deletion; the adapter does not remove the
     * row from list itself.
     */
    public interface MyPublishListener {
        void deleteTopic(Integer topicId);
    }

    public void setMyPublishListener(MyPublishListener publishListener) {
        this.mMyPublishListener = publishListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private LinearLayout.LayoutParams params;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // When convertView is null, the row is inflated and its views are cached in a ViewHolder
        // tag; otherwise the cached holder is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_topic_my_publish, null);
            viewHolder.tv_num = convertView.findViewById(R.id.tv_num);
            viewHolder.view_line = convertView.findViewById(R.id.view_line);
            viewHolder.view_line1 = convertView.findViewById(R.id.view_line1);
            viewHolder.tv_title = convertView.findViewById(R.id.tv_title);
            viewHolder.tv_content = convertView.findViewById(R.id.tv_content);
            viewHolder.tv_topic_status = convertView.findViewById(R.id.tv_topic_status);
            viewHolder.tv_time = convertView.findViewById(R.id.tv_time);
            viewHolder.tv_comment_num = convertView.findViewById(R.id.tv_comment_num);
            viewHolder.view_topic_status = convertView.findViewById(R.id.view_topic_status);
            viewHolder.ly_topic_comment_num = convertView.findViewById(R.id.ly_topic_comment_num);
            viewHolder.ly_topic_edit = convertView.findViewById(R.id.ly_topic_edit);
            viewHolder.ly_topic_delete = convertView.findViewById(R.id.ly_topic_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The number is position + 1, zero-padded to at least three digits: position 0 shows
        // "001", position 41 shows "042", and position 999 shows "1000".
        viewHolder.tv_num.setText(String.format("%03d", (position + 1)));
        // Only the first row shows the top divider; both branches are needed because rows are
        // recycled.
        if (position == 0) {
            viewHolder.view_line.setVisibility(View.VISIBLE);
        } else {
            viewHolder.view_line.setVisibility(View.GONE);
        }

        viewHolder.tv_title.setText(list.get(position).getTitle());
        viewHolder.tv_content.setText(list.get(position).getContent());
        viewHolder.tv_time.setText(list.get(position).getGmtCreate());
        viewHolder.tv_comment_num.setText(list.get(position).getCommentNum() + "");
        // State 0 is under review, 1 approved and 2 rejected; only approved topics show the
        // comment count, while the other two show the edit button. States other than 0, 1 and 2
        // match no branch and leave these views untouched.
        if (list.get(position).getState() == 0) {
            viewHolder.tv_topic_status.setText("审核中");
            viewHolder.tv_topic_status.setTextColor(mContext.getResources().getColor(R.color.topic_verify));
            viewHolder.view_topic_status.setBackgroundResource(R.drawable.shape_topic_status_verify);
            viewHolder.ly_topic_comment_num.setVisibility(View.GONE);
            viewHolder.ly_topic_edit.setVisibility(View.VISIBLE);
        } else if (list.get(position).getState() == 1) {
            viewHolder.tv_topic_status.setText("已通过");
            viewHolder.tv_topic_status.setTextColor(mContext.getResources().getColor(R.color.topic_success));
            viewHolder.view_topic_status.setBackgroundResource(R.drawable.shape_topic_status_success);
            viewHolder.ly_topic_comment_num.setVisibility(View.VISIBLE);
            viewHolder.ly_topic_edit.setVisibility(View.GONE);
        } else if (list.get(position).getState() == 2) {
            viewHolder.tv_topic_status.setText("已拒绝");
            viewHolder.tv_topic_status.setTextColor(mContext.getResources().getColor(R.color.topic_refuse));
            viewHolder.view_topic_status.setBackgroundResource(R.drawable.shape_topic_status_refuse);
            viewHolder.ly_topic_comment_num.setVisibility(View.GONE);
            viewHolder.ly_topic_edit.setVisibility(View.VISIBLE);
        }
        // The position goes into the view's tag so the click handlers read the row the recycled
        // view shows now, not the one it was first bound to.
        viewHolder.ly_topic_edit.setTag(position);
        viewHolder.ly_topic_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer position = (Integer) v.getTag();
                // The topic id goes under PARAM_TOPIC_ID, and mContext is cast to Activity so the
                // result returns to that Activity's onActivityResult with REQUEST_CODE_TOPIC.
                Intent intent = new Intent(mContext, TopicCreateActivity.class);
                intent.putExtra("PARAM_TOPIC_ID", list.get(position).getId());
                ((Activity) mContext).startActivityForResult(intent, ConstantsUtil.REQUEST_CODE_TOPIC);
            }
        });
        viewHolder.ly_topic_delete.setTag(position);
        viewHolder.ly_topic_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final copy lets the dialog's confirm handler, which runs later, still see
                // the tapped row.
                final Integer position = (Integer) v.getTag();
                // Every tap builds a new dialog and stores it in deleteDialog, so the two button
                // handlers dismiss the dialog that is currently stored there.
                deleteDialog = BottomDialog.getOkandCancelDialog((Activity) mContext, "您确定要删除？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                        // The dialog is dismissed first, then the id is handed on;
                        // mMyPublishListener must be set by this point because it is called
                        // without a check.
                        mMyPublishListener.deleteTopic(list.get(position).getId());
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.show();
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        TextView tv_num;
        View view_line;
        View view_line1;
        TextView tv_title;
        TextView tv_content;
        TextView tv_topic_status;
        TextView tv_time;
        TextView tv_comment_num;
        View view_topic_status;
        LinearLayout ly_topic_comment_num;
        LinearLayout ly_topic_edit;
        LinearLayout ly_topic_delete;
    }
}
