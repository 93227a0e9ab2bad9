/*
 * Public entry points for sending a phone code, registering, logging in, validating a code and
 * resetting a password. Each one hands its arguments to MethodRequestUtil, which signs and sends
 * the request and returns the raw reply text, then passes that text to ParseJson. Login also sends
 * the device's MAC address, read first from the wlan0 file and otherwise from the Wi-Fi connection
 * info. MethodRequestUtil builds each request in shared static lists, so these calls must not run
 * at the same time.
 */
package com.gardetro.auth.webservise;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登陆注册类
 */

public class LoginRegisterUtils {
    /**
     * 获取手机验证码
     *
     * @param userMobile 手机号
     */
    public static Response obtainTelephoneCode(long userMobile) {
        String result = MethodRequestUtil.obtainTelephoneCode(UrlConstants.URL_OBTAIN_MESSAGE, userMobile);
        // A reply that is not valid JSON, or lacks success, msg or object, comes back with success
        // false.
        return ParseJson.parseResult(result);
    }

    /**
     * 用户注册
     *
     * @param userMobile       手机号
     * @param verificationCode 验证码
     * @param password         密码
     * @param taskID           验证码id
     */
    public static Response register(long userMobile, String verificationCode, String password, String taskID) {
        String result = MethodRequestUtil.register(UrlConstants.URL_REGISTER, userMobile, verificationCode, password, taskID);
        return ParseJson.parseResult(result);
    }

    /**
     * 登陆，返回用户域信息
     *
     * @param userName 手机号
     * @param password 密码
     */
    public static LoginReturnObject login(String userName, String password, Context context) {
        String mac = MacUtil.getMac();
        // A null or empty value from the file read falls back to WifiManager, which can also yield
        // null; the login request is still sent in that case.
        if (TextUtils.isEmpty(mac)) {
            mac = MacUtil.getMacFromWifi(context);
        }
        String result = MethodRequestUtil.login(UrlConstants.URL_LOGIN, userName, password, mac);
        // uid, sid, companyID, userName and headPic are filled only when the reply reports
        // success.
        LoginReturnObject entity = ParseJson.parseLoginResult(result);
        return entity;
    }

    /**
     * Checks a received verification code against its taskID and returns the parsed reply.
     */
    public static Response validationTelephoneCode(long userMobile, String verificationCode, String taskID) {
        String result = MethodRequestUtil.validationTelephoneCode(UrlConstants.URL_VALIDATION_TELEPHONECODE, userMobile, verificationCode, taskID);
        return ParseJson.parseResult(result);
    }

    /**
     * The key argument travels as a JSON field named key inside param2; it is separate from the
     * HMAC signature that the request also sends as the key query parameter.
     */
    public static Response resetTelephonePassword(long userMobile, String key, String password) {
        String result = MethodRequestUtil.resetTelephonePassword(UrlConstants.URL_RESET_TELEPHONE_PASSWORD, userMobile, key, password);
        return ParseJson.parseResult(result);

    }

    private static boolean isMobileNO(String mobiles) {
        // Accepts 11-digit numbers that start with 13 plus any digit, 15 plus any digit but 4, or
        // 18 plus 0 or 5 to 9; for example 15412345678 fails.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

}
