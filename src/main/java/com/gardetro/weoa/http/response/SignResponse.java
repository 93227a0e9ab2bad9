/*
 * Carries the "Data" object of a sign reply as an OASignRecord, alongside the result and note
 * inherited from HttpDataBaseResponse, all three of which toString prints.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.OASignRecord;
import com.google.gson.annotations.SerializedName;

public class SignResponse extends HttpDataBaseResponse {

    @SerializedName("Data")
    private OASignRecord signRecord;

    public OASignRecord getSignRecord() {
        return signRecord;
    }

    public void setSignRecord(OASignRecord signRecord) {
        this.signRecord = signRecord;
    }

    @Override
    public String toString() {
        return "SignResponse [signRecord=" + signRecord + ", getResult()=" + getResult() + ", getNote()=" + getNote()
                + "]";
    }

}
