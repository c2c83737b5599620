/*
 * Stand-in for the Tencent X5 browser engine and document reader, which are not rebuilt here: the
 * WebView hands on to android.webkit.WebView, the reader shows the file it is given as plain text.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionId, Object obj, Object status);
    }

    private final TextView text;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        text = new TextView(context);
        addView(text);
    }

    /** Whether a file of this kind (its extension) can be opened. */
    public boolean preOpen(String type, boolean download) {
        return Arrays.asList("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt").contains(type.toLowerCase());
    }

    /** Shows the file named by "filePath": its text for a text file, else its name. */
    public void openFile(Bundle bundle) {
        File file = new File(bundle.getString("filePath"));
        try {
            text.setText(file.getName().toLowerCase().endsWith(".txt")
                    ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : file.getName());
        } catch (java.io.IOException e) {
            text.setText(file.getName());
        }
    }

    public void onStop() {
        removeAllViews();
    }
}
