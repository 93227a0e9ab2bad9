package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Stands in for the weoa backend's organisations and contacts: the groupController (groups,
 * teams, apps, temporary groups), the addressBookController (who is in which group), user search,
 * the old companyController / departmentController / userDepartmentController, the
 * functionController's switches and the CheckPeopleController (approvers and supervisors). Tables: "group" (com.gardetro.weoa.domain.Group: id, userId
 * = creator, groupName, type, head, pid, ext1, ext2), "userGroup" (UserGroup: groupId, userId,
 * isConfirmed, nickname), "company" (Company + userId of its creator), "department" (Department,
 * companyId when sent), "userDepartment", "groupFunction" (groupId, functionId: switched on), "function"
 * (OAFunctionMenu, the catalog read from functions.json) and "assigner" (Assigner). The community
 * group 1000, its creator and his membership are there from the start (community.json).
 */
final class Groups {

	static final String FUNCTIONS = "stubs/server/functions.json";
	static final String COMMUNITY = "stubs/server/community.json";

	private Groups() {
	}

	static void register() {
		Http.route("/ctoc/oa/groupController/getGroup", Groups::getGroup);
		Http.route("/ctoc/oa/groupController/saveGroup", Groups::saveGroup);
		Http.route("/ctoc/oa/groupController/deleteGroup", Groups::deleteGroup);
		Http.route("/ctoc/oa/groupController/getUserGroup", Groups::createdGroups);
		Http.route("/ctoc/oa/groupController/saveTempGroup", Groups::saveTempGroup);
		Http.route("/ctoc/oa/groupController/getGroupByType", Groups::groupsByType);
		Http.route("/ctoc/oa/groupController/getTeamGroup", Groups::teamsToJoin);
		Http.route("/ctoc/oa/groupController/getTeamByGroupId", Groups::teamsOf);
		Http.route("/ctoc/oa/groupController/searchGroup", Groups::searchGroup);
		Http.route("/ctoc/oa/addressBookController/getUserGroup", Groups::userGroups);
		Http.route("/ctoc/oa/addressBookController/saveUserGroup", Groups::saveUserGroup);
		Http.route("/ctoc/oa/addressBookController/deleteUserFromGroup", Groups::deleteUserFromGroup);
		Http.route("/ctoc/oa/addressBookController/getUserInGroup", Groups::usersInGroup);
		Http.route("/ctoc/oa/addressBookController/isInGroup", Groups::isInGroup);
		Http.route("/ctoc/oa/userController/searchUser", Groups::searchUser);
		Http.route("/ctoc/oa/userController/getUserByName", Groups::userByName);
		Http.route("/ctoc/oa/userController/getUserByParams", Groups::usersOfCompany);
		Http.route("/ctoc/oa/userController/getCompanyUsers", Groups::companyUsersOfUser);
		Http.route("/ctoc/oa/companyController/saveCompany", Groups::saveCompany);
		Http.route("/ctoc/oa/companyController/getCompany", Groups::getCompany);
		Http.route("/ctoc/oa/companyController/deleteCompany", Groups::deleteCompany);
		Http.route("/ctoc/oa/companyController/getUserCompany", Groups::createdCompanies);
		Http.route("/ctoc/oa/companyController/getUserInCompany", Groups::companiesOfUser);
		Http.route("/ctoc/oa/departmentController/saveDepartment", Groups::saveDepartment);
		Http.route("/ctoc/oa/departmentController/getDepartment", Groups::getDepartment);
		Http.route("/ctoc/oa/departmentController/deleteDepartment", Groups::deleteDepartment);
		Http.route("/ctoc/oa/departmentController/getDepartmentList", Groups::departmentsOfCompany);
		Http.route("/ctoc/oa/userDepartmentController/saveUserDepartment", Groups::saveUserDepartment);
		Http.route("/ctoc/oa/userDepartmentController/getUserDepartment", Groups::userDepartments);
		Http.route("/ctoc/oa/userDepartmentController/getUserInDepartment", Groups::usersInDepartment);
		Http.route("/ctoc/oa/userDepartmentController/deleteUserFromDepartment", Groups::deleteUserFromDepartment);
		Http.route("/ctoc/oa/functionController/toggleGroupFunction", Groups::toggleFunction);
		Http.route("/ctoc/oa/functionController/getAllFunction", Groups::allFunctions);
		Http.route("/ctoc/oa/functionController/getGroupFunction", Groups::groupFunctions);
		Http.route("/ctoc/oa/CheckPeopleController/getCheckPeopleByIds", Groups::assigners);
		Http.route("/ctoc/oa/CheckPeopleController/saveCheckPeople", Groups::saveAssigners);
		Http.route("/ctoc/oa/CheckPeopleController/deleteCheckPeople", Groups::deleteAssigner);
		try {
			// the function catalog, as the backend's administrators set it: ids are the codes the app opens them by
			for (JsonElement function : json(FUNCTIONS).getAsJsonArray()) {
				Store.table("function").put(num(function.getAsJsonObject(), "id"), function.getAsJsonObject());
			}
			// the community group 1000 (FeedbackActivity), its creator and his membership, each row under its own id
			for (Map.Entry<String, JsonElement> table : json(COMMUNITY).getAsJsonObject().entrySet()) {
				for (JsonElement row : table.getValue().getAsJsonArray()) {
					Store.table(table.getKey()).put(num(row.getAsJsonObject(), "id"), row.getAsJsonObject());
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static JsonElement json(String path) throws IOException {
		return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
	}

	// ---- for other areas ----

	/** The ids of the members of a group (the receivers of an event sent to it). */
	static List<Long> memberIds(long groupId) {
		List<Long> ids = new ArrayList<Long>();
		for (JsonObject row : rows("userGroup", "groupId", groupId)) {
			ids.add(row.get("userId").getAsLong());
		}
		return ids;
	}

	static boolean isMember(long userId, long groupId) {
		return membership(userId, groupId) != null;
	}

	// ---- groups ----

	/** {groupId} -> Data: the group. */
	private static String getGroup(Http.Req req) {
		JsonObject group = Store.get("group", num(req.params(), "groupId"));
		return group == null ? Http.fail("群组不存在") : Http.ok(group);
	}

	/**
	 * Group (new: its creator its first member; stored: its fields replace the stored ones) -> Data:
	 * the group.
	 */
	private static String saveGroup(Http.Req req) {
		JsonObject p = req.params();
		p.remove("user");
		JsonObject group = p.has("id") ? Store.get("group", num(p, "id")) : null;
		if (group != null) {
			for (Map.Entry<String, JsonElement> e : p.entrySet()) {
				group.add(e.getKey(), e.getValue());
			}
			return Http.ok(group);
		}
		if (Users.text(p, "groupName") == null || Users.text(p, "groupName").isEmpty() || !p.has("userId") || !p.has("type")) {
			return Http.fail("群组信息不全");
		}
		Store.insert("group", p);
		join(num(p, "userId"), num(p, "id"), 1, null);
		return Http.ok(p);
	}

	/** {groupId, userId}: only the creator deletes; the group, its members and its teams go. */
	private static String deleteGroup(Http.Req req) {
		JsonObject p = req.params();
		JsonObject group = Store.get("group", num(p, "groupId"));
		if (group == null) {
			return Http.fail("群组不存在");
		}
		if (num(group, "userId") != num(p, "userId")) {
			return Http.fail("只有创建者可以删除");
		}
		remove(group);
		return Http.ok(null);
	}

	private static void remove(JsonObject group) {
		long id = num(group, "id");
		for (JsonObject team : rows("group", "pid", id)) {
			remove(team);
		}
		for (JsonObject row : rows("userGroup", "groupId", id)) {
			Store.table("userGroup").remove(num(row, "id"));
		}
		Store.table("group").remove(id);
	}

	/** {userId} -> Data: the groups the user created. */
	private static String createdGroups(Http.Req req) {
		return Http.ok(rows("group", "userId", num(req.params(), "userId")));
	}

	/** {userId, userIds} -> Data: a new temporary group (type 3) of the user and them. */
	private static String saveTempGroup(Http.Req req) {
		JsonObject p = req.params();
		long userId = num(p, "userId");
		JsonObject group = new JsonObject();
		group.addProperty("userId", userId);
		group.addProperty("type", 3);
		group.addProperty("pid", 0);
		StringBuilder name = new StringBuilder(nameOf(Store.get("user", userId)));
		for (JsonElement id : p.getAsJsonArray("userIds")) {
			name.append('、').append(nameOf(Store.get("user", id.getAsLong())));
		}
		group.addProperty("groupName", name.toString());
		Store.insert("group", group);
		join(userId, num(group, "id"), 1, null);
		for (JsonElement id : p.getAsJsonArray("userIds")) {
			join(id.getAsLong(), num(group, "id"), 1, null);
		}
		return Http.ok(group);
	}

	/** {type} -> Data: every group of that type (4: the apps). */
	private static String groupsByType(Http.Req req) {
		return Http.ok(rows("group", "type", num(req.params(), "type")));
	}

	/** {userId} -> Data: the teams of the user's groups that the user is not in yet. */
	private static String teamsToJoin(Http.Req req) {
		long userId = num(req.params(), "userId");
		List<JsonObject> teams = new ArrayList<JsonObject>();
		for (JsonObject team : rows("group", "type", 1)) {
			if (isMember(userId, num(team, "pid")) && !isMember(userId, num(team, "id"))) {
				teams.add(team);
			}
		}
		return Http.ok(teams);
	}

	/** {groupId} -> Data: the teams under the group. */
	private static String teamsOf(Http.Req req) {
		List<JsonObject> teams = new ArrayList<JsonObject>();
		for (JsonObject group : rows("group", "pid", num(req.params(), "groupId"))) {
			if (num(group, "type") == 1) {
				teams.add(group);
			}
		}
		return Http.ok(teams);
	}

	/** {searchKey} -> Data: the groups whose name holds it. */
	private static String searchGroup(Http.Req req) {
		String key = Users.text(req.params(), "searchKey");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject group : Store.table("group").values()) {
			String name = Users.text(group, "groupName");
			if (key != null && !key.isEmpty() && name != null && name.toLowerCase().contains(key.toLowerCase())) {
				found.add(group);
			}
		}
		return Http.ok(found);
	}

	// ---- members ----

	/** {userId} -> Data: the groups the user is in (apps added too). */
	private static String userGroups(Http.Req req) {
		List<JsonObject> groups = new ArrayList<JsonObject>();
		for (JsonObject row : rows("userGroup", "userId", num(req.params(), "userId"))) {
			JsonObject group = Store.get("group", num(row, "groupId"));
			if (group != null) {
				groups.add(group);
			}
		}
		return Http.ok(groups);
	}

	/** UserGroup {groupId, userId, isConfirmed, nickname}: adds the user to the group, or updates the link. */
	private static String saveUserGroup(Http.Req req) {
		JsonObject p = req.params();
		if (Store.get("group", num(p, "groupId")) == null || Store.get("user", num(p, "userId")) == null) {
			return Http.fail("群组或用户不存在");
		}
		join(num(p, "userId"), num(p, "groupId"), p.has("isConfirmed") ? (int) num(p, "isConfirmed") : 0, Users.text(p, "nickname"));
		return Http.ok(null);
	}

	/** {groupId, userId}: the user leaves the group (or is removed from it). */
	private static String deleteUserFromGroup(Http.Req req) {
		JsonObject p = req.params();
		JsonObject row = membership(num(p, "userId"), num(p, "groupId"));
		if (row == null) {
			return Http.fail("不在该群组");
		}
		Store.table("userGroup").remove(num(row, "id"));
		return Http.ok(null);
	}

	/** {groupId} -> Data: the members as users, nameInGroup their nickname in it when they have one. */
	private static String usersInGroup(Http.Req req) {
		List<JsonObject> users = new ArrayList<JsonObject>();
		for (JsonObject row : rows("userGroup", "groupId", num(req.params(), "groupId"))) {
			JsonObject user = Store.get("user", num(row, "userId"));
			if (user != null) {
				user = user.deepCopy();
				String nickname = Users.text(row, "nickname");
				if (nickname != null && !nickname.isEmpty()) {
					user.addProperty("nameInGroup", nickname);
				}
				users.add(user);
			}
		}
		return Http.ok(users);
	}

	/** {userId, groupId} -> Data: true when the user is in the group. */
	private static String isInGroup(Http.Req req) {
		JsonObject p = req.params();
		return Http.ok(isMember(num(p, "userId"), num(p, "groupId")));
	}

	/** {searchKey} -> Data: the users whose account, nickname or real name holds it. */
	private static String searchUser(Http.Req req) {
		String key = Users.text(req.params(), "searchKey");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject user : Store.table("user").values()) {
			for (String field : new String[] {"userName", "nickName", "realName"}) {
				String value = Users.text(user, field);
				if (key != null && !key.isEmpty() && value != null && value.contains(key)) {
					found.add(user);
					break;
				}
			}
		}
		return Http.ok(found);
	}

	/** {userName} -> Data: the user. */
	private static String userByName(Http.Req req) {
		JsonObject user = Users.byName(Users.text(req.params(), "userName"));
		return user == null ? Http.fail("用户不存在") : Http.ok(user);
	}

	private static void join(long userId, long groupId, int isConfirmed, String nickname) {
		JsonObject row = membership(userId, groupId);
		if (row == null) {
			row = new JsonObject();
			row.addProperty("groupId", groupId);
			row.addProperty("userId", userId);
			Store.insert("userGroup", row);
		}
		row.addProperty("isConfirmed", isConfirmed);
		if (nickname != null) {
			row.addProperty("nickname", nickname);
		}
	}

	private static JsonObject membership(long userId, long groupId) {
		for (JsonObject row : rows("userGroup", "groupId", groupId)) {
			if (num(row, "userId") == userId) {
				return row;
			}
		}
		return null;
	}

	// ---- companies and departments (the old structure) ----

	/** Company (no id: new, created by the session's user; with id: renamed) -> Data: the company. */
	private static String saveCompany(Http.Req req) {
		JsonObject p = req.params();
		if (p.has("id")) {
			JsonObject company = Store.get("company", num(p, "id"));
			if (company == null) {
				return Http.fail("公司不存在");
			}
			for (Map.Entry<String, JsonElement> e : p.entrySet()) {
				company.add(e.getKey(), e.getValue());
			}
			return Http.ok(company);
		}
		Long userId = req.userId();
		if (userId == null) {
			return Http.fail("请先登录");
		}
		if (Users.text(p, "companyName") == null || Users.text(p, "companyName").isEmpty()) {
			return Http.fail("请输入公司名称");
		}
		p.addProperty("userId", userId);
		return Http.ok(Store.insert("company", p));
	}

	/** {companyId} -> Data: the company. */
	private static String getCompany(Http.Req req) {
		JsonObject company = Store.get("company", num(req.params(), "companyId"));
		return company == null ? Http.fail("公司不存在") : Http.ok(company);
	}

	/** {companyId, userId}: only its creator deletes a company. */
	private static String deleteCompany(Http.Req req) {
		JsonObject p = req.params();
		JsonObject company = Store.get("company", num(p, "companyId"));
		if (company == null) {
			return Http.fail("公司不存在");
		}
		if (num(company, "userId") != num(p, "userId")) {
			return Http.fail("只有创建者可以删除");
		}
		Store.table("company").remove(num(company, "id"));
		return Http.ok(null);
	}

	/** {userId} -> Data: the companies the user created. */
	private static String createdCompanies(Http.Req req) {
		return Http.ok(rows("company", "userId", num(req.params(), "userId")));
	}

	/** {userId} -> Data: the companies the user created or is in through a department. */
	private static String companiesOfUser(Http.Req req) {
		return Http.ok(companiesOf(num(req.params(), "userId")));
	}

	/** {companyId} -> Data: the users of the company (its creator, then its departments' users). */
	private static String usersOfCompany(Http.Req req) {
		return Http.ok(usersOf(num(req.params(), "companyId")));
	}

	/** {userId} -> Data: the users of all the user's companies. */
	private static String companyUsersOfUser(Http.Req req) {
		List<JsonObject> users = new ArrayList<JsonObject>();
		for (JsonObject company : companiesOf(num(req.params(), "userId"))) {
			for (JsonObject user : usersOf(num(company, "id"))) {
				if (!users.contains(user)) {
					users.add(user);
				}
			}
		}
		return Http.ok(users);
	}

	private static List<JsonObject> companiesOf(long userId) {
		List<JsonObject> companies = rows("company", "userId", userId);
		for (JsonObject link : rows("userDepartment", "userId", userId)) {
			JsonObject department = Store.get("department", num(link, "departmentId"));
			JsonObject company = department == null ? null : Store.get("company", num(department, "companyId"));
			if (company != null && !companies.contains(company)) {
				companies.add(company);
			}
		}
		return companies;
	}

	private static List<JsonObject> usersOf(long companyId) {
		List<JsonObject> users = new ArrayList<JsonObject>();
		JsonObject company = Store.get("company", companyId);
		if (company != null) {
			users.add(Store.get("user", num(company, "userId")));
		}
		for (JsonObject department : rows("department", "companyId", companyId)) {
			for (JsonObject user : departmentUsers(num(department, "id"))) {
				if (!users.contains(user)) {
					users.add(user);
				}
			}
		}
		return users;
	}

	/** Department (companyId when sent; with id: renamed) -> Data: the department. */
	private static String saveDepartment(Http.Req req) {
		JsonObject p = req.params();
		if (p.has("id")) {
			JsonObject department = Store.get("department", num(p, "id"));
			if (department == null) {
				return Http.fail("部门不存在");
			}
			for (Map.Entry<String, JsonElement> e : p.entrySet()) {
				department.add(e.getKey(), e.getValue());
			}
			return Http.ok(department);
		}
		if (Users.text(p, "departmentName") == null || Users.text(p, "departmentName").isEmpty()) {
			return Http.fail("请输入部门名称");
		}
		return Http.ok(Store.insert("department", p));
	}

	/** {departmentId} -> Data: the department. */
	private static String getDepartment(Http.Req req) {
		JsonObject department = Store.get("department", num(req.params(), "departmentId"));
		return department == null ? Http.fail("部门不存在") : Http.ok(department);
	}

	/** {departmentId, userId}: the department and its members' links go. */
	private static String deleteDepartment(Http.Req req) {
		long id = num(req.params(), "departmentId");
		if (Store.table("department").remove(id) == null) {
			return Http.fail("部门不存在");
		}
		for (JsonObject link : rows("userDepartment", "departmentId", id)) {
			Store.table("userDepartment").remove(num(link, "id"));
		}
		return Http.ok(null);
	}

	/** {companyId} -> Data: its departments. */
	private static String departmentsOfCompany(Http.Req req) {
		return Http.ok(rows("department", "companyId", num(req.params(), "companyId")));
	}

	/** UserDepartment {departmentId, userId} -> Data: the link. */
	private static String saveUserDepartment(Http.Req req) {
		JsonObject p = req.params();
		if (Store.get("department", num(p, "departmentId")) == null) {
			return Http.fail("部门不存在");
		}
		for (JsonObject link : rows("userDepartment", "userId", num(p, "userId"))) {
			if (num(link, "departmentId") == num(p, "departmentId")) {
				return Http.ok(link);
			}
		}
		p.remove("id");
		return Http.ok(Store.insert("userDepartment", p));
	}

	/** {userId} -> Data: the user's department links. */
	private static String userDepartments(Http.Req req) {
		return Http.ok(rows("userDepartment", "userId", num(req.params(), "userId")));
	}

	/** {departmentId} -> Data: its users. */
	private static String usersInDepartment(Http.Req req) {
		return Http.ok(departmentUsers(num(req.params(), "departmentId")));
	}

	/** {departmentId, companyId, userId}: the user leaves the department. */
	private static String deleteUserFromDepartment(Http.Req req) {
		JsonObject p = req.params();
		for (JsonObject link : rows("userDepartment", "userId", num(p, "userId"))) {
			if (num(link, "departmentId") == num(p, "departmentId")) {
				Store.table("userDepartment").remove(num(link, "id"));
				return Http.ok(null);
			}
		}
		return Http.fail("不在该部门");
	}

	private static List<JsonObject> departmentUsers(long departmentId) {
		List<JsonObject> users = new ArrayList<JsonObject>();
		for (JsonObject link : rows("userDepartment", "departmentId", departmentId)) {
			JsonObject user = Store.get("user", num(link, "userId"));
			if (user != null) {
				users.add(user);
			}
		}
		return users;
	}

	// ---- functions and their approvers ----

	/** {groupId, functionId, open}: switches the function on or off for the group. */
	private static String toggleFunction(Http.Req req) {
		JsonObject p = req.params();
		long groupId = num(p, "groupId");
		long functionId = num(p, "functionId");
		for (JsonObject row : rows("groupFunction", "groupId", groupId)) {
			if (num(row, "functionId") == functionId) {
				Store.table("groupFunction").remove(num(row, "id"));
			}
		}
		if (p.has("open") && p.get("open").getAsBoolean()) {
			JsonObject row = new JsonObject();
			row.addProperty("groupId", groupId);
			row.addProperty("functionId", functionId);
			Store.insert("groupFunction", row);
		}
		return Http.ok(null);
	}

	/** {type: the conversation's origin type} -> Data: the functions offered to it (a function's type names the kind it is hidden from). */
	private static String allFunctions(Http.Req req) {
		List<JsonObject> functions = new ArrayList<JsonObject>(Store.table("function").values());
		functions.removeAll(rows("function", "type", num(req.params(), "type")));
		return Http.ok(functions);
	}

	/** {groupId} -> Data: the functions switched on for the group. */
	private static String groupFunctions(Http.Req req) {
		List<JsonObject> functions = new ArrayList<JsonObject>();
		for (JsonObject row : rows("groupFunction", "groupId", num(req.params(), "groupId"))) {
			JsonObject function = Store.get("function", num(row, "functionId"));
			if (function != null) {
				functions.add(function);
			}
		}
		return Http.ok(functions);
	}

	/** {functionId, groupId, type ("0" approvers, "1" supervisors; none: both)} -> Data: [Assigner]. */
	private static String assigners(Http.Req req) {
		JsonObject p = req.params();
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject row : rows("assigner", "functionId", num(p, "functionId"))) {
			if (num(row, "groupId") == num(p, "groupId")
					&& (Users.text(p, "type") == null || Objects.equals(Users.text(row, "type"), Users.text(p, "type")))) {
				found.add(row);
			}
		}
		return Http.ok(found);
	}

	/** [Assigner] -> Data: the ones saved (a user already set for the function, group and type is kept once). */
	private static String saveAssigners(Http.Req req) {
		JsonArray list = req.json().getAsJsonArray();
		List<JsonObject> saved = new ArrayList<JsonObject>();
		outer:
		for (JsonElement e : list) {
			JsonObject a = e.getAsJsonObject();
			for (JsonObject row : rows("assigner", "functionId", num(a, "functionId"))) {
				if (num(row, "groupId") == num(a, "groupId") && num(row, "userId") == num(a, "userId")
						&& Objects.equals(Users.text(row, "type"), Users.text(a, "type"))) {
					continue outer;
				}
			}
			Store.insert("assigner", a);
			saved.add(a);
		}
		return Http.ok(saved);
	}

	/** {functionId, groupId, userId}: the user is no longer an approver or supervisor of it. */
	private static String deleteAssigner(Http.Req req) {
		JsonObject p = req.params();
		boolean removed = false;
		for (JsonObject row : rows("assigner", "functionId", num(p, "functionId"))) {
			if (num(row, "groupId") == num(p, "groupId") && num(row, "userId") == num(p, "userId")) {
				Store.table("assigner").remove(num(row, "id"));
				removed = true;
			}
		}
		return removed ? Http.ok(null) : Http.fail("没有该指派人");
	}

	// ---- helpers ----

	/** A user's shown name, as User.getName() gives it. */
	private static String nameOf(JsonObject user) {
		String nickName = user == null ? null : Users.text(user, "nickName");
		return nickName != null && !nickName.isEmpty() ? nickName : user == null ? "" : Users.text(user, "userName");
	}

	static long num(JsonObject o, String name) {
		return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsLong() : 0;
	}

	/** The rows of the table whose field holds the number. */
	static List<JsonObject> rows(String table, String field, long value) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject row : Store.table(table).values()) {
			if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsLong() == value) {
				found.add(row);
			}
		}
		return found;
	}
}
