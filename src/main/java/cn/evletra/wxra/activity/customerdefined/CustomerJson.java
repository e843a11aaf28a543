package cn.evletra.wxra.activity.customerdefined;

import cn.evletra.wxra.entity.MarriageListItem;
import cn.evletra.wxra.entity.MarriageProfile;
import cn.evletra.wxra.entity.NewsItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** 女性资讯、小记者、交友平台的答复：{code:0, r:{list:[…]}} 或 {code:0, r:{…}}；其他 code 抛出其 msg。 */
final class CustomerJson {
	private CustomerJson() {
	}

	static JSONObject r(String json) throws Exception {
		JSONObject o = new JSONObject(json);
		if (o.getInt("code") != 0)
			throw new Exception(o.optString("msg"));
		return o.getJSONObject("r");
	}

	/** 一条新闻 {id, title, updateTime, image, content}；图片也作缩略图。 */
	static NewsItem news(JSONObject j) {
		NewsItem n = new NewsItem();
		n.setId(j.optInt("id"));
		n.setTitle(j.optString("title"));
		n.setUpdateTime(j.optString("updateTime"));
		n.setImage(j.optString("image"));
		n.setThumbImagePath(j.optString("image"));
		n.setContent(j.optString("content"));
		return n;
	}

	static ArrayList<NewsItem> newsList(String json) throws Exception {
		JSONArray a = r(json).getJSONArray("list");
		ArrayList<NewsItem> list = new ArrayList<NewsItem>();
		for (int i = 0; i < a.length(); i++)
			list.add(news(a.getJSONObject(i)));
		return list;
	}

	/** 交友档案列表 {id, name, photo, intro}。 */
	static ArrayList<MarriageListItem> profiles(String json) throws Exception {
		JSONArray a = r(json).getJSONArray("list");
		ArrayList<MarriageListItem> list = new ArrayList<MarriageListItem>();
		for (int i = 0; i < a.length(); i++) {
			JSONObject j = a.getJSONObject(i);
			MarriageListItem m = new MarriageListItem();
			m.setId(j.getInt("id"));
			m.setName(j.optString("name"));
			m.setPhoto(j.optString("photo"));
			m.setIntro(j.optString("intro"));
			list.add(m);
		}
		return list;
	}

	/** 档案详情 {name, completeness, field1..field10}。 */
	static MarriageProfile profile(String json) throws Exception {
		JSONObject j = r(json);
		MarriageProfile p = new MarriageProfile();
		p.setName(j.optString("name"));
		p.setCompleteness(j.optInt("completeness"));
		p.setField1(j.optString("field1"));
		p.setField2(j.optString("field2"));
		p.setField3(j.optString("field3"));
		p.setField4(j.optString("field4"));
		p.setField5(j.optString("field5"));
		p.setField6(j.optString("field6"));
		p.setField7(j.optString("field7"));
		p.setField8(j.optString("field8"));
		p.setField9(j.optString("field9"));
		p.setField10(j.optString("field10"));
		return p;
	}
}
