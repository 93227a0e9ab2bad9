/*
 * Sends the salary list itself as the JSON body, so Gson writes a bare array of Salary objects
 * rather than an object wrapping salarys.
 */
package com.gardetro.weoa.http.request;

import com.gardetro.weoa.ui.activity.self.wealth.been.Salary;
import com.google.gson.Gson;

import java.util.List;

public class SaveSalaryRequest extends HttpDataBaseRequest {

    private List<Salary> salarys;

    public void setSalarys(List<Salary> salarys) {
        this.salarys = salarys;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(salarys);
    }
}
