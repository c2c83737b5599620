/*
 * Stand-in for Android-PickerView, which no registry here serves: a small working replacement.
 * A two-level options picker in a dialog that reports the chosen positions.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
