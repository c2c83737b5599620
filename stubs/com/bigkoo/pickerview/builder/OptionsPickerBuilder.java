/*
 * Stand-in for Android-PickerView, which no registry here serves: a small working replacement.
 * A two-level options picker in a dialog that reports the chosen positions.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    private final Context context;

    private final OnOptionsSelectListener listener;

    private String title;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    /** Looks only: the stand-in draws the system pickers. */
    public OptionsPickerBuilder setDividerColor(int color) {
        return this;
    }

    /** Looks only: the stand-in draws the system pickers. */
    public OptionsPickerBuilder setTextColorCenter(int color) {
        return this;
    }

    /** Looks only: the stand-in draws the system pickers. */
    public OptionsPickerBuilder setContentTextSize(int size) {
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(context, title, listener);
    }
}
