/*
 * Serializes one departmentId with Gson as the JSON body; the primitive id is written as 0 if
 * unset.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class FindUsersInDepartmentRequest extends HttpDataBaseRequest {

    private long departmentId;

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
