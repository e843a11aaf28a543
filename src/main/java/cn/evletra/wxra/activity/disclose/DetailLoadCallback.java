/*
 * Turns one disclosure detail JSON response into an HTML page in the activity's WebView. It also
 * keeps content, author and publishTime on the activity. Server errors show the server's msg,
 * while parse errors and network failures share one generic toast.
 */
package cn.evletra.wxra.activity.disclose;

import android.widget.Toast;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 爆料详情 {code:0, r:{title, content, author, publishTime, pics:[路径]}}：标题、作者与时间、正文和图片写成
 * HTML 放进网页视图。
 */
public class DetailLoadCallback extends AjaxCallBack<String> {
	static final String BASE = "http://wap.dailynews.example";
	private final DiscloseDetailActivity activity;

	public DetailLoadCallback(DiscloseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		try {
			JSONObject root = new JSONObject(json);
			// A non-zero code shows the server's msg, or a default text when msg is absent, and
			// leaves the page empty.
			if (root.getInt("code") != 0) {
				Toast.makeText(activity, root.optString("msg", "爆料不存在"), Toast.LENGTH_SHORT).show();
				return;
			}
			// A missing r, or a missing or non-integer code, throws and falls through to
			// onFailure.
			JSONObject r = root.getJSONObject("r");
			activity.content = r.optString("content");
			activity.author = r.optString("author");
			activity.publishTime = r.optString("publishTime");
			StringBuilder html = new StringBuilder("<html><body><h3 style=\"text-align:center\">")
					.append(r.optString("title")).append("</h3><p style=\"color:#888\">").append(activity.author)
					.append("  ").append(activity.publishTime).append("</p><hr/><div>").append(activity.content)
					.append("</div>");
			JSONArray pics = r.optJSONArray("pics");
			// A null pics array adds no images.
			for (int i = 0; pics != null && i < pics.length(); i++) {
				String pic = pics.getString(i);
				// A relative path such as "/p/1.jpg" gets BASE prepended, and anything starting
				// with "http", https included, is used as is.
				html.append("<p><img width=\"100%\" src=\"").append(pic.startsWith("http") ? pic : BASE + pic).append("\"/></p>");
			}
			html.append("</body></html>");
			// BASE + "/" is passed as the base URL so relative links inside the content resolve
			// against the same site.
			activity.webView.loadDataWithBaseURL(BASE + "/", html.toString(), "text/html", "utf-8", null);
		} catch (Exception e) {
			// Parse errors are routed to onFailure so they show the same toast as network
			// failures.
			onFailure(e, 0, e.getMessage());
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		Toast.makeText(activity, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
	}
}
