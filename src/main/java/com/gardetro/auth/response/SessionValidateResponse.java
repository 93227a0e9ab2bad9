/*
 * Response subtype holding one Accv value; apart from that field it adds nothing to Response.
 */
package com.gardetro.auth.response;

import com.gardetro.auth.model.Accv;

public class SessionValidateResponse extends Response {
    private Accv accv;

    public Accv getAccv() {
        return accv;
    }

    public void setAccv(Accv accv) {
        this.accv = accv;
    }
}
