/*
 * Gson target for a reply whose "Data" key carries a list of OAFunctionMenu entries, with the same
 * shape as FindAllFunctionsResponse.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.OAFunctionMenu;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 根据群组id查询其所有权限
 *
 */
public class FindFunctionsByGroupIdResponse extends HttpDataBaseResponse {
	/**
	 * A missing "Data" key leaves this null rather than an empty list.
	 */
	@SerializedName("Data")
	private List<OAFunctionMenu> functions;

	public List<OAFunctionMenu> getFunctions() {
		return functions;
	}

	public void setFunctions(List<OAFunctionMenu> functions) {
		this.functions = functions;
	}

	@Override
	public String toString() {
		return "FindFunctionsByGroupIdResponse [functions=" + functions + "]";
	}
}
