/*
 * Sends one vote id as JSON in the "params" field built by HttpDataBaseRequest.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class DeleteVoteRequest extends HttpDataBaseRequest {

    private long voteId;

    public long getVoteId() {
        return voteId;
    }

    public void setVoteId(long voteId) {
        this.voteId = voteId;
    }

    @Override
    protected String getParamsString() {
        // Yields e.g. {"voteId":5} from the single instance field.
        return new Gson().toJson(this);
    }

}
