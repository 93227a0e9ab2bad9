/*
 * Gson target for a reply listing OAPointRecord entries under "Data", with the status fields
 * inherited from HttpDataBaseResponse.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.OAPointRecord;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 通过用户id查询跟用户相关的积分流水
 *
 */
public class FindPointRecordResponse extends HttpDataBaseResponse{
	/**
	 * Null when "Data" is missing; an empty array yields an empty list.
	 */
	@SerializedName("Data")
	private List<OAPointRecord> pointRecords;

	public List<OAPointRecord> getPointRecords() {
		return pointRecords;
	}

	public void setPointRecords(List<OAPointRecord> pointRecords) {
		this.pointRecords = pointRecords;
	}

	/**
	 * Also prints the inherited getResult() and getNote() values.
	 */
	@Override
	public String toString() {
		return "FindPointRecordResponse [pointRecords=" + pointRecords
				+ ", getResult()=" + getResult() + ", getNote()=" + getNote()
				+ "]";
	}
}
