/*
 * Endpoint URLs built by adding paths to one base address, plus the appId and the private key that
 * MethodRequestUtil uses to sign each request.
 */
package com.gardetro.auth.webservise;

/**
 * 请求url常量
 */

public class UrlConstants {

    /**
     * Each endpoint below is this base plus a path, so changing the base moves every endpoint at
     * once.
     */
    private static final String URL_PORT = "http://auth-server.example";

    // 获取手机验证码url
    public static final String URL_OBTAIN_MESSAGE = URL_PORT
            + "/pub/regUserController/sendSMS";
    // 校验手机验证码url
    public static final String URL_VALIDATION_TELEPHONECODE = URL_PORT
            + "/pub/regUserController/verifySMS";
    // 用户注册url
    public static final String URL_REGISTER = URL_PORT
            + "/pub/regUserController/regMobileUser";
    // 登陆请求URL
    public static final String URL_LOGIN = URL_PORT
            + "/pub/regUserController/appLogin";
    // 重置密码url
    public static final String URL_RESET_TELEPHONE_PASSWORD = URL_PORT
            + "/pub/regUserController/setPassword";

    // 上传或者修改用户头像
    public static final String URL_UPLOAD_OR_MODIFY_USERHEAD = URL_PORT + "/apps/userController/uploadIcon";
    // AppId
    public static final String APPID = "YOUR_APP_ID";
    // 私钥
    public static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";

}
