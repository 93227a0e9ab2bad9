/*
 * Holds a user id, an option content string, a vote time string and a vote id as plain fields with
 * accessors, and toString lists all four.
 */
package com.gardetro.weoa.domain;

public class VoteRecord {

	private long userId;
	private String optionContent;
	private String voteTime;
	private long voteId;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getOptionContent() {
		return optionContent;
	}

	public void setOptionContent(String optionContent) {
		this.optionContent = optionContent;
	}

	public String getVoteTime() {
		return voteTime;
	}

	/**
	 * The time stays a string and is neither parsed nor checked here.
	 */
	public void setVoteTime(String voteTime) {
		this.voteTime = voteTime;
	}

	public long getVoteId() {
		return voteId;
	}

	public void setVoteId(long voteId) {
		this.voteId = voteId;
	}

	@Override
	public String toString() {
		return "VoteRecord [userId=" + userId + ", optionContent=" + optionContent
				+ ", voteTime=" + voteTime + ", voteId=" + voteId + "]";
	}
}
