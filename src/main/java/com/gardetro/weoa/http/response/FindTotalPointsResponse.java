/*
 * Gson target for a reply whose "Data" key holds a single OAPoint object rather than a list.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.OAPoint;
import com.google.gson.annotations.SerializedName;

/**
 * 通过用户id查询该用户的总共积分 
 *
 */
public class FindTotalPointsResponse extends HttpDataBaseResponse {
	/**
	 * Null when the reply omits "Data" or sends JSON null.
	 */
	@SerializedName("Data")
	private OAPoint point;

	public OAPoint getPoint() {
		return point;
	}

	public void setPoint(OAPoint point) {
		this.point = point;
	}

	@Override
	public String toString() {
		return "FindTotalPointsResponse [point=" + point 
				+ ", getResult()=" + getResult()
				+ ", getNote()=" + getNote() + "]";
	}
}
