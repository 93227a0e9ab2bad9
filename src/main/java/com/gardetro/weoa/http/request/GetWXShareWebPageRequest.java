/*
 * Carries a Share whose JSON becomes the "params" field built by HttpDataBaseRequest.
 */
package com.gardetro.weoa.http.request;

import com.gardetro.weoa.domain.Share;
import com.google.gson.Gson;

public class GetWXShareWebPageRequest extends HttpDataBaseRequest {

    /**
     * The accessors are named WxShareItem but read and write this field.
     */
    private Share share;

    public Share getWxShareItem() {
        return share;
    }

    public void setWxShareItem(Share wxShareItem) {
        this.share = wxShareItem;
    }

    @Override
    protected String getParamsString() {
        // Serializes the Share itself, not this wrapper.
        return new Gson().toJson(share);
    }
}
