/*
 * Uploads a user's avatar image as a multipart form POST to the avatar endpoint, using one shared
 * OkHttp client and the same two encrypted headers that the other requests carry. updatePhoto
 * builds the body from the file at the given path and makes a fresh AES key for each call. It
 * sends that key RSA-encrypted in sipf-key and the token AES-encrypted with the same key in
 * sipf-token, then queues the call. Results reach the caller only through ResultCallBack.
 */
package com.valvaro.http;

import com.android.volley.toolbox.Aes;
import com.android.volley.toolbox.Rsa;
import com.valvaro.survey.http.HttpInterface;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 头像上传：以multipart字段file提交到USERS_AVATAR，请求头与Volley请求相同（sipf-key、sipf-token）
 */
public class OKHttpManager {

    /**
     * Created lazily by getInstance. That method is synchronized, so concurrent first calls still
     * end up sharing one instance.
     */
    private static OKHttpManager instance;

    /**
     * One client is reused for every upload, so connections and dispatcher threads are shared.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized OKHttpManager getInstance() {
        if (instance == null) {
            instance = new OKHttpManager();
        }
        return instance;
    }

    /**
     * 上传结果回调，在OkHttp的线程上调用
     */
    public interface ResultCallBack {

        void onSuccess(String json);

        void onError(int what, String message);
    }

    /**
     * The file part is always labelled image/jpeg, whatever the file's real format. The server
     * learns the AES key only through sipf-key, so the key that encrypts the token must be the key
     * that is sent.
     */
    public void updatePhoto(String token, String path, final ResultCallBack callBack) {
        File file = new File(path);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        Request.Builder request = new Request.Builder().url(HttpInterface.USERS_AVATAR).post(body);
        String key = Aes.aesKey();
        request.header("sipf-key", Rsa.encryptByPublic(key));
        try {
            request.header("sipf-token", Aes.encrypt(token, key));
        } catch (Exception e) {
            // If token encryption throws, onError runs on the calling thread and no request is
            // sent. The code -1 marks local failures; server errors pass the HTTP status instead.
            callBack.onError(-1, e.toString());
            return;
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError(-1, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check so error responses also hand their text
                // to onError; string() also closes the body.
                String json = response.body().string();
                if (response.isSuccessful()) {
                    callBack.onSuccess(json);
                } else {
                    callBack.onError(response.code(), json);
                }
            }
        });
    }
}
