/*
 * Stand-in news server, area "topic channel and picture sets" (part of NewsServer), on the old start's host
 * wap.dailynews.example: the paged special-topic list (专题频道) of "topics" and "oldTopics" (the topics that
 * host's topic/list.jhtml opens), and the paged picture sets (精彩图集): "pictureSets" plus the articles that
 * have pictures, each in the article item shape {id, siteId, modelId, title, desc, img, topicType, topicId,
 * updateTime, pics:[{desc, path}]}.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class TopicApi {
	private TopicApi() {
	}

	static void register() {
		NewsServer.route("wap.dailynews.example/port/article/topics.jhtml", TopicApi::topics);
		NewsServer.route("wap.dailynews.example/port/article/picture/list.jhtml", TopicApi::pictures);
	}

	/**
	 * page (from 1), pageSize (default 10) of topics + oldTopics, newest createTime first:
	 * {code:0, r:[{topicId, topicName, titleImg, contentImg, createTime}]}; past the last page r is empty.
	 */
	static void topics(NewsServer.Req q) {
		List<JsonObject> all = new ArrayList<>();
		for (String key : new String[] { "topics", "oldTopics" })
			for (JsonElement e : NewsServer.list(key)) {
				JsonObject t = e.getAsJsonObject(), o = new JsonObject();
				o.add("topicId", t.get("id"));
				o.add("topicName", t.get("title"));
				o.add("titleImg", t.get("img"));
				o.add("contentImg", t.get("img"));
				o.addProperty("createTime", t.has("createTime") ? t.get("createTime").getAsString() : "");
				all.add(o);
			}
		all.sort(Comparator.comparing((JsonObject t) -> t.get("createTime").getAsString()).reversed());
		q.ok(NewsServer.page(all, q.i("page", 1), q.i("pageSize", 10)));
	}

	/**
	 * page (from 1), pageSize (default 10): {code:0, r:{top:[sets marked top, on page 1 only], list:[the page of
	 * the other sets]}}, newest updateTime first.
	 */
	static void pictures(NewsServer.Req q) {
		List<JsonObject> top = new ArrayList<>(), rest = new ArrayList<>();
		List<JsonElement> sets = new ArrayList<>();
		NewsServer.list("pictureSets").forEach(sets::add);
		for (JsonElement e : NewsServer.list("articles"))
			if (e.getAsJsonObject().has("pics") && !e.getAsJsonObject().getAsJsonArray("pics").isEmpty())
				sets.add(e);
		for (JsonElement e : sets) {
			JsonObject a = e.getAsJsonObject(), o = new JsonObject();
			for (String f : new String[] { "id", "siteId", "modelId", "title", "desc", "img", "topicType", "topicId",
					"updateTime", "pics" })
				o.add(f, a.get(f));
			(a.has("top") && a.get("top").getAsBoolean() ? top : rest).add(o);
		}
		Comparator<JsonObject> newest = Comparator.comparing((JsonObject a) -> a.get("updateTime").getAsString()).reversed();
		top.sort(newest);
		rest.sort(newest);
		int page = q.i("page", 1);
		JsonObject r = new JsonObject();
		r.add("top", NewsServer.page(page == 1 ? top : new ArrayList<JsonObject>(), 1, top.size()));
		r.add("list", NewsServer.page(rest, page, q.i("pageSize", 10)));
		q.ok(r);
	}
}
