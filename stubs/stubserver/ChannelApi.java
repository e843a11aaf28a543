/*
 * Stand-in news server, area "channels" (part of NewsServer): the news tab's channel list, a channel's
 * sub-columns, the departments (部门) and the special-topic list. Channels are "channels" {id, name, parentId,
 * sort}: parentId 0 = a tab of the news tab, else a sub-column of that channel. Departments are "departments"
 * {id, name}; a department's id is the channel id its news are listed under. The channel
 * article lists are ArticleApi's.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ChannelApi {
	static final int TOPIC_PAGE_SIZE = 10;

	private ChannelApi() {
	}

	static void register() {
		NewsServer.route("/port/channel/news/list.jhtml", ChannelApi::tabs);
		NewsServer.route("/port/channel/children.jhtml", ChannelApi::children);
		NewsServer.route("/port/article/bumen.jhtml", ChannelApi::departments);
		NewsServer.route("/port/article/topics.jhtml", ChannelApi::topics);
	}

	/** {r:[{id, name}]} of the channels whose parentId is parent, by sort. */
	private static JsonArray channelsOf(String parent) {
		List<JsonObject> all = NewsServer.where("channels", "parentId", parent);
		all.sort(Comparator.comparingInt((JsonObject c) -> c.has("sort") ? c.get("sort").getAsInt() : 0));
		JsonArray out = new JsonArray();
		for (JsonObject c : all) {
			JsonObject o = new JsonObject();
			o.add("id", c.get("id"));
			o.add("name", c.get("name"));
			out.add(o);
		}
		return out;
	}

	/** The tabs of the news tab: top-level channels; none: code 1 without r. */
	static void tabs(NewsServer.Req q) {
		JsonArray tabs = channelsOf("0");
		if (tabs.isEmpty())
			q.fail(1, "暂无栏目");
		else
			q.ok(tabs);
	}

	/** id = a channel: its sub-columns (empty r for an unknown or childless channel). */
	static void children(NewsServer.Req q) {
		String id = q.p("id", "");
		if (NewsServer.find("channels", "id", id) == null) {
			q.fail(1, "栏目不存在");
			return;
		}
		q.ok(channelsOf(id));
	}

	/** {r:[{id, name}]} of "departments". */
	static void departments(NewsServer.Req q) {
		JsonArray out = new JsonArray();
		for (JsonElement e : NewsServer.list("departments")) {
			JsonObject d = e.getAsJsonObject(), o = new JsonObject();
			o.add("id", d.get("id"));
			o.add("name", d.get("name"));
			out.add(o);
		}
		q.ok(out);
	}

	/**
	 * page (1-based, TOPIC_PAGE_SIZE each, newest createTime first) of "topics" {id, title, img, createTime}:
	 * {r:[{topicId, topicName, titleImg, contentImg, createTime}]}; past the last page r is empty.
	 */
	static void topics(NewsServer.Req q) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement e : NewsServer.list("topics")) {
			JsonObject t = e.getAsJsonObject(), o = new JsonObject();
			o.add("topicId", t.get("id"));
			o.add("topicName", t.get("title"));
			o.add("titleImg", t.get("img"));
			o.add("contentImg", t.get("img"));
			o.addProperty("createTime", t.has("createTime") ? t.get("createTime").getAsString() : "");
			all.add(o);
		}
		all.sort(Comparator.comparing((JsonObject t) -> t.get("createTime").getAsString()).reversed());
		q.ok(NewsServer.page(all, q.i("page", 1), TOPIC_PAGE_SIZE));
	}
}
