/*
 * Serializes a searchKey String with Gson; the key is sent unchanged, and a null key is left out
 * of the JSON.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class FuzzySearchGroupsRequest extends HttpDataBaseRequest {

    private String searchKey;

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
