/*
 * Reads the response's Data value as a URL string, which the setter can also replace.
 */
package com.gardetro.weoa.http.response;

import com.google.gson.annotations.SerializedName;

public class UploadFileResponse extends HttpDataBaseResponse {

    @SerializedName("Data")
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
