package stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the auth web service (http://auth-server.example/pub/regUserController/*) that
 * com.gardetro.auth.webservise calls: GET ?appId&amp;key&amp;param2, param2 the Base64 of the call's JSON
 * and key the Base64 HMAC-SHA1 of param2 + appId under the app's private key (MethodRequestUtil).
 * Codes go to the same SMS outbox as the TCP auth server's (Store.smsOutbox); accounts are those of
 * Users, so a phone registered here signs in everywhere. Answers are {success, msg, object}.
 */
final class AuthWeb {

	/** appId -> private key of the apps allowed to call */
	private static final Map<String, String> apps = new HashMap<String, String>();
	/** taskID -> {phone, code} of a code sent and not used yet */
	private static final Map<String, String[]> tasks = new HashMap<String, String[]>();
	/** key answered by verifySMS -> phone whose password it may set */
	private static final Map<String, String> resetKeys = new HashMap<String, String>();
	private static final Random random = new Random();

	private AuthWeb() {
	}

	static void register() {
		apps.put("YOUR_APP_ID", "YOUR_PRIVATE_KEY");
		Http.route("/pub/regUserController/sendSMS", req -> call(req, AuthWeb::sendSMS));
		Http.route("/pub/regUserController/verifySMS", req -> call(req, AuthWeb::verifySMS));
		Http.route("/pub/regUserController/regMobileUser", req -> call(req, AuthWeb::regMobileUser));
		Http.route("/pub/regUserController/appLogin", req -> call(req, AuthWeb::appLogin));
		Http.route("/pub/regUserController/setPassword", req -> call(req, AuthWeb::setPassword));
	}

	private interface Call {
		String handle(JsonObject p);
	}

	/** Checks the key, then hands the decoded param2 to the call. */
	private static String call(Http.Req req, Call call) throws Exception {
		String appId = req.field("appId");
		String param2 = req.field("param2") == null ? "" : req.field("param2");
		String key = req.field("key") == null ? "" : req.field("key");
		String privateKey = apps.get(appId);
		if (privateKey == null || !key.equals(hmacSHA1(param2 + appId, privateKey))) {
			return answer(false, "签名错误", "");
		}
		String json = new String(Base64.getDecoder().decode(param2), StandardCharsets.UTF_8);
		return call.handle(JsonParser.parseString(json).getAsJsonObject());
	}

	/** {userMobile} -> object: the taskID of the code sent. */
	private static String sendSMS(JsonObject p) {
		String phone = Users.text(p, "userMobile");
		String code = String.format("%06d", random.nextInt(1000000));
		String taskID = UUID.randomUUID().toString().replace("-", "");
		tasks.put(taskID, new String[]{phone, code});
		Store.smsOutbox.put(phone, code);
		System.out.println("[stub sms] " + phone + ": 验证码 " + code);
		return answer(true, "验证码已发送", taskID);
	}

	/** {userMobile, verificationCode, taskID} -> object: the key that lets setPassword set the phone's password. */
	private static String verifySMS(JsonObject p) {
		String phone = codeChecked(p);
		if (phone == null) {
			return answer(false, "验证码错误", "");
		}
		String key = UUID.randomUUID().toString().replace("-", "");
		resetKeys.put(key, phone);
		return answer(true, "验证成功", key);
	}

	/** {userMobile, verificationCode, password, taskID} -> a new account; object: its uid. */
	private static String regMobileUser(JsonObject p) {
		String phone = codeChecked(p);
		if (phone == null) {
			return answer(false, "验证码错误", "");
		}
		if (Users.byName(phone) != null) {
			return answer(false, "该手机号已注册", "");
		}
		String password = Users.text(p, "password");
		if (password == null || password.isEmpty()) {
			return answer(false, "请输入密码", "");
		}
		tasks.remove(Users.text(p, "taskID"));
		return answer(true, "注册成功", Users.createAccount(phone, Users.md5(password)).get("id").getAsString());
	}

	/** {userName, password, mac} -> object: {uid, sid, companyID, userName, headPic}. */
	private static String appLogin(JsonObject p) {
		JsonObject user = Users.check(Users.text(p, "userName"), Users.md5(Users.text(p, "password")));
		if (user == null) {
			return answer(false, "用户名或密码错误", "");
		}
		long id = user.get("id").getAsLong();
		List<JsonObject> companies = Groups.rows("company", "userId", id);
		JsonObject domain = new JsonObject();
		domain.addProperty("uid", String.valueOf(id));
		domain.addProperty("sid", Store.newSession(id));
		domain.addProperty("companyID", companies.isEmpty() ? "" : companies.get(0).get("id").getAsString());
		domain.addProperty("userName", user.get("userName").getAsString());
		domain.addProperty("headPic", Users.text(user, "head") == null ? "" : Users.text(user, "head"));
		return answer(true, "登录成功", domain);
	}

	/** {userMobile, key (from verifySMS), password} -> the account's new password. */
	private static String setPassword(JsonObject p) {
		String phone = Users.text(p, "userMobile");
		JsonObject user = Users.byName(phone);
		if (phone == null || !phone.equals(resetKeys.get(Users.text(p, "key")))) {
			return answer(false, "验证已失效", "");
		}
		if (user == null) {
			return answer(false, "该手机号未注册", "");
		}
		resetKeys.remove(Users.text(p, "key"));
		Users.resetPassword(user, Users.md5(Users.text(p, "password")));
		return answer(true, "密码已重置", "");
	}

	/** The phone when the code is the one its task sent to it, else null. */
	private static String codeChecked(JsonObject p) {
		String[] task = tasks.get(Users.text(p, "taskID"));
		String phone = Users.text(p, "userMobile");
		if (task == null || !task[0].equals(phone) || !task[1].equals(Users.text(p, "verificationCode"))) {
			return null;
		}
		return phone;
	}

	private static String answer(boolean success, String msg, Object object) {
		JsonObject o = new JsonObject();
		o.addProperty("success", success);
		o.addProperty("msg", msg);
		o.add("object", Http.GSON.toJsonTree(object));
		return o.toString();
	}

	private static String hmacSHA1(String data, String key) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
		return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
	}
}
