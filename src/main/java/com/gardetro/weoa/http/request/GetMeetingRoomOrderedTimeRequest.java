/*
 * Builds form parameters, without JSON or HttpDataBaseRequest, that carry only a room id, and
 * traces them before returning.
 */
package com.gardetro.weoa.http.request;

import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.utils.MyTrace;
import com.loopj.android.http.RequestParams;

public class GetMeetingRoomOrderedTimeRequest {
    /**
     * The trace tag is HttpDataOperation's simple name, not this class's.
     */
    private static final String TAG = HttpDataOperation.class.getSimpleName();

    private long roomId;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /**
     * Each call builds fresh params with roomId as a plain form value; an unset id is sent as 0.
     */
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.put("roomId", roomId);
        MyTrace.v(TAG, MyTrace.getFileLineMethod(), params.toString());
        return params;
    }
}
