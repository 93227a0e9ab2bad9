// Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory of the WeChat open SDK (not served by any
// registry). The IWXAPI it makes hands each request to WeChat (the stand-in WXApp), which answers
// only when the user does; handleIntent reads WeChat's answer out of the intent that started the
// app's WXEntryActivity.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {

			private String registeredAppId;

			@Override
			public boolean registerApp(String id) {
				registeredAppId = id;
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (registeredAppId == null) {
					return false;
				}
				WXApp.receive(context.getApplicationContext(), registeredAppId, req);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(WXApp.EXTRA_TYPE)) {
					return false;
				}
				BaseResp resp;
				if (intent.getIntExtra(WXApp.EXTRA_TYPE, 0) == SendAuth.TYPE) {
					SendAuth.Resp auth = new SendAuth.Resp();
					auth.code = intent.getStringExtra(WXApp.EXTRA_CODE);
					auth.state = intent.getStringExtra(WXApp.EXTRA_STATE);
					resp = auth;
				} else {
					resp = new SendMessageToWX.Resp();
				}
				resp.errCode = intent.getIntExtra(WXApp.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
				resp.transaction = intent.getStringExtra(WXApp.EXTRA_TRANSACTION);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
