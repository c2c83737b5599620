package com.valvaro.survey.service;

import com.valvaro.survey.bean.TopicBean;
import com.valvaro.survey.bean.TopicVoteVOBean;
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

public interface ISubjectService {

    /**************************************************************************首页管理********************************************************************/

    /**
     * 广告位(不需要token)
     *
     * @param callback 业务成功回调
     */
    void banner(HttpRequestCollectionHandler<IBannerBean> callback);

    /*************************************************************************题目管理**********************************************************************/

    /**
     * 话题分类(不需要token)
     * @param callback 业务成功回调
     */
    void topicCategory(HttpRequestCollectionHandler<ITopicCategoryBean> callback);

    /**
     * 话题分类详情
     * @param categoryId    分类Id
     * @param callback      业务成功回调
     */
    void topicCategoryDetail(Integer categoryId, HttpRequestObjectHandler<ICategoryBean> callback);

    /**
     * 所有发布(包含调查和反馈)(不需要token)
     * @param categoryId    分类Id
     * @param typeId        若type==2 (1 提案 2 建议),若type==1 (1 单选 2 多选 3 投票),若type==3 (1 反馈 2 问题  3 故事)
     * @param status        状态(1 活动中 2 已结束)
     * @param page          页码
     * @param pageSize      每页数量
     * @param sortType      排序(1 时间倒序 2 时间正序)
     * @param type          类型(1 调查  2 征集  3 咨询 0 全部)
     * @param callback      业务成功回调
     */
    void topicList(Integer categoryId, Integer typeId, Integer status, Integer page, Integer pageSize, Integer sortType,
                   Integer type, HttpRequestObjectHandler<ITopicBean> callback);

    /**
     * 发布单个(不需要token)
     * @param topicId       主题ID
     * @param callback      业务成功回调
     */
    void topicDetail(Integer topicId, HttpRequestObjectHandler<TopicBean> callback);

    /**
     * 保存发帖信息
     * @param token         当前用户信息
     * @param type          类型(1 调查  2 写文章)
     * @param title         标题
     * @param categoryId    分类Id
     * @param content       内容
     * @param voteVOBean    问卷调查信息
     * @param sync_circle   是否同步朋友圈
     * @param callback      业务成功回调
     */
    void topicSave(String token, int type, String title, Integer categoryId, String content, TopicVoteVOBean voteVOBean,
                   boolean sync_circle, HttpRequestObjectHandler<IResultBean> callback);

    /**
     * 参与(需要token)
     * @param token      当前用户Token
     * @param page       页码
     * @param pageSize   每页数量
     * @param callback   业务成功回调
     */
    void topicParticipation(String token, int page, int pageSize, HttpRequestObjectHandler<ITopicBean> callback);

    /**
     * 更新题目(需要token)
     * @param token         用户信息
     * @param topicId       题目Id
     * @param title         标题
     * @param categoryId    话题分类
     * @param content       内容
     * @param voteVOBean    问卷调查信息
     * @param sync_circle   是否同步朋友圈
     * @param callback      业务成功回调
     */
    void topicUpdate(String token, int topicId, String title, Integer categoryId, String content, TopicVoteVOBean voteVOBean,
                     boolean sync_circle, HttpRequestObjectHandler<IResultBean> callback);

    /**
     * 删除题目(需要token)
     * @param token         当前用户Token
     * @param topicId       题目Id
     * @param callback      业务成功回调
     */
    void topicDelete(String token, Integer topicId, HttpRequestObjectHandler<IResultBean> callback);

    /**
     * 问卷(需要token)
     * @param token         当前用户Token
     * @param status        状态(1 未填写 2 已填写)
     * @param page          页码
     * @param pageSize      每页数量
     * @param callback      业务成功回调
     */
    void survey(String token, int status, int page, int pageSize, HttpRequestObjectHandler<ISurveyBean> callback);

    /**
     * 提交问卷投票(需要token)
     * @param token         当前用户Token
     * @param topicId       题目Id
     * @param quizIds       题目Id集合
     * @param callback      业务成功回调
     */
    void topicVote(String token, Integer topicId, Integer[] quizIds, HttpRequestObjectHandler<IResultBean> callback);

