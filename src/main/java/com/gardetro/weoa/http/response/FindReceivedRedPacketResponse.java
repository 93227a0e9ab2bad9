/*
 * Gson target for a reply whose "Data" key holds a single ReceivedRedPacketRecord object rather
 * than a list, alongside the inherited status fields.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.ReceivedRedPacketRecord;
import com.google.gson.annotations.SerializedName;

/**
 * 查询抢到的红包记录 
 *
 */
public class FindReceivedRedPacketResponse extends HttpDataBaseResponse {
	/**
	 * Gson maps this field through the "Data" annotation, so renaming the field or its accessors
	 * does not change the JSON key it reads.
	 */
	@SerializedName("Data")
	private ReceivedRedPacketRecord receivedRedPacketReord;

	public ReceivedRedPacketRecord getReceivedRedPacketReord() {
		return receivedRedPacketReord;
	}

	public void setReceivedRedPacketReord(
			ReceivedRedPacketRecord receivedRedPacketReord) {
		this.receivedRedPacketReord = receivedRedPacketReord;
	}

	@Override
	public String toString() {
		return "FindReceivedRedPacketResponse [receivedRedPacketReord="
				+ receivedRedPacketReord + ", getResult()=" + getResult()
				+ ", getNote()=" + getNote() + "]";
	}
}
