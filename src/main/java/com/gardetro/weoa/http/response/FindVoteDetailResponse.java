/*
 * Gson target for a reply whose "Data" key holds one VoteDetail object, alongside the status
 * fields inherited from HttpDataBaseResponse.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.VoteDetail;
import com.google.gson.annotations.SerializedName;

/**
 * 根据id查询投票详情
 *
 */
public class FindVoteDetailResponse extends HttpDataBaseResponse {
	/**
	 * Null when "Data" is missing or JSON null.
	 */
	@SerializedName("Data")
	private VoteDetail voteDetail;

	public VoteDetail getVoteDetail() {
		return voteDetail;
	}

	public void setVoteDetail(VoteDetail voteDetail) {
		this.voteDetail = voteDetail;
	}

	@Override
	public String toString() {
		return "FindVoteDetailResponse [voteDetail=" + voteDetail
				+ ", getResult()=" + getResult() + ", getNote()=" + getNote()
				+ "]";
	}
}
