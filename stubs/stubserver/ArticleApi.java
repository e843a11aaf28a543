/*
 * Stand-in news server, area "articles" (part of NewsServer): the article list of a channel, paged, with the
 * channel's top items. Shared by every list that reads {r:{list:[…], top:[…]}} (news tabs, congress hall).
 * Also the reading path: an article's view with its likes, favourite, comments
 * and read points, comment list/add/like, search, special topics, the share log and share page.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ArticleApi {
	static final int PAGE_SIZE = 10;

	private ArticleApi() {
	}

	static void register() {
		NewsServer.route("/port/article/list.jhtml", ArticleApi::list);
		NewsServer.route("/port/article/view.jhtml", ArticleApi::view);
		NewsServer.route("/port/article/ups/add.jhtml", q -> up(q, true));
		NewsServer.route("/port/article/ups/delete.jhtml", q -> up(q, false));
		NewsServer.route("/port/article/favorite/add.jhtml", ArticleApi::favorite);
		NewsServer.route("/port/article/comment/list.jhtml", ArticleApi::comments);
		NewsServer.route("/port/article/comment/add.jhtml", ArticleApi::comment);
		NewsServer.route("/port/article/comment/ups.jhtml", ArticleApi::commentUp);
		NewsServer.route("/port/article/search.jhtml", ArticleApi::search);
		NewsServer.route("/port/article/topic/list.jhtml", ArticleApi::topic);
		NewsServer.route("/port/article/share/log.jhtml", ArticleApi::shareLog);
		NewsServer.route("/port/article/share/view.jhtml", ArticleApi::sharePage);
	}

	static JsonObject article(String id) {
		return NewsServer.find("articles", "id", id);
	}

	static JsonObject user(String id) {
		return NewsServer.find("users", "id", id == null ? "" : id);
	}

	static int count(String key, String f1, String v1, String f2, String v2) {
		int n = 0;
		for (JsonObject o : NewsServer.where(key, f1, v1))
			if (f2 == null || (o.has(f2) && o.get(f2).getAsString().equals(v2)))
				n++;
		return n;
	}

	/** An object of numeric fields: name, value, name, value... */
	static JsonObject row(String... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2)
			o.addProperty(kv[i], Long.valueOf(kv[i + 1]));
		return o;
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}

	/** Items of the articles whose ids are listed in the array (missing ids skipped). */
	static JsonArray items(JsonArray ids) {
		JsonArray out = new JsonArray();
		if (ids != null)
			for (JsonElement id : ids) {
				JsonObject a = article(id.getAsString());
				if (a != null)
					out.add(item(a));
			}
		return out;
	}

	/**
	 * 文章: contentId [+ userId]: counts a view; {r:{id, title, author, origin, content, updateTime, commentCount,
	 * isFavorite, isUp, ups, view, modelId, pics, related:[up to 4 other items of the channel], point?}}; point
	 * ("read" rule) on a user's first read of the article.
	 */
	static void view(NewsServer.Req q) {
		JsonObject a = article(q.p("contentId", ""));
		if (a == null) {
			q.fail(1, "文章不存在");
			return;
		}
		String id = a.get("id").getAsString();
		a.addProperty("view", (a.has("view") ? a.get("view").getAsInt() : 0) + 1);
		JsonObject u = user(q.p("userId"));
		JsonObject r = new JsonObject();
		for (String k : new String[] {"id", "title", "origin", "updateTime", "modelId", "ups", "view"})
			r.add(k, a.get(k));
		r.addProperty("author", a.has("author") ? a.get("author").getAsString() : "");
		r.add("content", a.get("txt"));
		r.add("pics", a.has("pics") ? a.get("pics") : new JsonArray());
		r.addProperty("commentCount", count("comments", "contentId", id, null, null));
		String uid = u == null ? "0" : u.get("id").getAsString();
		r.addProperty("isFavorite", count("favorites", "contentId", id, "userId", uid) > 0 ? 1 : 0);
		r.addProperty("isUp", count("articleUps", "contentId", id, "userId", uid) > 0 ? 1 : 0);
		JsonArray related = new JsonArray();
		for (JsonObject o : NewsServer.where("articles", "channelId", a.get("channelId").getAsString()))
			if (!o.get("id").getAsString().equals(id) && related.size() < 4)
				related.add(item(o));
		r.add("related", related);
		if (u != null && count("reads", "contentId", id, "userId", uid) == 0) {
			NewsServer.list("reads").add(row("userId", uid, "contentId", id));
			int point = StartApi.addPoints(u, "read", "阅读文章");
			if (point > 0)
				r.addProperty("point", point);
		}
		q.ok(r);
	}

	/** 点赞 / 取消: contentId, userId; a user likes an article once. {code}. */
	static void up(NewsServer.Req q, boolean add) {
		JsonObject a = article(q.p("contentId", ""));
		JsonObject u = user(q.p("userId"));
		if (a == null || u == null) {
			q.fail(1, a == null ? "文章不存在" : "请先登录");
			return;
		}
		String id = a.get("id").getAsString(), uid = u.get("id").getAsString();
		JsonArray ups = NewsServer.list("articleUps");
		boolean had = count("articleUps", "contentId", id, "userId", uid) > 0;
		if (add == had) {
			q.fail(1, add ? "已经赞过了" : "还没有赞过");
			return;
		}
		if (add)
			ups.add(row("userId", uid, "contentId", id));
		else
			ups.remove(NewsServer.where("articleUps", "contentId", id).stream()
					.filter(o -> o.get("userId").getAsString().equals(uid)).findFirst().get());
		a.addProperty("ups", a.get("ups").getAsInt() + (add ? 1 : -1));
		q.ok(null);
	}

	/** 收藏: contentId, userId; {code} (1 when already a favourite). */
	static void favorite(NewsServer.Req q) {
		JsonObject a = article(q.p("contentId", ""));
		JsonObject u = user(q.p("userId"));
		if (a == null || u == null) {
			q.fail(1, a == null ? "文章不存在" : "请先登录");
			return;
		}
		String id = a.get("id").getAsString(), uid = u.get("id").getAsString();
		if (count("favorites", "contentId", id, "userId", uid) > 0) {
			q.fail(1, "已收藏");
			return;
		}
		JsonObject f = row("id", String.valueOf(NewsServer.nextId("favorites")), "userId", uid, "contentId", id);
		f.addProperty("time", System.currentTimeMillis());
		NewsServer.list("favorites").add(f);
		q.ok(null);
	}

	/**
	 * 评论列表: contentId, page [, userId]: newest first, PAGE_SIZE a page: {r:[{id, commentUserId, text, createDate,
	 * ups, isUp, nickName, userImg}]}.
	 */
	static void comments(NewsServer.Req q) {
		String uid = q.p("userId", "0");
		List<JsonObject> all = NewsServer.where("comments", "contentId", q.p("contentId", ""));
		all.sort(Comparator.comparing((JsonObject c) -> c.get("createDate").getAsString())
				.thenComparing(c -> c.get("id").getAsInt()).reversed());
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject c : all) {
			JsonObject o = new JsonObject();
			o.add("id", c.get("id"));
			o.add("commentUserId", c.get("userId"));
			o.add("text", c.get("text"));
			o.add("createDate", c.get("createDate"));
			o.add("ups", c.get("ups"));
			o.addProperty("isUp", count("commentUps", "commentId", c.get("id").getAsString(), "userId", uid) > 0 ? 1 : 0);
			JsonObject u = user(c.get("userId").getAsString());
			o.addProperty("nickName", u == null || u.get("nickName").getAsString().isEmpty() ? "网友"
					: u.get("nickName").getAsString());
			o.addProperty("userImg", u == null ? "" : u.get("avatar").getAsString());
			rows.add(o);
		}
		q.ok(NewsServer.page(rows, q.i("page", 1), PAGE_SIZE));
	}

	/** 发表评论: contentId, text, userId: {r:{point?}} ("comment" rule); code 100 + msg for a refused comment. */
	static void comment(NewsServer.Req q) {
		JsonObject a = article(q.p("contentId", ""));
		JsonObject u = user(q.p("userId"));
		String text = q.p("text", "");
		if (u == null) {
			q.fail(100, "请先登录");
			return;
		}
		if (a == null) {
			q.fail(100, "文章不存在");
			return;
		}
		if (text.isEmpty() || text.length() > 500) {
			q.fail(100, text.isEmpty() ? "评论内容不能为空" : "评论内容不能超过500字");
			return;
		}
		JsonObject c = row("id", String.valueOf(NewsServer.nextId("comments")), "contentId",
				a.get("id").getAsString(), "userId", u.get("id").getAsString(), "ups", "0");
		c.addProperty("text", text);
		c.addProperty("createDate", now());
		NewsServer.list("comments").add(c);
		JsonObject r = new JsonObject();
		int point = StartApi.addPoints(u, "comment", "评论文章");
		if (point > 0)
			r.addProperty("point", point);
		q.ok(r);
	}

	/** 评论点赞: type 1 like / 0 unlike, userId, commentId: {code}. */
	static void commentUp(NewsServer.Req q) {
		JsonObject c = NewsServer.find("comments", "id", q.p("commentId", ""));
		JsonObject u = user(q.p("userId"));
		if (c == null || u == null) {
			q.fail(1, c == null ? "评论不存在" : "请先登录");
			return;
		}
		String cid = c.get("id").getAsString(), uid = u.get("id").getAsString();
		boolean add = "1".equals(q.p("type"));
		if (add == (count("commentUps", "commentId", cid, "userId", uid) > 0)) {
			q.fail(1, add ? "已经赞过了" : "还没有赞过");
			return;
		}
		if (add)
			NewsServer.list("commentUps").add(row("userId", uid, "commentId", cid));
		else
			NewsServer.list("commentUps").remove(NewsServer.where("commentUps", "commentId", cid).stream()
					.filter(o -> o.get("userId").getAsString().equals(uid)).findFirst().get());
		c.addProperty("ups", c.get("ups").getAsInt() + (add ? 1 : -1));
		q.ok(null);
	}

	/** 搜索: query, page: articles whose title or desc holds every word of the query, newest first: {r:[item]}. */
	static void search(NewsServer.Req q) {
		String[] words = q.p("query", "").split("\\s+");
		List<JsonObject> hits = new ArrayList<>();
		for (JsonElement e : NewsServer.list("articles")) {
			JsonObject a = e.getAsJsonObject();
			String hay = a.get("title").getAsString() + " " + a.get("desc").getAsString();
			boolean all = words.length > 0 && !words[0].isEmpty();
			for (String w : words)
				all &= hay.contains(w);
			if (all)
				hits.add(item(a));
		}
		hits.sort(Comparator.comparing((JsonObject a) -> a.get("updateTime").getAsString()).reversed());
		q.ok(NewsServer.page(hits, q.i("page", 1), PAGE_SIZE));
	}

	/** 专题: topicId: {r:{topicName, contentImg, description, sections:[{name, list:[item]}]}}. */
	static void topic(NewsServer.Req q) {
		JsonObject t = NewsServer.find("topics", "id", q.p("topicId", ""));
		if (t == null) {
			q.fail(1, "专题不存在");
			return;
		}
		JsonObject r = new JsonObject();
		r.add("topicName", t.get("title"));
		r.add("contentImg", t.get("img"));
		r.add("description", t.get("desc"));
		JsonArray sections = new JsonArray();
		if (t.has("sections"))
			for (JsonElement e : t.getAsJsonArray("sections")) {
				JsonObject s = new JsonObject();
				s.add("name", e.getAsJsonObject().get("name"));
				s.add("list", items(e.getAsJsonObject().getAsJsonArray("articleIds")));
				sections.add(s);
			}
		else {
			JsonObject s = new JsonObject();
			s.add("name", t.get("title"));
			s.add("list", items(t.getAsJsonArray("articleIds")));
			sections.add(s);
		}
		r.add("sections", sections);
		q.ok(r);
	}

	/**
	 * 分享回报: contentId (an article id, or -topicId), type, ticket [, userId]: logged under "shareLog"; answers
	 * the points given as plain text ("share" rule, once per user and content; 0 otherwise or without a user).
	 */
	static void shareLog(NewsServer.Req q) {
		JsonObject e = new JsonObject();
		e.addProperty("contentId", q.p("contentId", ""));
		e.addProperty("type", q.p("type", ""));
		e.addProperty("userId", q.p("userId", "0"));
		e.addProperty("time", now());
		JsonObject u = user(q.p("userId"));
		int point = 0;
		if (u != null && count("shareLog", "contentId", q.p("contentId", ""), "userId", q.p("userId")) == 0)
			point = StartApi.addPoints(u, "share", "分享文章");
		NewsServer.list("shareLog").add(e);
		q.text(String.valueOf(point));
	}

	/** 分享页: contentId: the article as a small web page. */
	static void sharePage(NewsServer.Req q) {
		JsonObject a = article(q.p("contentId", ""));
		if (a == null) {
			q.send(404, "text/html;charset=utf-8", "<html><body>文章不存在</body></html>");
			return;
		}
		q.send(200, "text/html;charset=utf-8", "<html><head><title>" + NewsServer.esc(a.get("title").getAsString())
				+ "</title></head><body><h1>" + NewsServer.esc(a.get("title").getAsString()) + "</h1>"
				+ a.get("txt").getAsString() + "</body></html>");
	}

	/** A list item: the article without its text. */
	static JsonObject item(JsonObject a) {
		JsonObject o = a.deepCopy();
		o.remove("txt");
		return o;
	}

	/**
	 * channelId + page (1-based, PAGE_SIZE each, newest updateTime first): {r:{list:[…], top:[…]}}; top = the
	 * channel's articles marked "top":true, on page 1 only; they are not repeated in the list.
	 */
	static void list(NewsServer.Req q) {
		String channel = q.p("channelId", "");
		int page = q.i("page", 1);
		List<JsonObject> all = new ArrayList<>();
		JsonArray top = new JsonArray();
		for (JsonObject a : NewsServer.where("articles", "channelId", channel)) {
			JsonElement t = a.get("top");
			if (t != null && t.getAsBoolean()) {
				if (page == 1)
					top.add(item(a));
			} else
				all.add(item(a));
		}
		all.sort(Comparator.comparing((JsonObject a) -> a.get("updateTime").getAsString()).reversed());
		JsonObject r = new JsonObject();
		r.add("list", NewsServer.page(all, page, PAGE_SIZE));
		r.add("top", top);
		q.ok(r);
	}
}
