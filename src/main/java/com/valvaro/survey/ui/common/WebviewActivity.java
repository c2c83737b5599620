/*
 * Shows one web page inside the app, either loaded from a URL or rendered from an HTML string
 * passed in the launching intent, with an optional share button and a full-screen overlay for
 * reading a downloaded document. Pages from the app's own server reach native code through the
 * JavaScript object "APP": appGetUser answers with the signed-in user's profile, and appPostData
 * names a module whose data becomes a service request sent with the stored token. Each request's
 * result goes back to the page by evaluating a named JavaScript callback. When the web view
 * reports a finished file, a TbsReaderView fills the overlay, and the back key and title button
 * close that overlay before doing anything else.
 */
package com.valvaro.survey.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.valvaro.survey.BaseActivity;
import com.valvaro.survey.R;
import com.valvaro.survey.bean.JSArticleCommentBean;
import com.valvaro.survey.bean.JSCasusCommentBean;
import com.valvaro.survey.bean.JSResultBean;
import com.valvaro.survey.bean.JSTopicCommentBean;
import com.valvaro.survey.bean.JSTopicCommentLikeBean;
import com.valvaro.survey.bean.JSTopicUserCenterBean;
import com.valvaro.survey.bean.JSTopicVoteBean;
import com.valvaro.survey.bean.JSVideoCommentBean;
import com.valvaro.survey.bean.JSVideoCommentLikeBean;
import com.valvaro.survey.bean.ShareBean;
import com.valvaro.survey.http.HttpInterface;
import com.valvaro.survey.http.handler.HttpRequestObjectHandler;
import com.valvaro.survey.model.IResultBean;
import com.valvaro.survey.service.ISubjectService;
import com.valvaro.survey.service.impl.SubjectServiceImpl;
import com.valvaro.survey.type.RequestCode;
import com.valvaro.survey.ui.login.LoginFrontActivity;
import com.valvaro.survey.ui.topic.TopicPersonalActivity;
import com.valvaro.survey.util.ConfigUtil;
import com.valvaro.survey.util.ToastUtil;
import com.valvaro.survey.util.UmengUtil;
import com.valvaro.survey.view.AppLog;
import com.valvaro.survey.view.XWebView;
import com.tencent.smtt.sdk.TbsReaderView;
import com.tencent.smtt.sdk.ValueCallback;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the screen itself, the web view's listener (onCallBackAction, OnFileComplete) and the
 * reader's callback. userBean, tv_include_middle and title_left are inherited from BaseActivity
 * and are shared with the bridge and the request methods below.
 */
