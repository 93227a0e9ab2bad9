/*
 * Collects a user id, a user name and a QR code URL and turns them into loopj RequestParams form
 * fields rather than a Gson JSON body, since this class does not extend HttpDataBaseRequest.
 */
package com.gardetro.weoa.http.request;

import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.utils.MyTrace;
import com.loopj.android.http.RequestParams;

/**
 * Plain form fields, like the other meetingAppController requests.
 */
public class MeetingScanSignRequest {

    /**
     * Log tag taken from HttpDataOperation, so the trace output of getParams appears under that
     * class's name.
     */
    private static final String TAG = HttpDataOperation.class.getSimpleName();
    private long userId;
    private String userName;
    private String QRCodeUrl;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setQRCodeUrl(String QRCodeUrl) {
        this.QRCodeUrl = QRCodeUrl;
    }

    /**
     * Builds a new RequestParams on each call, with keys matching the field names, and traces its
     * string form before returning it.
     */
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("userName", userName);
        params.put("QRCodeUrl", QRCodeUrl);
        MyTrace.v(TAG, MyTrace.getFileLineMethod(), params.toString());
        return params;
    }
}
