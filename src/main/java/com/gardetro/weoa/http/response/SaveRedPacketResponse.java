/*
 * Gson target for a reply whose "Data" key holds one RedPacket object, beside the inherited status
 * fields.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.RedPacket;
import com.google.gson.annotations.SerializedName;

/**
 * 保存红包 
 *
 */
public class SaveRedPacketResponse extends HttpDataBaseResponse{
	/**
	 * Null when "Data" is absent or JSON null.
	 */
	@SerializedName("Data")
	private RedPacket redPacket;

	public RedPacket getRedPacket() {
		return redPacket;
	}

	public void setRedPacket(RedPacket redPacket) {
		this.redPacket = redPacket;
	}

	@Override
	public String toString() {
		return "SaveRedPacketResponse [redPacket=" + redPacket
				+ ", getResult()=" + getResult() + ", getNote()=" + getNote()
				+ "]";
	}
}
