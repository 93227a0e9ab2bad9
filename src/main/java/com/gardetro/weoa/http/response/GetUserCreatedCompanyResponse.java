/*
 * Reads the response's Data array as a list of companies. The list is null when Data is absent.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.Company;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetUserCreatedCompanyResponse extends HttpDataBaseResponse {

    @SerializedName("Data")
    private List<Company> companies;

    public List<Company> getCompanies() {
        return companies;
    }
}
