/*
 * Shared parsing for the journalist and marriage screens: r unwraps the envelope and raises a
 * nonzero code as an exception, and the other methods build entities from its result. Every caller
 * catches that exception and posts what 3, so a server error and a network error look the same to
 * the user.
 */
package cn.evletra.wxra.activity.customerdefined;

import cn.evletra.wxra.entity.MarriageListItem;
import cn.evletra.wxra.entity.MarriageProfile;
import cn.evletra.wxra.entity.NewsItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** 女性资讯、小记者、交友平台的答复：{code:0, r:{list:[…]}} 或 {code:0, r:{…}}；其他 code 抛出其 msg。 */
final class CustomerJson {
	/**
	 * Holds only static helpers; no instances are created.
	 */
	private CustomerJson() {
	}

	/**
	 * Returns the r object. Throws if code is missing or nonzero, or if r is absent or not an
	 * object.
	 */
	static JSONObject r(String json) throws Exception {
		JSONObject root = new JSONObject(json);
		if (root.getInt("code") != 0)
			throw new Exception(root.optString("msg"));
		return root.getJSONObject("r");
	}

	/** 一条新闻 {id, title, updateTime, image, content}；图片也作缩略图。 */
	static NewsItem news(JSONObject newsJson) {
		NewsItem item = new NewsItem();
		// optInt and optString give 0 and empty strings for missing fields, so a sparse item still
		// parses.
		item.setId(newsJson.optInt("id"));
		item.setTitle(newsJson.optString("title"));
		item.setUpdateTime(newsJson.optString("updateTime"));
		item.setImage(newsJson.optString("image"));
		// The same image value fills both the image and the thumbnail path.
		item.setThumbImagePath(newsJson.optString("image"));
		item.setContent(newsJson.optString("content"));
		return item;
	}

	static ArrayList<NewsItem> newsList(String json) throws Exception {
		// Expects r to be an object holding a list array. If r is itself an array, the call to r
		// throws.
		JSONArray jsonArray = r(json).getJSONArray("list");
		ArrayList<NewsItem> list = new ArrayList<NewsItem>();
		for (int i = 0; i < jsonArray.length(); i++)
			list.add(news(jsonArray.getJSONObject(i)));
		return list;
	}

	/** 交友档案列表 {id, name, photo, intro}。 */
	static ArrayList<MarriageListItem> profiles(String json) throws Exception {
		JSONArray jsonArray = r(json).getJSONArray("list");
		ArrayList<MarriageListItem> list = new ArrayList<MarriageListItem>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject itemJson = jsonArray.getJSONObject(i);
			MarriageListItem item = new MarriageListItem();
			// id is read with getInt, so one profile missing it fails the whole page. The other
			// fields default to empty strings.
			item.setId(itemJson.getInt("id"));
			item.setName(itemJson.optString("name"));
			item.setPhoto(itemJson.optString("photo"));
			item.setIntro(itemJson.optString("intro"));
			list.add(item);
		}
		return list;
	}

	/** 档案详情 {name, completeness, field1..field10}。 */
	static MarriageProfile profile(String json) throws Exception {
		JSONObject profileJson = r(json);
		MarriageProfile profile = new MarriageProfile();
		profile.setName(profileJson.optString("name"));
		// completeness defaults to 0 when it is absent.
		profile.setCompleteness(profileJson.optInt("completeness"));
		profile.setField1(profileJson.optString("field1"));
		profile.setField2(profileJson.optString("field2"));
		profile.setField3(profileJson.optString("field3"));
		profile.setField4(profileJson.optString("field4"));
		profile.setField5(profileJson.optString("field5"));
		profile.setField6(profileJson.optString("field6"));
		profile.setField7(profileJson.optString("field7"));
		profile.setField8(profileJson.optString("field8"));
		profile.setField9(profileJson.optString("field9"));
		profile.setField10(profileJson.optString("field10"));
		return profile;
	}
}
