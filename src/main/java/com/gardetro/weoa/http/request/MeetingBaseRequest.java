/*
 * Base for requests sent as a raw UTF-8 string body instead of form fields: getEntity wraps the
 * subclass's getParamsString in a StringEntity and traces it.
 */
package com.gardetro.weoa.http.request;

import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.utils.MyTrace;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.entity.StringEntity;

public abstract class MeetingBaseRequest {

    private static final String TAG = HttpDataOperation.class.getSimpleName();

    public StringEntity getEntity() {
        StringEntity entity = null;
        try {
            entity = new StringEntity(getParamsString(), "UTF-8");
            // getParamsString runs a second time here, only for the trace.
            MyTrace.v(TAG, MyTrace.getFileLineMethod(), getParamsString());
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        }
        // Null when the charset exception was caught, so callers must handle a null entity.
        return entity;
    }

    protected abstract String getParamsString();

}
