/*
 * Same shape as GetAllMonthSignRecordResponse, but the "Data" list holds SignRecordDetail entries.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.SignRecordDetail;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取用户的打卡记录response
 *
 */
public class GetAllSignRecordResponse extends HttpDataBaseResponse {
	/**
	 * Null if the reply omits "Data"; an empty array yields an empty list.
	 */
	@SerializedName("Data")
    private List<SignRecordDetail> list;

	public List<SignRecordDetail> getList() {
		return list;
	}

	public void setList(List<SignRecordDetail> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "GetAllSignRecordResponse [list=" + list + "]";
	}
	
}
