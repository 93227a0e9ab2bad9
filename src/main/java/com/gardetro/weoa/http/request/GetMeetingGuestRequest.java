/*
 * Builds form parameters, without JSON or HttpDataBaseRequest, that carry only a meeting id, and
 * traces them before returning.
 */
package com.gardetro.weoa.http.request;

import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.utils.MyTrace;
import com.loopj.android.http.RequestParams;

public class GetMeetingGuestRequest {
    /**
     * The trace tag is HttpDataOperation's simple name, not this class's.
     */
    private static final String TAG = HttpDataOperation.class.getSimpleName();
    private long meetingId;

    public long getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(long meetingId) {
        this.meetingId = meetingId;
    }

    /**
     * Each call builds a new RequestParams, so a later setMeetingId does not change params already
     * returned.
     */
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.put("meetingId", meetingId);
        MyTrace.v(TAG, MyTrace.getFileLineMethod(), params.toString());
        return params;
    }

}
