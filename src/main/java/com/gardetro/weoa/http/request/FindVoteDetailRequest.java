/*
 * Serializes a voteId and a userId with Gson into the JSON body; either id is written as 0 if
 * unset.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class FindVoteDetailRequest extends HttpDataBaseRequest {

    private long voteId;
    private long userId;

    public void setVoteId(long voteId) {
        this.voteId = voteId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
