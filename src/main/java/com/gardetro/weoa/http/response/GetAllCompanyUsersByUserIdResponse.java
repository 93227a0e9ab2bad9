/*
 * Reads the response's Data array as a list of users, which is null when Data is absent.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.User;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAllCompanyUsersByUserIdResponse extends HttpDataBaseResponse {

    @SerializedName("Data")
    private List<User> users;

    public List<User> getUsers() {
        return users;
    }
}
