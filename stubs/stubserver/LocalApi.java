/*
 * Stand-in news server, area "local screens" (part of NewsServer): the WeChat account lists (families), the
 * local services grid and the paged article lists of a channel that the cultural list and a local service's
 * news list read (/4/port/articles/<channelId>/<page>). Seed: "rarbFamilies", "nativeServices"; the articles
 * are ArticleApi's ("articles"), so their detail is ArticleApi's view.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

final class LocalApi {
	static final int PAGE = 10;

	private LocalApi() {
	}

	static void register() {
		NewsServer.route("/port/app/family/list.jhtml", LocalApi::families);
		NewsServer.route("/port/app/nativeservice/list.jhtml", LocalApi::services);
		NewsServer.route("/4/port/articles/*", LocalApi::articles);
	}

	/** categoryId (none = all): {code:0, r:[{name, logo, weixin, desc, qrcode}]}. */
	static void families(NewsServer.Req q) {
		String cat = q.p("categoryId", "");
		JsonArray r = new JsonArray();
		for (JsonElement e : NewsServer.list("rarbFamilies")) {
			JsonObject f = e.getAsJsonObject(), o = new JsonObject();
			if (!cat.isEmpty() && !f.get("categoryId").getAsString().equals(cat))
				continue;
			for (String k : new String[] { "name", "logo", "weixin", "desc", "qrcode" })
				o.add(k, f.get(k));
			r.add(o);
		}
		q.ok(r);
	}

	/** {code:0, r:[{id, name, icon, url}]}; url = the service's article list, to which the app adds the page. */
	static void services(NewsServer.Req q) {
		JsonArray r = new JsonArray();
		for (JsonElement e : NewsServer.list("nativeServices")) {
			JsonObject s = e.getAsJsonObject(), o = new JsonObject();
			o.add("id", s.get("id"));
			o.add("name", s.get("name"));
			o.add("icon", s.get("icon"));
			o.addProperty("url", "http://wap.portal.example/4/port/articles/" + s.get("channelId").getAsString() + "/");
			r.add(o);
		}
		q.ok(r);
	}

	/** /4/port/articles/<channelId>/<page from 0>: PAGE a page, newest first: {code:0, r:{list:[item]}}. */
	static void articles(NewsServer.Req q) {
		String[] parts = q.path.split("/");
		int page;
		try {
			page = Integer.parseInt(parts[parts.length - 1]);
		} catch (NumberFormatException e) {
			q.fail(1, "页码错误");
			return;
		}
		List<JsonObject> all = NewsServer.where("articles", "channelId", parts[parts.length - 2]);
		all.sort(Comparator.comparing((JsonObject a) -> a.get("updateTime").getAsString()).reversed());
		JsonArray list = new JsonArray();
		for (JsonElement a : NewsServer.page(all, page + 1, PAGE))
			list.add(ArticleApi.item(a.getAsJsonObject()));
		JsonObject r = new JsonObject();
		r.add("list", list);
		q.ok(r);
	}
}
