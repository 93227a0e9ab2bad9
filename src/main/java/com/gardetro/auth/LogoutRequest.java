/*
 * Uses the same failover as login: it tries each server in list order, returns the first reply
 * parsed without an exception, logs failures, and throws when none is left. The request carries
 * did, sid and uid with the lid, name and otype values that login also sends. The reply is read as
 * a Response carrying only code and note.
 */
package com.gardetro.auth;

import android.util.Log;

import com.gardetro.auth.SessionValidateRequest.Accv;
import com.gardetro.auth.SessionValidateRequest.Request;
import com.gardetro.auth.SessionValidateRequest.User;
import com.gardetro.auth.model.Server;
import com.gardetro.auth.response.Response;
import com.gardetro.httpclient.HttpClient;
import com.thoughtworks.xstream.XStream;

import java.util.List;

/**
 * Ends a session on the work server. The request is a session check's (SessionValidateRequest) with
 * operation 2 and its own command.
 */
public class LogoutRequest {
	
	private static final String TAG = LogoutRequest.class.getSimpleName();
	
	/**
	 * Command code for logout, next to login's 0x101.
	 */
	public static final char CMD_T_ACCV = 0x103;

	public static Response makeRequest(List<Server> servers, String did, String sid, String uid) throws Exception {
		for (Server server : servers) {
			try {
				return makeRequest(server.getIp(), Integer.parseInt(server.getPort()), did, sid, uid);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "使用服务器 " + server + " 注销时，发生错误：" + e.getMessage());
			}
		}
		throw new Exception("没有可用的工作服务器");
	}

	private static Response makeRequest(String ip, int port, String did, String sid, String uid) throws Exception {
		Request request = new Request();
		request.setDid(did);
		request.setLid("1");
		request.setName("cnit.weoa");
		
		Accv accv = new Accv();
		accv.setOid("2");
		accv.setOtype("0");
		request.setAccv(accv);
		
		User user = new User();
		user.setSid(sid);
		user.setUid(uid);
		user.setExt("0");
		accv.setUser(user);
		
		XStream xstream = new XStream();
		// Uses SessionValidateRequest's permission setup, so the reply types must be allowed
		// there.
		SessionValidateRequest.allowResponseTypes(xstream);
		xstream.alias("res", Response.class);
		xstream.aliasAttribute(Response.class, "code", "code");
		xstream.aliasAttribute(Response.class, "note", "note");

		String responseString = HttpClient.request(ip, port, CMD_T_ACCV, request.toXML());

		// A reply with an error code is returned, not thrown, so callers must check code.
		return (Response) xstream.fromXML(responseString);
	}
}
