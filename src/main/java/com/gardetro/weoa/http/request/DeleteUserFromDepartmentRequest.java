/*
 * Builds a JSON body by running Gson over the department, company and user id fields; each id is a
 * primitive long, so any id left unset goes out as 0 rather than being omitted.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class DeleteUserFromDepartmentRequest extends HttpDataBaseRequest {

    private long departmentId;
    private long companyId;
    private long userId;

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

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
