/*
 * Same shape as GetCompanySalaryTemplateResponse: Gson reads a list of UserSalary entries from
 * "Data" alongside the inherited status fields.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.ui.activity.self.wealth.been.UserSalary;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 保存用户薪酬条response
 *
 */
public class SaveUserSalaryTemplateResponse extends HttpDataBaseResponse {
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
