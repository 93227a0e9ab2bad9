/*
 * Sends the Company object itself as the JSON body, so its fields sit at the top level of Gson's
 * output.
 */
package com.gardetro.weoa.http.request;

import com.gardetro.weoa.domain.Company;
import com.google.gson.Gson;

public class SaveCompanyRequest extends HttpDataBaseRequest {

    private Company company;

    public void setCompany(Company company) {
        this.company = company;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(company);
    }
}
