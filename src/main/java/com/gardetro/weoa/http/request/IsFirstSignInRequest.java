/*
 * Serializes a date String with Gson; a null date is left out of the JSON body.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class IsFirstSignInRequest extends HttpDataBaseRequest {

    private String date;

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
