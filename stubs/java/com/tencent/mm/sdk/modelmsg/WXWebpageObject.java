// Stand-in for com.tencent.mm.sdk.modelmsg.WXWebpageObject of the WeChat open SDK (not served by
// any registry): a web page link to share.
package com.tencent.mm.sdk.modelmsg;

public final class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;
}
