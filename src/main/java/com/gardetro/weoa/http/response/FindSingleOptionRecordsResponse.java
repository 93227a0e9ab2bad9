/*
 * Reads the response's Data array as a list of vote records. The list is null when Data is absent.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.VoteRecord;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindSingleOptionRecordsResponse extends HttpDataBaseResponse {

    @SerializedName("Data")
    private List<VoteRecord> voteRecords;

    public List<VoteRecord> getVoteRecords() {
        return voteRecords;
    }
}
