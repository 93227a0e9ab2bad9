// Stand-in for the WeChat app on the device, the other side of the WeChat open SDK (not served by
// any registry). It holds the last request an app sent and never answers by itself: a test acting
// as the user in WeChat calls accept(code) to sign in (or accept() to share), refuse() or cancel().
// The answer goes back as WeChat does it: it starts the app's <package>.wxapi.WXEntryActivity with
// the answer in the intent, which the app hands to IWXAPI.handleIntent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public final class WXApp {

	static final String EXTRA_TYPE = "_wxapi_command_type";
	static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
	static final String EXTRA_CODE = "_wxapi_sendauth_resp_token";
	static final String EXTRA_STATE = "_wxapi_sendauth_resp_state";

	private static Context appContext;
	private static BaseReq pending;

	private WXApp() {
	}

	static synchronized void receive(Context context, String appId, BaseReq req) {
		appContext = context;
		pending = req;
	}

	/** The request waiting for the user, or null. */
	public static synchronized BaseReq pendingRequest() {
		return pending;
	}

	/** The user agrees: a sign-in request is answered with this authorisation code. */
	public static void accept(String code) {
		answer(BaseResp.ErrCode.ERR_OK, code);
	}

	/** The user agrees to share. */
	public static void accept() {
		answer(BaseResp.ErrCode.ERR_OK, null);
	}

	/** The user refuses the sign-in. */
	public static void refuse() {
		answer(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
	}

	/** The user goes back to the app without answering. */
	public static void cancel() {
		answer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
	}

	private static void answer(int errCode, String code) {
		BaseReq req;
		Context context;
		synchronized (WXApp.class) {
			req = pending;
			context = appContext;
			pending = null;
		}
		if (req == null) {
			throw new IllegalStateException("no request is waiting in WeChat");
		}
		Intent intent = new Intent();
		intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_TYPE, req.getType());
		intent.putExtra(EXTRA_ERR_CODE, errCode);
		intent.putExtra(EXTRA_TRANSACTION, req.transaction);
		if (req instanceof SendAuth.Req) {
			intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
			if (errCode == BaseResp.ErrCode.ERR_OK) {
				intent.putExtra(EXTRA_CODE, code);
			}
		}
		context.startActivity(intent);
	}
}