    /**
     * 获取提案投票详细信息(需要token)
     * @param token         当前用户Token
     * @param topicId       题目Id
     * @param callback      业务成功回调
     */
    void topicVoteGet(String token, Integer topicId, HttpRequestObjectHandler<TopicVoteVOBean> callback);

    /**
     * 热点话题(不需要token)
     * @param hot_num       热点数量
     * @param status        状态(1 活动中 2 已结束)
     * @param callback      业务成功回调
     */
    void topicHot(Integer hot_num, Integer status, HttpRequestObjectHandler<ITopicBean> callback);

    /**
     * 获取用户信息和所发布的题目集合(不需要token)
     * @param id            用户id
     * @param callback      业务成功回调
     */
    void topicUser(Integer id, HttpRequestObjectHandler<IUserTopicBean> callback);

    /*************************************************************************资讯和文章管理**********************************************************************/

    /**
     * 消息中心列表(需要token)
     * @param token         当前用户Token
     * @param page          页码
     * @param pageSize      每页数量
     * @param callback      业务成功回调
     */
    void informationList(String token, int page, int pageSize, HttpRequestObjectHandler<INoticeBean> callback);

    /**
     * 获取未读消息数量(需要token)
     * @param token         当前用户Token
     * @param callback      业务成功回调
     */
    void informationUnread(String token, HttpRequestObjectHandler<IResultBean> callback);

    /**
     * 文章评论(需要token)
     * @param token         当前用户Token
     * @param articleId     文章Id
     * @param userId        评论用户Id
     * @param content       内容
     * @param callback      业务成功回调
     */
    void articleComment(String token, Integer articleId, Integer userId, String content, HttpRequestObjectHandler<IResultBean> callback);

    /**
     * 话题评论(需要token)
     * @param token         当前用户Token
     * @param topicId       题目Id
     * @param userId        评论用户Id
     * @param content       内容
     * @param callback      业务成功回调
     */
    void topicComment(String token, Integer topicId, Integer userId, String content, HttpRequestObjectHandler<IResultBean> callback);

    /**
     * 视频评论(需要token)
     * @param token         当前用户Token
     * @param videoId       视频Id
     * @param userId        评论用户Id
     * @param content       内容
     * @param callback      业务成功回调
     */
    void videoComment(String token, Integer videoId, Integer userId, String content, HttpRequestObjectHandler<IResultBean> callback);

    /**
     * 评论视频点赞(需要token)
     * @param token             当前用户Token
     * @param videoId           视频Id
     * @param videoCommentId    视频评论Id
     * @param callback          业务成功回调
     */
    void videoCommentLike(String token, Integer videoId, Integer videoCommentId, HttpRequestObjectHandler<IResultBean> callback);

    /**
     * 评论视频取消点赞(需要token)
     * @param token             当前用户Token
     * @param videoCommentId    视频评论Id
     * @param callback          业务成功回调
     */
    void videoCommentLikeDis(String token, Integer videoCommentId, HttpRequestObjectHandler<IResultBean> callback);

    /**
     * 评论话题点赞(需要token)
     * @param token             当前用户Token
     * @param topicId           题目Id
     * @param topicCommentId    题目评论Id
     * @param callback          业务成功回调
     */
    void topicCommentLike(String token, Integer topicId, Integer topicCommentId, HttpRequestObjectHandler<IResultBean> callback);

    /**
     * 评论话题取消点赞(需要token)
     * @param token             当前用户Token
     * @param topicCommentId    题目评论Id
     * @param callback          业务成功回调
     */
    void topicCommentLikeDis(String token, Integer topicCommentId, HttpRequestObjectHandler<IResultBean> callback);

    /**
     * 文章详情
     * @param articleId         文章Id
     * @param callback          业务成功回调
     */
    void articleDetail(Integer articleId, HttpRequestObjectHandler<IResultBean> callback);

