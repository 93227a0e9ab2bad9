/*
 * Sends one user id as JSON in the "params" field built by HttpDataBaseRequest.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class FindTeamsByUserId extends HttpDataBaseRequest {

    private long userId;

    public long getUserId() {
        return userId;
    }

    /**
     * setType is the only setter and stores userId.
     */
    public void setType(long userId) {
        this.userId = userId;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
