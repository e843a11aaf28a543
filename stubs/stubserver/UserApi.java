/*
 * Stand-in news server, area "user" (part of NewsServer): SMS codes, register, password takeback, profile
 * update, image upload, points log, and the user's own favourites and comments (list, delete).
 * State: users, smsCodes, pointLog, favorites {id, userId, contentId, time (ms)}, comments {id, contentId,
 * userId, text, createDate, ups}. Errors the app shows come back as code 100 with msg.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class UserApi {
	private static final int PAGE = 10;

	private UserApi() {
	}

	static void register() {
		NewsServer.route("/port/user/sendcode.jhtml", UserApi::sendCode);
		NewsServer.route("/port/user/register.jhtml", UserApi::signUp);
		NewsServer.route("/port/user/password/takeback.jhtml", UserApi::takeback);
		NewsServer.route("/port/user/profile/update.jhtml", UserApi::update);
		NewsServer.route("/port/upload/image.jhtml", UserApi::upload);
		NewsServer.route("/port/user/point/log.jhtml", UserApi::pointLog);
		NewsServer.route("/port/article/favorite/list.jhtml", UserApi::favorites);
		NewsServer.route("/port/article/favorite/delete.jhtml", UserApi::deleteFavorite);
		NewsServer.route("/port/article/comment/my.jhtml", UserApi::myComments);
		NewsServer.route("/port/article/comment/delete.jhtml", UserApi::deleteComment);
	}

	static boolean phoneOk(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	/** {phone}: makes a code (written to the log). */
	static void sendCode(NewsServer.Req q) {
		String phone = q.p("phone", "");
		if (!phoneOk(phone)) {
			q.fail(100, "手机号码格式不正确");
			return;
		}
		NewsServer.smsCode(phone);
		q.ok(null);
	}

	/** {username, password, vcode, inviter, nickname, client, uuid}: a new user; the code is used up. */
	static void signUp(NewsServer.Req q) {
		String phone = q.p("username", "");
		if (!phoneOk(phone)) {
			q.fail(100, "手机号码格式不正确");
		} else if (NewsServer.find("users", "username", phone) != null) {
			q.fail(100, "该手机号已注册");
		} else if (q.p("password", "").length() < 6) {
			q.fail(100, "密码不能少于6位");
		} else if (!NewsServer.smsCodeOk(phone, q.p("vcode", ""))) {
			q.fail(100, "验证码错误");
		} else {
			NewsServer.obj("smsCodes").remove(phone);
			JsonObject u = new JsonObject();
			u.addProperty("id", NewsServer.nextId("users"));
			u.addProperty("username", phone);
			u.addProperty("password", q.p("password"));
			u.addProperty("nickName", q.p("nickname", ""));
			u.addProperty("avatar", "");
			u.addProperty("gender", 0);
			u.addProperty("point", 0);
			u.addProperty("inviter", q.p("inviter", ""));
			NewsServer.list("users").add(u);
			JsonObject r = new JsonObject();
			r.add("id", u.get("id"));
			q.ok(r);
		}
	}

	/** {phone, password, vcode}: sets a new password. */
	static void takeback(NewsServer.Req q) {
		String phone = q.p("phone", "");
		JsonObject u = NewsServer.find("users", "username", phone);
		if (u == null) {
			q.fail(100, "该手机号未注册");
		} else if (q.p("password", "").length() < 6) {
			q.fail(100, "密码不能少于6位");
		} else if (!NewsServer.smsCodeOk(phone, q.p("vcode", ""))) {
			q.fail(100, "验证码错误");
		} else {
			NewsServer.obj("smsCodes").remove(phone);
			u.addProperty("password", q.p("password"));
			q.ok(null);
		}
	}

	static JsonObject user(NewsServer.Req q) {
		return NewsServer.find("users", "id", q.p("userId", ""));
	}

	/** {userId, avatar?, nickName?, gender?}: changes the fields sent. */
	static void update(NewsServer.Req q) {
		JsonObject u = user(q);
		if (u == null) {
			q.fail(100, "用户不存在");
			return;
		}
		String nick = q.p("nickName");
		if (nick != null && nick.trim().isEmpty()) {
			q.fail(100, "昵称不能为空");
			return;
		}
		int gender = q.i("gender", -1);
		if (q.p("gender") != null && gender != 1 && gender != 2) {
			q.fail(100, "性别不正确");
			return;
		}
		if (nick != null)
			u.addProperty("nickName", nick.trim());
		if (q.p("avatar") != null)
			u.addProperty("avatar", q.p("avatar"));
		if (gender > 0)
			u.addProperty("gender", gender);
		q.ok(null);
	}

	/** multipart "file": kept under /upload/image/N.ext, served by the image route: {r:{path}}. */
	static void upload(NewsServer.Req q) {
		if (q.files.isEmpty() || q.files.values().iterator().next().length == 0) {
			q.fail(100, "没有收到图片");
			return;
		}
		String name = String.valueOf(q.fileNames.values().iterator().next());
		String ext = name.toLowerCase().endsWith(".png") ? ".png" : ".jpg";
		String path = "/upload/image/" + NewsServer.token() + ext;
		NewsServer.files().put(path, q.files.values().iterator().next());
		JsonObject r = new JsonObject();
		r.addProperty("path", "http://news.example" + path);
		q.ok(r);
	}

	static List<JsonObject> newestFirst(List<JsonObject> all) {
		List<JsonObject> out = new ArrayList<>(all);
		out.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
		return out;
	}

	/** {userId, page}: {r:[{point, text, createDate}]}, newest first. */
	static void pointLog(NewsServer.Req q) {
		List<JsonObject> page = new ArrayList<>();
		for (JsonElement e : NewsServer.page(newestFirst(NewsServer.where("pointLog", "userId", q.p("userId", ""))),
				q.i("page", 1), PAGE)) {
			JsonObject o = new JsonObject();
			for (String k : new String[] {"point", "text", "createDate"})
				o.add(k, e.getAsJsonObject().get(k));
			page.add(o);
		}
		q.ok(NewsServer.GSON.toJsonTree(page));
	}

	/** {userId, page}: {r:[{contentId, contentTitle, favDate:{time}, link, img, topicId, topicType}]}. */
	static void favorites(NewsServer.Req q) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : NewsServer.page(newestFirst(NewsServer.where("favorites", "userId", q.p("userId", ""))),
				q.i("page", 1), PAGE)) {
			JsonObject f = e.getAsJsonObject();
			JsonObject a = NewsServer.find("articles", "id", f.get("contentId").getAsString());
			if (a == null)
				continue;
			JsonObject o = new JsonObject();
			o.add("contentId", a.get("id"));
			o.add("contentTitle", a.get("title"));
			JsonObject date = new JsonObject();
			date.add("time", f.get("time"));
			o.add("favDate", date);
			for (String k : new String[] {"link", "img", "topicId", "topicType"})
				o.add(k, a.get(k));
			rows.add(o);
		}
		q.ok(NewsServer.GSON.toJsonTree(rows));
	}

	/** {contentId, userId}: removes that user's favourite. */
	static void deleteFavorite(NewsServer.Req q) {
		for (JsonObject f : NewsServer.where("favorites", "userId", q.p("userId", "")))
			if (f.get("contentId").getAsString().equals(q.p("contentId", ""))) {
				NewsServer.list("favorites").remove(f);
				q.ok(null);
				return;
			}
		q.fail(100, "该文章未收藏");
	}

	/** {userId, page}: {r:[{id, text, createDate, commentUserId, ups}]}, newest first. */
	static void myComments(NewsServer.Req q) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : NewsServer.page(newestFirst(NewsServer.where("comments", "userId", q.p("userId", ""))),
				q.i("page", 1), PAGE)) {
			JsonObject c = e.getAsJsonObject();
			JsonObject o = new JsonObject();
			for (String k : new String[] {"id", "text", "createDate", "ups"})
				o.add(k, c.get(k));
			o.add("commentUserId", c.get("userId"));
			rows.add(o);
		}
		q.ok(NewsServer.GSON.toJsonTree(rows));
	}

	/** {commentId, userId}: only the author deletes a comment. */
	static void deleteComment(NewsServer.Req q) {
		JsonObject c = NewsServer.find("comments", "id", q.p("commentId", ""));
		if (c == null) {
			q.fail(100, "评论不存在");
		} else if (!c.get("userId").getAsString().equals(q.p("userId", ""))) {
			q.fail(100, "只能删除自己的评论");
		} else {
			NewsServer.list("comments").remove(c);
			q.ok(null);
		}
	}
}
