/*
 * Builds a paged JSON body with Gson from an int type, a messageId, page and pageSize; all four
 * are primitives, so each is written even when left at 0.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class FindMessageRecordsRequest extends HttpDataBaseRequest {

    private int type;
    private long messageId;
    private int page;
    private int pageSize;

    public void setType(int type) {
        this.type = type;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
