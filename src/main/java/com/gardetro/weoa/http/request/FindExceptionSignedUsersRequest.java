/*
 * Serializes a group id and a month String with Gson; month is sent as given and is omitted when
 * null.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class FindExceptionSignedUsersRequest extends HttpDataBaseRequest {

    private long groupId;
    private String month;

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
