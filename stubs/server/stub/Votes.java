package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the weoa backend's voteController: a group's votes (table "vote", the JSON of
 * com.gardetro.weoa.domain.Vote, options in optionContent separated by ';') and the ballots cast
 * (table "voteRecord", domain.VoteRecord). A vote is answered as a VoteDetail {vote, result}, the
 * result counted from the ballots for the asking user. Paged lists put the total in Result.
 */
final class Votes {

	static final String TIME = "yyyy-MM-dd HH:mm:ss";

	private Votes() {
	}

	static void register() {
		Http.route("/ctoc/oa/voteController/saveVote", Votes::saveVote);
		Http.route("/ctoc/oa/voteController/findVoteByGroupId", Votes::findVoteByGroupId);
		Http.route("/ctoc/oa/voteController/findVote", Votes::findVote);
		Http.route("/ctoc/oa/voteController/saveVoteRecordList", Votes::saveVoteRecordList);
		Http.route("/ctoc/oa/voteController/findVoteRecord", Votes::findVoteRecord);
		Http.route("/ctoc/oa/voteController/deleteVote", Votes::deleteVote);
	}

	static String now() {
		return new SimpleDateFormat(TIME).format(new Date());
	}

	/** The vote's JSON (no id) -> Data: the vote kept, with id and createdDtm. */
	private static String saveVote(Http.Req req) {
		JsonObject vote = req.params();
		String content = Users.text(vote, "content");
		String options = Users.text(vote, "optionContent");
		if (content == null || content.trim().isEmpty() || options == null || options(vote).size() < 2) {
			return Http.fail("投票内容不全");
		}
		vote.remove("id");
		vote.addProperty("createdDtm", now());
		return Http.ok(Store.insert("vote", vote));
	}

	/** {groupId, userId, page (from 1), pageSize} -> Result: the group's vote count; Data: that page, newest first. */
	private static String findVoteByGroupId(Http.Req req) {
		JsonObject p = req.params();
		long groupId = p.get("groupId").getAsLong();
		long userId = p.get("userId").getAsLong();
		List<JsonObject> votes = new ArrayList<JsonObject>();
		for (JsonObject vote : Store.table("vote").values()) {
			if (vote.get("groupId").getAsLong() == groupId) {
				votes.add(vote);
			}
		}
		Collections.reverse(votes);
		List<JsonObject> page = page(votes, p.get("page").getAsInt(), p.get("pageSize").getAsInt());
		JsonArray details = new JsonArray();
		for (JsonObject vote : page) {
			details.add(detail(vote, userId));
		}
		return Http.answer(votes.size(), "", details);
	}

	/** {voteId, userId} -> Data: the VoteDetail; fails when the vote is gone. */
	private static String findVote(Http.Req req) {
		JsonObject p = req.params();
		JsonObject vote = Store.get("vote", p.get("voteId").getAsLong());
		if (vote == null) {
			return Http.fail("投票已删除");
		}
		return Http.ok(detail(vote, p.get("userId").getAsLong()));
	}

	/** [{userId, optionContent, voteTime, voteId}, ...]: one user's ballot, within the vote's rules. */
	private static String saveVoteRecordList(Http.Req req) {
		JsonArray records = req.json().getAsJsonArray();
		if (records.size() == 0) {
			return Http.fail("没有选项");
		}
		JsonObject first = records.get(0).getAsJsonObject();
		JsonObject vote = Store.get("vote", first.get("voteId").getAsLong());
		if (vote == null) {
			return Http.fail("投票已删除");
		}
		long userId = first.get("userId").getAsLong();
		if (voted(vote, userId).size() > 0) {
			return Http.fail("已投过票");
		}
		if (now().compareTo(vote.get("endTime").getAsString()) >= 0) {
			return Http.fail("投票已结束");
		}
		if (records.size() > vote.get("maxSelectCount").getAsInt()) {
			return Http.fail("超过可选项数");
		}
		for (JsonElement e : records) {
			if (!options(vote).contains(Users.text(e.getAsJsonObject(), "optionContent"))) {
				return Http.fail("没有这个选项");
			}
		}
		for (JsonElement e : records) {
			JsonObject record = e.getAsJsonObject();
			record.addProperty("voteId", vote.get("id").getAsLong());
			record.addProperty("userId", userId);
			Store.insert("voteRecord", record);
		}
		return Http.ok(null);
	}

