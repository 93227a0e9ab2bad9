/*
 * Sends a session id and user id to a work server for validation and returns its reply.
 * makeRequest tries each server in list order. It builds a req message whose accv child holds a
 * User with sid, uid and ext, sends it with command CMD_T_ACCV through HttpClient, and parses the
 * reply into a SessionValidateResponse using an XStream limited by allowResponseTypes.
 */
package com.gardetro.auth;

import android.util.Log;

import com.gardetro.auth.model.Server;
import com.gardetro.auth.response.SessionValidateResponse;
import com.gardetro.httpclient.HttpClient;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.util.Collection;
import java.util.List;

public class SessionValidateRequest {
	
	private static final String TAG = SessionValidateRequest.class.getSimpleName();
	
	public static final char CMD_T_ACCV = 0x102;

	/**
	 * Returns the first reply that parses, regardless of its code attribute. A bad port string, a
	 * transport error or an XML error moves on to the next server. An empty or exhausted list ends
	 * in a generic Exception.
	 */
	public static SessionValidateResponse makeRequest(List<Server> servers, String did, String sid, String uid) throws Exception {
		for (Server server : servers) {
			try {
				return makeRequest(server.getIp(), Integer.parseInt(server.getPort()), did, sid, uid);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "使用服务器 " + server + " 进行会话有效性验证时，发生错误：" + e.getMessage());
			}
		}
		throw new Exception("没有可用的工作服务器");
	}

	private static SessionValidateResponse makeRequest(String ip, int port, String did, String sid, String uid) throws Exception {
		Request request = new Request();
		request.setDid(did);
		request.setLid("1");
		request.setName("cnit.weoa");
		
		Accv accv = new Accv();
		// Fixed operation values for this message, unlike register's oid 1 with otype 1 or 2.
		accv.setOid("3");
		accv.setOtype("0");
		request.setAccv(accv);
		
		User user = new User();
		user.setSid(sid);
		user.setUid(uid);
		user.setExt("0");
		accv.setUser(user);
		
		XStream xstream = new XStream();
		allowResponseTypes(xstream);
		xstream.alias("res", SessionValidateResponse.class);
		xstream.aliasAttribute(SessionValidateResponse.class, "code", "code");
		xstream.aliasAttribute(SessionValidateResponse.class, "note", "note");
		// The reply's accv element maps to the model Accv class with an id attribute. That class
		// is separate from the nested Accv, which is used only for the outgoing message.
		xstream.alias("accv", com.gardetro.auth.model.Accv.class);
		xstream.aliasAttribute(com.gardetro.auth.model.Accv.class, "id", "id");

		String responseString = HttpClient.request(ip, port, CMD_T_ACCV, request.toXML());

		return (SessionValidateResponse) xstream.fromXML(responseString);
	}

	/**
	 * Package-private, unlike the private copies in the other request classes. The whitelist is
	 * the same: NONE first clears earlier permissions, then null, primitives, arrays, collections,
	 * String and com.gardetro.auth types are allowed.
	 */
	static void allowResponseTypes(XStream xstream) {
		xstream.addPermission(NoTypePermission.NONE);
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xstream.addPermission(ArrayTypePermission.ARRAYS);
		xstream.allowTypeHierarchy(Collection.class);
		xstream.allowTypes(new Class[] { String.class });
		xstream.allowTypesByWildcard(new String[] { "com.gardetro.auth.**" });
	}

	static class Request {

		private String did;
		private String lid;
		private String name;
		private Accv accv;

		public String toXML() {
			XStream xstream = new XStream();

			xstream.aliasPackage("", "com.gardetro.auth");
			xstream.alias("req", Request.class);

			xstream.useAttributeFor(Request.class, "did");
			xstream.useAttributeFor(Request.class, "lid");
			xstream.useAttributeFor(Request.class, "name");
			
			xstream.useAttributeFor(Accv.class, "oid");
			xstream.useAttributeFor(Accv.class, "otype");
			
			// Renames the user field to data, so the payload element has the same name as in the
			// register message.
			xstream.aliasAttribute(Accv.class, "user", "data");

			xstream.useAttributeFor(User.class, "uid");
			xstream.useAttributeFor(User.class, "sid");
			xstream.useAttributeFor(User.class, "ext");

			return xstream.toXML(this);
		}

		public String getDid() {
			return did;
		}

		public void setDid(String did) {
			this.did = did;
		}

		public String getLid() {
			return lid;
		}

		public void setLid(String lid) {
			this.lid = lid;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Accv getAccv() {
			return accv;
		}

		public void setAccv(Accv accv) {
			this.accv = accv;
		}
	}
	
	/**
	 * Outgoing-only holder of the fixed oid and otype attributes and the User payload.
	 */
	static class Accv {
		private String oid;
		private String otype;
		private User user;

		public String getOid() {
			return oid;
		}

		public void setOid(String oid) {
			this.oid = oid;
		}

		public String getOtype() {
			return otype;
		}

		public void setOtype(String otype) {
			this.otype = otype;
		}

		public User getUser() {
			return user;
		}

		public void setUser(User user) {
			this.user = user;
		}
	}
	
	/**
	 * sid, uid and ext are all written as attributes of the payload element, and ext is sent as 0.
	 */
	static class User {
		private String sid;
		private String uid;
		private String ext;

		public String getSid() {
			return sid;
		}

		public void setSid(String sid) {
			this.sid = sid;
		}

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getExt() {
			return ext;
		}

		public void setExt(String ext) {
			this.ext = ext;
		}
	}

}
