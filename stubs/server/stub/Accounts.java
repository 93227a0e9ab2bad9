package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stands in for the weoa backend's accountController (wages): each group's salary template and
 * rate, the salaries paid, and each user's account per group, which every salary paid adds to.
 * Records are the JSON of com.gardetro.weoa.ui.activity.self.wealth.been (UserSalary, Rate,
 * Salary, Account with its userId and groupId).
 */
final class Accounts {

	private Accounts() {
	}

	static void register() {
		Http.route("/ctoc/oa/accountController/saveUserSalary", Accounts::saveUserSalary);
		Http.route("/ctoc/oa/accountController/getUserSalary", Accounts::getUserSalary);
		Http.route("/ctoc/oa/accountController/saveRate", Accounts::saveRate);
		Http.route("/ctoc/oa/accountController/saveSalaryList", Accounts::saveSalaryList);
		Http.route("/ctoc/oa/accountController/getSalaryInfo", Accounts::getSalaryInfo);
		Http.route("/ctoc/oa/accountController/getAccount", Accounts::getAccount);
		Http.route("/ctoc/oa/accountController/getRate", Accounts::getRate);
		Http.route("/ctoc/oa/accountController/findTotalAccountAndTotalIncome", Accounts::getAccounts);
		Http.route("/ctoc/oa/accountController/getIncome", Accounts::getIncome);
		Http.route("/ctoc/oa/accountController/saveAccount", Accounts::saveAccount);
	}

	/** [UserSalary] -> each replaces the member's template row in its group; Data: the rows. */
	private static String saveUserSalary(Http.Req req) {
		JsonArray saved = new JsonArray();
		for (JsonElement e : req.json().getAsJsonArray()) {
			JsonObject salary = e.getAsJsonObject();
			JsonObject row = userSalary(salary.get("userId").getAsLong(), salary.get("groupId").getAsLong());
			if (row == null) {
				row = Store.insert("userSalary", new JsonObject());
			}
			for (String key : salary.keySet()) {
				row.add(key, salary.get(key));
			}
			row.addProperty("createdDtm", now());
			saved.add(row);
		}
		return Http.ok(saved);
	}

	/** {groupId} -> Data: the group's template rows, with their user's realName and head where a row has none. */
	private static String getUserSalary(Http.Req req) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : rows("userSalary", req.params().get("groupId").getAsLong(), null)) {
			JsonObject row = e.getAsJsonObject().deepCopy();
			JsonObject user = Store.get("user", row.get("userId").getAsLong());
			for (String field : new String[] { "realName", "head" }) {
				if (user != null && Users.text(row, field) == null) {
					row.add(field, user.get(field));
				}
			}
			rows.add(row);
		}
		return Http.ok(rows);
	}

	/** Rate {groupId, rate} -> kept as the group's newest rate; Data: the rate with its id. */
	private static String saveRate(Http.Req req) {
		JsonObject rate = req.params();
		rate.remove("id");
		return Http.ok(Store.insert("rate", rate));
	}

	/** [Salary {amount, userId, groupId}] -> each is kept and added to the user's account in the group. */
	private static String saveSalaryList(Http.Req req) {
		JsonArray salaries = req.json().getAsJsonArray();
		for (JsonElement e : salaries) {
			if (Store.get("user", e.getAsJsonObject().get("userId").getAsLong()) == null) {
				return Http.fail("用户不存在");
			}
		}
		for (JsonElement e : salaries) {
			JsonObject salary = e.getAsJsonObject();
			long userId = salary.get("userId").getAsLong();
			long groupId = salary.get("groupId").getAsLong();
			salary.remove("id");
			salary.addProperty("createdDtm", now());
			Store.insert("salary", salary);
			JsonObject account = openAccount(userId, groupId);
			account.addProperty("total", account.get("total").getAsDouble() + salary.get("amount").getAsDouble());
		}
		return Http.ok(null);
	}

	/** {userId, groupId} -> Data: the salaries paid to the user by the group. */
	private static String getSalaryInfo(Http.Req req) {
		JsonObject p = req.params();
		return Http.ok(rows("salary", p.get("groupId").getAsLong(), p.get("userId").getAsLong()));
	}

	/** {userId, groupId} -> Data: the user's account in the group. */
	private static String getAccount(Http.Req req) {
		JsonObject p = req.params();
		JsonObject account = account(p.get("userId").getAsLong(), p.get("groupId").getAsLong());
		if (account == null) {
			return Http.fail("账户不存在");
		}
		return Http.ok(account);
	}

	/** {groupId} -> Data: the group's rates, oldest first. */
	private static String getRate(Http.Req req) {
		return Http.ok(rows("rate", req.params().get("groupId").getAsLong(), null));
	}

	/** {userId} -> Data: per account of the user, its group's name, the balance and the salaries paid in all (MyWagBeen). */
	private static String getAccounts(Http.Req req) {
		long userId = req.params().get("userId").getAsLong();
		JsonArray wages = new JsonArray();
		for (JsonObject account : Store.table("account").values()) {
			if (account.get("userId").getAsLong() != userId) {
				continue;
			}
			long groupId = account.get("groupId").getAsLong();
			double income = 0;
			for (JsonElement salary : rows("salary", groupId, userId)) {
				income += salary.getAsJsonObject().get("amount").getAsDouble();
			}
			JsonObject group = Store.get("group", groupId);
			JsonObject wage = new JsonObject();
			wage.add("groupName", group == null ? null : group.get("groupName"));
			wage.add("total", account.get("total"));
			wage.addProperty("totalIncome", income);
			wages.add(wage);
		}
		return Http.ok(wages);
	}

	/** {accountId} -> Data: the salaries paid into the account (InCome {id, amount, createdDtm}). */
	private static String getIncome(Http.Req req) {
		JsonObject account = Store.get("account", req.params().get("accountId").getAsLong());
		if (account == null) {
			return Http.fail("账户不存在");
		}
		return Http.ok(rows("salary", account.get("groupId").getAsLong(), account.get("userId").getAsLong()));
	}

	/** {userId, groupId} -> opens the user's account in the group (kept when it exists); Data: the account. */
	private static String saveAccount(Http.Req req) {
		JsonObject p = req.params();
		return Http.ok(openAccount(p.get("userId").getAsLong(), p.get("groupId").getAsLong()));
	}

	/** The user's account in the group, opened with a zero balance when there is none. */
	private static JsonObject openAccount(long userId, long groupId) {
		JsonObject account = account(userId, groupId);
		if (account == null) {
			account = new JsonObject();
			account.addProperty("userId", userId);
			account.addProperty("groupId", groupId);
			account.addProperty("total", 0.0);
			Store.insert("account", account);
		}
		return account;
	}

	private static JsonObject userSalary(long userId, long groupId) {
		JsonArray rows = rows("userSalary", groupId, userId);
		return rows.size() == 0 ? null : rows.get(0).getAsJsonObject();
	}

	private static JsonObject account(long userId, long groupId) {
		JsonArray rows = rows("account", groupId, userId);
		return rows.size() == 0 ? null : rows.get(0).getAsJsonObject();
	}

	/** The rows of the table in the group, only the user's when userId is given. */
	private static JsonArray rows(String table, long groupId, Long userId) {
		JsonArray rows = new JsonArray();
		for (JsonObject row : Store.table(table).values()) {
			if (row.get("groupId").getAsLong() == groupId && (userId == null || row.get("userId").getAsLong() == userId)) {
				rows.add(row);
			}
		}
		return rows;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
