/*
 * Serializes itself with Gson, so the body's keys are the field names openID, nickName, headImgurl
 * and sex. Gson's default settings drop any string left null, while a sex that was never set goes
 * out as 0.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class WXLoginRequest extends HttpDataBaseRequest {

    private String openID;
    private String nickName;
    private String headImgurl;
    private int sex;

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setHeadImgurl(String headImgurl) {
        this.headImgurl = headImgurl;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
