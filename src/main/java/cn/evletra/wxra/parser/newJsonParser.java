/*
 * Converts the news server's JSON replies into entity objects for the home page, article lists,
 * service grid, channel bar and special-topic screens. Callers get the single instance and pass
 * either the whole reply text or an array already taken out of it. The list methods share the text
 * and imagePath helpers, so text fields are never null and article thumbnails are either full URLs
 * or "". Required fields are read with get methods and throw JSONException up to the caller;
 * optional ones fall back to 0 or an empty list.
 */
package cn.evletra.wxra.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.evletra.wxra.entity.ColumnEntity;
import cn.evletra.wxra.entity.NewsInfo;
import cn.evletra.wxra.entity.ServiceEntity;
import cn.evletra.wxra.entity.SpecialNewsEntity;

/**
 * Json解析类 (news side): home page, article lists, channels, services, special topics.
 *
 * An article item reads {id:int, siteId:int, modelId:int, title, link, img, topicId:int,
 * topicType, desc, updateTime, view:int}; only id is required, a missing or null text field
 * becomes "". An img path that does not start with "http" is relative to the site and gets
 * IMG_HEAD in front of it.
 */
public class newJsonParser {

	/** Host that relative image paths are relative to. */
	public static final String IMG_HEAD = "http://wap.news.example";

	/**
	 * Created lazily by getInstance. The class keeps no other state, so every caller shares this
	 * one object.
	 */
	private static newJsonParser instance;

	private newJsonParser() {
	}

	/**
	 * synchronized keeps two threads from both seeing null and each creating an instance.
	 */
	public static synchronized newJsonParser getInstance() {
		if (instance == null) {
			instance = new newJsonParser();
		}
		return instance;
	}

	/**
	 * 首页: {code, r:{imgList:[article], serList:[service], newList:[article], actList:[article]}}.
	 * Returns a map with the same four keys (imgList, newList, actList: List&lt;NewsInfo&gt;;
	 * serList: List&lt;ServiceEntity&gt;). A missing array gives an empty list; a missing "r" throws.
	 */
	public Map<String, Object> JP_IndexList(String result) throws JSONException {
		// Only r is read; this method never looks at the reply's code field.
		JSONObject r = new JSONObject(result).getJSONObject("r");
		Map<String, Object> map = new HashMap<String, Object>();
		// optJSONArray gives null for a missing or non-array value, which JP_NewList and
		// JP_ServiceList turn into an empty list.
		map.put("imgList", JP_NewList(r.optJSONArray("imgList")));
		map.put("serList", JP_ServiceList(r.optJSONArray("serList")));
		map.put("newList", JP_NewList(r.optJSONArray("newList")));
		map.put("actList", JP_NewList(r.optJSONArray("actList")));
		return map;
	}

	/** 文章列表: an array of article items (see the class comment); null gives an empty list. */
	public List<NewsInfo> JP_NewList(JSONArray jay) throws JSONException {
		List<NewsInfo> list = new ArrayList<NewsInfo>();
		if (jay == null) {
			return list;
		}
		for (int i = 0; i < jay.length(); i++) {
			// getJSONObject throws for a non-object element, so one bad entry fails the whole list
			// instead of being skipped.
			JSONObject temp = jay.getJSONObject(i);
			NewsInfo newInfo = new NewsInfo();
			// id is the only required field; every other value uses optInt (0 when missing) or
			// text ("" when missing).
			newInfo.setId(temp.getInt("id"));
			newInfo.setSiteId(temp.optInt("siteId"));
			newInfo.setModelId(temp.optInt("modelId"));
			newInfo.setTitle(text(temp, "title"));
			newInfo.setLink(text(temp, "link"));
			// Example: img "/upload/a.jpg" becomes IMG_HEAD + "/upload/a.jpg", and "upload/a.jpg"
			// gets a slash added first. An http URL or "" passes through unchanged.
			newInfo.setThumbImagePath(imagePath(text(temp, "img")));
			newInfo.setTopicId(temp.optInt("topicId"));
			newInfo.setTopicType(text(temp, "topicType"));
			newInfo.setIntro(text(temp, "desc"));
			newInfo.setTime(text(temp, "updateTime"));
			newInfo.setReadNums(temp.optInt("view"));
			list.add(newInfo);
		}
		return list;
	}

	/** 服务列表: [{id:int, title, link, logo}]; the logo stays as sent (the grid adds the host). */
	public List<ServiceEntity> JP_ServiceList(JSONArray jay) throws JSONException {
		List<ServiceEntity> list = new ArrayList<ServiceEntity>();
		if (jay == null) {
			return list;
		}
		for (int i = 0; i < jay.length(); i++) {
			JSONObject temp = jay.getJSONObject(i);
			ServiceEntity entity = new ServiceEntity();
			// Unlike article items, the service id is optional here and defaults to 0.
			entity.setId(temp.optInt("id"));
			entity.setTitle(text(temp, "title"));
			entity.setLink(text(temp, "link"));
			entity.setLogo(text(temp, "logo"));
			list.add(entity);
		}
		return list;
	}

