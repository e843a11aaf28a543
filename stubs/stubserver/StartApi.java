/*
 * Stand-in news server, area "start" (part of NewsServer): welcome ad, device ticket, login (daily login
 * points), user profile, the update XML, and images for any *.jpg/*.png path.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Map;

final class StartApi {
	private StartApi() {
	}

	static void register() {
		NewsServer.route("/port/app/welcome.jhtml", StartApi::welcome);
		NewsServer.route("/port/user/ticket.jhtml", StartApi::ticket);
		NewsServer.route("/port/user/login.jhtml", StartApi::login);
		NewsServer.route("/port/user/profile/get.jhtml", StartApi::profile);
		NewsServer.route("/appdown/version_android.xml", StartApi::version);
		for (String ext : new String[] {".jpg", ".jpeg", ".png", ".gif"})
			NewsServer.route("*" + ext, StartApi::image);
	}

	/** The newest ad of "welcome": {r:{title, picUrl, typeId, link}}. */
	static void welcome(NewsServer.Req q) {
		JsonArray ads = NewsServer.list("welcome");
		if (ads.isEmpty())
			q.fail(1, "暂无启动图");
		else
			q.ok(ads.get(ads.size() - 1));
	}

	/** One ticket per device (udid), kept under "tickets": {r:{ticket}}. */
	static void ticket(NewsServer.Req q) {
		String udid = q.p("udid", "");
		if (udid.isEmpty() || q.p("client", "").isEmpty()) {
			q.fail(1, "设备信息不完整");
			return;
		}
		JsonObject tickets = NewsServer.obj("tickets");
		if (!tickets.has(udid))
			tickets.addProperty(udid, NewsServer.token());
		JsonObject r = new JsonObject();
		r.add("ticket", tickets.get(udid));
		q.ok(r);
	}

	/** username + password against "users"; a session cookie; the first login of a day earns points. */
	static void login(NewsServer.Req q) {
		JsonObject u = NewsServer.find("users", "username", q.p("username", ""));
		if (u == null || !u.get("password").getAsString().equals(q.p("password"))) {
			q.fail(100, "用户名或密码错误");
			return;
		}
		String session = NewsServer.token();
		NewsServer.obj("sessions").add(session, u.get("id"));
		q.setCookie("JSESSIONID", session);
		JsonObject r = new JsonObject();
		r.add("id", u.get("id"));
		String today = LocalDate.now().toString();
		if (!u.has("lastLogin") || !today.equals(u.get("lastLogin").getAsString())) {
			u.addProperty("lastLogin", today);
			int point = addPoints(u, "login", "每日登录");
			if (point > 0)
				r.addProperty("point", point);
		}
		q.ok(r);
	}

	/**
	 * Gives the user the points of pointRules[rule], adds them to user.point and logs them under "pointLog"
	 * ({id, userId, point, text, createDate}), no more a day than pointCaps[rule] (summed from the log by text);
	 * returns the points given (0 if the rule has none or the day's cap is reached).
	 */
	static int addPoints(JsonObject user, String rule, String text) {
		JsonObject rules = NewsServer.obj("pointRules"), caps = NewsServer.obj("pointCaps");
		int point = rules.has(rule) ? rules.get(rule).getAsInt() : 0;
		if (caps.has(rule)) {
			int given = 0;
			for (JsonObject e : NewsServer.where("pointLog", "userId", user.get("id").getAsString()))
				if (e.get("text").getAsString().equals(text) && e.get("createDate").getAsString().equals(LocalDate.now().toString()))
					given += e.get("point").getAsInt();
			point = Math.min(point, caps.get(rule).getAsInt() - given);
		}
		if (point <= 0)
			return 0;
		user.addProperty("point", user.get("point").getAsInt() + point);
		JsonObject e = new JsonObject();
		e.addProperty("id", NewsServer.nextId("pointLog"));
		e.add("userId", user.get("id"));
		e.addProperty("point", point);
		e.addProperty("text", text);
		e.addProperty("createDate", LocalDate.now().toString());
		NewsServer.list("pointLog").add(e);
		return point;
	}

	/** {r:{nickName, avatar, point, gender}} of users[userId]. */
	static void profile(NewsServer.Req q) {
		JsonObject u = NewsServer.find("users", "id", q.p("userId", ""));
		if (u == null) {
			q.fail(1, "用户不存在");
			return;
		}
		JsonObject r = new JsonObject();
		for (String k : new String[] {"nickName", "avatar", "point", "gender"})
			r.add(k, u.get(k));
		q.ok(r);
	}

	/** The "version" object as <update><version/><name/><url/><message/><mustup/></update>. */
	static void version(NewsServer.Req q) {
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n");
		for (Map.Entry<String, com.google.gson.JsonElement> e : NewsServer.obj("version").entrySet())
			x.append("\t<").append(e.getKey()).append('>').append(NewsServer.esc(e.getValue().getAsString()))
					.append("</").append(e.getKey()).append(">\n");
		q.xml(x.append("</update>\n").toString());
	}

	/** A kept file (NewsServer.files()) for the path, else a small PNG coloured by the path. */
	static void image(NewsServer.Req q) {
		byte[] f = NewsServer.files().get(q.path);
		if (f != null)
			q.bytes(q.path.endsWith(".png") ? "image/png" : "image/jpeg", f);
		else
			q.bytes("image/png", NewsServer.png(120, 80, 0x404040 | (q.path.hashCode() & 0xbfbfbf)));
	}
}
