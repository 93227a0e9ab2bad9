/*
 * Serializes a userId, a groupId and a date String with Gson; the two ids are always written, as 0
 * if unset, while a null date is omitted.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class IsUserSignRequest extends HttpDataBaseRequest {

    private long userId;
    private long groupId;
    private String date;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