public class WebviewActivity extends BaseActivity implements View.OnClickListener, XWebView.XWebViewListener,
        TbsReaderView.ReaderCallback {

    private XWebView webView;
    private LinearLayout ly_right;
    /**
     * Holds either the address to load or the raw HTML markup, depending on isUrl, and is also the
     * link handed to the share sheet.
     */
    private String data;
    /**
     * Defaults to true when the extra is absent, so a caller that passes only PARAM_DATA gets URL
     * mode.
     */
    private boolean isUrl;
    /**
     * Stays null until the first document arrives. Each new document replaces it with a fresh
     * instance, and onDestroy only stops it when it exists.
     */
    private TbsReaderView mTbsReaderView;
    /**
     * Its visibility is the state that onKeyDown and onClick test: VISIBLE means a document is
     * open, and the first back press only hides it.
     */
    private RelativeLayout rl_pdf;
    /**
     * 标题
     */
    private String title;
    private ISubjectService subjectService;
    /**
     * Chooses whether the share button in ly_right is shown and wired. It is false when the extra
     * is missing.
     */
    private boolean isShare;
    private String content;
    private String thumb;

    /**
     * Copies every launch parameter into fields. findWidget reads title, data, isUrl, isShare,
     * content and thumb, so this must run before it.
     */
    @Override
    public void loadView() {
        setContentView(R.layout.activity_webview);
        subjectService = SubjectServiceImpl.getInstance();
        data = getIntent().getStringExtra("PARAM_DATA");
        isUrl = getIntent().getBooleanExtra("PARAM_IS_URL", true);
        title = getIntent().getStringExtra("PARAM_TITLE");
        isShare = getIntent().getBooleanExtra("PARAM_IS_SHARE", false);
        content = getIntent().getStringExtra("PARAM_CONTENT");
        thumb = getIntent().getStringExtra("PARAM_THUMB");
    }

    @Override
    public void findWidget() {
        ly_right = findViewById(R.id.ly_right);
        tv_include_middle = findViewById(R.id.tv_include_middle);
        title_left = findViewById(R.id.title_left);
        webView = findViewById(R.id.webView);
        rl_pdf = findViewById(R.id.rl_pdf);
        tv_include_middle.setText(title);
        rl_pdf.setVisibility(View.GONE);
        // In URL mode the page is loaded and the bridge is registered under the name "APP". Its
        // methods still answer only while isOwnPage holds for the current address.
        if (isUrl) {
            webView.loadUrl(data);
            webView.addJavascriptInterface(new JSHook(), "APP");
        } else {
            // Inline HTML is rendered with no base URL and without the APP bridge. Pages shown
            // this way cannot call appGetUser or appPostData.
            webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        }
        // The share action packs the page title, summary text, thumbnail and data into a
        // ShareBean. The result is reported only through the toasts in uMShareListener.
        if (isShare) {
            ly_right.setVisibility(View.VISIBLE);
            ly_right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShareBean shareBean = new ShareBean();
                    shareBean.setTitle(title);
                    shareBean.setShareContent(content);
                    shareBean.setTargetUrl(data);
                    shareBean.setShareImage(thumb);
                    UmengUtil.share(WebviewActivity.this, shareBean, uMShareListener);
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the title bar layout matches
            // the share case.
            ly_right.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Created when the activity is constructed, so it already exists by the time the share click
     * in findWidget uses it. Each outcome is reported only as a toast, and onStart does nothing.
     */
    private UMShareListener uMShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.show(WebviewActivity.this, "分享成功了");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.show(WebviewActivity.this, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.show(WebviewActivity.this, "分享取消了");
        }

        @Override
        public void onStart(SHARE_MEDIA arg0) {
        }
    };

    @Override
    public void setOnclick() {
        title_left.setOnClickListener(this);
    }

    /**
     * A hardware back press unwinds in this order: first close an open document overlay, then step
     * back in web history. It returns true in both cases so the activity stays open. Only when
     * neither applies does the default handling run. Example: overlay visible and two pages of
     * history means the first press hides the overlay and the second calls goBack.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && (webView.canGoBack() || rl_pdf.getVisibility() == View.VISIBLE)) {
            if (rl_pdf.getVisibility() == View.VISIBLE) {
                rl_pdf.setVisibility(View.GONE);
            } else {
                webView.goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The title-bar back button only closes the overlay or finishes with RESULT_OK. Unlike the
     * hardware key, it never walks back through web history.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                if (rl_pdf.getVisibility() == View.VISIBLE) {
                    rl_pdf.setVisibility(View.GONE);
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    /**
     * The reader is stopped only if a document was ever opened. The web view is cleared and
     * destroyed here so it does not outlive the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
        webView.clear(null);
        webView.destroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * An instance is exposed to page scripts as "APP". A page calls, for example,
     * APP.appGetUser('{"login":1}') or APP.appPostData('{"module":"VideoLike","data":{...}}'),
     * always with a JSON string argument.
     */
    public class JSHook {
        @JavascriptInterface
        public void appGetUser(String params) {
            try {
                final JSONObject jsonObject = new JSONObject(params);
                // A user counts as signed in only when userBean exists and its token is non-empty
                // as judged by ConfigUtil.getEmptyStr.
                if (userBean != null && !ConfigUtil.getEmptyStr(userBean.getToken())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The check runs on the UI thread, where webView.getUrl is read, and
                            // it skips the reply entirely when the current page is not on the
                            // app's server.
                            if (!isOwnPage()) {
                                return;
                            }
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("nickname", userBean.getNickname());
                            map.put("avatar", userBean.getAvatar());
                            map.put("mobile", userBean.getMobile());
                            map.put("userId", userBean.getUserId());
                            try {
                                // A missing "login" only logs here, and the profile is still sent
                                // without that key.
                                map.put("login", jsonObject.get("login"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String callbackUser = "javascript: callbackUser('" + new Gson().toJson(map) + "')";
                            webView.evaluateJavascript(callbackUser, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                        }
                    });
                } else {
                    // org.json parses a bare 1 as an Integer, which equals the boxed 1. A string
                    // "1" or 1.0 does not match, so it skips the login screen but still gets the
                    // reply below.
                    if (jsonObject.get("login").equals(1)) {
                        gotoIntent(LoginFrontActivity.class);
                    }
                    // This reply is posted whether or not the login screen was opened, so the page
                    // always learns the login value it sent.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, Object> map = new HashMap<String, Object>();
                            try {
                                map.put("login", jsonObject.get("login"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String callbackUser = "javascript: callbackUser('" + new Gson().toJson(map) + "')";
                            webView.evaluateJavascript(callbackUser, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void appPostData(final String params) {
            AppLog.e("js", "params:" + params);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isOwnPage()) {
                        appPostDataHtml(params);
                    }
                }
            });
        }
    }

    /**
     * The bridge serves only pages of the app's own server, not a site that a link led to.
     */
    private boolean isOwnPage() {
        String url = webView.getUrl();
        return url != null && url.startsWith(HttpInterface.url + "/");
    }

    /**
     * Reads "module" as a string and passes the "data" subtree to the matching bean type and
     * request method. A module name matching no branch is ignored, and the page gets no callback.
     */
    public void appPostDataHtml(String params) {
        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        JsonElement jsonEl = parser.parse(params);
        String module = jsonEl.getAsJsonObject().get("module").getAsString();
        // toString re-serializes the data subtree as JSON text, so each branch can bind it to its
        // own bean class with gson.fromJson.
        String dataStr = jsonEl.getAsJsonObject().get("data").toString();
        if ("ArticleComment".equals(module)) {
            // 文章评论
            JSArticleCommentBean jsArticleCommentBean = gson.fromJson(dataStr, JSArticleCommentBean.class);
            ArticleComment(jsArticleCommentBean);
        } else if ("TopicComment".equals(module)) {
            // 话题评论
            JSTopicCommentBean jsTopicCommentBean = gson.fromJson(dataStr, JSTopicCommentBean.class);
            TopicComment(jsTopicCommentBean);
        } else if ("TopicLike".equals(module)) {
            // 话题点赞
            JSTopicCommentLikeBean jsTopicCommentLikeBean = gson.fromJson(dataStr, JSTopicCommentLikeBean.class);
            TopicCommentLike(jsTopicCommentLikeBean);
        } else if ("TopicDislike".equals(module)) {
            // 话题踩
            JSTopicCommentLikeBean jsTopicCommentLikeBean = gson.fromJson(dataStr, JSTopicCommentLikeBean.class);
            TopicCommentLikeDis(jsTopicCommentLikeBean);
        } else if ("VideoComment".equals(module)) {
            // 视频评论
            JSVideoCommentBean jsVideoCommentBean = gson.fromJson(dataStr, JSVideoCommentBean.class);
            VideoComment(jsVideoCommentBean);
        } else if ("VideoLike".equals(module)) {
            // 视频点赞
            JSVideoCommentLikeBean jsVideoCommentLikeBean = gson.fromJson(dataStr, JSVideoCommentLikeBean.class);
            VideoCommentLike(jsVideoCommentLikeBean);
        } else if ("VideoDislike".equals(module)) {
            // 视频踩
            JSVideoCommentLikeBean jsVideoCommentLikeBean = gson.fromJson(dataStr, JSVideoCommentLikeBean.class);
            VideoCommentLikeDis(jsVideoCommentLikeBean);
        } else if ("TopicUserCenter".equals(module)) {
            // 进入话题个人中心
            JSTopicUserCenterBean jsTopicUserCenterBean = gson.fromJson(dataStr, JSTopicUserCenterBean.class);
            // This module makes no request. It only opens the personal page for the userId sent by
            // the page.
            Intent intent = new Intent(this, TopicPersonalActivity.class);
            // 跳转参数
            intent.putExtra("PARAM_TOPIC_USER_ID", jsTopicUserCenterBean.getUserId());
            startActivity(intent);
        } else if ("TopicVote".equals(module)) {
            // 话题投票
            JSTopicVoteBean jsTopicVoteBean = gson.fromJson(dataStr, JSTopicVoteBean.class);
            TopicVote(jsTopicVoteBean);
        } else if ("CasusComment".equals(module)) {
            // 案例评论回复
            JSCasusCommentBean jsCasusCommentBean = gson.fromJson(dataStr, JSCasusCommentBean.class);
            CasusComment(jsCasusCommentBean);
        }
    }

    /**
     * Every request method below follows the same pattern: call subjectService with the stored
     * token and the bean's fields, cast msg.obj to IResultBean in the handler, and on
     * RequestCode.SUCCESS send a JSResultBean to a named page callback. Comment-type requests
     * (article, topic, video, case) answer callbackComment.
     */
    private void CasusComment(JSCasusCommentBean jsCasusCommentBean) {
        subjectService.casusComment(userBean.getToken(), jsCasusCommentBean.getCasusId(),
                jsCasusCommentBean.getReplyId(), jsCasusCommentBean.getContent(),
                new HttpRequestObjectHandler<IResultBean>() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        IResultBean jsResultBean = (IResultBean) msg.obj;
                        // Only a success code reaches the page. Any other code goes to
                        // ConfigUtil.getErrorMsg, and the page's callback is never called for that
                        // request.
                        if (jsResultBean.getCode() == RequestCode.SUCCESS) {
                            JSResultBean resultBean = new JSResultBean();
                            resultBean.setCode(jsResultBean.getCode());
                            // A null message or null data is replaced by "" so the JSON always has
                            // both keys, e.g. {"code":...,"message":"","data":"",...}.
                            resultBean.setMessage(jsResultBean.getMessage() == null ? "" : jsResultBean.getMessage());
                            resultBean.setData(jsResultBean.getData() != null ? jsResultBean.getData() : "");
                            resultBean.setSuccess(jsResultBean.isSuccess());
                            String callback = "javascript: callbackComment('" + new Gson().toJson(resultBean)
                                    + "')";
                            webView.evaluateJavascript(callback, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                        } else {
                            // isFinishing is passed along so the error helper knows whether the
                            // screen is already closing.
                            ConfigUtil.getErrorMsg(WebviewActivity.this, jsResultBean.getCode(),
                                    jsResultBean.getMessage(), true, isFinishing());
                        }
                    }
                });
    }

    /**
     * Sends the vote id and the chosen ids from the page. The result is delivered through
     * callbackVote, the only request that uses that callback.
     */
    private void TopicVote(JSTopicVoteBean jsTopicVoteBean) {
        subjectService.topicVote(userBean.getToken(), jsTopicVoteBean.getVoteId(), jsTopicVoteBean.getIds(),
                new HttpRequestObjectHandler<IResultBean>() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        IResultBean jsResultBean = (IResultBean) msg.obj;
                        if (jsResultBean.getCode() == RequestCode.SUCCESS) {
                            JSResultBean resultBean = new JSResultBean();
                            resultBean.setCode(jsResultBean.getCode());
                            resultBean.setMessage(jsResultBean.getMessage() == null ? "" : jsResultBean.getMessage());
                            resultBean.setData(jsResultBean.getData() != null ? jsResultBean.getData() : "");
                            resultBean.setSuccess(jsResultBean.isSuccess());
                            String callback = "javascript: callbackVote('" + new Gson().toJson(resultBean) + "')";
                            webView.evaluateJavascript(callback, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                        } else {
                            ConfigUtil.getErrorMsg(WebviewActivity.this, jsResultBean.getCode(),
                                    jsResultBean.getMessage(), true, isFinishing());
                        }
                    }
                });
    }

    /**
     * Disliking a video comment needs only the comment id. Success answers callbackDislike, the
     * same callback as a topic dislike.
     */
    private void VideoCommentLikeDis(JSVideoCommentLikeBean jsVideoCommentLikeBean) {
        subjectService.videoCommentLikeDis(userBean.getToken(), jsVideoCommentLikeBean.getCommentId(),
                new HttpRequestObjectHandler<IResultBean>() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        IResultBean jsResultBean = (IResultBean) msg.obj;
                        if (jsResultBean.getCode() == RequestCode.SUCCESS) {
                            JSResultBean resultBean = new JSResultBean();
                            resultBean.setCode(jsResultBean.getCode());
                            resultBean.setMessage(jsResultBean.getMessage() == null ? "" : jsResultBean.getMessage());
                            resultBean.setData(jsResultBean.getData() != null ? jsResultBean.getData() : "");
                            resultBean.setSuccess(jsResultBean.isSuccess());
                            String callback = "javascript: callbackDislike('" + new Gson().toJson(resultBean)
                                    + "')";
                            webView.evaluateJavascript(callback, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                        } else {
                            ConfigUtil.getErrorMsg(WebviewActivity.this, jsResultBean.getCode(),
                                    jsResultBean.getMessage(), true, isFinishing());
                        }
                    }
                });
    }

    /**
     * Liking a video comment sends both the video id and the comment id. Success answers
     * callbackLike, shared with topic likes.
     */
    private void VideoCommentLike(JSVideoCommentLikeBean jsVideoCommentLikeBean) {
        subjectService.videoCommentLike(userBean.getToken(), jsVideoCommentLikeBean.getVideoId(),
                jsVideoCommentLikeBean.getCommentId(), new HttpRequestObjectHandler<IResultBean>() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        IResultBean jsResultBean = (IResultBean) msg.obj;
                        if (jsResultBean.getCode() == RequestCode.SUCCESS) {
                            JSResultBean resultBean = new JSResultBean();
                            resultBean.setCode(jsResultBean.getCode());
                            resultBean.setMessage(jsResultBean.getMessage() == null ? "" : jsResultBean.getMessage());
                            resultBean.setData(jsResultBean.getData() != null ? jsResultBean.getData() : "");
                            resultBean.setSuccess(jsResultBean.isSuccess());
                            String callback = "javascript: callbackLike('" + new Gson().toJson(resultBean) + "')";
                            webView.evaluateJavascript(callback, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                        } else {
                            ConfigUtil.getErrorMsg(WebviewActivity.this, jsResultBean.getCode(),
                                    jsResultBean.getMessage(), true, isFinishing());
                        }
                    }
                });
    }

    /**
     * A video comment or reply sends the video id, the id being replied to and the text. Success
     * answers callbackComment.
     */
    private void VideoComment(JSVideoCommentBean jsVideoCommentBean) {
        subjectService.videoComment(userBean.getToken(), jsVideoCommentBean.getVideoId(),
                jsVideoCommentBean.getReplyId(), jsVideoCommentBean.getContent(),
                new HttpRequestObjectHandler<IResultBean>() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        IResultBean jsResultBean = (IResultBean) msg.obj;
                        if (jsResultBean.getCode() == RequestCode.SUCCESS) {
                            JSResultBean resultBean = new JSResultBean();
                            resultBean.setCode(jsResultBean.getCode());
                            resultBean.setMessage(jsResultBean.getMessage() == null ? "" : jsResultBean.getMessage());
                            resultBean.setData(jsResultBean.getData() != null ? jsResultBean.getData() : "");
                            resultBean.setSuccess(jsResultBean.isSuccess());
                            String callback = "javascript: callbackComment('" + new Gson().toJson(resultBean) + "')";
                            webView.evaluateJavascript(callback, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                        } else {
                            ConfigUtil.getErrorMsg(WebviewActivity.this, jsResultBean.getCode(),
                                    jsResultBean.getMessage(), true, isFinishing());
                        }
                    }
                });
    }

    /**
     * Disliking a topic comment sends only the comment id and answers callbackDislike on success.
     */
    private void TopicCommentLikeDis(JSTopicCommentLikeBean jsTopicCommentLikeBean) {
        subjectService.topicCommentLikeDis(userBean.getToken(), jsTopicCommentLikeBean.getCommentId(),
                new HttpRequestObjectHandler<IResultBean>() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        IResultBean jsResultBean = (IResultBean) msg.obj;
                        if (jsResultBean.getCode() == RequestCode.SUCCESS) {
                            JSResultBean resultBean = new JSResultBean();
                            resultBean.setCode(jsResultBean.getCode());
                            resultBean.setMessage(jsResultBean.getMessage() == null ? "" : jsResultBean.getMessage());
                            resultBean.setData(jsResultBean.getData() != null ? jsResultBean.getData() : "");
                            resultBean.setSuccess(jsResultBean.isSuccess());
                            String callback = "javascript: callbackDislike('" + new Gson().toJson(resultBean)
                                    + "')";
                            webView.evaluateJavascript(callback, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                        } else {
                            ConfigUtil.getErrorMsg(WebviewActivity.this, jsResultBean.getCode(),
                                    jsResultBean.getMessage(), true, isFinishing());
                        }
                    }
                });
    }

    /**
     * Liking a topic comment sends the topic id and the comment id and answers callbackLike on
     * success.
     */
    private void TopicCommentLike(JSTopicCommentLikeBean jsTopicCommentLikeBean) {
        subjectService.topicCommentLike(userBean.getToken(), jsTopicCommentLikeBean.getTopicId(),
                jsTopicCommentLikeBean.getCommentId(), new HttpRequestObjectHandler<IResultBean>() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        IResultBean jsResultBean = (IResultBean) msg.obj;
                        if (jsResultBean.getCode() == RequestCode.SUCCESS) {
                            JSResultBean resultBean = new JSResultBean();
                            resultBean.setCode(jsResultBean.getCode());
                            resultBean.setMessage(jsResultBean.getMessage() == null ? "" : jsResultBean.getMessage());
                            resultBean.setData(jsResultBean.getData() != null ? jsResultBean.getData() : "");
                            resultBean.setSuccess(jsResultBean.isSuccess());
                            String callback = "javascript: callbackLike('" + new Gson().toJson(resultBean) + "')";
                            webView.evaluateJavascript(callback, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                        } else {
                            ConfigUtil.getErrorMsg(WebviewActivity.this, jsResultBean.getCode(),
                                    jsResultBean.getMessage(), true, isFinishing());
                        }
                    }
                });
    }

    /**
     * A topic comment or reply sends the topic id, reply id and text, and answers callbackComment
     * on success.
     */
    private void TopicComment(JSTopicCommentBean jsTopicCommentBean) {
        subjectService.topicComment(userBean.getToken(), jsTopicCommentBean.getTopicId(),
                jsTopicCommentBean.getReplyId(), jsTopicCommentBean.getContent(),
                new HttpRequestObjectHandler<IResultBean>() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        IResultBean jsResultBean = (IResultBean) msg.obj;
                        if (jsResultBean.getCode() == RequestCode.SUCCESS) {
                            JSResultBean resultBean = new JSResultBean();
                            resultBean.setCode(jsResultBean.getCode());
                            resultBean.setMessage(jsResultBean.getMessage() == null ? "" : jsResultBean.getMessage());
                            resultBean.setData(jsResultBean.getData() != null ? jsResultBean.getData() : "");
                            resultBean.setSuccess(jsResultBean.isSuccess());
                            String callback = "javascript: callbackComment('" + new Gson().toJson(resultBean) + "')";
                            webView.evaluateJavascript(callback, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                        } else {
                            ConfigUtil.getErrorMsg(WebviewActivity.this, jsResultBean.getCode(),
                                    jsResultBean.getMessage(), true, isFinishing());
                        }
                    }
                });
    }

    /**
     * An article comment uses the bean's toReplyId as the reply target, unlike the other comment
     * beans' replyId. Success answers callbackComment.
     */
    private void ArticleComment(final JSArticleCommentBean jsArticleCommentBean) {
        subjectService.articleComment(userBean.getToken(), jsArticleCommentBean.getArticleId(),
                jsArticleCommentBean.getToReplyId(), jsArticleCommentBean.getContent(),
                new HttpRequestObjectHandler<IResultBean>() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        IResultBean jsResultBean = (IResultBean) msg.obj;
                        if (jsResultBean.getCode() == RequestCode.SUCCESS) {
                            JSResultBean resultBean = new JSResultBean();
                            resultBean.setCode(jsResultBean.getCode());
                            resultBean.setMessage(jsResultBean.getMessage() == null ? "" : jsResultBean.getMessage());
                            resultBean.setData(jsResultBean.getData() != null ? jsResultBean.getData() : "");
                            resultBean.setSuccess(jsResultBean.isSuccess());
                            String callback = "javascript: callbackComment('" + new Gson().toJson(resultBean) + "')";
                            webView.evaluateJavascript(callback, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                        } else {
                            ConfigUtil.getErrorMsg(WebviewActivity.this, jsResultBean.getCode(),
                                    jsResultBean.getMessage(), true, isFinishing());
                        }
                    };
                });
    }

    /**
     * No action id from the web view is handled here, so every such event is ignored.
     */
    @Override
    public void onCallBackAction(Integer actionId, Object obj, Object status) {

    }

    /**
     * Runs the view work on the UI thread. It stops any previous reader, builds a new one with
     * this activity as its callback, and empties the overlay before adding the reader full-size.
     * Only then does it open the file, so at most one reader lives in rl_pdf.
     */
    @Override
    public void OnFileComplete(final String filePath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTbsReaderView != null) {
                    mTbsReaderView.onStop();
                }
                mTbsReaderView = new TbsReaderView(WebviewActivity.this, WebviewActivity.this);
                rl_pdf.removeAllViews();
                rl_pdf.setVisibility(View.VISIBLE);
                rl_pdf.addView(mTbsReaderView, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                displayFile(filePath);
            }
        });
    }

    /**
     * Evaluated once per activity instance, as a folder directly under external storage that the
     * reader uses for its scratch files.
     */
    private String tbsReaderTemp = Environment.getExternalStorageDirectory() + "/TbsReaderTemp";

    /**
     * mkdir creates only this last folder level. A failure is only logged, and opening still
     * proceeds with the same tempPath.
     */
    private void displayFile(String filepath) {
        File file = new File(tbsReaderTemp);
        if (!file.exists()) {
            Log.d("print", "准备创建/TbsReaderTemp！！");
            if (!file.mkdir())
                Log.d("print", "创建/TbsReaderTemp失败！！！！！");
        }
        Bundle localBundle = new Bundle();
        localBundle.putString("filePath", filepath);
        localBundle.putString("tempPath", tbsReaderTemp);
        AppLog.e("pdf路径", tbsReaderTemp);
        // preOpen is asked with the extension taken from the path. Only a supported type is opened
        // with the filePath/tempPath bundle; otherwise the user sees an unsupported-format toast
        // and the overlay stays visible and empty.
        if (mTbsReaderView.preOpen(parseFormat(filepath), false)) {
            mTbsReaderView.openFile(localBundle);
        } else {
            ToastUtil.show(this, "不支持该文件格式");
        }
    }

    /**
     * Returns the text after the last dot. "/sd/report.pdf" gives "pdf" and "a.tar.gz" gives "gz".
     * With no dot, lastIndexOf is -1, so substring(0) returns the whole path, and a dot in a
     * folder name with none in the file name, as in "/v1.2/file", gives "2/file".
     */
    private String parseFormat(String fileName) {
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }
}
