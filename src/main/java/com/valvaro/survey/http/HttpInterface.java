package com.valvaro.survey.http;

/**
 * 项目接口
 */

public class HttpInterface {

    /**
     * Every other URL is concatenated from this base once, when the class is initialised. Because
     * the fields are not final, reassigning url later does not change them. The system property
     * survey.url, when set, points the app at another server (the backend replacement in runs and
     * tests).
     */
    public static String url = System.getProperty("survey.url", "https://survey.example");

    public static String PRIVACY = url + "/m/privacy";//隐私政策
    public static String AGREEMENT = url + "/m/agreement";//用户协议
    /**
     * The trailing slash is required because the endpoint paths below are appended with no leading
     * slash.
     */
    public static String ServerUrl = url + "/sipf-api/app/v2/";

    public static String URL_SURVEY_RESULT = url + "/m/query";//问卷结果查询

    //登录用户相关接口
    public static String SNS_UNTYING = ServerUrl + "sns/untying";//解除第三方账号绑定
    public static String SNS_BINDING = ServerUrl + "sns/binding";//绑定手机号
    public static String SNS_LOGIN = ServerUrl + "sns/login";//第三方登录
    public static String USERS_LOGOUT = ServerUrl + "users/logout";//用户登出
    public static String DEVICE_EDIT = ServerUrl + "device/edit";//修改device信息
    public static String DEVICE_SAVE = ServerUrl + "device/save";//添加device信息
    public static String TOKEN_REFRESH = ServerUrl + "token/refresh";//token刷新
    public static String LOGIN = ServerUrl + "login";//登录
    public static String REGISTER_CODE = ServerUrl + "register/code";//注册获取短信验证码
    public static String FORGET_CODE = ServerUrl + "forget/code";//忘记密码获取验证码
    public static String FORGET_PASSWORD = ServerUrl + "forget/password";//忘记密码--重设密码
    public static String USERS_PASSWORD = ServerUrl + "users/password";//修改密码
    public static String REGISTER_PASSWORD = ServerUrl + "register/password";//注册保存账号密码
    public static String REGISTER_INFO = ServerUrl + "register/info";//注册保存用户基本信息
    /**
     * Each %s is filled positionally, for example with String.format(STOCK, code).
     */
    public static String STOCK = ServerUrl + "stock/%s";//获取股票行情数据
    /**
     * Arguments must follow the order pageNum, pageSize, recommend. Values are inserted into the
     * query as given.
     */
    public static String ARTICLE_LIST = ServerUrl + "article?pageNum=%s&pageSize=%s&recommend=%s";//获取文章列表分页
    public static String ARTICLE = ServerUrl + "article/%s";//获取文章内容
    public static String QUESTION = ServerUrl + "question";//问题问答
    public static String MESSAGE_LIST = ServerUrl + "message?pageNum=%s&pageSize=%s";//获取留言列表分页
    public static String MESSAGE_CREATE = ServerUrl + "message";//发布留言
    public static String MESSAGE_DETAIL = ServerUrl + "message/%s";//获取留言详情
    public static String MESSAGE_REPLY = ServerUrl + "message/reply";//回复留言
    public static String POINTS = ServerUrl + "points?pageNum=%s&pageSize=%s";//获取积分列表
    public static String PRIZE_RULE = ServerUrl + "prizeRule";//获取积分礼品列表
    public static String BANNER = ServerUrl + "banner";//获取轮播图列表
    public static String SURVEY = ServerUrl + "survey?pageNum=%s&pageSize=%s&status=%s";//获取问卷列表
    public static String USERS_INFO = ServerUrl + "users/info";//手机端个人信息
    public static String USERS_AVATAR = ServerUrl + "users/avatar";//修改用户头像
    /**
     * This ends in a slash with no placeholder, so the article ID has to be appended rather than
     * formatted in.
     */
    public static String ARTICLE_COMMENT = ServerUrl + "comment/article/";//根据文章ID获取文章评论
    public static String APPLOG = ServerUrl + "appLog?type=%s&version=%s";//获取App更新文件

