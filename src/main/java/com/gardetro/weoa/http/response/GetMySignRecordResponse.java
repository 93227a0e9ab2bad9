/*
 * Gson target for a reply listing OAMySignRecord entries under "Data", beside the inherited status
 * fields.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.OAMySignRecord;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取用户的签到记录
 *
 */
public class GetMySignRecordResponse extends HttpDataBaseResponse {
	/**
	 * Null if "Data" is absent; an empty array gives an empty list.
	 */
	@SerializedName("Data")
	private List<OAMySignRecord> list;

	public List<OAMySignRecord> getList() {
		return list;
	}

	public void setList(List<OAMySignRecord> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "GetMySignRecordResponse [list=" + list + "]";
	}
}
