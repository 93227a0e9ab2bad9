/*
 * Holds the app credentials and builds the two OAuth request URLs. The first exchanges an
 * authorization code for an access token. The second fetches user info with that token and the
 * openid.
 */
package com.gardetro.weoa.ui.auth.wxapi;

/**
 * 微信开放平台接口地址
 */
public class WXConstant {

    public static final String APP_ID = "YOUR_WX_APP_ID";
    public static final String APP_SECRET = "YOUR_WX_APP_SECRET";

    private static final String URL_ACCESS_TOKEN = "http://api.weixin.example/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";
    private static final String URL_USER_INFO = "http://api.weixin.example/sns/userinfo?access_token=%s&openid=%s";

    public static String getAccessTokenUrl(String code) {
        // Fills the id, secret and code, in that order, into the template's three placeholders.
        return String.format(URL_ACCESS_TOKEN, APP_ID, APP_SECRET, code);
    }

    public static String getUserInfoUrl(String accessToken, String openid) {
        return String.format(URL_USER_INFO, accessToken, openid);
    }
}
