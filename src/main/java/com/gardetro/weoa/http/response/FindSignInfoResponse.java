/*
 * Gson target for a reply whose "Data" key holds one OASignInfo object; SaveSignInfoResponse has
 * the same shape.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.OASignInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 通过id查询签到信息
 *
 */
public class FindSignInfoResponse extends HttpDataBaseResponse {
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
		return "FindSignInfoResponse [signInfo=" + signInfo
				+ ", getResult()=" + getResult() + ", getNote()=" + getNote()
				+ "]";
	}

}
