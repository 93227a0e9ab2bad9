/*
 * Builds the XML messages for a two-step account registration or password reset, sends them to a
 * work server through HttpClient under command CMD_T_ACCT, and parses the reply into a
 * RegisterResponse. Each public makeRequest tries the given servers in list order. For each
 * server, a private overload fills a Request, Acct and either Verify or Register tree, serialises
 * it with Request.toXML, and reads the answer with an XStream limited by allowResponseTypes. Every
 * call builds its own objects and XStream instances, so calls share only the constants.
 */
package com.gardetro.auth;

import android.util.Log;

import com.gardetro.auth.model.Server;
import com.gardetro.auth.response.RegisterResponse;
import com.gardetro.auth.utils.MD5Utils;
import com.gardetro.httpclient.HttpClient;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.util.Collection;
import java.util.List;

public class RegisterRequest {
	
	private static final String TAG = RegisterRequest.class.getSimpleName();
	
	public static final char CMD_T_ACCT = 0x100;

	/**
	 * Step-zero entry point. It returns the first reply that parses, whatever its code attribute
	 * holds, so a reply reporting an error still ends the loop. Any failure, including a port that
	 * Integer.parseInt rejects, is logged and the next server is tried. An empty list, or failure
	 * on every server, ends in a generic Exception.
	 */
	public static RegisterResponse makeRequest(List<Server> servers, String did, String uid, boolean isForgetPassword) throws Exception {
		for (Server server : servers) {
			try {
				return makeRequest(server.getIp(),
						Integer.parseInt(server.getPort()), did, uid, isForgetPassword);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "使用服务器 " + server + " 获取验证码时，发生错误：" + e.getMessage());
			}
		}
		throw new Exception("没有可用的工作服务器");
	}

	/**
	 * Same failover as the step-zero overload, but it delegates to the builder that also carries
	 * pwd and code.
	 */
	public static RegisterResponse makeRequest(List<Server> servers, String did, String uid, String pwd, String code, boolean isForgetPassword) throws Exception {
		for (Server server : servers) {
			try {
				return makeRequest(server.getIp(), Integer.parseInt(server.getPort()), did, uid, pwd, code, isForgetPassword);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "使用服务器 " + server + " 注册用户时，发生错误：" + e.getMessage());
			}
		}
		throw new Exception("没有可用的工作服务器");
	}

	private static RegisterResponse makeRequest(String ip, int port, String did, String uid, boolean isForgetPassword) throws Exception {
		Request request = new Request();
		request.setDid(did);
		request.setLid("1");
		request.setName("cnit.weoa");

		Acct acct = new Acct();
		acct.setOid("1");
		// otype is 1 for a new registration and 2 when isForgetPassword is true. The step-one
		// builder uses the same mapping, so both steps of one flow agree only when they are given
		// the same flag.
		if (!isForgetPassword) {
			acct.setOtype("1");
		} else {
			acct.setOtype("2");
		}
		request.setAcct(acct);

		// Step 0 carries only the uid, and the Verify object becomes the data child of acct.
		Verify verify = new Verify();
		verify.setStep("0");
		verify.setType("1");
		verify.setUid(uid);
		acct.setData(verify);

		XStream xstream = new XStream();
		// Permissions are set before parsing, so only whitelisted types can be instantiated from
		// the reply.
		allowResponseTypes(xstream);
		xstream.alias("res", RegisterResponse.class);
		// Reads RegisterResponse's code and note from attributes of the root res element rather
		// than from child elements.
		xstream.aliasAttribute(RegisterResponse.class, "code", "code");
		xstream.aliasAttribute(RegisterResponse.class, "note", "note");

		// Transport and parse errors propagate from here to the failover loop.
		String responseString = HttpClient.request(ip, port, CMD_T_ACCT, request.toXML());

		return (RegisterResponse) xstream.fromXML(responseString);
	}
	
	private static RegisterResponse makeRequest(String ip, int port, String did, String uid, String pwd, String code, boolean isForgetPassword) throws Exception {
		Request request = new Request();
		request.setDid(did);
		request.setLid("1");
		request.setName("cnit.weoa");
		
		Acct acct = new Acct();
		acct.setOid("1");
		
		if (!isForgetPassword) {
			acct.setOtype("1");
		} else {
			acct.setOtype("2");
		}
		
		request.setAcct(acct);
		
		// Register extends Verify, so it fits the Verify-typed Acct data field. Step 1 adds code,
		// the hashed password and sysid to the step-0 attributes.
		Register register = new Register();
		register.setStep("1");
		register.setType("1");
		register.setUid(uid);
		// Only the output of MD5Utils' encoder goes into the XML, rather than pwd itself.
		register.setPwd(MD5Utils.newInstance().encoder(pwd));
		register.setCode(code);
		register.setSysid("");
		acct.setData(register);
		
		XStream xstream = new XStream();
		allowResponseTypes(xstream);
		xstream.alias("res", RegisterResponse.class);
		xstream.aliasAttribute(RegisterResponse.class, "code", "code");
		xstream.aliasAttribute(RegisterResponse.class, "note", "note");
		
		String responseString = HttpClient.request(ip, port, CMD_T_ACCT, request.toXML());

		return (RegisterResponse) xstream.fromXML(responseString);
	}

	/**
	 * Adding NoTypePermission.NONE first clears earlier permissions and denies every type. The
	 * following lines then allow null, primitives, arrays, collections, String and anything under
	 * com.gardetro.auth. A reply containing any other type makes XStream throw, and the failover
	 * loop counts that as a server failure.
	 */
	private static void allowResponseTypes(XStream xstream) {
		xstream.addPermission(NoTypePermission.NONE);
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xstream.addPermission(ArrayTypePermission.ARRAYS);
		xstream.allowTypeHierarchy(Collection.class);
		xstream.allowTypes(new Class[] { String.class });
		xstream.allowTypesByWildcard(new String[] { "com.gardetro.auth.**" });
	}

	/**
	 * Root of the outgoing message, written as a req element with did, lid and name as attributes
	 * and acct as its child.
	 */
	static class Request {

		private String did;
		private String lid;
		private String name;
		
		private Acct acct;

		public String toXML() {
			XStream xstream = new XStream();

			xstream.aliasPackage("", "com.gardetro.auth");
			xstream.alias("req", Request.class);

			xstream.useAttributeFor(Request.class, "did");
			xstream.useAttributeFor(Request.class, "lid");
			xstream.useAttributeFor(Request.class, "name");

			xstream.useAttributeFor(Acct.class, "oid");
			xstream.useAttributeFor(Acct.class, "otype");

			xstream.useAttributeFor(Verify.class, "step");
			xstream.useAttributeFor(Verify.class, "type");
			xstream.useAttributeFor(Verify.class, "uid");
			
			// Lets the Register instance held in the Verify-typed data field be written without an
			// XStream class attribute.
			xstream.addDefaultImplementation(Register.class, Verify.class);

			xstream.useAttributeFor(Register.class, "code");
			xstream.useAttributeFor(Register.class, "pwd");
			xstream.useAttributeFor(Register.class, "sysid");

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

		public Acct getAcct() {
			return acct;
		}

		public void setAcct(Acct acct) {
			this.acct = acct;
		}
	}
	
	static class Acct {
		private String oid;
		private String otype;
		private Verify data;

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

		public Verify getData() {
			return data;
		}

		public void setData(Verify data) {
			this.data = data;
		}
	}
	
	/**
	 * Step-0 payload. Its step, type and uid are written as attributes, and Register inherits
	 * them.
	 */
	static class Verify {
		private String step;
		private String type;
		private String uid;

		public String getStep() {
			return step;
		}

		public void setStep(String step) {
			this.step = step;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}
	}
	
	static class Register extends Verify {
		private String code;
		private String pwd;
		private String sysid;
		
		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getPwd() {
			return pwd;
		}

		public void setPwd(String pwd) {
			this.pwd = pwd;
		}

		public String getSysid() {
			return sysid;
		}

		public void setSysid(String sysid) {
			this.sysid = sysid;
		}
	}

}
