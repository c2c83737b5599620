/*
 * Stand-in for Android-PickerView, which no registry here serves: a small working replacement.
 * A two-level options picker in a dialog that reports the chosen positions.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * Shows a two-level choice as two system NumberPickers in an AlertDialog. setPicker must come
 * before show, which fills the first column, fills the second from the sublist for the first item,
 * and refills the second whenever the first moves. OK reports both positions, always with 0 as the
 * third.
 */
public class OptionsPickerView {

    private final Context context;

    private final String title;

    private final OnOptionsSelectListener listener;

    private List<?> options1;

    private List<? extends List<?>> options2;

    private AlertDialog dialog;

    private NumberPicker picker1;

    private NumberPicker picker2;

    public OptionsPickerView(Context context, String title, OnOptionsSelectListener listener) {
        this.context = context;
        this.title = title;
        this.listener = listener;
    }

    /** The first level, and for each of its items the second level. */
    public void setPicker(List<?> options1, List<? extends List<?>> options2) {
        this.options1 = options1;
        this.options2 = options2;
    }

    /** An item's text: its getPickerViewText() where it has one, else its toString(). */
    private static String text(Object item) {
        try {
            return String.valueOf(item.getClass().getMethod("getPickerViewText").invoke(item));
        } catch (ReflectiveOperationException e) {
            return String.valueOf(item);
        }
    }

    private static void fill(NumberPicker picker, List<?> items) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, items.size() - 1));
        // An empty list still gets one blank entry, since the range 0..0 needs one displayed
        // value.
        String[] values = new String[Math.max(1, items.size())];
        values[0] = "";
        for (int i = 0; i < items.size(); i++) {
            values[i] = text(items.get(i));
        }
        picker.setDisplayedValues(values);
        picker.setValue(0);
    }

    public void show() {
        LinearLayout layout = new LinearLayout(context);
        picker1 = new NumberPicker(context);
        picker2 = new NumberPicker(context);
        layout.addView(picker1, new LinearLayout.LayoutParams(0, -2, 1));
        layout.addView(picker2, new LinearLayout.LayoutParams(0, -2, 1));
        fill(picker1, options1);
        if (!options2.isEmpty()) {
            fill(picker2, options2.get(0));
        }
        picker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(picker2, options2.get(newVal));
            }
        });
        dialog = new AlertDialog.Builder(context).setTitle(title).setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onOptionsSelect(picker1.getValue(), picker2.getValue(), 0, picker1);
                    }
                }).show();
    }
}
