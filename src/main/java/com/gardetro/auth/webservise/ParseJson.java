/*
 * Turns the server's JSON reply text into result objects. Both methods read the success, msg and
 * object fields, and each is required. A missing field or unparsable text is caught and printed;
 * the result then gets success false and keeps any fields already set. The login variant also
 * reads user details from the object field when success is true.
 */
package com.gardetro.auth.webservise;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json
 */

public class ParseJson {
    /**
     * 解析返回结果
     *
     * @param result json字串
     */
    public static Response parseResult(String result) {
        Response sponse = new Response();
        try {
            JSONObject obj = new JSONObject(result);
            sponse.setSuccess(obj.getBoolean("success"));
            sponse.setMsg(obj.getString("msg"));
            // getString turns a nested object into its JSON text, so object is stored as a string
            // either way.
            sponse.setObject(obj.getString("object"));
        } catch (JSONException e) {
            e.printStackTrace();
            sponse.setSuccess(false);
        }
        return sponse;
    }

    /**
     * 解析登陆返回
     */
    public static LoginReturnObject parseLoginResult(String result) {
        LoginReturnObject entity = new LoginReturnObject();
        try {
            JSONObject dataJson = new JSONObject(result);
            boolean success = dataJson.getBoolean("success");
            String msg = dataJson.getString("msg");
            String object = dataJson.getString("object");
            // All three reads finish before any setter runs, so a missing field leaves msg and
            // object unset.
            entity.setSuccess(success);
            entity.setMsg(msg);
            entity.setObject(object);
            if (success) {
                // The same field is read again as a JSONObject. If success is true but object is
                // not a JSON object, the catch sets success false while msg and object stay set.
                JSONObject obj = dataJson.getJSONObject("object");
                String uid = obj.getString("uid");
                String sid = obj.getString("sid");
                String companyID = obj.getString("companyID");
                String userName = obj.getString("userName");
                String headPic = obj.getString("headPic");
                // The five reads all come before these setters, so one missing field leaves none
                // of the user details filled.
                entity.setUid(uid);
                entity.setSid(sid);
                entity.setCompanyID(companyID);
                entity.setUserName(userName);
                entity.setHeadPic(headPic);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            entity.setSuccess(false);
        }
        return entity;
    }
}
