/*
 * Reads the response's Data object as a User, which is null when Data is absent.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.User;
import com.google.gson.annotations.SerializedName;

public class GetUserByUserIdResponse extends HttpDataBaseResponse {

    @SerializedName("Data")
    private User user;

    public User getUser() {
        return user;
    }
}
