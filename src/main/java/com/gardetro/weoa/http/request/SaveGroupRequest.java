/*
 * Sends the Group object itself as the JSON body through Gson; getGroup returns the same reference
 * that setGroup stored.
 */
package com.gardetro.weoa.http.request;

import com.gardetro.weoa.domain.Group;
import com.google.gson.Gson;

public class SaveGroupRequest extends HttpDataBaseRequest {

    private Group group;

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(group);
    }
}
