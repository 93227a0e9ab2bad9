/*
 * Sends a list of Assigner objects as a JSON array in the "params" field built by
 * HttpDataBaseRequest.
 */
package com.gardetro.weoa.http.request;

import com.gardetro.weoa.domain.Assigner;
import com.google.gson.Gson;

import java.util.List;

public class SaveAssignersRequest extends HttpDataBaseRequest {

    private List<Assigner> assigners;

    public List<Assigner> getAssigners() {
        return assigners;
    }

    public void setAssigners(List<Assigner> assigners) {
        this.assigners = assigners;
    }

    @Override
    protected String getParamsString() {
        // The payload is the bare array, e.g. [] for an empty list.
        return new Gson().toJson(assigners);
    }

}
