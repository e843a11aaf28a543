/*
 * Stand-in news server, area "disclosures and other sites" (part of NewsServer): the disclosure
 * ("reveal") types, list, send and view; the women's news, journalist and dating-profile lists and details.
 * Channel article lists are ArticleApi's, channel tabs OldApi's.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

final class ExtraApi {
	static final int REVEAL_PAGE = 10, CUSTOMER_PAGE = 10;

	private ExtraApi() {
	}

	static void register() {
		NewsServer.route("/port/reveal/types.jhtml", ExtraApi::revealTypes);
		NewsServer.route("/port/reveal/list.jhtml", ExtraApi::revealList);
		NewsServer.route("/port/reveal/add.jhtml", ExtraApi::revealAdd);
		NewsServer.route("/port/reveal/view.jhtml", ExtraApi::revealView);
		NewsServer.route("www.women.example/json/index.jsp", ExtraApi::women);
		NewsServer.route("www.journalist.example/newslist.json", ExtraApi::journalistList);
		NewsServer.route("www.journalist.example/newsview.json", ExtraApi::journalistView);
		NewsServer.route("www.marriage.example/profiles.json", ExtraApi::marriageList);
		NewsServer.route("www.marriage.example/profile.json", ExtraApi::marriageView);
	}

	/** The disclosure types: {code:0, r:[{id, name}]}. */
	static void revealTypes(NewsServer.Req q) {
		q.ok(NewsServer.list("revealTypes"));
	}

	/** typeId, page (from 1, REVEAL_PAGE each), newest first: {code:0, r:{list:[{id, title, typeName, time, img}]}}. */
	static void revealList(NewsServer.Req q) {
		JsonObject type = NewsServer.find("revealTypes", "id", q.p("typeId", ""));
		if (type == null) {
			q.fail(1, "类别不存在");
			return;
		}
		List<JsonObject> all = NewsServer.where("reveals", "typeId", type.get("id").getAsString());
		all.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject rv : all) {
			JsonObject o = new JsonObject();
			o.addProperty("id", rv.get("id").getAsInt());
			o.addProperty("title", rv.get("title").getAsString());
			o.addProperty("typeName", type.get("name").getAsString());
			o.addProperty("time", rv.get("time").getAsString());
			JsonArray pics = rv.getAsJsonArray("pics");
			o.addProperty("img", pics.size() > 0 ? pics.get(0).getAsString() : "");
			rows.add(o);
		}
		JsonObject r = new JsonObject();
		r.add("list", NewsServer.page(rows, q.i("page", 1), REVEAL_PAGE));
		q.ok(r);
	}

	/**
	 * POST title, detail, formPics (repeated, Base64 JPEG): kept under the first type with its pictures as files;
	 * {code:0}. Empty title/detail → code 1; the same title and text sent again → code 110.
	 */
	static void revealAdd(NewsServer.Req q) {
		String title = q.p("title", ""), detail = q.p("detail", "");
		if (title.isEmpty() || detail.isEmpty()) {
			q.fail(1, "标题和内容不能为空");
			return;
		}
		for (JsonElement e : NewsServer.list("reveals")) {
			JsonObject rv = e.getAsJsonObject();
			if (rv.get("title").getAsString().equals(title) && rv.get("content").getAsString().equals(detail)) {
				q.fail(110, "请勿重复爆料");
				return;
			}
		}
		int id = NewsServer.nextId("reveals");
		JsonArray pics = new JsonArray();
		for (String kv : new String(q.body, StandardCharsets.UTF_8).split("&"))
			if (kv.startsWith("formPics=")) {
				String path = "/upload/reveal/" + id + "_" + pics.size() + ".jpg";
				NewsServer.files().put(path, Base64.getDecoder().decode(
						URLDecoder.decode(kv.substring(9), StandardCharsets.UTF_8)));
				pics.add(path);
			}
		JsonObject rv = new JsonObject();
		rv.addProperty("id", id);
		rv.addProperty("typeId", NewsServer.list("revealTypes").get(0).getAsJsonObject().get("id").getAsInt());
		rv.addProperty("title", title);
		rv.addProperty("content", detail);
		rv.addProperty("author", "网友");
		rv.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		rv.add("pics", pics);
		NewsServer.list("reveals").add(rv);
		q.ok(null);
	}

	/** revealId: {code:0, r:{title, content, author, publishTime, pics}}; unknown → code 1. */
	static void revealView(NewsServer.Req q) {
		JsonObject rv = NewsServer.find("reveals", "id", q.p("revealId", ""));
		if (rv == null) {
			q.fail(1, "爆料不存在");
			return;
		}
		JsonObject r = new JsonObject();
		for (String k : new String[] { "title", "content", "author" })
			r.add(k, rv.get(k));
		r.add("publishTime", rv.get("time"));
		r.add("pics", rv.get("pics"));
		q.ok(r);
	}

	/** Women news: action=list&cid&pageno (from 0) → {code:0, r:{list:[{id, title, updateTime, image}]}}; action=view&id → {code:0, r:{…, content}}. */
	static void women(NewsServer.Req q) {
		if ("view".equals(q.p("action"))) {
			view(q, "womenNews");
			return;
		}
		List<JsonObject> all = NewsServer.where("womenNews", "cid", q.p("cid", ""));
		listPage(q, all, q.i("pageno", 0) + 1);
	}

	/** Journalist news list: page (from 0), newest first. */
	static void journalistList(NewsServer.Req q) {
		listPage(q, objects("journalistNews"), q.i("page", 0) + 1);
	}

	/** One journalist story: id → {code:0, r:{id, title, updateTime, image, content}}. */
	static void journalistView(NewsServer.Req q) {
		view(q, "journalistNews");
	}

	/** Dating profiles: page (from 1), CUSTOMER_PAGE each, newest first: {code:0, r:{list:[{id, name, photo, intro}]}}. */
	static void marriageList(NewsServer.Req q) {
		List<JsonObject> all = objects("marriageProfiles");
		all.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
		JsonArray rows = new JsonArray();
		for (JsonElement e : NewsServer.page(all, q.i("page", 1), CUSTOMER_PAGE)) {
			JsonObject p = e.getAsJsonObject(), o = new JsonObject();
			for (String k : new String[] { "id", "name", "photo", "intro" })
				o.add(k, p.get(k));
			rows.add(o);
		}
		JsonObject r = new JsonObject();
		r.add("list", rows);
		q.ok(r);
	}

	/** One profile: id → {code:0, r:{name, completeness, field1..field10}}; unknown → code 1. */
	static void marriageView(NewsServer.Req q) {
		JsonObject p = NewsServer.find("marriageProfiles", "id", q.p("id", ""));
		if (p == null) {
			q.fail(1, "档案不存在");
			return;
		}
		JsonObject r = p.deepCopy();
		for (String k : new String[] { "id", "photo", "intro" })
			r.remove(k);
		q.ok(r);
	}

	private static List<JsonObject> objects(String key) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : NewsServer.list(key))
			out.add(e.getAsJsonObject());
		return out;
	}

	/** Newest first, page (from 1) of CUSTOMER_PAGE, without the content. */
	private static void listPage(NewsServer.Req q, List<JsonObject> all, int page) {
		all.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
		JsonArray rows = new JsonArray();
		for (JsonElement e : NewsServer.page(all, page, CUSTOMER_PAGE)) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			o.remove("content");
			rows.add(o);
		}
		JsonObject r = new JsonObject();
		r.add("list", rows);
		q.ok(r);
	}

	private static void view(NewsServer.Req q, String key) {
		JsonObject n = NewsServer.find(key, "id", q.p("id", ""));
		if (n == null)
			q.fail(1, "稿件不存在");
		else
			q.ok(n);
	}
}
