/*
 * Reads the response's Data object as a Rate, which is null when Data is absent.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.ui.activity.self.wealth.been.Rate;
import com.google.gson.annotations.SerializedName;

public class SaveRateResponse extends HttpDataBaseResponse {

    @SerializedName("Data")
    private Rate rate;

    public Rate getRate() {
        return rate;
    }
}
