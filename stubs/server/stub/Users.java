package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stands in for the weoa backend's userController: sign-in over HTTP (user name and password, or
 * WeChat), reading and editing a user. Accounts are created and their passwords reset by the auth
 * work server's register call (AuthServer), through createAccount and resetPassword here; a user is
 * the JSON of com.gardetro.weoa.domain.User (id, userName = phone, nickName, ...).
 */
final class Users {

	/** The password WebServiceLoginActivity saves for a WeChat user; its account is given it. */
	private static final String WEIXIN_PASSWORD = "88888888";

	private Users() {
	}

	static void register() {
		Http.route("/ctoc/oa/userController/loginAll", Users::loginAll);
		Http.route("/ctoc/oa/userController/loginWeixin", Users::loginWeixin);
		Http.route("/ctoc/oa/userController/getUser", Users::getUser);
		Http.route("/ctoc/oa/userController/edit", Users::edit);
	}

	static JsonObject byName(String userName) {
		return Store.find("user", "userName", userName);
	}

	static JsonObject createAccount(String phone, String passwordMd5) {
		JsonObject user = new JsonObject();
		user.addProperty("userName", phone);
		user.addProperty("mobilePhone", phone);
		Store.insert("user", user);
		Store.passwords.put(user.get("id").getAsLong(), passwordMd5.toLowerCase());
		return user;
	}

	static void resetPassword(JsonObject user, String passwordMd5) {
		Store.passwords.put(user.get("id").getAsLong(), passwordMd5.toLowerCase());
	}

	/** The user with this name and MD5 password, or null. */
	static JsonObject check(String userName, String passwordMd5) {
		JsonObject user = byName(userName);
		if (user == null || passwordMd5 == null
				|| !passwordMd5.equalsIgnoreCase(Store.passwords.get(user.get("id").getAsLong()))) {
			return null;
		}
		return user;
	}

	/** {mac, userName, password (as typed)} -> Data: the user, and a session cookie. */
	private static String loginAll(Http.Req req) {
		JsonObject p = req.params();
		JsonObject user = check(text(p, "userName"), md5(text(p, "password")));
		if (user == null) {
			return Http.fail("用户名或密码错误");
		}
		req.signIn(user.get("id").getAsLong());
		return Http.ok(user);
	}

	/** {openID, nickName, headImgurl, sex (WeChat: 1 male, 2 female)} -> Data: the user, and a session cookie. */
	private static String loginWeixin(Http.Req req) {
		JsonObject p = req.params();
		String openID = text(p, "openID");
		if (openID == null || openID.isEmpty()) {
			return Http.fail("微信登录失败");
		}
		Long id = Store.weixinUsers.get(openID);
		JsonObject user;
		if (id == null) {
			user = createAccount(openID, md5(WEIXIN_PASSWORD));
			user.remove("mobilePhone");
			user.addProperty("nickName", text(p, "nickName"));
			user.addProperty("head", text(p, "headImgurl"));
			int sex = p.has("sex") ? p.get("sex").getAsInt() : 0;
			if (sex == 1 || sex == 2) {
				user.addProperty("gender", String.valueOf(sex - 1));
			}
			Store.weixinUsers.put(openID, user.get("id").getAsLong());
		} else {
			user = Store.get("user", id);
		}
		req.signIn(user.get("id").getAsLong());
		return Http.ok(user);
	}

	/** {userId} -> Data: the user. */
	private static String getUser(Http.Req req) {
		JsonObject user = Store.get("user", req.params().get("userId").getAsLong());
		if (user == null) {
			return Http.fail("用户不存在");
		}
		return Http.ok(user);
	}

	/** The user's JSON (with its id) -> its fields replace the stored ones; Data: the user. */
	private static String edit(Http.Req req) {
		JsonObject p = req.params();
		JsonObject user = p.has("id") ? Store.get("user", p.get("id").getAsLong()) : null;
		if (user == null) {
			return Http.fail("用户不存在");
		}
		for (Map.Entry<String, JsonElement> e : p.entrySet()) {
			if (!e.getKey().equals("id")) {
				user.add(e.getKey(), e.getValue());
			}
		}
		return Http.ok(user);
	}

	static String text(JsonObject o, String name) {
		return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
	}

	static String md5(String s) {
		if (s == null) {
			return null;
		}
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
