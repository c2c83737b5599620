package com.valvaro.survey.service;

import com.valvaro.survey.bean.UserBean;
import com.valvaro.survey.http.handler.HttpRequestObjectHandler;
import com.valvaro.survey.model.IPointsBean;
import com.valvaro.survey.model.IResultBean;
import com.valvaro.survey.model.ISnsLoginBean;
import com.valvaro.survey.model.IStockBean;
import com.valvaro.survey.model.IVersionBean;

import java.io.File;

public interface IUserService {

    /**************************************************************************登录注册管理********************************************************************/

    /**
     * 更新Token
     *
     * @param token    用户Token
     * @param callback 业务成功回调
     */
    void tokenRefresh(String token, HttpRequestObjectHandler<UserBean> callback);
    /**
     * 发送注册验证码
     *
     * @param phone    手机
     * @param callback 业务成功回调
     */
    void registerCode(String phone, HttpRequestObjectHandler<IResultBean> callback);

    /**
     * 注册信息提交
     * @param stockjobber   所属证券公司(source为2时为名称，否则为Id)
     * @param department    所属营业部(source为2时为名称，否则为Id)
     * @param openTime      开立A股账户年份
     * @param email         邮箱
     * @param province      省
     * @param city          市
     * @param nickname      昵称
     * @param userName      真实姓名
     * @param genderIndex   性别选项下标(0 男 1 女)
     * @param age           年龄
     * @param education     学历
     * @param source        来源(1 定向招募 2 公开招募)
     * @param phone         手机
     * @param code          验证码
     * @param password      密码
     * @param callback
     */
    void registerInfo(String stockjobber, String department, String openTime, String email, Integer province, Integer city,
                      String nickname, String userName, Integer genderIndex, String age, String education, Integer source,
                      String phone, String code, String password, HttpRequestObjectHandler<UserBean> callback);

    /**
     * 注册密码
     * @param phone             手机号
     * @param code              验证码
     * @param password          密码
     * @param confirm_password  确认密码
     * @param callback          业务成功回调
     */
    void registerPassword(String phone, String code, String password, String confirm_password, HttpRequestObjectHandler<IResultBean> callback);

    /**
     * 发送忘记密码验证码
     *
     * @param phone    手机
     * @param callback 业务成功回调
     */
    void forgetCode(String phone, HttpRequestObjectHandler<IResultBean> callback);

    /**
     * 忘记密码填写信息
     * @param phone             手机号
     * @param code              验证码
     * @param password          密码
     * @param confirm_password  确认密码
     * @param callback          业务成功回调
     */
    void forgetPassword(String phone, String code, String password, String confirm_password, HttpRequestObjectHandler<IResultBean> callback);

    /**************************************************************************用户管理********************************************************************/

    /**
     * 登录
     *
     * @param phone    手机
     * @param password 密码
     * @param callback 业务成功回调
     */
    void login(String phone, String password, HttpRequestObjectHandler<UserBean> callback);

    /**
     * app启动登陆时获取初始化配置信息
     *
     * @param versionCode 当前版本号
     * @param callback    业务成功回调
     */
    void appLog(Integer versionCode, HttpRequestObjectHandler<IVersionBean> callback);

    /**
     * 取消请求
     *
     * @param tag 标记
     */
    void requestCancel(String tag);

    /**
     * 获取用户信息
     *
     * @param token    当前用户Token
     * @param callback 业务成功回调
     */
    void usersInfo(String token, HttpRequestObjectHandler<UserBean> callback);

    /**
     * 保存用户信息
     * @param token         当前用户Token
     * @param userType      用户类型(1 定向招募 0 公开招募)
     * @param nickname      昵称
     * @param userName      真实姓名
     * @param email         邮箱
     * @param genderIndex   性别选项下标(0 男 1 女)
     * @param age           年龄
     * @param education     学历
     * @param province      省
     * @param city          市
     * @param stockjobber   所属证券公司
     * @param department    所属营业部
     * @param fundCategory  基金类别
     * @param fundType      基金类型
     * @param fundTotal     基金总额
     * @param workYear      从业年限
     * @param fundYear      基金管理年限
     * @param callback      业务成功回调
     */
    void usersInfoSave(String token, Integer userType, String nickname, String userName, String email, Integer genderIndex,
                       String age, String education, Integer province, Integer city,
                       String stockjobber, String department, String fundCategory, String fundType, String fundTotal, String workYear,
                       String fundYear, HttpRequestObjectHandler<IResultBean> callback);

