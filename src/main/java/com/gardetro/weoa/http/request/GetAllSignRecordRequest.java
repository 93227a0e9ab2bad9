/*
 * Builds a paged JSON body with Gson from a groupId, a single date String and page and pageSize;
 * the date is omitted when null, and the numeric fields are written as 0 when unset.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class GetAllSignRecordRequest extends HttpDataBaseRequest {

    private long groupId;
    private String date;
    private int page;
    private int pageSize;

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setDate(String date) {
        this.date = date;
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
