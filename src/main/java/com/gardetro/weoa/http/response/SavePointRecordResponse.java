/*
 * Gson target for a reply whose "Data" key holds a single OAPointRecord, whereas
 * FindPointRecordResponse reads a list of them.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.OAPointRecord;
import com.google.gson.annotations.SerializedName;

/**
 * 保存积分流水
 *
 */
public class SavePointRecordResponse extends HttpDataBaseResponse {
	/**
	 * Null when "Data" is missing or JSON null.
	 */
	@SerializedName("Data")
	private OAPointRecord pointRecord;

	public OAPointRecord getPointRecord() {
		return pointRecord;
	}

	public void setPointRecord(OAPointRecord pointRecord) {
		this.pointRecord = pointRecord;
	}

	@Override
	public String toString() {
		return "SavePointRecordResponse [pointRecord=" + pointRecord
				+ ", getResult()=" + getResult() + ", getNote()=" + getNote()
				+ "]";
	}

}
