/*
 * Sends the company id and user id for deleting a company, serialized from the fields by Gson,
 * with unset ids going out as 0.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class DeleteCompanyRequest extends HttpDataBaseRequest {

    private long companyId;
    private long userId;

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
