/*
 * Gson target for a reply listing InCome entries under "Data", alongside the inherited status
 * fields.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.ui.activity.self.wealth.been.InCome;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取我的钱包的收入记录
 *
 */
public class GetInComeResponse extends HttpDataBaseResponse {
	/**
	 * Null if "Data" is absent; an empty array gives an empty list.
	 */
	@SerializedName("Data")
	private List<InCome> inComes;

	public List<InCome> getInComes() {
		return inComes;
	}

	public void setInComes(List<InCome> inComes) {
		this.inComes = inComes;
	}

	@Override
	public String toString() {
		return "GetInComeResponse [inComes=" + inComes + "]";
	}

}
