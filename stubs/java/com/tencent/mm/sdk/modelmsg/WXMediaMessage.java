// Stand-in for com.tencent.mm.sdk.modelmsg.WXMediaMessage of the WeChat open SDK (not served by
// any registry): a message to share.
package com.tencent.mm.sdk.modelmsg;

public final class WXMediaMessage {

	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
