/*
 * Gson target for a reply listing Salary entries under "Data", beside the inherited status fields.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.ui.activity.self.wealth.been.Salary;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取薪资response
 *
 */
public class GetSalaryInfoResponse extends HttpDataBaseResponse {
	/**
	 * The annotation, not the capitalised field name, sets the JSON key; a missing key leaves
	 * null.
	 */
	@SerializedName("Data")
	private List<Salary> Salarys;

	public List<Salary> getSalarys() {
		return Salarys;
	}

	public void setSalarys(List<Salary> salarys) {
		Salarys = salarys;
	}

	@Override
	public String toString() {
		return "GetSalaryInfoResponse [Salarys=" + Salarys + "]";
	}

}
