/*
 * Builds a JSON body with Gson from the object's scheduleId field, which is written as 0 if never
 * set.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class DeleteScheduleRequest extends HttpDataBaseRequest {

    private long scheduleId;

    public void setScheduleId(long scheduleId) {
        this.scheduleId = scheduleId;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
