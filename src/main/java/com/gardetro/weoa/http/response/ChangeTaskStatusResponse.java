/*
 * Reads the response's Data value as an int, which stays 0 when the key is absent.
 */
package com.gardetro.weoa.http.response;

import com.google.gson.annotations.SerializedName;

public class ChangeTaskStatusResponse extends HttpDataBaseResponse {

    @SerializedName("Data")
    private int data;

    public int getData() {
        return data;
    }
}
