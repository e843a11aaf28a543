/*
 * Stand-in news server, area "articles" (part of NewsServer): the article list of a channel, paged, with the
 * channel's top items. Shared by every list that reads {r:{list:[…], top:[…]}} (news tabs, congress hall).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ArticleApi {
	static final int PAGE_SIZE = 10;

	private ArticleApi() {
	}

	static void register() {
		NewsServer.route("/port/article/list.jhtml", ArticleApi::list);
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
