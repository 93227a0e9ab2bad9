/*
 * Collects a meeting room booking, with user name and id, room id, start and end date Strings and
 * a meeting name, and turns it into loopj RequestParams form fields instead of a Gson JSON body.
 */
package com.gardetro.weoa.http.request;

import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.utils.MyTrace;
import com.loopj.android.http.RequestParams;

/**
 * Plain form fields, like the other meetingAppController requests.
 */
public class SaveMeetingRoomOrderRequest {

    /**
     * Log tag comes from HttpDataOperation rather than from this class, so the trace in getParams
     * is filed under that name.
     */
    private static final String TAG = HttpDataOperation.class.getSimpleName();
    private String userName;
    private long userId;
    private long roomId;
    private String dateStart;
    private String dateEnd;
    private String meetingName;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    /**
     * Creates fresh RequestParams on each call, with keys named exactly like the fields; the long
     * ids are put as numbers, the date Strings are passed on unformatted, and the full parameter
     * string is traced before the return.
     */
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.put("userName", userName);
        params.put("userId", userId);
        params.put("roomId", roomId);
        params.put("dateStart", dateStart);
        params.put("dateEnd", dateEnd);
        params.put("meetingName", meetingName);
        MyTrace.v(TAG, MyTrace.getFileLineMethod(), params.toString());
        return params;
    }
}
