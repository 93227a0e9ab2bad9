/*
 * Base for meeting replies that use lowercase "result" and "note" keys; parseResponse deserializes
 * into whichever subclass it is called on.
 */
package com.gardetro.weoa.http.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.apache.log4j.Logger;

/**
 * 会议的通用返回
 *
 */
public class MeetingBaseResponse {
    private static final Logger mLog = Logger.getLogger(MeetingBaseResponse.class);

    @SerializedName("result")
    private int result;//负值表示错误或者处理异常，非负值代表成功

    @SerializedName("note")
    private String note;//对于请求返回的一些提示

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Example: a result of 0 or 2 gives true and -1 gives false; a reply without "result" keeps 0
     * and so counts as success.
     */
    public boolean isSuccess(){
        return result >= 0;
    }

    /**
     * Passing getClass() gives the returned object the receiver's runtime type; the receiver stays
     * untouched, and malformed JSON throws JsonSyntaxException.
     */
    public MeetingBaseResponse parseResponse(String jsonResult){
        mLog.info(jsonResult);
        Gson gson = new Gson();
        MeetingBaseResponse response = gson.fromJson(jsonResult,this.getClass());
        return response;
    }
}
