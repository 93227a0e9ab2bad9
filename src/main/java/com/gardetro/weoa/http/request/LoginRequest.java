/*
 * Builds a JSON body with Gson from the mac, userName and password Strings, each sent exactly as
 * set and each left out of the JSON when null.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class LoginRequest extends HttpDataBaseRequest {

    private String mac;
    private String userName;
    private String password;

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
