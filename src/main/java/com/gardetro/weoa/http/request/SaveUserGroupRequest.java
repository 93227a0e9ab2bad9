/*
 * Sends one user-group record, set through setUserGroup, as its Gson JSON object. A record that
 * was never set serializes as the text null.
 */
package com.gardetro.weoa.http.request;

import com.gardetro.weoa.domain.UserGroup;
import com.google.gson.Gson;

public class SaveUserGroupRequest extends HttpDataBaseRequest {

    private UserGroup userGroup;

    public void setUserGroup(UserGroup userGroup) {
        this.userGroup = userGroup;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(userGroup);
    }
}
