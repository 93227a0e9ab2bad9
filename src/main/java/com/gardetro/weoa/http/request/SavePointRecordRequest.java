/*
 * Carries an OAPointRecord whose JSON becomes the "params" field built by HttpDataBaseRequest.
 */
package com.gardetro.weoa.http.request;

import com.gardetro.weoa.domain.OAPointRecord;
import com.google.gson.Gson;

public class SavePointRecordRequest extends HttpDataBaseRequest {

    private OAPointRecord pointRecord;

    public OAPointRecord getPointRecord() {
        return pointRecord;
    }

    public void setPointRecord(OAPointRecord pointRecord) {
        this.pointRecord = pointRecord;
    }

    @Override
    protected String getParamsString() {
        // Serializes the point record itself, not this wrapper.
        return new Gson().toJson(pointRecord);
    }
}
