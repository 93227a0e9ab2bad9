/*
 * Builds a paged JSON body with Gson from groupId, userId, page and pageSize, all primitives and
 * so always written; getPage returns the last value passed to setPage, or 0 before any call.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class FindVoteDetailsByGroupIdRequest extends HttpDataBaseRequest {

    private long groupId;
    private long userId;
    private int page;
    private int pageSize;

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getPage() {
        return page;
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
