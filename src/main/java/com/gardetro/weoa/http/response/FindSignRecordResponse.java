/*
 * Gson target for a reply listing OASignRecord entries under "Data", next to the status fields of
 * HttpDataBaseResponse.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.OASignRecord;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 通过用户id查询跟用户相关的签到记录
 *
 */
public class FindSignRecordResponse extends HttpDataBaseResponse{
	/**
	 * Null if "Data" is missing, and an empty list for an empty array, so the two cases can be
	 * told apart.
	 */
	@SerializedName("Data")
	private List<OASignRecord> signRecords;

	public List<OASignRecord> getSignRecords() {
		return signRecords;
	}

	public void setSignRecords(List<OASignRecord> signRecords) {
		this.signRecords = signRecords;
	}

	@Override
	public String toString() {
		return "FindSignRecordResponse [signRecords=" + signRecords
				+ ", getResult()=" + getResult() + ", getNote()=" + getNote()
				+ "]";
	}
}
