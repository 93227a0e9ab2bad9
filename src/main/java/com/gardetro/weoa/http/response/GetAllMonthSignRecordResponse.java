/*
 * Gson target for a reply listing HttpMonthSignRecord entries under "Data", with the status fields
 * from HttpDataBaseResponse.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.HttpMonthSignRecord;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取用户一年的考勤记录response
 *
 */
public class GetAllMonthSignRecordResponse extends HttpDataBaseResponse {
	/**
	 * Null when "Data" is absent, and an empty list for an empty array.
	 */
	@SerializedName("Data")
	private List<HttpMonthSignRecord> list;

	public List<HttpMonthSignRecord> getList() {
		return list;
	}

	public void setList(List<HttpMonthSignRecord> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "GetAllSignRecordResponse [list=" + list + "]";
	}
	
	

}
