package com.valvaro.survey.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * toast工具类
 */

public class ToastUtil {

	/**
	 * 显示
	 * @param context
	 * @param message
	 */
	public static void show(Context context, String message) {
		// The toast is created empty and its text set after restyling. The legacy toast view is a
		// LinearLayout whose first child is a TextView; a text toast without that view (recent
		// Android versions) keeps the system look.
		Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		if (toast.getView() instanceof LinearLayout) {
			LinearLayout toastView = (LinearLayout) toast.getView();
			TextView textView = (TextView) toastView.getChildAt(0);
			textView.setTextSize(16);
		}
		//toast显示的位置
		toast.setGravity(Gravity.BOTTOM, 0, DisplayUtil.dip2px(context, 50));
		toast.setText(message);
		toast.show();
	}

	/**
	 * 显示
	 *
	 * @param context
	 * @param messageId
	 */
	public static void show(Context context, int messageId) {
		Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		if (toast.getView() instanceof LinearLayout) {
			LinearLayout toastView = (LinearLayout) toast.getView();
			TextView textView = (TextView) toastView.getChildAt(0);
			textView.setTextSize(16);
		}
		//toast显示的位置
		toast.setGravity(Gravity.BOTTOM, 0, DisplayUtil.dip2px(context, 50));
		toast.setText(messageId);
		toast.show();
	}

}
