/*
 * Gson target for a reply whose "Data" key holds one RedPacketRecord object, beside the inherited
 * status fields.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.RedPacketRecord;
import com.google.gson.annotations.SerializedName;

/**
 * 根据用户id和红包id 来开红包 
 *
 */
public class OpenRedPacketResponse extends HttpDataBaseResponse {
	/**
	 * Null when "Data" is missing or JSON null.
	 */
	@SerializedName("Data")
	private RedPacketRecord redPacketRecord;

	public RedPacketRecord getRedPacketRecord() {
		return redPacketRecord;
	}

	public void setRedPacketRecord(RedPacketRecord redPacketRecord) {
		this.redPacketRecord = redPacketRecord;
	}

	@Override
	public String toString() {
		return "OpenRedPacketResponse [redPacketRecord=" + redPacketRecord
				+ "]";
	} 
}
