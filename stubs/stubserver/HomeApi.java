/*
 * Stand-in news server, area "home" (part of NewsServer): the home page (banner, service grid, headlines,
 * activities).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class HomeApi {
	/** Channel of the activities (互动). */
	static final String ACT_CHANNEL = "101";

	private HomeApi() {
	}

	static void register() {
		NewsServer.route("/port/article/index.jhtml", HomeApi::index);
	}

	/** Articles of the top-level news channels (parentId 0) except the activities, newest first. */
	private static List<JsonObject> news() {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject c : NewsServer.where("channels", "parentId", "0"))
			if (!c.get("id").getAsString().equals(ACT_CHANNEL))
				out.addAll(NewsServer.where("articles", "channelId", c.get("id").getAsString()));
		out.sort(Comparator.comparing((JsonObject a) -> a.get("updateTime").getAsString()).reversed());
		return out;
	}

	private static JsonArray first(List<JsonObject> all, int n) {
		JsonArray out = new JsonArray();
		for (JsonObject a : all.subList(0, Math.min(n, all.size())))
			out.add(ArticleApi.item(a));
		return out;
	}

	/**
	 * {r:{imgList, serList, newList, actList}}: the 4 newest news articles with a picture (banner), the first 8
	 * services, the 5 newest news articles, the 3 newest activities.
	 */
	static void index(NewsServer.Req q) {
		List<JsonObject> news = news(), withImg = new ArrayList<>();
		for (JsonObject a : news)
			if (!a.get("img").getAsString().isEmpty())
				withImg.add(a);
		JsonArray services = new JsonArray();
		for (JsonElement s : NewsServer.obj("services").getAsJsonArray("items"))
			if (services.size() < 8)
				services.add(ServiceApi.item(s.getAsJsonObject()));
		List<JsonObject> acts = NewsServer.where("articles", "channelId", ACT_CHANNEL);
		acts.sort(Comparator.comparing((JsonObject a) -> a.get("updateTime").getAsString()).reversed());
		JsonObject r = new JsonObject();
		r.add("imgList", first(withImg, 4));
		r.add("serList", services);
		r.add("newList", first(news, 5));
		r.add("actList", first(acts, 3));
		q.ok(r);
	}
}
