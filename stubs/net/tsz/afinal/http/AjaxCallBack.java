/*
 * Stand-in for afinal's FinalHttp, which no registry here serves: a small working replacement that
 * downloads a file on a background thread and reports start, progress, success and failure on the
 * main thread.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
