/*
 * Turns each subject-service call (topics, votes, comments, videos, cases, articles, messages,
 * notices, invitations, banners, surveys) into a single request on the shared HttpManager. Each
 * method either fills an HttpInterface URL template with String.format or builds a body map, then
 * picks GET, POST, PUT or DELETE and passes the token along with the caller's handler. None of the
 * methods return a value; responses reach the caller only through the handler it passed in. Calls
 * that take no token pass null, so those requests go out without one.
 */
package com.valvaro.survey.service.impl;

import com.valvaro.survey.bean.TopicBean;
import com.valvaro.survey.bean.TopicVoteVOBean;
import com.valvaro.survey.http.HttpInterface;
import com.valvaro.survey.http.HttpManager;
import com.valvaro.survey.http.handler.HttpRequestCollectionHandler;
import com.valvaro.survey.http.handler.HttpRequestObjectHandler;
import com.valvaro.survey.model.IArticleBean;
import com.valvaro.survey.model.IBannerBean;
import com.valvaro.survey.model.ICaseBean;
import com.valvaro.survey.model.ICategoryBean;
import com.valvaro.survey.model.ICommonQuestion;
import com.valvaro.survey.model.IFeedbackBean;
import com.valvaro.survey.model.IFeedbackListBean;
import com.valvaro.survey.model.IInviteFriendBean;
import com.valvaro.survey.model.IInviteFriendScoreBean;
import com.valvaro.survey.model.IInviterBean;
import com.valvaro.survey.model.INoticeBean;
import com.valvaro.survey.model.IResultBean;
import com.valvaro.survey.model.ISurveyBean;
import com.valvaro.survey.model.ITopicBean;
import com.valvaro.survey.model.ITopicCategoryBean;
import com.valvaro.survey.model.IUserTopicBean;
import com.valvaro.survey.model.IVideoBean;
import com.valvaro.survey.service.ISubjectService;

import java.util.HashMap;
import java.util.Map;

public class SubjectServiceImpl implements ISubjectService {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static ISubjectService INSTANCE = null;
    /**
     * Assigned once in the constructor; every request and cancel in this class goes through this
     * one manager.
     */
    private HttpManager httpManager;

