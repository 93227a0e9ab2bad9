/*
 * Sends a group id and a list of SelectedDates together as one JSON object in the "params" field
 * built by HttpDataBaseRequest.
 */
package com.gardetro.weoa.http.request;

import com.gardetro.weoa.domain.SelectedDates;
import com.google.gson.Gson;

import java.util.List;

public class SaveVacationRequest extends HttpDataBaseRequest {

    private long groupId;
    private List<SelectedDates> noSignDates;

    public long getGroupId() {
        return groupId;
    }

    public List<SelectedDates> getNoSignDates() {
        return noSignDates;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setNoSignDates(List<SelectedDates> noSignDates) {
        this.noSignDates = noSignDates;
    }

    @Override
    protected String getParamsString() {
        // Serializing this, not one field, yields {"groupId":..,"noSignDates":[..]}; Gson leaves
        // out a null list.
        return new Gson().toJson(this);
    }
}
