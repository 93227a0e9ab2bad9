/*
 * Builds a JSON body with Gson from a red packet id, a user id and a latitude and longitude pair;
 * the coordinates are primitive doubles, so unset ones go out as 0.0 rather than being omitted.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class OpenRedPacketRequest extends HttpDataBaseRequest {

    private long redId;
    private long userId;
    private double latitude;
    private double longitude;

    public void setRedId(long redId) {
        this.redId = redId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
