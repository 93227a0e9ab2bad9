/*
 * Sends a list of UserSalary objects as a JSON array in the "params" field built by
 * HttpDataBaseRequest.
 */
package com.gardetro.weoa.http.request;

import com.gardetro.weoa.ui.activity.self.wealth.been.UserSalary;
import com.google.gson.Gson;

import java.util.List;

public class SaveUserSalaryTemplateRequest extends HttpDataBaseRequest {

    private List<UserSalary> salarys;

    public List<UserSalary> getSalarys() {
        return salarys;
    }

    public void setSalarys(List<UserSalary> salarys) {
        this.salarys = salarys;
    }

    @Override
    protected String getParamsString() {
        // The payload is the bare array, e.g. [] for an empty list.
        return new Gson().toJson(salarys);
    }
}
