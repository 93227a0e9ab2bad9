/*
 * Parses a reply with capitalised "Data", "Result" and "Note" keys into a new instance via
 * parseResponse, and isSuccess then checks that instance's result.
 */
package com.gardetro.weoa.http.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.apache.log4j.Logger;

/**
 * 结束会议返回的parser
 *
 */
public class FinishMeetingResponse {
    private static final Logger mLog = Logger.getLogger(FinishMeetingResponse.class);

    @SerializedName("Data")
    private boolean data;

    /**
     * A missing "Result" key leaves the default 0, which isSuccess counts as success.
     */
    @SerializedName("Result")
    private int result;

    @SerializedName("Note")
    private String note;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public boolean isSuccess(){
        return result>=0;
    }

    /**
     * Leaves the receiver unchanged and returns the object Gson builds, so callers must use the
     * return value; malformed JSON throws JsonSyntaxException.
     */
    public FinishMeetingResponse parseResponse(String result){
        mLog.info(result);
        Gson gson = new Gson();
        FinishMeetingResponse response = gson.fromJson(result,this.getClass());
        return response;
    }

    @Override
    public String toString() {
        return "StartMeetingResponse{" +
                "data=" + data +
                ", result=" + result +
                ", note=" + note +
                '}';
    }
}
