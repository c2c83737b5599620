/*
 * Stand-in for the Tencent X5 browser engine and document reader, which are not rebuilt here: the
 * WebView hands on to android.webkit.WebView, the reader shows the file it is given as plain text.
 */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {

    void onReceiveValue(T value);
}