    /**
     * 头像上传
     *
     * @param token    当前用户Token
     * @param file     头像文件
     * @param callback 业务成功回调
     */
    void userAvatar(String token, File file, HttpRequestObjectHandler<IResultBean> callback);

    /**
     * 修改用户密码
     * @param token             当前用户Token
     * @param old_password      旧密码
     * @param new_password      新密码
     * @param confirm_password  确认密码
     * @param callback          业务成功回调
     */
    void usersPassword(String token, String old_password, String new_password, String confirm_password, HttpRequestObjectHandler<IResultBean> callback);

    /**
     * 积分列表(需要token)
     * @param token         用户Token
     * @param page          页码
     * @param pageSize      每页数量
     * @param callback      业务成功回调
     */
    void points(String token, int page, int pageSize, HttpRequestObjectHandler<IPointsBean> callback);

    /**
     * 股票习惯
     * @param id            证券公司Id("0"取证券公司列表，否则取该公司的营业部)
     * @param callback      业务成功回调
     */
    void stock(String id, HttpRequestObjectHandler<IStockBean> callback);

    /**
     * 用户退出
     *
     * @param token    当前用户Token
     * @param callback 业务成功回调
     */
    void usersLogout(String token, HttpRequestObjectHandler<IResultBean> callback);

    /**************************************************************************第三方管理********************************************************************/

    /**
     * 第三方登录
     * @param platform      类型(1 微信 2 qq 3 微博)
     * @param openId        第三方openid
     * @param unionId       第三方unionid
     * @param nickname      第三方昵称
     * @param callback      业务成功回调
     */
    void snsLogin(Integer platform, String openId, String unionId, String nickname, HttpRequestObjectHandler<ISnsLoginBean> callback);

    /**
     * 第三方绑定
     * @param token         当前用户Token
     * @param platform      类型(1 微信 2 qq 3 微博)
     * @param snsKey        第三方登录返回的snsKey
     * @param callback      业务成功回调
     */
    void snsBinding(String token, Integer platform, String snsKey, HttpRequestObjectHandler<IResultBean> callback);

    /**
     * 第三方解绑
     * @param token         当前用户Token
     * @param platform      类型(1 微信 2 qq 3 微博)
     * @param callback      业务成功回调
     */
    void snsUntying(String token, Integer platform, HttpRequestObjectHandler<IResultBean> callback);


    /**************************************************************************设备管理********************************************************************/
    /**
     * 保存设备信息
     * @param brand             品牌
     * @param deviceToken       推送注册Id
     * @param id                设备Id
     * @param imei              IMEI
     * @param mac               MAC地址
     * @param mid               用户Id(未登录为0)
     * @param model             型号
     * @param platform          平台
     * @param version           操作系统版本
     * @param callback          业务成功回调
     */
    void deviceSave(String brand, String deviceToken, String id, String imei, String mac,
                    Integer mid, String model, Integer platform, String version, HttpRequestObjectHandler<IResultBean> callback);

    /**
     * 修改设备信息
     * @param token             头部权鉴
     * @param brand             品牌
     * @param deviceToken       推送注册Id
     * @param id                设备Id
     * @param imei              IMEI
     * @param mac               MAC地址
     * @param mid               用户Id
     * @param model             型号
     * @param platform          平台
     * @param version           操作系统版本
     * @param callback          业务成功回调
     */
    void deviceEdit(String token, String brand, String deviceToken, String id, String imei, String mac,
                    Integer mid, String model, Integer platform, String version, HttpRequestObjectHandler<IResultBean> callback);
}
