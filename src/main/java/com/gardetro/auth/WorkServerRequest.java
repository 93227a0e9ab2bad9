/*
 * Requests work-server details from a registry server. makeRequest walks the static servers list
 * in insertion order and sends a req message with dcd, lid and name attributes under command
 * CMD_T_CREG. It then parses the reply into a WorkServerResponse, whose server elements map to the
 * Server model with ip and port attributes.
 */
package com.gardetro.auth;

import android.util.Log;

import com.gardetro.auth.model.Server;
import com.gardetro.auth.response.WorkServerResponse;
import com.gardetro.httpclient.HttpClient;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WorkServerRequest {

	private static final String TAG = WorkServerRequest.class.getSimpleName();

	/**
	 * A list of registry servers.
	 */
	public static final List<Server> servers = new ArrayList<Server>();
	
	static {
		// The list is public and mutable and is filled once at class load. Its order is the order
		// in which makeRequest tries the registries.
		servers.add(new Server("m1.registry-host.example", "5051"));
		servers.add(new Server("m2.registry-host.example", "5051"));
	}

	private static final char CMD_T_CREG = 0x00;

	/**
	 * Returns the first parsed reply, even one whose code reports an error. A failure on one
	 * registry, including an unparsable port, is logged and the next one is tried. If none
	 * succeeds, a generic Exception is thrown.
	 */
	public static WorkServerResponse makeRequest(String dcd) throws Exception {
		for (Server server : servers) {
			try {
				return makeRequest(server.getIp(),
						Integer.parseInt(server.getPort()), dcd);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "使用服务器 " + server + " 获取工作服务器时，发生错误：" + e.getMessage());
			}
		}
		throw new Exception("没有可用的注册服务器");
	}

	private static WorkServerResponse makeRequest(String ip, int port, String dcd) throws Exception {
		Request request = new Request();
		request.setDcd(dcd);
		// String.valueOf(1) gives the same lid value, 1, that the other request classes set
		// directly.
		request.setLid(String.valueOf(1));
		request.setName("cnit.weoa");

		XStream xstream = new XStream();
		allowResponseTypes(xstream);
		xstream.alias("res", WorkServerResponse.class);
		xstream.aliasAttribute(WorkServerResponse.class, "code", "code");
		xstream.aliasAttribute(WorkServerResponse.class, "note", "note");
		// Server elements in the reply become Server objects, the same type held in the registry
		// list.
		xstream.alias("server", Server.class);
		xstream.aliasAttribute(Server.class, "ip", "ip");
		xstream.aliasAttribute(Server.class, "port", "port");

		// Despite its name, code holds the whole response XML, which is parsed below.
		String code = HttpClient.request(ip, port, CMD_T_CREG, request.toXML());

		return (WorkServerResponse) xstream.fromXML(code);
	}

	private static void allowResponseTypes(XStream xstream) {
		xstream.addPermission(NoTypePermission.NONE);
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xstream.addPermission(ArrayTypePermission.ARRAYS);
		xstream.allowTypeHierarchy(Collection.class);
		xstream.allowTypes(new Class[] { String.class });
		xstream.allowTypesByWildcard(new String[] { "com.gardetro.auth.**" });
	}
	
	static class Request {
		
		private String dcd;
		private String lid;
		private String name;

		public String toXML() {
			XStream xstream = new XStream();

			xstream.aliasPackage("", "com.gardetro.auth");
			xstream.alias("req", Request.class);

			xstream.useAttributeFor(Request.class, "dcd");
			xstream.useAttributeFor(Request.class, "lid");
			xstream.useAttributeFor(Request.class, "name");

			return xstream.toXML(this);
		}

		public String getDcd() {
			return dcd;
		}

		public void setDcd(String dcd) {
			this.dcd = dcd;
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

	}

}
