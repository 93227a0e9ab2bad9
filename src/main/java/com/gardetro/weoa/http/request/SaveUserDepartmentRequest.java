/*
 * Carries a UserDepartment whose JSON becomes the "params" field built by HttpDataBaseRequest.
 */
package com.gardetro.weoa.http.request;

import com.gardetro.weoa.domain.UserDepartment;
import com.google.gson.Gson;

public class SaveUserDepartmentRequest extends HttpDataBaseRequest {

    private UserDepartment userDepartment;

    public UserDepartment getUserDepartment() {
        return userDepartment;
    }

    public void setUserDepartment(UserDepartment userDepartment) {
        this.userDepartment = userDepartment;
    }

    @Override
    protected String getParamsString() {
        // Serializes the user department itself, so its fields are the top-level JSON keys.
        return new Gson().toJson(userDepartment);
    }
}
