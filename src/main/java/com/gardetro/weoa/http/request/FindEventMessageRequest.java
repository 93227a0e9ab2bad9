/*
 * Builds a paged JSON query over event messages with Gson from the receiver, sender, type, send
 * type and paging fields.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class FindEventMessageRequest extends HttpDataBaseRequest {

    private String receiverId;
    private String senderId;
    private String type;
    /**
     * Boxed Integer rather than int, so leaving sendType null omits it from the JSON under Gson's
     * default null handling, while page and pageSize always appear, as 0 if unset.
     */
    private Integer sendType;
    private int page;
    private int pageSize;

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSendType(Integer sendType) {
        this.sendType = sendType;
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
