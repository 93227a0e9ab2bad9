/*
 * Serializes a userName String with Gson; it is sent unchanged and left out of the JSON when null.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class GetUserByUserIdRequest extends HttpDataBaseRequest {

    private String userName;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
