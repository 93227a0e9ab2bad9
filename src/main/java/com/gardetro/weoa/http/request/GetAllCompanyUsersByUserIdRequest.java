/*
 * Serializes one userId with Gson for the request body; the primitive id is written as 0 if unset.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class GetAllCompanyUsersByUserIdRequest extends HttpDataBaseRequest {

    private long userId;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
