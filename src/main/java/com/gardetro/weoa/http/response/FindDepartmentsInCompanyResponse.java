/*
 * Reads the response's Data array as a list of departments. The list is null when Data is absent.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.Department;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindDepartmentsInCompanyResponse extends HttpDataBaseResponse {

    @SerializedName("Data")
    private List<Department> departments;

    public List<Department> getDepartments() {
        return departments;
    }
}
