// Stand-in for com.tencent.mm.sdk.modelmsg.SendMessageToWX of the WeChat open SDK (not served by
// any registry): the share request (type 2) and its answer.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX {

	public static final int TYPE = 2;

	public static class Req extends BaseReq {

		public static final int WXSceneSession = 0;

		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return TYPE;
		}
	}

	public static class Resp extends BaseResp {

		@Override
		public int getType() {
			return TYPE;
		}
	}
}
