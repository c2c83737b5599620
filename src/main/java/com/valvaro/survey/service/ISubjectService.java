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
     * @param commentNum    评论数排序(1 最多 -1 最少)
     * @param launchTime    发布时间排序(-1 最新 1 最早)
     * @param state         审核状态(0 审核中 1 已通过 2 已拒绝)
     * @param userId        发布用户Id
     * @param page          页码
     * @param pageSize      每页数量
     * @param callback      业务成功回调
     */
    void topicList(Integer categoryId, Integer commentNum, Integer launchTime, Integer state, Integer userId, Integer page,
                   Integer pageSize, HttpRequestObjectHandler<ITopicBean> callback);

    /**
     * 发布单个(不需要token)
     * @param topicId       主题ID
     * @param callback      业务成功回调
     */
    void topicDetail(Integer topicId, HttpRequestObjectHandler<TopicBean> callback);

    /**
     * 保存发帖信息
     * @param token         当前用户信息
     * @param categoryId    分类Id
     * @param content       内容
     * @param id            话题Id(新话题为null)
     * @param title         标题
     * @param topicVoteVO   投票信息
     * @param vote          是否带投票
     * @param callback      业务成功回调
     */
    void topicSave(String token, int categoryId, String content, Integer id, String title, TopicVoteVOBean topicVoteVO,
                   boolean vote, HttpRequestObjectHandler<IResultBean> callback);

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
     * @param categoryId    话题分类
     * @param content       内容
     * @param id            题目Id
     * @param title         标题
     * @param topicVoteVO   投票信息
     * @param vote          是否带投票
     * @param callback      业务成功回调
     */
    void topicUpdate(String token, int categoryId, String content, Integer id, String title, TopicVoteVOBean topicVoteVO,
                     boolean vote, HttpRequestObjectHandler<IResultBean> callback);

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
     * @param page          页码
     * @param pageSize      每页数量
     * @param callback      业务成功回调
     */
    void topicHot(Integer page, Integer pageSize, HttpRequestObjectHandler<ITopicBean> callback);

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
     * @param toReplyId     回复的评论Id(0为直接评论)
     * @param content       内容
     * @param callback      业务成功回调
     */
    void articleComment(String token, Integer articleId, Integer toReplyId, String content, HttpRequestObjectHandler<IResultBean> callback);

    /**
     * 话题评论(需要token)
     * @param token         当前用户Token
     * @param topicId       题目Id
     * @param replyId       回复的评论Id
     * @param content       内容
     * @param callback      业务成功回调
     */
    void topicComment(String token, Integer topicId, Integer replyId, String content, HttpRequestObjectHandler<IResultBean> callback);

    /**
     * 视频评论(需要token)
     * @param token         当前用户Token
     * @param videoId       视频Id
     * @param replyId       回复的评论Id
     * @param content       内容
     * @param callback      业务成功回调
     */
    void videoComment(String token, Integer videoId, Integer replyId, String content, HttpRequestObjectHandler<IResultBean> callback);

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
     * @param hot           是否只取推荐文章
     * @param callback      业务成功回调
     */
    void articleList(int page, int pageSize, boolean hot, HttpRequestObjectHandler<IArticleBean> callback);

    /**
     * 视频列表(无需token)
     * @param hot           是否只取热门视频
     * @param page          页码
     * @param pageSize      每页数量
     * @param callback      业务成功回调
     */
    void videoList(boolean hot, int page, int pageSize, HttpRequestObjectHandler<IVideoBean> callback);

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
     * @param content       内容
     * @param id            消息Id
     * @param callback      业务成功回调
     */
    void messageReply(String token, String content, Integer id, HttpRequestObjectHandler<IResultBean> callback);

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
     * 已下载对下载状态
     * @param token         当前用户Token
     * @param callback      业务成功回调
     */
    void inviterDownLoad(String token, HttpRequestObjectHandler<IResultBean> callback);

    /**
     * 获取邀请好友信息列表
     * @param token         当前用户Token
     * @param page          页码
     * @param pageSize      每页数量
     * @param callback      业务成功回调
     */
    void inviterUserlist(String token, int page, int pageSize, HttpRequestObjectHandler<IInviteFriendBean> callback);

    /**
     * 获取邀请记录
     * @param token         当前用户Token
     * @param page          页码
     * @param pageSize      每页数量
     * @param callback      业务成功回调
     */
    void inviterPointlist(String token, int page, int pageSize, HttpRequestObjectHandler<IInviteFriendScoreBean> callback);

    /*************************************************************************案例管理**********************************************************************/

    /**
     * 评论案例(需要token)
     *
     * @param token
     * @param casusId
     * @param replyId
     * @param content
     * @param callback
     */
    void casusComment(String token, Integer casusId, Integer replyId, String content, HttpRequestObjectHandler<IResultBean> callback);
    /**
     * 获取案例列表
     * @param hot           是否获取热门数据
     * @param page          页码
     * @param pageSize      每页数量
     * @param callback      业务成功回调
     */
    void casusList(boolean hot, int page, int pageSize, HttpRequestObjectHandler<ICaseBean> callback);

    /*************************************************************************取消请求管理**********************************************************************/

    /**
     * 取消请求
     *
     * @param tag 标记
     */
    void requestCancel(String tag);
}
