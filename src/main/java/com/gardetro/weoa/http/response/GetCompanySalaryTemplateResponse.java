/*
 * Gson target for a reply listing UserSalary entries under "Data"; SaveUserSalaryTemplateResponse
 * has the same shape.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.ui.activity.self.wealth.been.UserSalary;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取公司人员薪资模板
 *
 */
public class GetCompanySalaryTemplateResponse extends HttpDataBaseResponse {
	/**
	 * Null when "Data" is missing or JSON null.
	 */
	@SerializedName("Data")
	private List<UserSalary> salarys;

	public List<UserSalary> getSalarys() {
		return salarys;
	}

	public void setSalarys(List<UserSalary> salarys) {
		this.salarys = salarys;
	}

	@Override
	public String toString() {
		return "SaveUserSalaryTemplateResponse [salarys=" + salarys + "]";
	}
}
