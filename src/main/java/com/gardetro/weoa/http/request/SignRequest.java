/*
 * Carries an OASignRecord whose JSON becomes the "params" field built by HttpDataBaseRequest.
 */
package com.gardetro.weoa.http.request;

import com.gardetro.weoa.domain.OASignRecord;
import com.google.gson.Gson;

public class SignRequest extends HttpDataBaseRequest {

    private OASignRecord signRecord;

    public OASignRecord getSignRecord() {
        return signRecord;
    }

    public void setSignRecord(OASignRecord signRecord) {
        this.signRecord = signRecord;
    }

    @Override
    protected String getParamsString() {
        // Serializes the sign record itself, not this wrapper.
        return new Gson().toJson(signRecord);
    }
}
