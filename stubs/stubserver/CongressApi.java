/*
 * Stand-in news server, area "congress hall" (议事厅, part of NewsServer): its members (ystUsers) with login,
 * phone check by SMS code and register; the JSESSIONID session (ystSessions) that the app sends back as a
 * cookie; departments (ystDepartments); messages (ystMessages): the public list, a member's own list, asking
 * a question; photo uploads (upload.example and the older congressimage.do), kept under /chamberfiles/.
 * Every answer is {text: …}, as the hall's screens read it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

final class CongressApi {
	static final int PAGE_SIZE = 10;

	private CongressApi() {
	}

	static void register() {
		NewsServer.route("/rayst/members/logincheck", CongressApi::login);
		NewsServer.route("/rayst/members/sendsms", CongressApi::sms);
		NewsServer.route("/rayst/members/checkphone", CongressApi::checkPhone);
		NewsServer.route("/rayst/members/registermember", CongressApi::register);
		NewsServer.route("/rayst/departments/findall", CongressApi::departments);
		NewsServer.route("/rayst/comments/findall", CongressApi::publicList);
		NewsServer.route("/rayst/comments/findbyuserid", CongressApi::myList);
		NewsServer.route("/rayst/comments/upcom", CongressApi::ask);
		NewsServer.route("/image_upload.jsp", CongressApi::upload);
		NewsServer.route("/appindex/congressimage.do", CongressApi::uploadBase64);
	}

	static void text(NewsServer.Req q, Object text) {
		JsonObject o = new JsonObject();
		if (text instanceof Number)
			o.addProperty("text", (Number) text);
		else if (text instanceof JsonElement)
			o.add("text", (JsonElement) text);
		else
			o.addProperty("text", String.valueOf(text));
		q.json(o);
	}

	/** The session of the JSESSIONID cookie, or null. */
	static JsonObject session(NewsServer.Req q) {
		String id = q.cookie("JSESSIONID");
		JsonObject s = NewsServer.obj("ystSessions");
		return id != null && s.has(id) ? s.getAsJsonObject(id) : null;
	}

	/** The member signed in by the cookie (phone checked), or null. */
	static JsonObject member(NewsServer.Req q) {
		JsonObject s = session(q);
		return s == null || !s.get("checked").getAsBoolean() ? null
				: NewsServer.find("ystUsers", "id", s.get("userId").getAsString());
	}

	/** username + password: {text: id}, 0 = wrong, 2 = the phone must be checked first; sets JSESSIONID. */
	static void login(NewsServer.Req q) {
		JsonObject u = NewsServer.find("ystUsers", "username", q.p("username", ""));
		if (u == null || !u.get("password").getAsString().equals(q.p("password"))) {
			text(q, 0);
			return;
		}
		String token = NewsServer.token();
		JsonObject s = new JsonObject();
		s.add("userId", u.get("id"));
		s.addProperty("checked", u.get("phoneChecked").getAsBoolean());
		NewsServer.obj("ystSessions").add(token, s);
		q.setCookie("JSESSIONID", token);
		text(q, s.get("checked").getAsBoolean() ? u.get("id").getAsInt() : 2);
	}

	static boolean phoneOk(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	/** phone: sends a code (NewsServer.smsCode). */
	static void sms(NewsServer.Req q) {
		String phone = q.p("phone", "");
		if (!phoneOk(phone)) {
			text(q, "手机号码格式不正确");
			return;
		}
		NewsServer.smsCode(phone);
		text(q, "验证码已发送");
	}

	/** phone + rand with the cookie of a login that answered 2: marks the phone checked, {text: id}. */
	static void checkPhone(NewsServer.Req q) {
		JsonObject s = session(q);
		if (s == null) {
			text(q, "请先登录");
			return;
		}
		JsonObject u = NewsServer.find("ystUsers", "id", s.get("userId").getAsString());
		String phone = q.p("phone", "");
		if (!phone.equals(u.get("phone").getAsString())) {
			text(q, "手机号码与账号不符");
			return;
		}
		if (!NewsServer.smsCodeOk(phone, q.p("rand", ""))) {
			text(q, "验证码错误");
			return;
		}
		u.addProperty("phoneChecked", true);
		s.addProperty("checked", true);
		text(q, u.get("id").getAsInt());
	}

	/** username, password, phone, rand: a new member (phone checked) or why not. */
	static void register(NewsServer.Req q) {
		String name = q.p("username", ""), pass = q.p("password", ""), phone = q.p("phone", "");
		if (name.isEmpty() || pass.length() < 6 || !phoneOk(phone))
			text(q, "注册信息不完整");
		else if (NewsServer.find("ystUsers", "username", name) != null)
			text(q, "用户名已存在");
		else if (NewsServer.find("ystUsers", "phone", phone) != null)
			text(q, "该手机号已注册");
		else if (!NewsServer.smsCodeOk(phone, q.p("rand", "")))
			text(q, "验证码错误");
		else {
			JsonObject u = new JsonObject();
			u.addProperty("id", Math.max(301, NewsServer.nextId("ystUsers")));
			u.addProperty("username", name);
			u.addProperty("password", pass);
			u.addProperty("phone", phone);
			u.addProperty("phoneChecked", true);
			NewsServer.list("ystUsers").add(u);
			text(q, "注册成功");
		}
	}

	/** {text:[{id, description, letter}]} in letter order ("#" last). */
	static void departments(NewsServer.Req q) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement e : NewsServer.list("ystDepartments"))
			all.add(e.getAsJsonObject());
		all.sort(Comparator.comparing((JsonObject d) -> d.get("letter").getAsString().replace("#", "~")));
		JsonArray a = new JsonArray();
		all.forEach(a::add);
		text(q, a);
	}

	/** A message as the list reads it: the department as {description}. */
	static JsonObject item(JsonObject m) {
		JsonObject o = m.deepCopy();
		JsonObject d = NewsServer.find("ystDepartments", "id", m.get("did").getAsString());
		JsonObject dep = new JsonObject();
		dep.addProperty("description", d == null ? "" : d.get("description").getAsString());
		o.add("department", dep);
		return o;
	}

	/** Messages passing the filter, newest first, one page. */
	static void answerPage(NewsServer.Req q, List<JsonObject> msgs) {
		msgs.sort(Comparator.comparingLong((JsonObject m) -> m.get("inputtime").getAsLong()).reversed());
		List<JsonObject> items = new ArrayList<>();
		msgs.forEach(m -> items.add(item(m)));
		text(q, NewsServer.page(items, q.i("page", 1), PAGE_SIZE));
	}

	static boolean fits(JsonObject m, String field, String want) {
		return want.isEmpty() || m.get(field).getAsString().equals(want);
	}

	/** Public messages (isopen 1), filtered by rstatus, infotype and like (title words), paged. */
	static void publicList(NewsServer.Req q) {
		String rstatus = q.p("rstatus", ""), type = q.p("infotype", ""), like = q.p("like", "");
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : NewsServer.list("ystMessages")) {
			JsonObject m = e.getAsJsonObject();
			if (m.get("isopen").getAsInt() == 1 && fits(m, "rstatus", rstatus) && fits(m, "infotype", type)
					&& m.get("title").getAsString().contains(like))
				out.add(m);
		}
		answerPage(q, out);
	}

	/** The signed-in member's messages (id must be the cookie's member), filtered by rs, paged. */
	static void myList(NewsServer.Req q) {
		JsonObject u = member(q);
		if (u == null || !u.get("id").getAsString().equals(q.p("id", ""))) {
			text(q, "重新登陆");
			return;
		}
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject m : NewsServer.where("ystMessages", "userId", u.get("id").getAsString()))
			if (fits(m, "rstatus", q.p("rs", "")))
				out.add(m);
		answerPage(q, out);
	}

	/** id, did, isopen, infotype, title, content with the member's cookie: a new unanswered message. */
	static void ask(NewsServer.Req q) {
		JsonObject u = member(q);
		if (u == null || !u.get("id").getAsString().equals(q.p("id", ""))) {
			text(q, "重新登陆");
			return;
		}
		if (NewsServer.find("ystDepartments", "id", q.p("did", "")) == null) {
			text(q, "请选择部门");
			return;
		}
		if (q.p("title", "").isEmpty() || q.p("content", "").isEmpty()) {
			text(q, "标题和内容不能为空");
			return;
		}
		JsonObject m = new JsonObject();
		m.addProperty("id", NewsServer.nextId("ystMessages"));
		m.add("userId", u.get("id"));
		m.add("userName", u.get("username"));
		m.addProperty("did", q.i("did", 0));
		m.addProperty("infotype", q.i("infotype", 0));
		m.addProperty("isopen", q.i("isopen", 0));
		m.addProperty("title", q.p("title"));
		m.addProperty("content", q.p("content"));
		m.addProperty("rstatus", 0);
		m.addProperty("reply", "null");
		m.addProperty("inputtime", System.currentTimeMillis());
		NewsServer.list("ystMessages").add(m);
		text(q, "提交成功");
	}

	/** multipart "file": kept as /chamberfiles/<file name>; answers the name. */
	static void upload(NewsServer.Req q) {
		byte[] f = q.files.get("file");
		if (f == null || f.length == 0) {
			q.send(400, "text/plain;charset=utf-8", "0");
			return;
		}
		String name = q.fileNames.get("file").replaceAll("[^\\w.-]", "_");
		NewsServer.files().put("/chamberfiles/" + name, f);
		q.text(name);
	}

	/** form file (Base64 JPEG) + fileName: kept as /chamberfiles/<fileName>.jpg. */
	static void uploadBase64(NewsServer.Req q) {
		byte[] f;
		try {
			f = Base64.getMimeDecoder().decode(q.p("file", ""));
		} catch (IllegalArgumentException e) {
			f = new byte[0];
		}
		if (f.length == 0) {
			q.send(400, "text/plain;charset=utf-8", "{\"text\":\"上传失败\"}");
			return;
		}
		String name = q.p("fileName", "photo").replaceAll("[^\\w.-]", "_") + ".jpg";
		NewsServer.files().put("/chamberfiles/" + name, f);
		text(q, name);
	}
}
