/*
 * Stand-in news server, area "city events and community categories" (part of NewsServer): the category lists
 * (communityItems by categoryId), the city events (hotActivities) with their sign-ups (hotSignups, per user of
 * the JSESSIONID cookie; an event is ended when seeded so, full when its sign-ups reach its limit).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class CityApi {
	private CityApi() {
	}

	static void register() {
		NewsServer.route("wap.citynews.example/port/community/list.jhtml", CityApi::community);
		NewsServer.route("wap.citynews.example/port/activity/list.jhtml", CityApi::hotList);
		NewsServer.route("wap.citynews.example/port/activity/view.jhtml", CityApi::hotView);
		NewsServer.route("wap.citynews.example/port/activity/signup.jhtml", CityApi::signup);
	}

	/** categoryId: {code:0, r:[{type, name, icon, url}]}; a category without items -> 1. */
	static void community(NewsServer.Req q) {
		JsonArray r = new JsonArray();
		for (JsonObject c : NewsServer.where("communityItems", "categoryId", q.p("categoryId", ""))) {
			JsonObject o = c.deepCopy();
			o.remove("categoryId");
			r.add(o);
		}
		if (r.size() == 0) {
			q.fail(1, "分类不存在");
			return;
		}
		q.ok(r);
	}

	/** The signed-in user's id (sessions[JSESSIONID]), or null. */
	private static String user(NewsServer.Req q) {
		String s = q.cookie("JSESSIONID");
		JsonElement id = s == null ? null : NewsServer.obj("sessions").get(s);
		return id == null ? null : id.getAsString();
	}

	private static boolean signedUp(JsonObject a, String user) {
		for (JsonObject s : NewsServer.where("hotSignups", "activityId", a.get("id").getAsString()))
			if (s.get("userId").getAsString().equals(user))
				return true;
		return false;
	}

	/** isEnd: 1 ended, 2 full (sign-ups reached limit), else 0. */
	private static int isEnd(JsonObject a) {
		if (a.get("ended").getAsBoolean())
			return 1;
		return NewsServer.where("hotSignups", "activityId", a.get("id").getAsString()).size() >= a.get("limit").getAsInt() ? 2 : 0;
	}

	private static JsonObject row(JsonObject a, String user) {
		JsonObject o = new JsonObject();
		for (String k : new String[] { "id", "title", "img", "time" })
			o.add(k, a.get(k));
		o.addProperty("isEnd", isEnd(a));
		o.addProperty("signup", user != null && signedUp(a, user) ? 1 : 0);
		return o;
	}

	/** {code:0, r:[{id, title, img, time, isEnd, signup}]}, signup for the cookie's user. */
	static void hotList(NewsServer.Req q) {
		String user = user(q);
		JsonArray r = new JsonArray();
		for (JsonElement e : NewsServer.list("hotActivities"))
			r.add(row(e.getAsJsonObject(), user));
		q.ok(r);
	}

	/** id: {code:0, r:{id, title, img, time, isEnd, signup, cover, place, desc, contact, organizer, fee, count}}. */
	static void hotView(NewsServer.Req q) {
		JsonObject a = NewsServer.find("hotActivities", "id", q.p("id", ""));
		if (a == null) {
			q.fail(1, "活动不存在");
			return;
		}
		JsonObject r = row(a, user(q));
		r.add("cover", a.get("img"));
		for (String k : new String[] { "place", "desc", "contact", "organizer", "fee" })
			r.add(k, a.get(k));
		r.addProperty("count", NewsServer.where("hotSignups", "activityId", a.get("id").getAsString()).size());
		q.ok(r);
	}

	/** POST activityId with the cookie: 100 not signed in, 1 no such event, 4 signed up already, 2 ended, 3 full. */
	static void signup(NewsServer.Req q) {
		String user = user(q);
		if (user == null) {
			q.fail(100, "请先登录");
			return;
		}
		JsonObject a = NewsServer.find("hotActivities", "id", q.p("activityId", ""));
		if (a == null) {
			q.fail(1, "活动不存在");
			return;
		}
		if (signedUp(a, user)) {
			q.fail(4, "您已报名该活动");
			return;
		}
		int end = isEnd(a);
		if (end != 0) {
			q.fail(end == 1 ? 2 : 3, end == 1 ? "活动已结束" : "报名人数已满");
			return;
		}
		JsonObject s = new JsonObject();
		s.add("activityId", a.get("id"));
		s.addProperty("userId", Integer.parseInt(user));
		NewsServer.list("hotSignups").add(s);
		JsonObject r = new JsonObject();
		r.addProperty("count", NewsServer.where("hotSignups", "activityId", a.get("id").getAsString()).size());
		q.ok(r);
	}
}
