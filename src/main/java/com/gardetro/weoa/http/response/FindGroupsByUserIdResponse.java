/*
 * Reads the response's Data array as a list of Group objects. The list is null when Data is
 * absent.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.Group;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindGroupsByUserIdResponse extends HttpDataBaseResponse {

    @SerializedName("Data")
    private List<Group> userGroups;

    public List<Group> getUserGroups() {
        return userGroups;
    }
}
