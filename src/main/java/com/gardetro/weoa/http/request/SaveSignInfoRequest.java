/*
 * Carries an OASignInfo whose JSON becomes the "params" field built by HttpDataBaseRequest.
 */
package com.gardetro.weoa.http.request;

import com.gardetro.weoa.domain.OASignInfo;
import com.google.gson.Gson;

public class SaveSignInfoRequest extends HttpDataBaseRequest {

    private OASignInfo signInfo;

    public OASignInfo getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(OASignInfo signInfo) {
        this.signInfo = signInfo;
    }

    @Override
    protected String getParamsString() {
        // Serializes the sign info itself, not this wrapper.
        return new Gson().toJson(signInfo);
    }
}
