/*
 * Stand-in news server, area "help and feedback" (part of NewsServer): help and feedback
 * (feedback kept under "feedbacks").
 */
package stubserver;

import com.google.gson.JsonObject;

final class AllApi {
	private AllApi() {
	}

	static void register() {
		NewsServer.route("/port/user/feedback/add.jhtml", AllApi::feedback);
	}

	/** {content, contact}: empty content -> 100 with a message; else kept -> {code:0}. */
	static void feedback(NewsServer.Req q) {
		String content = q.p("content", "").trim();
		if (content.isEmpty()) {
			q.fail(100, "请填写反馈内容");
			return;
		}
		JsonObject f = new JsonObject();
		f.addProperty("id", NewsServer.nextId("feedbacks"));
		f.addProperty("content", content);
		f.addProperty("contact", q.p("contact", ""));
		NewsServer.list("feedbacks").add(f);
		q.ok(null);
	}
}
