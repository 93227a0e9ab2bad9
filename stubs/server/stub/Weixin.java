package stub;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the WeChat open platform's web API (http://api.weixin.example), the two calls
 * WXService makes after WeChat (the stand-in WXApp) answered a sign-in with a code: the code for
 * an access token and openid, then the token for the user's profile. It keeps no WeChat accounts:
 * the code the user accepted with stands for the WeChat user; the openid is made from it and the
 * nickname is the code. Answers are WeChat's JSON (errcode/errmsg on failure).
 */
final class Weixin {

	/** access token -> the code it was given for */
	private static final Map<String, String> tokens = new HashMap<String, String>();

	private Weixin() {
	}

	static void register() {
		Http.route("/sns/oauth2/access_token", Weixin::accessToken);
		Http.route("/sns/userinfo", Weixin::userInfo);
	}

	/** appid, secret, code, grant_type -> access_token, refresh_token, openid. */
	private static String accessToken(Http.Req req) {
		String code = req.field("code");
		if (code == null || code.isEmpty()) {
			return error(40029, "invalid code");
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, code);
		JsonObject o = new JsonObject();
		o.addProperty("access_token", token);
		o.addProperty("expires_in", 7200);
		o.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
		o.addProperty("openid", openid(code));
		o.addProperty("scope", "snsapi_userinfo");
		return o.toString();
	}

	/** access_token, openid -> openid, nickname, sex (0 unknown), headimgurl. */
	private static String userInfo(Http.Req req) {
		String code = tokens.get(req.field("access_token"));
		if (code == null || !openid(code).equals(req.field("openid"))) {
			return error(40001, "invalid credential, access_token is invalid or not latest");
		}
		JsonObject o = new JsonObject();
		o.addProperty("openid", openid(code));
		o.addProperty("nickname", code);
		o.addProperty("sex", 0);
		o.addProperty("headimgurl", "");
		return o.toString();
	}

	private static String openid(String code) {
		return "o" + Users.md5(code).substring(0, 27);
	}

	private static String error(int code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("errcode", code);
		o.addProperty("errmsg", message);
		return o.toString();
	}
}
