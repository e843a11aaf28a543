/*
 * Stand-in news server, area "old start" (part of NewsServer): endpoints only the other start calls: the
 * home banners (recommends XML), the channel tabs of the sliding-menu screens and of the home's icons, the
 * bike topic sections. Channel article lists are ArticleApi's.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class OldApi {
	private OldApi() {
	}

	static void register() {
		NewsServer.route("/port/app/recommend.jhtml", OldApi::recommends);
		NewsServer.route("/port/channel/list.jhtml", OldApi::channels);
		NewsServer.route("wap.dailynews.example/port/article/topic/list.jhtml", OldApi::topic);
		NewsServer.route("/port/app/bike/points.jhtml", OldApi::bikePoints);
	}

	/** The bike screen's "more" list: {code:0, r:[{type, name, icon, url}]} of bikePoints. */
	static void bikePoints(NewsServer.Req q) {
		q.ok(NewsServer.list("bikePoints"));
	}

	/**
	 * topicId (default 1): the topic with its sections (topic.sections, else one section of topic.articleIds):
	 * {code:0, r:{title, img, desc, sections:[{title, list:[{id, title, img, modelId}]}]}}.
	 */
	static void topic(NewsServer.Req q) {
		String id = q.p("topicId", "1");
		JsonObject t = NewsServer.find("topics", "id", id);
		if (t == null)
			t = NewsServer.find("oldTopics", "id", id);
		if (t == null) {
			q.fail(1, "专题不存在");
			return;
		}
		JsonArray sections = new JsonArray();
		JsonArray from = t.has("sections") ? t.getAsJsonArray("sections") : new JsonArray();
		if (from.isEmpty()) {
			JsonObject one = new JsonObject();
			one.add("title", t.get("title"));
			one.add("articleIds", t.get("articleIds"));
			from.add(one);
		}
		for (JsonElement e : from) {
			JsonObject sec = new JsonObject();
			sec.add("title", e.getAsJsonObject().get("title"));
			JsonArray list = new JsonArray();
			for (JsonElement aid : e.getAsJsonObject().getAsJsonArray("articleIds")) {
				JsonObject a = NewsServer.find("articles", "id", aid.getAsString());
				if (a != null)
					list.add(ArticleApi.item(a));
			}
			sec.add("list", list);
			sections.add(sec);
		}
		JsonObject r = new JsonObject();
		r.add("title", t.get("title"));
		r.add("img", t.get("img"));
		r.add("desc", t.get("desc"));
		r.add("sections", sections);
		q.ok(r);
	}

	/**
	 * position=top|bottom: the articles listed under recommends[position] as
	 * &lt;recommends&gt;&lt;item&gt;&lt;id/&gt;&lt;title/&gt;&lt;image/&gt;&lt;url/&gt;&lt;/item&gt;…&lt;/recommends&gt; (image = the article's img).
	 */
	static void recommends(NewsServer.Req q) {
		JsonElement ids = NewsServer.obj("recommends").get(q.p("position", "top"));
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<recommends>\n");
		if (ids != null)
			for (JsonElement id : ids.getAsJsonArray()) {
				JsonObject a = NewsServer.find("articles", "id", id.getAsString());
				if (a == null)
					continue;
				x.append("<item><id>").append(a.get("id").getAsInt()).append("</id><title>")
						.append(NewsServer.esc(a.get("title").getAsString())).append("</title><image>")
						.append(NewsServer.esc(a.get("img").getAsString())).append("</image><url>")
						.append(NewsServer.esc(a.get("link").getAsString())).append("</url></item>\n");
			}
		q.xml(x.append("</recommends>\n").toString());
	}

	/**
	 * The tabs of a channel screen: nav=N gives the channels of oldNav[N-1].channelIds, no nav the top channels
	 * (parentId 0) by sort, then the old start's own (oldChannels): {code:0, r:[{id, name}]}.
	 */
	static void channels(NewsServer.Req q) {
		int nav = q.i("nav", 0);
		List<JsonObject> chosen = new ArrayList<>();
		if (nav > 0) {
			JsonArray navs = NewsServer.list("oldNav");
			if (nav > navs.size()) {
				q.fail(1, "栏目不存在");
				return;
			}
			for (JsonElement id : navs.get(nav - 1).getAsJsonObject().getAsJsonArray("channelIds")) {
				JsonObject c = NewsServer.find("channels", "id", id.getAsString());
				if (c == null)
					c = NewsServer.find("oldChannels", "id", id.getAsString());
				if (c != null)
					chosen.add(c);
			}
		} else {
			chosen.addAll(NewsServer.where("channels", "parentId", "0"));
			chosen.sort(Comparator.comparingInt((JsonObject c) -> c.get("sort").getAsInt()));
			for (JsonElement c : NewsServer.list("oldChannels"))
				chosen.add(c.getAsJsonObject());
		}
		JsonArray r = new JsonArray();
		for (JsonObject c : chosen) {
			JsonObject o = new JsonObject();
			o.add("id", c.get("id"));
			o.add("name", c.get("name"));
			r.add(o);
		}
		q.ok(r);
	}
}
