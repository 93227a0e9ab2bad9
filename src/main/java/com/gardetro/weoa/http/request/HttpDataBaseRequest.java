/*
 * Base for requests whose whole payload is one JSON string: getParams asks the subclass for
 * getParamsString and puts it under the single form key "params", then logs it through both log4j
 * and MyTrace.
 */
package com.gardetro.weoa.http.request;

import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.utils.MyTrace;
import com.loopj.android.http.RequestParams;

import org.apache.log4j.Logger;

public abstract class HttpDataBaseRequest {

    private static final Logger mLog = Logger.getLogger(HttpDataBaseRequest.class);

    private static final String TAG = HttpDataOperation.class.getSimpleName();

    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.put("params", getParamsString());
        mLog.info("params==" + params);
        MyTrace.v(TAG, MyTrace.getFileLineMethod(), params.toString());
        return params;
    }

    /**
     * Subclasses return the JSON text; it is called once per getParams call.
     */
    protected abstract String getParamsString();

}
