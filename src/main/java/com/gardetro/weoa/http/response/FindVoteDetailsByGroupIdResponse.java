/*
 * Reads the response's Data array as a list of vote details. The list is null when Data is absent.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.VoteDetail;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindVoteDetailsByGroupIdResponse extends HttpDataBaseResponse {

    @SerializedName("Data")
    private List<VoteDetail> voteDetails;

    public List<VoteDetail> getVoteDetails() {
        return voteDetails;
    }
}
