/*
 * Reads the response's Data object as a Company, which is null when Data is absent.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.Company;
import com.google.gson.annotations.SerializedName;

public class SaveCompanyResponse extends HttpDataBaseResponse {

    @SerializedName("Data")
    private Company company;

    public Company getCompany() {
        return company;
    }
}
