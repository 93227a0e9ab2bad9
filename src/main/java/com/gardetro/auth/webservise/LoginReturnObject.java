/*
 * Adds the fields uid, sid, companyID, userName and headPic to the success flag, msg and object of
 * the Response it extends in this package. No field is checked or derived: each setter stores its
 * value as given, and each getter returns it, null until set.
 */
package com.gardetro.auth.webservise;

public class LoginReturnObject extends Response {

    private String uid;
    private String sid;
    private String companyID;
    private String userName;
    private String headPic;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