    /**
     * Lazily creates the shared instance on first use. Because the constructor is public, other
     * instances can exist, but each one still takes the same HttpManager.getInstance() manager.
     */
    public static ISubjectService getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SubjectServiceImpl();
        }
        return INSTANCE;
    }

    public SubjectServiceImpl() {
        httpManager = HttpManager.getInstance();
    }

    @Override
    public void requestCancel(String tag) {
        // Hands the tag straight to HttpManager, which decides which pending requests match it.
        httpManager.requestCancel(tag);
    }

    @Override
    public void topicVoteGet(String token, Integer topicId,
                             HttpRequestObjectHandler<TopicVoteVOBean> handler) {
        // Only the id goes into the URL; a GET here carries no body map.
        String url = String.format(HttpInterface.TOPIC_VOTE_GET, topicId);
        httpManager.sendGetRequest(url, null, token, handler);
    }

    @Override
    public void casusComment(String token, Integer casusId, Integer replyId, String content,
                             HttpRequestObjectHandler<IResultBean> handler) {
        // The replyId key is added only when replyId is non-null, so a top-level comment omits the
        // key rather than sending a null value.
        Map<String, Object> postDataMap = new HashMap<String, Object>();
        postDataMap.put("casusId", casusId);
        postDataMap.put("content", content);
        if (replyId != null) {
            postDataMap.put("replyId", replyId);
        }
        httpManager.sendPostNewRequest(HttpInterface.CASUS_COMMENT, postDataMap, token, handler);
    }

    @Override
    public void topicVote(String token, Integer topicId, Integer[] ids,
                          HttpRequestObjectHandler<IResultBean> handler) {
        Map<String, Object> postDataMap = new HashMap<String, Object>();
        // The whole ids array is put in the body as one value; how it is serialized is left to
        // HttpManager.
        postDataMap.put("ids", ids);
        // The topic id goes into the path while the selected ids travel in the body.
        String url = String.format(HttpInterface.TOPIC_VOTE, topicId);
        httpManager.sendPostNewRequest(url, postDataMap, token, handler);
    }

    @Override
    public void inviterUserlist(String token, int page, int pageSize,
                                HttpRequestObjectHandler<IInviteFriendBean> handler) {
        String url = String.format(HttpInterface.INVITER_USER_LIST, page, pageSize);
        httpManager.sendGetRequest(url, null, token, handler);
    }

    @Override
    public void inviterPointlist(String token, int page, int pageSize,
                                 HttpRequestObjectHandler<IInviteFriendScoreBean> handler) {
        String url = String.format(HttpInterface.INVITER_POINT_LIST, page, pageSize);
        httpManager.sendGetRequest(url, null, token, handler);
    }

    @Override
    public void inviterDownLoad(String token, HttpRequestObjectHandler<IResultBean> handler) {
        httpManager.sendGetRequest(HttpInterface.INVITER_DOWNLOAD, null, token, handler);
    }

    @Override
    public void inviter(String token, HttpRequestObjectHandler<IInviterBean> handler) {
        httpManager.sendGetRequest(HttpInterface.INVITER, null, token, handler);
    }

    @Override
    public void videoCommentLikeDis(String token, Integer id,
                                    HttpRequestObjectHandler<IResultBean> handler) {
        String url = String.format(HttpInterface.VIDEO_COMMENT_LIKE_DIS, id);
        // Like actions send no body; the target id or ids are carried only in the formatted URL.
        httpManager.sendPostNewRequest(url, null, token, handler);
    }

    @Override
    public void videoCommentLike(String token, Integer vid, Integer cid,
                                 HttpRequestObjectHandler<IResultBean> handler) {
        // Arguments go into the template in the order vid, then cid, so swapping them would
        // address the wrong video or comment.
        String url = String.format(HttpInterface.VIDEO_COMMENT_LIKE, vid, cid);
        httpManager.sendPostNewRequest(url, null, token, handler);
    }

    @Override
    public void videoComment(String token, Integer videoId, Integer replyId, String content,
                             HttpRequestObjectHandler<IResultBean> handler) {
        Map<String, Object> postDataMap = new HashMap<String, Object>();
        postDataMap.put("videoId", videoId);
        postDataMap.put("content", content);
        // Same rule as casusComment: replyId is sent only when it is non-null.
        if (replyId != null) {
            postDataMap.put("replyId", replyId);
        }
        httpManager.sendPostNewRequest(HttpInterface.VIDEO_COMMENT, postDataMap, token, handler);
    }

    @Override
    public void topicCommentLikeDis(String token, Integer id,
                                    HttpRequestObjectHandler<IResultBean> handler) {
        String url = String.format(HttpInterface.TOPIC_COMMENT_LIKE_DIS, id);
        httpManager.sendPostNewRequest(url, null, token, handler);
    }

    @Override
    public void topicCommentLike(String token, Integer tid, Integer cid,
                                 HttpRequestObjectHandler<IResultBean> handler) {
        String url = String.format(HttpInterface.TOPIC_COMMENT_LIKE, tid, cid);
        httpManager.sendPostNewRequest(url, null, token, handler);
    }

    @Override
    public void topicComment(String token, Integer topicId, Integer replyId, String content,
                             HttpRequestObjectHandler<IResultBean> handler) {
        Map<String, Object> postDataMap = new HashMap<String, Object>();
        postDataMap.put("topicId", topicId);
        postDataMap.put("content", content);
        // Same optional-replyId rule as the other comment methods.
        if (replyId != null) {
            postDataMap.put("replyId", replyId);
        }
        httpManager.sendPostNewRequest(HttpInterface.TOPIC_COMMENT, postDataMap, token, handler);
    }

    @Override
    public void informationUnread(String token, HttpRequestObjectHandler<IResultBean> handler) {
        httpManager.sendGetRequest(HttpInterface.INFORMATION_UNREAD, null, token, handler);
    }

    @Override
    public void informationList(String token, int page, int pageSize,
                                HttpRequestObjectHandler<INoticeBean> handler) {
        String url = String.format(HttpInterface.INFORMATION_LIST, page, pageSize);
        httpManager.sendGetRequest(url, null, token, handler);
    }

    @Override
    public void videoList(boolean hot, int page, int pageSize,
                          HttpRequestObjectHandler<IVideoBean> handler) {
        // The argument order is hot, page, pageSize. articleList passes hot last and survey passes
        // state last, so each order must match its own template.
        String url = String.format(HttpInterface.VIDEO_LIST, hot, page, pageSize);
        // Null token: this list is requested without authentication.
        httpManager.sendGetRequest(url, null, null, handler);
    }

    @Override
    public void topicCategoryDetail(Integer categoryId,
                                    HttpRequestObjectHandler<ICategoryBean> handler) {
        String url = String.format(HttpInterface.TOPIC_CATEGORY_DETAIL, categoryId);
        httpManager.sendGetRequest(url, null, null, handler);
    }

    @Override
    public void topicDelete(String token, Integer id, HttpRequestObjectHandler<IResultBean> handler) {
        String url = String.format(HttpInterface.TOPIC_DELETE, id);
        // The only DELETE in the class; the id travels only in the URL.
        httpManager.sendDeleteRequest(url, null, token, handler);
    }

    @Override
    public void topicUser(Integer userId, HttpRequestObjectHandler<IUserTopicBean> handler) {
        String url = String.format(HttpInterface.TOPIC_USER, userId);
        httpManager.sendGetRequest(url, null, null, handler);
    }

    @Override
    public void topicUpdate(String token, int categoryId, String content, Integer id, String title,
                            TopicVoteVOBean topicVoteVO, boolean vote,
                            HttpRequestObjectHandler<IResultBean> handler) {
        // Builds the same body as topicSave; the two differ only in using PUT to TOPIC_UPDATE
        // versus POST to TOPIC_SAVE.
        Map<String, Object> postDataMap = new HashMap<String, Object>();
        postDataMap.put("categoryId", categoryId);
        postDataMap.put("content", content);
        postDataMap.put("title", title);
        postDataMap.put("vote", vote);
        // The id key is sent only when id is non-null.
        if (id != null) {
            postDataMap.put("id", id);
        }
        // topicVoteVO is attached only when vote is true, so a vote object passed with vote=false
        // is dropped. The vote flag itself is sent in both cases.
        if (vote) {
            postDataMap.put("topicVoteVO", topicVoteVO);
        }

        httpManager.sendPutRequest(HttpInterface.TOPIC_UPDATE, postDataMap, token, handler);
    }

    @Override
    public void topicSave(String token, int categoryId, String content, Integer id, String title,
                          TopicVoteVOBean topicVoteVO, boolean vote,
                          HttpRequestObjectHandler<IResultBean> handler) {
        // Same body rules as topicUpdate: id only when non-null, topicVoteVO only when vote is
        // true.
        Map<String, Object> postDataMap = new HashMap<String, Object>();
        postDataMap.put("categoryId", categoryId);
        postDataMap.put("content", content);
        postDataMap.put("title", title);
        postDataMap.put("vote", vote);
        if (id != null) {
            postDataMap.put("id", id);
        }
        if (vote) {
            postDataMap.put("topicVoteVO", topicVoteVO);
        }

        httpManager.sendPostNewRequest(HttpInterface.TOPIC_SAVE, postDataMap, token, handler);
    }

    @Override
    public void topicParticipation(String token, int page, int pageSize,
                                   HttpRequestObjectHandler<ITopicBean> handler) {
        String url = String.format(HttpInterface.TOPIC_PART, page, pageSize);
        httpManager.sendGetRequest(url, null, token, handler);
    }

    @Override
    public void topicList(Integer categoryId, Integer commentNum, Integer launchTime,
                          Integer state, Integer userId, Integer page, Integer pageSize,
                          HttpRequestObjectHandler<ITopicBean> handler) {
        // Each null filter becomes an empty string, because String.format would otherwise write
        // the text null into the URL. For example, categoryId=null and state=2 give "" in the
        // category slot and "2" in the state slot. page and pageSize are formatted as given.
        String url = String
                .format(HttpInterface.TOPIC_LIST, categoryId == null ? "" : categoryId,
                        commentNum == null ? "" : commentNum,
                        launchTime == null ? "" : launchTime, state == null ? "" : state,
                        userId == null ? "" : userId, page, pageSize);
        // Public listing: no token is sent.
        httpManager.sendGetRequest(url, null, null, handler);
    }

    @Override
    public void topicHot(Integer page, Integer pageSize,
                         HttpRequestObjectHandler<ITopicBean> handler) {
        String url = String.format(HttpInterface.TOPIC_HOT_LIST, page, pageSize);
        httpManager.sendGetRequest(url, null, null, handler);
    }

    @Override
    public void topicDetail(Integer id, HttpRequestObjectHandler<TopicBean> handler) {
        String url = String.format(HttpInterface.TOPIC_DETAIL, id);
        httpManager.sendGetRequest(url, null, null, handler);
    }

    @Override
    public void topicCategory(HttpRequestCollectionHandler<ITopicCategoryBean> handler) {
        // Uses a collection handler, so the response is handed back as a collection of
        // ITopicCategoryBean rather than a single object.
        httpManager.sendGetRequest(HttpInterface.TOPIC_CATEGORY, null, null, handler);
    }

    @Override
    public void casusList(boolean hot, int page, int pageSize,
                          HttpRequestObjectHandler<ICaseBean> handler) {
        // The hot filter is appended only when hot is true, so a non-hot request has no hot
        // parameter at all rather than hot=false. For example, page=1, pageSize=10, hot=true gives
        // the formatted CASUS_LIST URL followed by "&hot=true".
        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append(String.format(HttpInterface.CASUS_LIST, page, pageSize));
        if (hot) {
            urlBuffer.append("&hot=true");
        }
        String url = urlBuffer.toString();
        httpManager.sendGetRequest(url, null, null, handler);
    }

    @Override
    public void articleComment(String token, Integer articleId, Integer toReplyId, String content,
                               HttpRequestObjectHandler<IResultBean> handler) {
        Map<String, Object> postDataMap = new HashMap<String, Object>();
        postDataMap.put("articleId", articleId);
        // Unlike the casus, video and topic comment methods, toReplyId is put into the body even
        // when it is null.
        postDataMap.put("toReplyId", toReplyId);
        postDataMap.put("content", content);
        httpManager.sendPostNewRequest(HttpInterface.ARTICLE_COMMENT, postDataMap, token, handler);
    }

    @Override
    public void articleList(int page, int pageSize, boolean hot,
                            HttpRequestObjectHandler<IArticleBean> handler) {
        // Here hot is the last template argument, after page and pageSize.
        String url = String.format(HttpInterface.ARTICLE_LIST, page, pageSize, hot);
        httpManager.sendGetRequest(url, null, null, handler);
    }

    @Override
    public void articleDetail(Integer articleId, HttpRequestObjectHandler<IResultBean> handler) {
        String url = String.format(HttpInterface.ARTICLE, articleId);
        httpManager.sendGetRequest(url, null, null, handler);
    }

    @Override
    public void question(HttpRequestCollectionHandler<ICommonQuestion> handler) {
        // Uses a collection handler for the list of common questions; no token is sent.
        httpManager.sendGetRequest(HttpInterface.QUESTION, null, null, handler);
    }

    @Override
    public void messageList(String token, int page, int pageSize,
                            HttpRequestObjectHandler<IFeedbackListBean> handler) {
        String url = String.format(HttpInterface.MESSAGE_LIST, page, pageSize);
        httpManager.sendGetRequest(url, null, token, handler);
    }

    @Override
    public void messageCreate(String token, String title, String content,
                              HttpRequestObjectHandler<IResultBean> handler) {
        Map<String, Object> postDataMap = new HashMap<String, Object>();
        postDataMap.put("title", title);
        postDataMap.put("content", content);
        httpManager.sendPostNewRequest(HttpInterface.MESSAGE_CREATE, postDataMap, token, handler);
    }

    @Override
    public void messageDetail(String token, Integer id,
                              HttpRequestObjectHandler<IFeedbackBean> handler) {
        String url = String.format(HttpInterface.MESSAGE_DETAIL, id);
        httpManager.sendGetRequest(url, null, token, handler);
    }

    @Override
    public void messageReply(String token, String content, Integer id,
                             HttpRequestObjectHandler<IResultBean> handler) {
        Map<String, Object> postDataMap = new HashMap<String, Object>();
        // The id parameter is sent under the key "messageId".
        postDataMap.put("messageId", id);
        postDataMap.put("content", content);
        httpManager.sendPostNewRequest(HttpInterface.MESSAGE_REPLY, postDataMap, token, handler);
    }

    @Override
    public void prizeRule(HttpRequestObjectHandler<IResultBean> handler) {
        httpManager.sendGetRequest(HttpInterface.PRIZE_RULE, null, null, handler);
    }

    @Override
    public void banner(HttpRequestCollectionHandler<IBannerBean> handler) {
        // Banners are fetched without a token and returned through a collection handler.
        httpManager.sendGetRequest(HttpInterface.BANNER, null, null, handler);
    }

    @Override
    public void survey(String token, int state, int page, int pageSize,
                       HttpRequestObjectHandler<ISurveyBean> handler) {
        // state is the second parameter but goes into the template last, after page and pageSize.
        String url = String.format(HttpInterface.SURVEY, page, pageSize, state);
        httpManager.sendGetRequest(url, null, token, handler);
    }
}
