/*
 * Reads the response's Data object as a Group, which is null when Data is absent.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.Group;
import com.google.gson.annotations.SerializedName;

public class FindGroupResponse extends HttpDataBaseResponse {

    @SerializedName("Data")
    private Group group;

    public Group getGroup() {
        return group;
    }
}
