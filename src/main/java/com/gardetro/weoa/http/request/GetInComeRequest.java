/*
 * Serializes one accountId with Gson for the request body; the primitive id is written as 0 if
 * unset.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class GetInComeRequest extends HttpDataBaseRequest {

    private long accountId;

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
