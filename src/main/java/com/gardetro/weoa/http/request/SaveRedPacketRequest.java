/*
 * Carries a RedPacket whose JSON becomes the "params" field built by HttpDataBaseRequest.
 */
package com.gardetro.weoa.http.request;

import com.gardetro.weoa.domain.RedPacket;
import com.google.gson.Gson;

public class SaveRedPacketRequest extends HttpDataBaseRequest {

    private RedPacket redPacket;

    public RedPacket getRedPacket() {
        return redPacket;
    }

    public void setRedPacket(RedPacket redPacket) {
        this.redPacket = redPacket;
    }

    @Override
    protected String getParamsString() {
        // Serializes the red packet itself, not this wrapper.
        return new Gson().toJson(redPacket);
    }

}
