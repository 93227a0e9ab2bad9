/*
 * Reads the response's Data array as a list of Rate objects, which is null when Data is absent.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.ui.activity.self.wealth.been.Rate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetRateResponse extends HttpDataBaseResponse {

    @SerializedName("Data")
    private List<Rate> rates;

    public List<Rate> getRates() {
        return rates;
    }
}
