/*
 * Reads the response's Data object as an Account, which stays null when Data is absent.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.ui.activity.self.wealth.been.Account;
import com.google.gson.annotations.SerializedName;

public class GetAccountResponse extends HttpDataBaseResponse {

    @SerializedName("Data")
    private Account account;

    public Account getAccount() {
        return account;
    }
}
