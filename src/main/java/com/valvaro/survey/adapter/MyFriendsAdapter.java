/*
 * RecyclerView adapter for the friend list; each row shows a friend's name and a delete button.
 * Pressing delete only reports the row's current position to the DeletedItemListener. The adapter
 * removes nothing itself; removeDataByPosition removes an entry and animates it out when called.
 * setList swaps in a whole new list and redraws every row.
 */
package com.valvaro.survey.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvaro.survey.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的好友列表：每行为好友名称和删除按钮，左滑按下删除
 */
public class MyFriendsAdapter extends RecyclerView.Adapter<MyFriendsAdapter.ViewHolder> {

    /**
     * 删除按钮被按下
     */
    public interface DeletedItemListener {
        void deleted(int pos);
    }

    private final Context mContext;

    /**
     * Starts empty so getItemCount works before setList is called. After setList it is the
     * caller's list itself, and removeDataByPosition changes that list directly.
     */
    private List<String> list = new ArrayList<>();

    private DeletedItemListener mListener;

    public MyFriendsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setDelectedItemListener(DeletedItemListener listener) {
        this.mListener = listener;
    }

    public void setList(List<String> list) {
        this.list = list;
        // A full refresh, because the whole list has been replaced and no single change can be
        // reported.
        notifyDataSetChanged();
    }

    public void removeDataByPosition(int position) {
        list.remove(position);
        // Only the removed row is animated out, and the rows after it move up by one position.
        notifyItemRemoved(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_my_friends, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tv_name.setText(list.get(position));
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at click time rather than taken from bind time, so it
                    // stays right after earlier rows have been removed. It can be NO_POSITION (-1)
                    // while a layout is pending.
                    mListener.deleted(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_delete;

        ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_delete = itemView.findViewById(R.id.tv_delete);
        }
    }
}
