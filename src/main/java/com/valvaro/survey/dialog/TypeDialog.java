/*
 * Shows a titled list of strings in a dialog and highlights one row as selected. The constructor
 * inflates the layout, passes the caller's item-click listener straight to the list, and builds
 * the dialog. setSelect moves the highlight and redraws the rows, while show and dismiss do
 * nothing if no dialog exists. Item clicks do not move the highlight by themselves, so the
 * caller's listener has to call setSelect to keep it in step.
 */
package com.valvaro.survey.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvaro.survey.R;
import com.valvaro.survey.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class TypeDialog {

    private Context mContext;
    private Dialog dialog;
    private View view;
    private TextView tv_title;
    private ListView listView;
    private TypeAdapter typeAdapter;
    private int selectPosition;
    private List<String> list;

    public TypeDialog(Context context, int title, List<String> data, AdapterView.OnItemClickListener onItemClickListener) {
        mContext = context;
        list = data;
        // A null list becomes empty, so the adapter's getCount returns 0 instead of failing.
        if (list == null) {
            list = new ArrayList<>();
        }
        view = View.inflate(context, R.layout.dialog_type_select, null);
        listView = view.findViewById(R.id.listView);
        tv_title = view.findViewById(R.id.tv_title);
        listView.setOnItemClickListener(onItemClickListener);
        typeAdapter = new TypeAdapter();
        listView.setAdapter(typeAdapter);
        // title is a string resource id, so setText looks the text up in resources rather than
        // printing the number.
        tv_title.setText(title);
        dialogInit();
        // Row 0 starts highlighted until setSelect says otherwise.
        selectPosition = 0;

    }

    /**
     * 对话框初始化
     */
    private void dialogInit() {
        dialog = new Dialog(mContext,
                R.style.MenuDialogStyle);
        dialog.setContentView(view);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Back dismisses the dialog, and returning false still lets the default key
                // handling run.
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    dialog.dismiss();
                }
                return false;
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        // 设置参数
        WindowManager.LayoutParams params = dialog
                .getWindow().getAttributes();
        // The width is 80% of the screen width, cut down to whole pixels; for example, a
        // 1080-pixel screen gives 864.
        params.width = (int)(DisplayUtil.getScreenWidth(mContext)*0.8);
    }

    public void setSelect(int position) {
        selectPosition = position;
        // Rebuilding the rows is what moves the highlight, because getView compares each position
        // with selectPosition.
        typeAdapter.notifyDataSetChanged();
    }

    public void show(){
        if (dialog != null){
            dialog.show();
        }
    }

    public void dismiss(){
        if (dialog != null){
            dialog.dismiss();
        }
    }

    public class TypeAdapter extends BaseAdapter {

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

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A new row is inflated once and keeps its TextView in a ViewHolder tag, and a
            // recycled row reuses that holder.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(mContext, R.layout.item_dialog_type, null);
                viewHolder.tv_type_content = view.findViewById(R.id.tv_type_content);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Both branches are needed because a recycled row may still carry the selected state
            // of the row it last showed.
            if (selectPosition == position) {
                viewHolder.tv_type_content.setSelected(true);
            } else {
                viewHolder.tv_type_content.setSelected(false);
            }
            viewHolder.tv_type_content.setText(list.get(position));
            return view;
        }

        private class ViewHolder {
            TextView tv_type_content;
        }
    }
}
