/*
 * Gson target for a reply that carries a list of MessageRecordCount entries under "Data", plus the
 * status fields of HttpDataBaseResponse.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.MessageRecordCount;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 根据用户和各个权限返回未读消息的个数 
 *
 */
public class FindMessageRecordCountResponse extends HttpDataBaseResponse{
	/**
	 * Left null when "Data" is absent; an empty JSON array gives an empty list instead.
	 */
	@SerializedName("Data")
	private List<MessageRecordCount> recordCounts;

	public List<MessageRecordCount> getRecordCounts() {
		return recordCounts;
	}

	public void setRecordCounts(List<MessageRecordCount> recordCounts) {
		this.recordCounts = recordCounts;
	}

	@Override
	public String toString() {
		return "FindMessageRecordCountResponse [recordCounts=" + recordCounts
				+ ", getResult()=" + getResult() + ", getNote()=" + getNote()
				+ "]";
	} 
}
