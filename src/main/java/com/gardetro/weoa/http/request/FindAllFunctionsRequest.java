/*
 * Wraps an int type filter and serializes it with Gson; an unset type is sent as 0.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class FindAllFunctionsRequest extends HttpDataBaseRequest {

    private int type;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
