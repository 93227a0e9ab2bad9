/*
 * Reads the response's Data value as a URL string, which is null when absent.
 */
package com.gardetro.weoa.http.response;

import com.google.gson.annotations.SerializedName;

public class GetWXSareWebPageResponse extends HttpDataBaseResponse {

    @SerializedName("Data")
    private String url;

    public String getUrl() {
        return url;
    }
}
