/*
 * Builds a paged JSON body with Gson from a groupId, a startDate to endDate range and page and
 * pageSize; the date Strings pass through unchanged and are omitted when null, while the numbers
 * always appear.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class GetAllMonthSignRecordRequest extends HttpDataBaseRequest {

    private long groupId;
    private String startDate;
    private String endDate;
    private int page;
    private int pageSize;

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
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
