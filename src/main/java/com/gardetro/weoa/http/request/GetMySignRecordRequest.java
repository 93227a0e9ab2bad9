/*
 * Builds a JSON body with Gson from userId, groupId, a month String and an int type; month is sent
 * as given and dropped when null, while the other three are written even when 0.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class GetMySignRecordRequest extends HttpDataBaseRequest {

    private long userId;
    private long groupId;
    private String month;
    private int type;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
