package com.gardetro.auth.webservise;

import com.gardetro.auth.wxapi.HttpUtil;

/**
 * GET请求工具类
 */

public class HttpRequestUtil {

    /**
     * Wraps HttpUtil.getRequest for a URL; any exception is printed and becomes a null result, so
     * callers must handle null.
     */
    public static String getRequest(String url) {
        try {
            return HttpUtil.getRequest(url);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
