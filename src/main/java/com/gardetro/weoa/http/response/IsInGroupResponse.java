/*
 * Reads the response's Data value as a boolean, which is false when the key is absent.
 */
package com.gardetro.weoa.http.response;

import com.google.gson.annotations.SerializedName;

public class IsInGroupResponse extends HttpDataBaseResponse {

    @SerializedName("Data")
    private boolean inGroup;

    public boolean isInGroup() {
        return inGroup;
    }
}
