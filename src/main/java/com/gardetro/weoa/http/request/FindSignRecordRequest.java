/*
 * Builds a JSON body with Gson from a date range, a type, a group id and a user id; startDate,
 * endDate and type are Strings sent as given.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class FindSignRecordRequest extends HttpDataBaseRequest {

    private String startDate;
    private String endDate;
    private String type;
    /**
     * Unlike the long group ids in sibling requests, this one is a String, so it serializes as a
     * quoted JSON string and is left out when null.
     */
    private String groupId;
    private long userId;

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
