/*
 * Base of every response type here except those built on MeetingBaseResponse. It reads the shared
 * Result and Note keys, and parseResponse parses raw JSON into whichever subclass it is called on.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.EventMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import org.apache.log4j.Logger;

/**
 * 通用返回: {"Result":int,"Note":"...","Data":...}, Data is read by each subclass.
 */
public class HttpDataBaseResponse {
    private static final Logger mLog = Logger.getLogger(HttpDataBaseResponse.class);

    @SerializedName("Result")
    private int result;//负值表示错误或者处理异常，非负值代表成功

    @SerializedName("Note")
    private String note;//对于请求返回的一些提示

    public String getNote() {
        return note;
    }

    public int getResult() {
        return result;
    }

    /**
     * Any non-negative Result counts as success. A reply without Result leaves it at 0, which also
     * passes.
     */
    public boolean isSuccess() {
        return result >= 0;
    }

    /**
     * Returns a new object of the receiver's runtime class, so callers cast the result. The
     * receiver itself is not filled in.
     */
    public HttpDataBaseResponse parseResponse(String jsonResult) {
        mLog.info(jsonResult);
        Gson gson = new GsonBuilder().registerTypeAdapter(EventMessage.class, new EventMessageDeserializer()).create();
        HttpDataBaseResponse response = gson.fromJson(jsonResult, this.getClass());
        return response;
    }
}
