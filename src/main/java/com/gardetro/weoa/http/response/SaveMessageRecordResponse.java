/*
 * Gson target for a reply whose "Data" key holds one MessageRecord object, beside the inherited
 * status fields.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.MessageRecord;
import com.google.gson.annotations.SerializedName;

/**
 * 接收，拒绝，忽略
 *
 */
public class SaveMessageRecordResponse extends HttpDataBaseResponse {
	/**
	 * Null when "Data" is missing or JSON null.
	 */
	@SerializedName("Data")
	private MessageRecord record;

	public MessageRecord getRecord() {
		return record;
	}

	public void setRecord(MessageRecord record) {
		this.record = record;
	}

	@Override
	public String toString() {
		return "SaveMessageRecordResponse [record=" + record
				+ ", getResult()=" + getResult() + ", getNote()=" + getNote()
				+ "]";
	}

}
