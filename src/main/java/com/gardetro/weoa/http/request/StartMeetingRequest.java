/*
 * Builds form parameters, without JSON or HttpDataBaseRequest, carrying a meeting id and a room
 * id, and traces them before returning.
 */
package com.gardetro.weoa.http.request;

import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.utils.MyTrace;
import com.loopj.android.http.RequestParams;

public class StartMeetingRequest {

    /**
     * The trace tag is HttpDataOperation's simple name, not this class's.
     */
    private static final String TAG = HttpDataOperation.class.getSimpleName();
    private long meetingId;
    private long roomId;


    public long getMeetingId() {
        return meetingId;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setMeetingId(long meetingId) {
        this.meetingId = meetingId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /**
     * Both ids go in as separate form values on a fresh RequestParams; any id never set is sent as
     * 0.
     */
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.put("meetingId", meetingId);
        params.put("roomId", roomId);
        MyTrace.v(TAG, MyTrace.getFileLineMethod(), params.toString());
        return params;
    }
}
