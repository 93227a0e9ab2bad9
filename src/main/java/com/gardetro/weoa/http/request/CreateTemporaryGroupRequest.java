/*
 * Sends a user id and a list of member ids for a temporary group. Gson writes the list as a JSON
 * array and leaves the key out when the list is null.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

import java.util.List;

public class CreateTemporaryGroupRequest extends HttpDataBaseRequest {

    private long userId;
    private List<Long> userIds;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
