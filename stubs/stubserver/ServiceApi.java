/*
 * Stand-in news server, area "services" (part of NewsServer): the weather of a city (services tab head,
 * weather screen) and the service list of the services tab, from "weather" and "services" in news-data.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ServiceApi {
	private ServiceApi() {
	}

	static void register() {
		NewsServer.route("/cp/weather/index.do", ServiceApi::weather);
		NewsServer.route("/port/app/service/list.jhtml", ServiceApi::list);
	}

	/** city (default the app's own, 瑞安) in "weather": {r:{city, now:{tmp, txt, qlty, code}}}; code 1 if none. */
	static void weather(NewsServer.Req q) {
		String city = q.p("city", "瑞安");
		JsonObject w = NewsServer.obj("weather");
		if (!w.has(city)) {
			q.fail(1, "暂无" + city + "的天气");
			return;
		}
		JsonObject r = new JsonObject();
		r.addProperty("city", city);
		r.add("now", w.get(city));
		q.ok(r);
	}

	/** A service as the app reads it: {id, title, link, logo}. */
	static JsonObject item(JsonObject s) {
		JsonObject o = new JsonObject();
		o.add("id", s.get("id"));
		o.add("title", s.get("name"));
		o.add("link", s.get("link"));
		o.add("logo", s.get("icon"));
		return o;
	}

	/**
	 * {r:{categories:[{id, name}], "<id>":[service...]}}: every category, each with its items (maybe none);
	 * HTTP 503 while no "services" are kept (the service directory is down).
	 */
	static void list(NewsServer.Req q) {
		if (!NewsServer.state().has("services")) {
			q.send(503, "text/plain;charset=utf-8", "服务目录暂不可用");
			return;
		}
		JsonObject services = NewsServer.obj("services");
		JsonArray categories = new JsonArray();
		JsonObject r = new JsonObject();
		r.add("categories", categories);
		for (JsonElement e : services.getAsJsonArray("categories")) {
			JsonObject c = e.getAsJsonObject();
			JsonObject cat = new JsonObject();
			cat.add("id", c.get("id"));
			cat.add("name", c.get("name"));
			categories.add(cat);
			JsonArray items = new JsonArray();
			for (JsonElement s : services.getAsJsonArray("items"))
				if (s.getAsJsonObject().get("categoryId").getAsString().equals(c.get("id").getAsString()))
					items.add(item(s.getAsJsonObject()));
			r.add(c.get("id").getAsString(), items);
		}
		q.ok(r);
	}
}
