/*
 * Counterpart of FindReceivedRedPacketResponse, in which Gson reads a single SendedRedPacketRecord
 * from the "Data" key, next to the inherited status fields.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.SendedRedPacketRecord;
import com.google.gson.annotations.SerializedName;

/**
 * 查询发出去的红包记录
 *
 */
public class FindSendedRedPacketResponse extends HttpDataBaseResponse {
	/**
	 * The annotation fixes the JSON key, so renaming this field or its accessors leaves parsing
	 * unchanged.
	 */
	@SerializedName("Data")
	private SendedRedPacketRecord sendedRedPacketReord;

	public SendedRedPacketRecord getSendedRedPacketReord() {
		return sendedRedPacketReord;
	}

	public void setSendedRedPacketReord(
			SendedRedPacketRecord sendedRedPacketReord) {
		this.sendedRedPacketReord = sendedRedPacketReord;
	}

	@Override
	public String toString() {
		return "FindSendedRedPacketResponse [sendedRedPacketReord="
				+ sendedRedPacketReord + ", getResult()=" + getResult()
				+ ", getNote()=" + getNote() + "]";
	}
}
