/*
 * Receives the activity-detail answer, copies each field into the CityHotDetailActivity, and
 * renders them as one HTML page in its detailWebView. A nonzero code shows the server's msg and
 * leaves the fields and the page untouched. Any parse or view error is routed to onFailure, so the
 * user sees the same network toast as for a failed request.
 */
package cn.evletra.wxra.activity.all;

import android.widget.Toast;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 活动详情 {code:0, r:{title, cover, place, time, desc, contact, organizer, fee}}：记下各项，写成 HTML（封面、
 * 标题、时间地点等、介绍）放进网页视图。
 */
public class HotDetailLoadCallback extends AjaxCallBack<String> {
	/**
	 * Prefix for relative cover paths, and the base of the URL the rendered page is loaded with.
	 */
	static final String BASE = "http://wap.citynews.example";
	private final CityHotDetailActivity activity;

	public HotDetailLoadCallback(CityHotDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		try {
			JSONObject root = new JSONObject(json);
			if (root.getInt("code") != 0) {
				Toast.makeText(activity, root.optString("msg", "活动不存在"), Toast.LENGTH_SHORT).show();
				return;
			}
			JSONObject r = root.getJSONObject("r");
			String cover = r.optString("cover");
			// An empty cover stays empty, so no image tag is written. A value starting with http
			// is kept as it is. Anything else, such as /img/a.jpg, becomes BASE + /img/a.jpg.
			activity.activityCoverUrl = cover.isEmpty() || cover.startsWith("http") ? cover : BASE + cover;
			activity.activityTitle = r.optString("title");
			activity.activityPlace = r.optString("place");
			activity.activityTime = r.optString("time");
			activity.activityDesc = r.optString("desc");
			activity.activityContact = r.optString("contact");
			activity.activityOrganizer = r.optString("organizer");
			activity.activityFee = r.optString("fee");
			StringBuilder html = new StringBuilder("<html><body>");
			if (!activity.activityCoverUrl.isEmpty())
				html.append("<img width=\"100%\" src=\"").append(activity.activityCoverUrl).append("\"/>");
			html.append("<h3>").append(activity.activityTitle).append("</h3><p>时间：").append(activity.activityTime)
					.append("<br/>地点：").append(activity.activityPlace).append("<br/>费用：").append(activity.activityFee)
					.append("<br/>主办：").append(activity.activityOrganizer).append("<br/>联系：")
					.append(activity.activityContact).append("</p><hr/><div>").append(activity.activityDesc)
					.append("</div></body></html>");
			// Using BASE + "/" as the base URL lets relative src or href values inside desc
			// resolve against the same host.
			activity.detailWebView.loadDataWithBaseURL(BASE + "/", html.toString(), "text/html", "utf-8", null);
		} catch (Exception e) {
			// Errors thrown by getInt, getJSONObject or the view calls end up here, with errorNo
			// 0.
			onFailure(e, 0, e.getMessage());
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		Toast.makeText(activity, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
	}
}