    //端上用户访问接口
    public static String CASUS_LIST = ServerUrl + "casus/list?pageNum=%s&pageSize=%s";//获取案例库列表

    //话题模块接口
    public static String TOPIC_CATEGORY = ServerUrl + "topic/category/list";//获取话题分类列表
    public static String TOPIC_CATEGORY_DETAIL = ServerUrl + "topic/category/detail?id=%s";//获取话题分类列表详情
    public static String TOPIC_DETAIL = ServerUrl + "topic/detail/%s";//获取话题详情
    public static String TOPIC_VOTE_GET = ServerUrl + "topic/vote/get/%s";//获取话题投票
    public static String TOPIC_HOT = ServerUrl + "topic/hot";//获取热门话题分类列表
    /**
     * Seven placeholders, filled in this order: categoryId, commentNum, launchTime, state, userId,
     * pageNum, pageSize.
     */
    public static String TOPIC_LIST = ServerUrl + "topic/list?categoryId=%s&commentNum=%s&launchTime=%s&state=%s&userId=%s&pageNum=%s&pageSize=%s";//话题列表
    public static String TOPIC_HOT_LIST = ServerUrl + "topic/list/hot?pageNum=%s&pageSize=%s";//热门话题列表
    public static String TOPIC_PART = ServerUrl + "topic/participation?pageNum=%s&pageSize=%s";//我参与的话题列表
    public static String TOPIC_SAVE = ServerUrl + "topic/save";//发布话题
    public static String TOPIC_UPDATE = ServerUrl + "topic/update";//更新话题
    public static String TOPIC_USER = ServerUrl + "topic/user/%s";//我发起的话题列表
    public static String TOPIC_DELETE = ServerUrl + "topic/delete/%s";//删除话题（话题ID）

    //视频与消息接口
    public static String VIDEO_LIST = ServerUrl + "video/list?hot=%s&pageNum=%s&pageSize=%s";//视频资讯列表
    public static String INFORMATION_LIST = ServerUrl + "information/list?pageNum=%s&pageSize=%s";//消息列表
    public static String INFORMATION_UNREAD = ServerUrl + "information/unread";//消息未读数量

    //评论接口
    public static String TOPIC_COMMENT = ServerUrl + "comment/topic";//话题评论

    /**
     * The first argument is the comment ID and the second is the type.
     */
    public static String TOPIC_COMMENT_LIKE = ServerUrl + "comment/topic/like/%s/%s";//根据评论ID点赞（评论ID，类型）
    public static String TOPIC_COMMENT_LIKE_DIS = ServerUrl + "comment/topic/disLike/%s";//根据评论ID点踩（评论ID）
    public static String VIDEO_COMMENT = ServerUrl + "comment/video";//视频评论
    public static String VIDEO_COMMENT_LIKE = ServerUrl + "comment/video/like/%s/%s";//根据评论ID点赞（评论ID，类型）
    public static String VIDEO_COMMENT_LIKE_DIS = ServerUrl + "comment/video/disLike/%s";//根据评论ID点踩（评论ID）
    public static String INVITER = ServerUrl + "inviter";//注册机制
    public static String INVITER_DOWNLOAD = ServerUrl + "inviter/download";//邀请注册点击下载统计
    public static String INVITER_POINT_LIST = ServerUrl + "inviter/point/list?pageNum=%s&pageSize=%s";//礼品码与积分兑换记录列表
    public static String INVITER_USER_LIST = ServerUrl + "inviter/user/list?pageNum=%s&pageSize=%s";//我邀请的用户列表
    public static String TOPIC_VOTE = ServerUrl + "topic/vote/%s";//话题投票（投票选择集合）

    public static String CASUS_COMMENT = ServerUrl + "comment/casus/save";//投资案例评论
}