	/**
	 * 栏目: {code, r:[{id:int, name}]}. Columns from the server are all shown; sort follows the
	 * server's order (first = highest). The list is an ArrayList, so callers may add to it.
	 */
	public List<ColumnEntity> JP_TopNavList(String result) throws JSONException {
		// Unlike JP_IndexList, r must be an array here, and a missing r throws.
		JSONArray jay = new JSONObject(result).getJSONArray("r");
		List<ColumnEntity> list = new ArrayList<ColumnEntity>();
		for (int i = 0; i < jay.length(); i++) {
			JSONObject temp = jay.getJSONObject(i);
			ColumnEntity entity = new ColumnEntity();
			// A column without an id throws, failing the whole channel list.
			entity.setId(temp.getInt("id"));
			entity.setName(text(temp, "name"));
			// Example: with three columns the sorts are 3, 2 and 1.
			entity.setSort(jay.length() - i);
			entity.setShow(true);
			list.add(entity);
		}
		return list;
	}

	/**
	 * 专题: {code, r:{topicName, contentImg, description, sections:[{name, list:[article]}]}}.
	 * Returns topicName, contentImg, description (Strings), "list" (the rows to show: for each
	 * section a title row of type 1 followed by its articles, type 0) and "selectorList" (the
	 * title rows only; each one's index is its position in "list").
	 * Article rows read shortTitle (the title when absent), and view as the read count.
	 */
	public Map<String, Object> JP_SpecialItemList(String result) throws JSONException {
		JSONObject r = new JSONObject(result).getJSONObject("r");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("topicName", text(r, "topicName"));
		map.put("contentImg", text(r, "contentImg"));
		map.put("description", text(r, "description"));
		List<SpecialNewsEntity> list = new ArrayList<SpecialNewsEntity>();
		List<SpecialNewsEntity> selectorList = new ArrayList<SpecialNewsEntity>();
		JSONArray sections = r.optJSONArray("sections");
		// The null check sits in the loop condition, so a missing sections array gives two empty
		// lists instead of an exception.
		for (int i = 0; sections != null && i < sections.length(); i++) {
			JSONObject section = sections.getJSONObject(i);
			SpecialNewsEntity head = new SpecialNewsEntity();
			head.setType(1);
			head.setTitle(text(section, "name"));
			// Read before the row is added, so it equals this title row's position in list.
			// Example: the second section's title, after a first section with two articles, gets
			// 3.
			head.setIndex(list.size());
			list.add(head);
			// The same object goes into both lists, so a change to a title row shows in both.
			selectorList.add(head);
			JSONArray jay = section.optJSONArray("list");
			for (int j = 0; jay != null && j < jay.length(); j++) {
				JSONObject temp = jay.getJSONObject(j);
				SpecialNewsEntity entity = new SpecialNewsEntity();
				entity.setType(0);
				// Each article row's id is required, so one article without an id fails the whole
				// topic.
				entity.setId(temp.getInt("id"));
				entity.setModelId(temp.optInt("modelId"));
				entity.setTitle(text(temp, "title"));
				String shortTitle = text(temp, "shortTitle");
				// Example: a missing or "" shortTitle gives the full title, while "x" stays "x".
				entity.setShortTitle("".equals(shortTitle) ? entity.getTitle() : shortTitle);
				entity.setLink(text(temp, "link"));
				// img is kept raw here; imagePath is not applied to topic rows.
				entity.setImg(text(temp, "img"));
				entity.setTime(text(temp, "updateTime"));
				// view is read as a number and stored as text, so a missing view gives "0".
				entity.setReadNums(String.valueOf(temp.optInt("view")));
				list.add(entity);
			}
		}
		map.put("list", list);
		map.put("selectorList", selectorList);
		return map;
	}

	/** A text field, "" when it is missing or JSON null. */
	static String text(JSONObject obj, String key) {
		// isNull is true for both a missing key and JSON null. Both give "", instead of the text
		// "null" that org.json's optString returns for JSON null. Non-string values such as
		// numbers come back as their text.
		return obj.isNull(key) ? "" : obj.optString(key, "");
	}

	/** Relative image paths get the site host; "" (no image) and full URLs stay as they are. */
	static String imagePath(String path) {
		// An empty path means no image and must stay "", rather than becoming the bare host.
		if (path.length() == 0 || path.startsWith("http")) {
			return path;
		}
		// Adds a slash only when the path lacks one, so "a.jpg" and "/a.jpg" both join to the host
		// with exactly one slash.
		return IMG_HEAD + (path.startsWith("/") ? "" : "/") + path;
	}
}
