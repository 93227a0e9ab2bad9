/*
 * Serializes a single companyId to JSON with Gson; the id is sent as 0 until setCompanyId runs.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class FindCompanyRequest extends HttpDataBaseRequest {

    private long companyId;

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
