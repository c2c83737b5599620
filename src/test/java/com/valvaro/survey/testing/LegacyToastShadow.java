package com.valvaro.survey.testing;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Host setting: the app targets SDK 29, where Toast.makeText gives the legacy toast view (a
 * LinearLayout whose first child is the TextView) that ToastUtil restyles. Robolectric's own
 * makeText gives no view; this shadow gives that layout, as the targeted devices do.
 */
@Implements(Toast.class)
public class LegacyToastShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        LinearLayout layout = new LinearLayout(context);
        TextView textView = new TextView(context);
        textView.setText(text);
        layout.addView(textView);
        toast.setView(layout);
        return toast;
    }
}
