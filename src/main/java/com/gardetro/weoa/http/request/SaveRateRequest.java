/*
 * Sends the Rate object itself as the Gson JSON body, so its fields appear at the top level.
 */
package com.gardetro.weoa.http.request;

import com.gardetro.weoa.ui.activity.self.wealth.been.Rate;
import com.google.gson.Gson;

public class SaveRateRequest extends HttpDataBaseRequest {

    private Rate rate;

    public void setRate(Rate rate) {
        this.rate = rate;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(rate);
    }
}
