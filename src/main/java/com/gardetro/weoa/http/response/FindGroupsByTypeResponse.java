/*
 * Reads the response's Data array as a list of groups, which is null when Data is absent.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.Group;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindGroupsByTypeResponse extends HttpDataBaseResponse {

    @SerializedName("Data")
    private List<Group> groups;

    public List<Group> getGroups() {
        return groups;
    }
}
