/*
 * Same shape as FindSignInfoResponse: Gson reads a single OASignInfo from "Data", plus the
 * inherited status fields.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.OASignInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 保存签到信息 
 *
 */
public class SaveSignInfoResponse extends HttpDataBaseResponse {
	/**
	 * Null when "Data" is absent or JSON null.
	 */
	@SerializedName("Data")
	private OASignInfo signInfo;

	public OASignInfo getSignInfo() {
		return signInfo;
	}

	public void setSignInfo(OASignInfo signInfo) {
		this.signInfo = signInfo;
	}

	@Override
	public String toString() {
		return "SaveSignInfoResponse [signInfo=" + signInfo + ", getResult()="
				+ getResult() + ", getNote()=" + getNote() + "]";
	}
}
