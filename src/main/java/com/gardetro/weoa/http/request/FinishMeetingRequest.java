/*
 * Builds form parameters directly, without HttpDataBaseRequest or JSON: the meeting id plus a
 * fixed state value, traced before being returned.
 */
package com.gardetro.weoa.http.request;

import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.utils.MyTrace;
import com.loopj.android.http.RequestParams;

public class FinishMeetingRequest {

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

    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        // Sent as a plain form value; 0 if never set.
        params.put("meetingId", meetingId);
        // state 2 marks the meeting as finished
        params.put("state", 2);
        MyTrace.v(TAG, MyTrace.getFileLineMethod(), params.toString());
        return params;
    }
}
