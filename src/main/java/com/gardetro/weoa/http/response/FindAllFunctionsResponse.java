/*
 * Gson target for a reply whose "Data" key carries a list of OAFunctionMenu entries, next to the
 * status fields inherited from HttpDataBaseResponse.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.OAFunctionMenu;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取所有权限功能列表 
 *
 */
public class FindAllFunctionsResponse extends HttpDataBaseResponse {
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
		return "FindAllFunctionsResponse [functions=" + functions + "]";
	}
}
