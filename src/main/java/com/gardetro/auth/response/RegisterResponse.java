/*
 * Response subtype that carries one Acct value in addition to whatever Response itself holds.
 */
package com.gardetro.auth.response;

import com.gardetro.auth.model.Acct;

public class RegisterResponse extends Response {

    private Acct acct;

    public Acct getAcct() {
        return acct;
    }

    public void setAcct(Acct acct) {
        this.acct = acct;
    }
}
