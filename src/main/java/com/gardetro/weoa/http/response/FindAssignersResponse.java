/*
 * Holds the parsed reply listing Assigner entries, which Gson reads from the "Data" key alongside
 * the status fields inherited from HttpDataBaseResponse.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.Assigner;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 根据meetingId查询所有的参会人员
 *
 */
public class FindAssignersResponse extends HttpDataBaseResponse {
	/**
	 * If the reply has no "Data" key, this stays null rather than becoming an empty list.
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
