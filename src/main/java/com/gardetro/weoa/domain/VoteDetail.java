/*
 * Bundles a vote and its result so the pair can be passed between Android components as a
 * Parcelable. writeToParcel writes a 0/1 presence flag before each part and then that part's
 * fields in a fixed order. CREATOR.createFromParcel reads the same flags and fields back in the
 * same order, so the two sequences must always change together.
 */
package com.gardetro.weoa.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoteDetail implements Parcelable {

	private Vote vote;
	private VoteResult result;

	public Vote getVote() {
		return vote;
	}

	public void setVote(Vote vote) {
		this.vote = vote;
	}

	public VoteResult getResult() {
		return result;
	}

	public void setResult(VoteResult result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "VoteDetail [vote=" + vote + ", result=" + result + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The flag lets a null vote round-trip as null, because 0 means no vote fields follow.
		dest.writeInt(null == vote ? 0 : 1);
		if (null != vote) {
			dest.writeLong(vote.getId());
			dest.writeString(vote.getContent());
			dest.writeInt(vote.getMaxSelectCount());
			dest.writeString(vote.getTypeDescription());
			dest.writeString(vote.getEndTime());
			dest.writeInt(vote.getIsAnonymity());
			dest.writeString(vote.getPictureUrl());
			dest.writeString(vote.getOptionContent());
			dest.writeLong(vote.getGroupId());
			dest.writeLong(vote.getUserId());
			dest.writeString(vote.getCreatedDtm());
		}

		dest.writeInt(null == result ? 0 : 1);
		if (null != result) {
			dest.writeInt(result.getTotal());
			dest.writeInt(result.getUserTotal());
			// writeList and writeMap tag each element with its type, which lets readList and
			// readMap rebuild the Long ids and the String-to-Integer entries.
			dest.writeList(result.getUserIds());
			dest.writeMap(result.getVoteOptionMaps());
			dest.writeInt(result.getIsVote());
		}
	}

	public static final Parcelable.Creator<VoteDetail> CREATOR = new Parcelable.Creator<VoteDetail>() {

		@Override
		public VoteDetail createFromParcel(Parcel source) {
			VoteDetail voteDetail = new VoteDetail();

			int isVote = source.readInt();
			// Only a flag of exactly 1 reads the vote fields, and these reads must match
			// writeToParcel one for one or every later value shifts.
			if (1 == isVote) {
				Vote vote = new Vote();
				vote.setId(source.readLong());
				vote.setContent(source.readString());
				vote.setMaxSelectCount(source.readInt());
				vote.setTypeDescription(source.readString());
				vote.setEndTime(source.readString());
				vote.setIsAnonymity(source.readInt());
				vote.setPictureUrl(source.readString());
				vote.setOptionContent(source.readString());
				vote.setGroupId(source.readLong());
				vote.setUserId(source.readLong());
				vote.setCreatedDtm(source.readString());
				voteDetail.setVote(vote);
			}

			int isResult = source.readInt();
			if (1 == isResult) {
				VoteResult voteResult = new VoteResult();
				voteResult.setTotal(source.readInt());
				voteResult.setUserTotal(source.readInt());
				List<Long> userIds = new ArrayList<>();
				source.readList(userIds, Long.class.getClassLoader());
				voteResult.setUserIds(userIds);
				Map<String, Integer> voteOptionMaps = new HashMap<>();
				// Here getClass() is the anonymous creator's class, and its class loader is used
				// to rebuild the map entries.
				source.readMap(voteOptionMaps, getClass().getClassLoader());
				voteResult.setVoteOptionMaps(voteOptionMaps);
				voteResult.setIsVote(source.readInt());
				voteDetail.setResult(voteResult);
			}

			return voteDetail;
		}

		@Override
		public VoteDetail[] newArray(int size) {
			// Required by Parcelable.Creator, and returns an array of nulls of the requested size.
			return new VoteDetail[size];
		}
	};
}
