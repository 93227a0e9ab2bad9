/*
 * Builds and sends the server's signed GET requests. Each public method clears the static
 * param2List, adds key/value pairs and calls requestPublic. requestPublic turns each list into
 * JSON, Base64-encodes it, computes an HMAC-SHA1 key over the encoded params plus appId with the
 * private key, and appends appId, key, param2 and param1 when present to the URL. The raw reply
 * text is returned for ParseJson to read.
 */
package com.gardetro.auth.webservise;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求服务器工具类
 */

public class MethodRequestUtil {
    /**
     * Pending parameters for the next request. getParamJson clears each list once it is
     * serialized, and the public methods clear param2List first. Both are static and shared, so
     * only one request may be built at a time.
     */
    private static ArrayList<Object[]> param2List = new ArrayList<Object[]>();
    private static ArrayList<Object[]> param1List = new ArrayList<Object[]>();

    /**
     * 获取手机验证码请求
     *
     * @param userMobile 手机号
     */
    public static String obtainTelephoneCode(String url, long userMobile) {
        param2List.clear();
        // The long is boxed to Long, so the JSON carries the number without quotes.
        param2List.add(getParamsObject("userMobile", userMobile));
        return requestPublic(url);
    }

    /**
     * 用户注册请求
     *
     * @param userMobile       手机号
     * @param verificationCode 验证码
     * @param password         密码
     * @param taskID           验证码ID
     */
    public static String register(String url, long userMobile, String verificationCode, String password, String taskID) {
        param2List.clear();
        param2List.add(getParamsObject("userMobile", userMobile));
        param2List.add(getParamsObject("verificationCode", verificationCode));
        param2List.add(getParamsObject("password", password));
        param2List.add(getParamsObject("taskID", taskID));
        return requestPublic(url);

    }

    /**
     * 登陆请求，返回用户域信息
     *
     * @param userName 用户名
     * @param password 密码
     * @param mac      mac地址
     */
    public static String login(String url, String userName, String password, String mac) {
        param2List.clear();
        param2List.add(getParamsObject("userName", userName));
        param2List.add(getParamsObject("password", password));
        param2List.add(getParamsObject("mac", mac));
        return requestPublic(url);
    }

    public static String validationTelephoneCode(String url, long userMobile, String verificationCode, String taskID) {
        param2List.clear();
        param2List.add(getParamsObject("userMobile", userMobile));
        param2List.add(getParamsObject("verificationCode", verificationCode));
        param2List.add(getParamsObject("taskID", taskID));
        return requestPublic(url);
    }

    public static String resetTelephonePassword(String url, long userMobile, String key, String password) {
        param2List.clear();
        param2List.add(getParamsObject("userMobile", userMobile));
        param2List.add(getParamsObject("key", key));
        param2List.add(getParamsObject("password", password));
        return requestPublic(UrlConstants.URL_RESET_TELEPHONE_PASSWORD);
    }

    /**
     * 拼接url
     */
    private static String margeUrl(String url, String key, String appId, String param2, String param1) {
        StringBuffer result = new StringBuffer(url);
        result.append("?" + "appId=" + appId);
        result.append("&" + "key=" + Uri.encode(key));
        result.append("&" + "param2=" + Uri.encode(param2));
        if (!TextUtils.isEmpty(param1)) {
            result.append("&" + "param1=" + Uri.encode(param1));
        }
        return result.toString();
    }

    /**
     * 获得参数对象
     */
    private static Object[] getParamsObject(String key, Object value) {
        Object[] results = new Object[]{key, value};
        return results;
    }

    /**
     * 获得参数字串，并清空参数列表
     */
    private static String getParamJson(ArrayList<Object[]> list) {
        try {
            if (list.size() == 0) {
                return null;
            }
            JSONObject obj = new JSONObject();
            for (int i = 0; i < list.size(); i++) {
                String key = (String) list.get(i)[0];
                Object value = list.get(i)[1];
                obj.put(key, value);
            }
            list.clear();
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获得key
     */
    private static String generateKey(String param1, String param2, String appId, String private_key) {
        // The message is a plain concatenation with no separators: with param1 empty, param2
        // "eyJ9" and appId "A", it signs "eyJ9A". Both values are already Base64 here, not raw
        // JSON.
        return TextUtils.isEmpty(param1) ? CryptUtils.hmacSHA1Encrypt(param2 + appId, private_key) : CryptUtils.hmacSHA1Encrypt(param1 + param2 + appId, private_key);
    }

    /**
     * 字符串进行base64编码
     */
    private static String base64Encryption(String str) {
        // getBytes uses the platform default charset; NO_WRAP keeps the output on one line with no
        // newline characters.
        return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
    }

    /**
     * 编码参数、签名并发送GET请求
     */
    private static String requestPublic(String url) {
        String appId = UrlConstants.APPID;
        String private_key = UrlConstants.PRIVATE_KEY;
        String param2 = getParamJson(param2List);
        String param1 = getParamJson(param1List);
        // The order matters: JSON first, then Base64, then signing, so the signature covers the
        // exact values sent before URL encoding.
        if (!TextUtils.isEmpty(param2)) {
            param2 = base64Encryption(param2);
        }
        if (!TextUtils.isEmpty(param1)) {
            param1 = base64Encryption(param1);
        }
        String key = generateKey(param1, param2, appId, private_key);
        String urlRequest = margeUrl(url, key, appId, param2, param1);
        // The raw reply body is returned unparsed.
        String result = HttpRequestUtil.getRequest(urlRequest);
        return result;
    }
}