    /**
     * 文章列表(无需token)
     * @param page          页码
     * @param pageSize      每页数量
     * @param isTop         获取类型(默认false 返回list集合 为true返回topList集合)
     * @param callback      业务成功回调
     */
    void articleList(int page, int pageSize, boolean isTop, HttpRequestObjectHandler<IArticleBean> callback);

    /**
     * 视频列表(无需token)
     * @param bTop          获取类型(默认false 返回list集合 为true返回topVideo集合)
     * @param nPageNum      页码
     * @param nPageSize     每页数量
     * @param callback      业务成功回调
     */
    void videoList(boolean bTop, int nPageNum, int nPageSize, HttpRequestObjectHandler<IVideoBean> callback);

    /**
     * APP使用规约和隐私协议(无需token)
     * @param callback      业务成功回调
     */
    void prizeRule(HttpRequestObjectHandler<IResultBean> callback);

    /**
     * 获取常见问题列表(无需token)
     * @param callback      业务成功回调
     */
    void question(HttpRequestCollectionHandler<ICommonQuestion> callback);

    /**
     * 保存反馈
     *
     * @param token         当前用户Token
     * @param title         标题
     * @param content       内容
     * @param callback      业务成功回调
     */
    void messageCreate(String token, String title, String content, HttpRequestObjectHandler<IResultBean> callback);

    /**
     * 反馈消息
     * @param token         当前用户Token
     * @param messageNo     消息Id
     * @param replyContent  内容
     * @param callback      业务成功回调
     */
    void messageReply(String token, String messageNo, Integer replyContent, HttpRequestObjectHandler<IResultBean> callback);

    /**
     * 反馈消息列表
     * @param token         当前用户Token
     * @param page          页码
     * @param pageSize      每页数量
     * @param callback      业务成功回调
     */
    void messageList(String token, int page, int pageSize, HttpRequestObjectHandler<IFeedbackListBean> callback);

    /**
     * 单个反馈
     * @param token         当前用户Token
     * @param id            消息Id
     * @param callback      业务成功回调
     */
    void messageDetail(String token, Integer id, HttpRequestObjectHandler<IFeedbackBean> callback);

    /*************************************************************************邀请管理**********************************************************************/

    /**
     * 获取分享信息
     * @param token         当前用户Token
     * @param callback      业务成功回调
     */
    void inviter(String token, HttpRequestObjectHandler<IInviterBean> callback);

    /**
     * 已下载对下载状态(不需要Token)
     * @param invitercode   邀请码
     * @param callback      业务成功回调
     */
    void inviterDownLoad(String invitercode, HttpRequestObjectHandler<IResultBean> callback);

    /**
     * 获取邀请好友信息列表(不需要Token)
     * @param invitercode   邀请码
     * @param page          页码
     * @param pageSize      每页数量
     * @param callback      业务成功回调
     */
    void inviterUserlist(String invitercode, int page, int pageSize, HttpRequestObjectHandler<IInviteFriendBean> callback);

    /**
     * 获取邀请记录(不需要Token)
     * @param invitercode   邀请码
     * @param page          页码
     * @param pageSize      每页数量
     * @param callback      业务成功回调
     */
    void inviterPointlist(String invitercode, int page, int pageSize, HttpRequestObjectHandler<IInviteFriendScoreBean> callback);

    /*************************************************************************案例管理**********************************************************************/

    /**
     * 评论案例(需要token)
     *
     * @param token
     * @param myPickedId
     * @param caseId
     * @param content
     * @param callback
     */
    void casusComment(String token, Integer myPickedId, Integer caseId, String content, HttpRequestObjectHandler<IResultBean> callback);
    /**
     * 获取案例列表
     * @param bTop          是否获取top数据
     * @param nPageNum      页码
     * @param nPageSize     每页数量
     * @param callback      业务成功回调
     */
    void casusList(boolean bTop, int nPageNum, int nPageSize, HttpRequestObjectHandler<ICaseBean> callback);

    /*************************************************************************取消请求管理**********************************************************************/

    /**
     * 取消请求
     *
     * @param tag 标记
     */
    void requestCancel(String tag);
}
