/*
 * Reads the response's Data array as a list of user-department records. The list is null when Data
 * is absent.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.UserDepartment;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindUserDepartmentResponse extends HttpDataBaseResponse {

    @SerializedName("Data")
    private List<UserDepartment> userDepartments;

    public List<UserDepartment> getUserDepartments() {
        return userDepartments;
    }
}
