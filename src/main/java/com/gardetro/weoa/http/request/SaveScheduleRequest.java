/*
 * Sends a schedule list, set through setSchedules, as a Gson JSON array. A list that was never set
 * serializes as the text null.
 */
package com.gardetro.weoa.http.request;

import com.gardetro.weoa.domain.Schedule;
import com.google.gson.Gson;

import java.util.List;

public class SaveScheduleRequest extends HttpDataBaseRequest {

    private List<Schedule> schedules;

    public void setSchedules(List<Schedule> schedules) {
        this.schedules = schedules;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(schedules);
    }
}
