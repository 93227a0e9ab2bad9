/*
 * Wraps the WeChat SDK login: the constructor registers the app, WXLoginRequest asks the WeChat
 * client for user-info authorization, and WXGetUserInfo turns the returned code into a profile.
 * WXGetUserInfo first calls WXGetAccessToken, which posts to the token URL from WXConstant and
 * stores access_token, refresh_token and openid in instance fields. It then GETs the user-info URL
 * built from those fields, so the second step reads what the last token call stored. HttpUtil
 * keeps one static, lazily created HttpClient with 10-second connect and read timeouts.
 */
package com.gardetro.weoa.ui.auth.wxapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;
import org.json.JSONObject;

public class WXService {
    private static final Logger mLog = Logger.getLogger(WXService.class);
    private static final String APP_ID = "YOUR_WX_APP_ID";
    private IWXAPI WXapi;
    private Context mContext;
    private String code;
    //access_token接口调用凭证
    private String access_token;
    //用户刷新access_token
    private String refresh_token;
    private String openid;

    public WXService(Context context) {
        mContext=context;

        WXapi= WXAPIFactory.createWXAPI(context, APP_ID,true);
        WXapi.registerApp(APP_ID);
        mLog.info("WXConstants.APP_ID=="+APP_ID);
    }

    /**
     * The snsapi_userinfo scope requests profile access. The state string is sent with the request
     * and echoed back in the auth response.
     */
    public void WXLoginRequest(){
        mLog.info("发起微信登录请求");
        SendAuth.Req req =new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "com.gardetro.weoa.wxlogin";
        //第三方向微信终端发送一个SendAuth.Req消息结构
        WXapi.sendReq(req);
    }


    //通过code 获取access_token,openid
    private boolean WXGetAccessToken(String code) {
        // Any exception while requesting or parsing returns false and leaves the token fields as
        // the last success set them. A missing key counts, since JSONObject.get throws for it.
        try {
            String url=WXConstant.getAccessTokenUrl(code);
            String backJson= HttpUtil.postRequest(url,null);
            JSONObject json=new JSONObject(backJson);
            access_token=(String)json.get("access_token");
            refresh_token=(String)json.get("refresh_token");
            openid=(String)json.get("openid");
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns null when the token step fails or when the user-info request or parsing throws;
     * otherwise returns the parsed profile.
     */
    public JSONObject WXGetUserInfo(String code) {
        JSONObject json=null;

        if(!WXGetAccessToken(code)){
            return json;
        }
        try {
            String url=WXConstant.getUserInfoUrl(access_token,openid);
            String backJson= HttpUtil.getRequest(url);
            json=new JSONObject(backJson);
        }catch (Exception e){
            e.printStackTrace();
        }
        return json;
    }
    //http util
    private static class HttpUtil{

        private static HttpClient httpClient = null;
        /**
         * Builds the client only on first use; later calls reuse it with its timeouts.
         */
        private static void init(){
            if(httpClient == null){
                httpClient = new DefaultHttpClient();
                httpClient.getParams()
                        .setParameter(
                                CoreConnectionPNames.CONNECTION_TIMEOUT,
                                10000 );
                httpClient.getParams()
                        .setParameter(
                                CoreConnectionPNames.SO_TIMEOUT, 10000 );
            }
        }
        /**
         * 发送 get请求
         */
        public static String getRequest(String url)throws Exception{
            // Returns the body decoded as UTF-8 for status 200 and null for any other status.
            // Network errors propagate to the caller.
            init();
            HttpGet get = new HttpGet(url);
            HttpResponse response = httpClient.execute(get);

            int responseCode = response.getStatusLine().getStatusCode();
            if(responseCode == 200){
                String htmlCode = EntityUtils.toString(response.getEntity(),"UTF-8");
                return htmlCode;
            }else{
                return null;
            }
        }
        /**
         * 发送 post请求
         */
        public static String postRequest(String url,String strEntity)throws Exception{
            // With a null strEntity the POST carries no body, as WXGetAccessToken uses it.
            init();
            HttpPost post = new HttpPost(url);
            if(strEntity!=null){
                post.setHeader("contentType", "application/json");
                StringEntity entity = new StringEntity(
                        strEntity, HTTP.UTF_8);
                post.setEntity( entity);
            }

            HttpResponse response = httpClient.execute(post);
            int responseCode =  response.getStatusLine().getStatusCode();
            if(responseCode == HttpStatus.SC_OK){
                // Unlike getRequest, this decodes with the charset the response declares, falling
                // back to ISO-8859-1.
                String htmlCode = EntityUtils.toString(response.getEntity());
                return htmlCode;
            }else{
                return null;
            }
        }

    }
}
