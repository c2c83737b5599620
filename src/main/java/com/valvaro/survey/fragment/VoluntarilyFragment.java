/*
 * Holds two clearable text fields and hands their current contents to whoever owns the fragment.
 */
package com.valvaro.survey.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvaro.survey.R;
import com.valvaro.survey.view.EditTextClearView;

public class VoluntarilyFragment extends Fragment {
    private View view;
    private EditTextClearView etc_stockjobber;
    private EditTextClearView etc_department;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_voluntarily, null);
        findWidget();
        return view;
    }

    private void findWidget() {
        etc_stockjobber = view.findViewById(R.id.etc_stockjobber);
        etc_department = view.findViewById(R.id.etc_department);
    }

    /**
     * Reads the field at call time with surrounding spaces trimmed, which needs onCreateView to
     * have run first, since the field is looked up there.
     */
    public String getStockjobber() {
        return etc_stockjobber.getText().toString().trim();
    }

    public String getDepartment() {
        return etc_department.getText().toString().trim();
    }
}
