/*
 * Sends the vote record list itself as the JSON body, so Gson writes a bare array rather than an
 * object wrapping voteRecords.
 */
package com.gardetro.weoa.http.request;

import com.gardetro.weoa.domain.VoteRecord;
import com.google.gson.Gson;

import java.util.List;

public class PollRequest extends HttpDataBaseRequest {

    private List<VoteRecord> voteRecords;

    public void setVoteRecords(List<VoteRecord> voteRecords) {
        this.voteRecords = voteRecords;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(voteRecords);
    }
}
