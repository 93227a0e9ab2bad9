/*
 * Holds one user, which is set and read back through its accessors, and sends it as that user's
 * Gson JSON object. A user that was never set becomes null.
 */
package com.gardetro.weoa.http.request;

import com.gardetro.weoa.domain.User;
import com.google.gson.Gson;

public class UpdateUserRequest extends HttpDataBaseRequest {

    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(user);
    }
}
