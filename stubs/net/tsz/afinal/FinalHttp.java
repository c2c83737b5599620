/*
 * Stand-in for afinal's FinalHttp, which no registry here serves: a small working replacement that
 * downloads a file on a background thread and reports start, progress, success and failure on the
 * main thread.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {

    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Downloads url into target. With isResume, a partial file is continued from its length where
     * the server honours a Range request.
     */
    public void download(final String url, final String target, final boolean isResume, final AjaxCallBack<File> callBack) {
        callBack.onStart();
        // The worker thread is started and not handed back, so a download cannot be stopped once
        // begun, unlike afinal, whose download returns a handler that can stop it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(target);
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    long have = isResume && file.exists() ? file.length() : 0;
                    if (have > 0) {
                        connection.setRequestProperty("Range", "bytes=" + have + "-");
                    }
                    int status = connection.getResponseCode();
                    if (status >= 400) {
                        fail(callBack, null, status, connection.getResponseMessage());
                        return;
                    }
                    boolean append = status == HttpURLConnection.HTTP_PARTIAL;
                    final long count = (append ? have : 0) + connection.getContentLengthLong();
                    long current = append ? have : 0;
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(file, append)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                            current += n;
                            final long done = current;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onLoading(count > 0 ? count : done, done);
                                }
                            });
                        }
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(file);
                        }
                    });
                } catch (final Exception e) {
                    fail(callBack, e, 0, e.toString());
                }
            }
        }).start();
    }

    private void fail(final AjaxCallBack<File> callBack, final Throwable t, final int errorNo, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, errorNo, message);
            }
        });
    }
}
