/*
 * Turns user-account calls (password login, SNS login and binding, registration, password reset
 * and change, device records, profile, points, avatar, version check) into requests on the shared
 * HttpManager. Each method builds a body map or formats an HttpInterface URL, then sends it as a
 * GET, POST, PUT or file upload together with the caller's handler. The calls that establish or
 * recover an account (login, snsLogin, registration, forgotten-password, deviceSave) pass a null
 * token, while account-bound calls pass the caller's token. registerInfo and usersInfoSave also
 * convert form values before sending, such as turning a zero-based gender index into a one-based
 * code and parsing numeric strings.
 */
package com.valvaro.survey.service.impl;

import com.valvaro.survey.bean.UserBean;
import com.valvaro.survey.http.HttpInterface;
import com.valvaro.survey.http.HttpManager;
import com.valvaro.survey.http.handler.HttpRequestObjectHandler;
import com.valvaro.survey.model.IPointsBean;
import com.valvaro.survey.model.IResultBean;
import com.valvaro.survey.model.ISnsLoginBean;
import com.valvaro.survey.model.IStockBean;
import com.valvaro.survey.model.IVersionBean;
import com.valvaro.survey.service.IUserService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UserServiceImpl implements IUserService {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static IUserService INSTANCE = null;
    /**
     * Set once in the constructor; every request and cancel in this class goes through it.
     */
    private HttpManager httpManager;

    /**
     * Lazily creates the shared instance; each instance, including ones made with the public
     * constructor, uses HttpManager.getInstance().
     */
    public static IUserService getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UserServiceImpl();
        }
        return INSTANCE;
    }

    public UserServiceImpl() {
        httpManager = HttpManager.getInstance();
    }

    @Override
    public void requestCancel(String tag) {
        httpManager.requestCancel(tag);
    }

    @Override
    public void snsUntying(String token, Integer platform,
                           HttpRequestObjectHandler<IResultBean> handler) {
        Map<String, Object> postDataMap = new HashMap<String, Object>();
        // Only the platform is sent, and the token identifies the account to unbind.
        postDataMap.put("platform", platform);
        httpManager.sendPostNewRequest(HttpInterface.SNS_UNTYING, postDataMap, token, handler);
    }

    @Override
    public void snsBinding(String token, Integer platform, String snsKey,
                           HttpRequestObjectHandler<IResultBean> handler) {
        Map<String, Object> postDataMap = new HashMap<String, Object>();
        postDataMap.put("platform", platform);
        postDataMap.put("snsKey", snsKey);
        httpManager.sendPostNewRequest(HttpInterface.SNS_BINDING, postDataMap, token, handler);
    }

    @Override
    public void snsLogin(Integer platform, String openId, String unionId, String nickname,
                         HttpRequestObjectHandler<ISnsLoginBean> handler) {
        Map<String, Object> postDataMap = new HashMap<String, Object>();
        postDataMap.put("platform", platform);
        postDataMap.put("openId", openId);
        postDataMap.put("unionId", unionId);
        postDataMap.put("nickname", nickname);
        // No token is sent, since this call is itself the sign-in.
        httpManager.sendPostNewRequest(HttpInterface.SNS_LOGIN, postDataMap, null, handler);
    }

    @Override
    public void usersLogout(String token, HttpRequestObjectHandler<IResultBean> handler) {
        httpManager.sendGetRequest(HttpInterface.USERS_LOGOUT, null, token, handler);
    }

    @Override
    public void deviceSave(String brand, String deviceToken, String id, String imei, String mac,
                           Integer mid, String model, Integer platform, String version,
                           HttpRequestObjectHandler<IResultBean> handler) {
        Map<String, Object> postDataMap = new HashMap<String, Object>();
        postDataMap.put("brand", brand);
        postDataMap.put("deviceToken", deviceToken);
        // deviceToken is sent twice, under "deviceToken" and under "registrationId". The id
        // parameter is sent as "duid".
        postDataMap.put("registrationId", deviceToken);
        postDataMap.put("duid", id);
        postDataMap.put("imei", imei);
        postDataMap.put("mac", mac);
        postDataMap.put("mid", mid);
        postDataMap.put("model", model);
        postDataMap.put("platform", platform);
        postDataMap.put("version", version);
        // Device registration goes out without a token.
        httpManager.sendPostNewRequest(HttpInterface.DEVICE_SAVE, postDataMap, null, handler);
    }

    @Override
    public void deviceEdit(String token, String brand, String deviceToken, String id, String imei,
                           String mac, Integer mid, String model, Integer platform, String version,
                           HttpRequestObjectHandler<IResultBean> handler) {
        Map<String, Object> postDataMap = new HashMap<String, Object>();
        postDataMap.put("brand", brand);
        postDataMap.put("deviceToken", deviceToken);
        // Same field mapping as deviceSave, but sent as a PUT with the token.
        postDataMap.put("registrationId", deviceToken);
        postDataMap.put("duid", id);
        postDataMap.put("imei", imei);
        postDataMap.put("mac", mac);
        postDataMap.put("mid", mid);
        postDataMap.put("model", model);
        postDataMap.put("platform", platform);
        postDataMap.put("version", version);
        httpManager.sendPutRequest(HttpInterface.DEVICE_EDIT, postDataMap, token, handler);
    }

    @Override
    public void tokenRefresh(String token, HttpRequestObjectHandler<UserBean> handler) {
        httpManager.sendGetRequest(HttpInterface.TOKEN_REFRESH, null, token, handler);
    }

    @Override
    public void login(String mobile, String password, HttpRequestObjectHandler<UserBean> handler) {
        Map<String, Object> postDataMap = new HashMap<String, Object>();
        postDataMap.put("mobile", mobile);
        postDataMap.put("password", password);
        httpManager.sendPostNewRequest(HttpInterface.LOGIN, postDataMap, null, handler);
    }

    @Override
    public void registerCode(String mobile, HttpRequestObjectHandler<IResultBean> handler) {
        Map<String, Object> postDataMap = new HashMap<String, Object>();
        postDataMap.put("mobile", mobile);
        httpManager.sendPostNewRequest(HttpInterface.REGISTER_CODE, postDataMap, null, handler);
    }

    @Override
    public void forgetCode(String mobile, HttpRequestObjectHandler<IResultBean> handler) {
        Map<String, Object> postDataMap = new HashMap<String, Object>();
        postDataMap.put("mobile", mobile);
        httpManager.sendPostNewRequest(HttpInterface.FORGET_CODE, postDataMap, null, handler);
    }

    @Override
    public void forgetPassword(String mobile, String code, String password,
                               String passwordConfirm, HttpRequestObjectHandler<IResultBean> handler) {
        Map<String, Object> postDataMap = new HashMap<String, Object>();
        postDataMap.put("mobile", mobile);
        postDataMap.put("code", code);
        postDataMap.put("password", password);
        postDataMap.put("passwordConfirm", passwordConfirm);
        httpManager.sendPostNewRequest(HttpInterface.FORGET_PASSWORD, postDataMap, null, handler);
    }

    @Override
    public void usersPassword(String token, String oldPassword, String password,
                              String passwordConfirm, HttpRequestObjectHandler<IResultBean> handler) {
        Map<String, Object> postDataMap = new HashMap<String, Object>();
        // The token is sent both inside the body and as the request token.
        postDataMap.put("token", token);
        postDataMap.put("passwordOld", oldPassword);
        postDataMap.put("password", password);
        postDataMap.put("passwordConfirm", passwordConfirm);
        httpManager.sendPutRequest(HttpInterface.USERS_PASSWORD, postDataMap, token, handler);
    }

    @Override
    public void registerPassword(String mobile, String code, String password,
                                 String passwordConfirm, HttpRequestObjectHandler<IResultBean> handler) {
        Map<String, Object> postDataMap = new HashMap<String, Object>();
        postDataMap.put("mobile", mobile);
        postDataMap.put("code", code);
        postDataMap.put("password", password);
        postDataMap.put("passwordConfirm", passwordConfirm);
        httpManager.sendPostNewRequest(HttpInterface.REGISTER_PASSWORD, postDataMap, null, handler);
    }

    @Override
    public void registerInfo(String stockjobber, String department, String openTime, String email,
                             Integer province, Integer city, String nickname, String userName,
                             Integer genderIndex, String age, String education, Integer source,
                             String phone, String code, String password,
                             HttpRequestObjectHandler<UserBean> handler) {
        Map<String, Object> postDataMap = new HashMap<String, Object>();
        // When source is 2, stockjobber and department are sent as text under the open* keys.
        // Otherwise both are parsed with Integer.parseInt, which throws NumberFormatException for
        // empty or non-numeric text before any request is sent. A null source throws
        // NullPointerException when it is unboxed for the comparison.
        if (source == 2) {
            postDataMap.put("openStockjobber", stockjobber);
            postDataMap.put("openDepartment", department);
        } else {
            postDataMap.put("stockjobber", Integer.parseInt(stockjobber));
            postDataMap.put("department", Integer.parseInt(department));
        }
        // Converts the zero-based selection index to a one-based code: index 0 becomes 1 and index
        // 1 becomes 2. A null genderIndex throws NullPointerException.
        Integer gender = genderIndex + 1;

        postDataMap.put("openTime", openTime);
        postDataMap.put("email", email);
        postDataMap.put("province", province);
        postDataMap.put("city", city);
        postDataMap.put("nickname", nickname);
        postDataMap.put("userName", userName);
        postDataMap.put("gender", gender);
        postDataMap.put("age", age);
        postDataMap.put("education", education);
        postDataMap.put("source", source);

        // The phone parameter is sent under the key "mobile".
        postDataMap.put("mobile", phone);
        postDataMap.put("code", code);
        postDataMap.put("password", password);
        // The single password value is sent as both password and passwordConfirm.
        postDataMap.put("passwordConfirm", password);

        httpManager.sendPostNewRequest(HttpInterface.REGISTER_INFO, postDataMap, null, handler);
    }

    @Override
    public void stock(String id, HttpRequestObjectHandler<IStockBean> handler) {
        // id is a String and is inserted into the URL as given.
        String url = String.format(HttpInterface.STOCK, id);
        httpManager.sendGetRequest(url, null, null, handler);
    }

    @Override
    public void points(String token, int page, int pageSize,
                       HttpRequestObjectHandler<IPointsBean> handler) {
        String url = String.format(HttpInterface.POINTS, page, pageSize);
        httpManager.sendGetRequest(url, null, token, handler);
    }

    @Override
    public void usersInfo(String token, HttpRequestObjectHandler<UserBean> handler) {
        // USERS_INFO serves two calls: GET here reads the profile, and PUT in usersInfoSave writes
        // it.
        httpManager.sendGetRequest(HttpInterface.USERS_INFO, null, token, handler);
    }

    @Override
    public void usersInfoSave(String token, Integer userType, String nickname, String userName,
                              String email, Integer genderIndex, String age, String education,
                              Integer province, Integer city, String stockjobber,
                              String department, String fundCategory, String fundType,
                              String fundTotal, String workYear, String fundYear,
                              HttpRequestObjectHandler<IResultBean> handler) {
        Map<String, Object> postDataMap = new HashMap<String, Object>();
        // Same one-based conversion as registerInfo, for example index 1 becomes 2.
        Integer gender = genderIndex + 1;
        postDataMap.put("nickname", nickname);
        postDataMap.put("userName", userName);
        postDataMap.put("email", email);
        postDataMap.put("gender", gender);
        // An empty age is sent as 0; otherwise the text is parsed, so "35" becomes 35 and
        // non-numeric text throws NumberFormatException. A null age also reaches Integer.parseInt,
        // because "".equals(null) is false.
        postDataMap.put("age", "".equals(age) ? 0 : Integer.parseInt(age));
        postDataMap.put("education", education);
        postDataMap.put("province", province);
        postDataMap.put("city", city);
        // The open* fields are sent only when userType is not 1; for userType 1, stockjobber and
        // department are left out of the body entirely.
        if (userType != 1) {
            postDataMap.put("openStockjobber", stockjobber);
            postDataMap.put("openDepartment", department);
        }
        postDataMap.put("fundCategory", fundCategory);
        postDataMap.put("fundType", fundType);
        // fundTotal, workYear and fundYear follow the same rule as age: empty text becomes 0, and
        // anything else must parse as an int.
        postDataMap.put("fundTotal", "".equals(fundTotal) ? 0 : Integer.parseInt(fundTotal));
        postDataMap.put("workYear", "".equals(workYear) ? 0 : Integer.parseInt(workYear));
        postDataMap.put("fundYear", "".equals(fundYear) ? 0 : Integer.parseInt(fundYear));
        httpManager.sendPutRequest(HttpInterface.USERS_INFO, postDataMap, token, handler);
    }

    @Override
    public void userAvatar(String token, File file, HttpRequestObjectHandler<IResultBean> handler) {
        // Uploads the file through HttpManager's file request, with the token as the second
        // argument and null as the third.
        httpManager.sendFileRequest(HttpInterface.USERS_AVATAR, token, null, file, handler);
    }

    @Override
    public void appLog(Integer versionCode, HttpRequestObjectHandler<IVersionBean> handler) {
        // The first template value is always the fixed string "1"; only versionCode comes from
        // the caller.
        String url = String.format(HttpInterface.APPLOG, "1", versionCode);
        httpManager.sendGetRequest(url, null, null, handler);
    }

}
