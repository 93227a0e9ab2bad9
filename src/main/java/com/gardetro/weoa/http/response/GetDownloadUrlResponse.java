/*
 * Reads the response's Data value as a string, which is null when absent.
 */
package com.gardetro.weoa.http.response;

import com.google.gson.annotations.SerializedName;

public class GetDownloadUrlResponse extends HttpDataBaseResponse {

    @SerializedName("Data")
    private String data;

    public String getData() {
        return data;
    }
}