	/** {voteId, content (the option), page, pageSize} -> Result: how many chose it; Data: that page of ballots. */
	private static String findVoteRecord(Http.Req req) {
		JsonObject p = req.params();
		List<JsonObject> records = new ArrayList<JsonObject>();
		for (JsonObject record : records(p.get("voteId").getAsLong())) {
			if (record.get("optionContent").getAsString().equals(Users.text(p, "content"))) {
				records.add(record);
			}
		}
		JsonArray page = new JsonArray();
		for (JsonObject record : page(records, p.get("page").getAsInt(), p.get("pageSize").getAsInt())) {
			page.add(record);
		}
		return Http.answer(records.size(), "", page);
	}

	/** {voteId}: the vote and its ballots are removed. */
	private static String deleteVote(Http.Req req) {
		long voteId = req.params().get("voteId").getAsLong();
		if (Store.table("vote").remove(voteId) == null) {
			return Http.fail("投票不存在");
		}
		for (JsonObject record : records(voteId)) {
			Store.table("voteRecord").remove(record.get("id").getAsLong());
		}
		return Http.ok(null);
	}

	/** VoteDetail: {vote, result {total, userTotal, userIds, voteOptionMaps, isVote, optionContent}} as userId sees it. */
	private static JsonObject detail(JsonObject vote, long userId) {
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		Set<Long> voters = new LinkedHashSet<Long>();
		for (JsonObject record : records(vote.get("id").getAsLong())) {
			String option = record.get("optionContent").getAsString();
			counts.put(option, counts.containsKey(option) ? counts.get(option) + 1 : 1);
			voters.add(record.get("userId").getAsLong());
		}
		List<String> mine = voted(vote, userId);
		JsonObject result = new JsonObject();
		result.addProperty("total", voters.size());
		result.addProperty("userTotal", voters.size());
		result.add("userIds", Http.GSON.toJsonTree(voters));
		result.add("voteOptionMaps", Http.GSON.toJsonTree(counts));
		result.addProperty("isVote", mine.isEmpty() ? 0 : 1);
		result.addProperty("optionContent", String.join(";", mine));
		JsonObject detail = new JsonObject();
		detail.add("vote", vote);
		detail.add("result", result);
		return detail;
	}

	private static List<String> options(JsonObject vote) {
		List<String> options = new ArrayList<String>();
		for (String option : Arrays.asList(vote.get("optionContent").getAsString().split(";"))) {
			if (!option.isEmpty()) {
				options.add(option);
			}
		}
		return options;
	}

	private static List<String> voted(JsonObject vote, long userId) {
		List<String> options = new ArrayList<String>();
		for (JsonObject record : records(vote.get("id").getAsLong())) {
			if (record.get("userId").getAsLong() == userId) {
				options.add(record.get("optionContent").getAsString());
			}
		}
		return options;
	}

	private static List<JsonObject> records(long voteId) {
		List<JsonObject> records = new ArrayList<JsonObject>();
		for (JsonObject record : Store.table("voteRecord").values()) {
			if (record.get("voteId").getAsLong() == voteId) {
				records.add(record);
			}
		}
		return records;
	}

	/** Rows of the 1-based page. */
	static List<JsonObject> page(List<JsonObject> rows, int page, int pageSize) {
		int from = Math.max(0, (page - 1) * pageSize);
		return rows.subList(Math.min(from, rows.size()), Math.min(from + pageSize, rows.size()));
	}
}
