/*
 * Gson target for a reply whose "Data" key holds one RedPacketDetail object, alongside the status
 * fields inherited from HttpDataBaseResponse.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.RedPacketDetail;
import com.google.gson.annotations.SerializedName;

/**
 * 查询红包详情
 */
public class FindRedPacketInfoResponse extends HttpDataBaseResponse {
	/**
	 * Null when the reply omits "Data" or sends it as JSON null.
	 */
	@SerializedName("Data")
	private RedPacketDetail redPacketDetail;

	public RedPacketDetail getRedPacketDetail() {
		return redPacketDetail;
	}

	public void setRedPacketDetail(RedPacketDetail redPacketDetail) {
		this.redPacketDetail = redPacketDetail;
	}

	@Override
	public String toString() {
		return "FindRedPacketInfoResponse [redPacketDetail=" + redPacketDetail
				+ ", getResult()=" + getResult() + ", getNote()=" + getNote()
				+ "]";
	}
}
