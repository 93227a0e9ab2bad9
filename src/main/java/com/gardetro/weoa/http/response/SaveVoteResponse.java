/*
 * Reads the response's Data object as a Vote, which is null when Data is absent.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.Vote;
import com.google.gson.annotations.SerializedName;

public class SaveVoteResponse extends HttpDataBaseResponse {

    @SerializedName("Data")
    private Vote vote;

    public Vote getVote() {
        return vote;
    }
}
