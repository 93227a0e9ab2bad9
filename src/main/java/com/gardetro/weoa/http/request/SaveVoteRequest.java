/*
 * Sends one vote, set through setVote, as its Gson JSON object. A vote that was never set
 * serializes as the text null.
 */
package com.gardetro.weoa.http.request;

import com.gardetro.weoa.domain.Vote;
import com.google.gson.Gson;

public class SaveVoteRequest extends HttpDataBaseRequest {

    private Vote vote;

    public void setVote(Vote vote) {
        this.vote = vote;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(vote);
    }
}
