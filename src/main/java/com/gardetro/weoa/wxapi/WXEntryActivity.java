package com.gardetro.weoa.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.gardetro.weoa.ui.activity.msg.listener.OnWXShareListener;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.log4j.Logger;

/**
 * 本类名字固定，不能乱写
 * 登录回调中得到的code值，用于获得accessToken，再通过accessToken得到userinfo
 * 该界面只用来跳转
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String APP_ID_WX = "YOUR_WX_APP_ID";

    private static final Logger mLog = Logger.getLogger(WXEntryActivity.class);
    //微信接口类
    private IWXAPI api;

    /**
     * 微信分享回调
     */
    private static OnWXShareListener onWXShareListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is created and registered before handleIntent, which passes the launching
        // intent to onReq or onResp on this activity.
        api = WXAPIFactory.createWXAPI(this, APP_ID_WX, true);
        api.registerApp(APP_ID_WX);
        mLog.info("WXConstants.APP_ID=="+APP_ID_WX);
        mLog.info("getIntent()=="+getIntent());
        api.handleIntent(getIntent(), this);

    }

    @Override
    public void onReq(BaseReq req) {

    }

    public static void setOnWXShareListener(OnWXShareListener onWXShareListener) {
        WXEntryActivity.onWXShareListener = onWXShareListener;
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every branch of the switch overwrites this, so the toast always shows one of the four
        // messages.
        String result = "";
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                //登陆回调
                result = "\u5206\u4eab\u6210\u529f";
                // The listener is set by the message being shared; when it is null, success shows
                // only as a toast.
                if (onWXShareListener!=null) {
                    onWXShareListener.OnWXShareSuccess();
                }
                // 1: 授权登录（SendAuth）的返回
                if (resp.getType() == 1) {
                    result = "\u767b\u9646\u6210\u529f";
                    Intent intent = new Intent();
                    // The cast relies on type 1 marking a SendAuth response; the code is broadcast
                    // under "action.wxlogin.code" to receivers in this app only.
                    intent.putExtra("code", ((SendAuth.Resp) resp).code);
                    intent.setAction("action.wxlogin.code");
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "\u5206\u4eab\u5931\u8d25";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "\u53d6\u6d88\u5206\u4eab";
                break;
            default:
                result = "\u51fa\u9519\u4e86";
                break;

        }
        // One answer per request: a later sign-in answer must not fire this share's listener.
        onWXShareListener = null;
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        // Finishes after every response, whatever the error code.
        finish();
    }
}
