/*
 * Binds VideoBean items to item_video cards in a RecyclerView, showing the title, creation time,
 * view count and a thumbnail through Universal Image Loader. The constructor computes one
 * thumbnail size from the screen width, and every bind applies it, so all cards match. A tap on a
 * card reports its adapter position to the OnItemClickListener, which must be set before any card
 * is tapped.
 */
package com.valvaro.survey.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvaro.survey.R;
import com.valvaro.survey.bean.VideoBean;
import com.valvaro.survey.util.DisplayUtil;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {

    private Context mContext;
    private List<VideoBean> list;
    private int width;
    private int height;
    /**
     * Called with the tapped position; there is no null check, so it must be set before the first
     * click.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public VideoListAdapter(Context mContext, List<VideoBean> list) {
        this.mContext = mContext;
        // Width is half of the screen width less 48dp, and height keeps a 165:93 ratio with
        // integer division; for a 1080px screen where dip2px returns 144, width is (1080 - 144) /
        // 2 = 468 and height is 468 * 93 / 165 = 263.
        int screenWidth = DisplayUtil.getScreenWidth(mContext);
        int margin = DisplayUtil.dip2px(mContext, 48);
        width = (screenWidth - margin) / 2;
        height = width * 93 / 165;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_title.setText(list.get(position).getTitle());
        holder.tv_time.setText(list.get(position).getGmtCreate());
        ImageLoader.getInstance().displayImage(list.get(position).getThumb(), holder.iv_video);
        // The view count is appended to "" so setText gets text rather than an int that it would
        // treat as a resource id.
        holder.tv_comment_num.setText(list.get(position).getViews() + "");
        // A fresh fixed size is set on each bind, replacing whatever size the layout gave
        // iv_video.
        FrameLayout.LayoutParams iv_video_params = new FrameLayout.LayoutParams(width, height);
        holder.iv_video.setLayoutParams(iv_video_params);
        // The tag carries the position bound now, so the click reports the item this holder
        // currently shows.
        holder.ly_item.setTag(position);
        holder.ly_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick((Integer) v.getTag());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_video;
        LinearLayout ly_item;
        TextView tv_title;
        TextView tv_time;
        TextView tv_comment_num;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_video = itemView.findViewById(R.id.iv_video);
            ly_item = itemView.findViewById(R.id.ly_item);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_comment_num = itemView.findViewById(R.id.tv_comment_num);
        }
    }
}
