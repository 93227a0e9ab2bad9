/*
 * Same shape as FindAssignersResponse: Gson reads a list of Assigner entries from "Data", with the
 * status fields inherited from HttpDataBaseResponse.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.Assigner;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 保存用户到会议并发出邀请
 *
 */
public class SaveAssignersResponse extends HttpDataBaseResponse {
	/**
	 * Null if "Data" is absent; an empty array gives an empty list.
	 */
	@SerializedName("Data")
	private List<Assigner> assigners;

	public List<Assigner> getAssigners() {
		return assigners;
	}

	public void setAssigners(List<Assigner> assigners) {
		this.assigners = assigners;
	}

	@Override
	public String toString() {
		return "FindGroupsByUserIdResponse [assigners=" + assigners
				+ ", getResult()=" + getResult() + ", getNote()=" + getNote()
				+ "]";
	}

}
