/*
 * Holds the reply to a start-meeting request: a boolean "Data" flag, an int "Result" code and a
 * "Note" string, all filled by Gson from JSON in parseResponse. Callers read isSuccess and the
 * other fields on the object that parseResponse returns, not on the instance used to call it.
 */
package com.gardetro.weoa.http.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.apache.log4j.Logger;

public class StartMeetingResponse {

    private static final Logger mLog = Logger.getLogger(StartMeetingResponse.class);

    @SerializedName("Data")
    private boolean data;

    @SerializedName("Result")
    private int result;

    @SerializedName("Note")
    private String note;

    /**
     * @return the data
     */
    public boolean isData() {
        return data;
    }

    /**
     * @param data the data to set
     */
    public void setData(boolean data) {
        this.data = data;
    }

    /**
     * @return the result
     */
    public int getResult() {
        return result;
    }

    /**
     * @param result the result to set
     */
    public void setResult(int result) {
        this.result = result;
    }

    public boolean isSuccess() {
        // Zero and every positive code count as success; only negative codes fail, e.g. 0 gives
        // true and -1 gives false.
        return result >= 0;
    }

    public StartMeetingResponse parseResponse(String result) {
        mLog.info(result);
        Gson gson = new Gson();
        // Gson builds a new object, so this instance's fields stay unchanged; for null or empty
        // text Gson returns null, which callers must check.
        StartMeetingResponse response = gson.fromJson(result, this.getClass());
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
