/*
 * Reads the response's Data array as a list of schedules. The list is null when Data is absent.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.Schedule;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindSchedulesResponse extends HttpDataBaseResponse {

    @SerializedName("Data")
    private List<Schedule> schedules;

    public List<Schedule> getSchedules() {
        return schedules;
    }
}
