/*
 * Turns a JSON response into NewsInfo objects by reading the array under key "r" and copying each
 * element's fields. The keys img, desc and updateTime go to the thumbnail path, intro and time.
 */
package cn.evletra.wxra.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json格式结果解析类
 */
public class NewsInfoDao {
	
	public List<NewsInfo> parseNewListResult(String result){
		List<NewsInfo> newList = new ArrayList<NewsInfo>();
		try {
			JSONObject obj = new JSONObject(result);
			JSONArray jay = obj.getJSONArray("r");
			for(int i=0;i<jay.length();i++){
				JSONObject temp = jay.getJSONObject(i);
				
				NewsInfo newInfo =new NewsInfo();
				newInfo.setId(temp.getInt("id"));
				newInfo.setSiteId(temp.getInt("siteId"));
				newInfo.setModelId(temp.getInt("modelId"));
				newInfo.setTitle(temp.getString("title"));
				newInfo.setLink(temp.getString("link"));
				newInfo.setThumbImagePath(temp.getString("img"));
				newInfo.setTopicId(temp.getInt("topicId"));
				newInfo.setTopicType(temp.getString("topicType"));
				newInfo.setIntro(temp.getString("desc"));
				newInfo.setTime(temp.getString("updateTime"));

				
				newList.add(newInfo);
			
			}
		} catch (JSONException e) {
			// A missing key or wrong type ends parsing here, and the method returns the entries
			// built before the failing element rather than an empty list.
			e.printStackTrace();
		}
		return newList;
	}


}
