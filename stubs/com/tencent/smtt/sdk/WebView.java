/*
 * Stand-in for the Tencent X5 browser engine and document reader, which are not rebuilt here: the
 * WebView hands on to android.webkit.WebView, the reader shows the file it is given as plain text.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void evaluateJavascript(String script, final ValueCallback<String> callback) {
        super.evaluateJavascript(script, new android.webkit.ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (callback != null) {
                    callback.onReceiveValue(value);
                }
            }
        });
    }
}
