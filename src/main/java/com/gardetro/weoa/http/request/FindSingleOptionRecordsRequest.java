/*
 * Builds a paged JSON body with Gson from a voteId, a content String, page and pageSize; content
 * is omitted when null, while the three numeric fields are always written, as 0 if unset.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class FindSingleOptionRecordsRequest extends HttpDataBaseRequest {

    private long voteId;
    private String content;
    private int page;
    private int pageSize;

    public void setVoteId(long voteId) {
        this.voteId = voteId;
    }

    public void setContent(String content) {
        this.content = content;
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
