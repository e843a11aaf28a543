/*
 * Turns the server's JSON answers to user requests into an entity, a flag, a list or a path. Each
 * method parses the raw text, checks the integer code first and reads r only after that check
 * passes. Text fields go through newJsonParser.text. The single shared instance holds no state, so
 * the order of calls does not matter.
 */
package cn.evletra.wxra.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.evletra.wxra.entity.JFEntity;
import cn.evletra.wxra.entity.UserEntity;

/**
 * Json解析类 (user side). Every answer is {code:int, msg, r}; code 0 = success.
 */
public class wxraJsonParser {

	private static wxraJsonParser instance;

	private wxraJsonParser() {
	}

	/**
	 * Synchronized so that two threads calling this for the first time cannot each create their
	 * own instance.
	 */
	public static synchronized wxraJsonParser getInstance() {
		if (instance == null) {
			instance = new wxraJsonParser();
		}
		return instance;
	}

	/**
	 * 用户资料: {code, r:{nickName, avatar, gender:int, point:int, mobile}}. Returns null unless
	 * code is 0. The user id is not part of the answer (the caller sets it).
	 */
	public UserEntity JP_GetUserData(String result) throws JSONException {
		JSONObject obj = new JSONObject(result);
		// getInt throws JSONException when code is missing or not a number, so a malformed answer
		// raises an exception instead of returning null.
		if (obj.getInt("code") != 0) {
			return null;
		}
		JSONObject r = obj.getJSONObject("r");
		UserEntity entity = new UserEntity();
		entity.setNickName(newJsonParser.text(r, "nickName"));
		entity.setAvatar(newJsonParser.text(r, "avatar"));
		// optInt gives 0 when gender or point is absent or not numeric, so a partial profile still
		// loads.
		entity.setGender(r.optInt("gender"));
		entity.setPoint(r.optInt("point"));
		entity.setMobile(newJsonParser.text(r, "mobile"));
		return entity;
	}

	/** 找回密码: true when code is 0. */
	public boolean JP_FindPassWord(String result) throws JSONException {
		return new JSONObject(result).getInt("code") == 0;
	}

	/** 发送验证码: true when code is 0. */
	public boolean JP_SendCode(String result) throws JSONException {
		return new JSONObject(result).getInt("code") == 0;
	}

	/**
	 * 积分记录: {code, r:[{point:int, text, createDate}]}. An empty page is an empty list; a code
	 * other than 0 throws, as a malformed answer does.
	 */
	public List<JFEntity> JP_GetJFList(String result) throws JSONException {
		JSONObject obj = new JSONObject(result);
		if (obj.getInt("code") != 0) {
			// The server's msg becomes the exception text, so the caller can show why the page
			// failed.
			throw new JSONException(newJsonParser.text(obj, "msg"));
		}
		List<JFEntity> list = new ArrayList<JFEntity>();
		JSONArray jay = obj.getJSONArray("r");
		for (int i = 0; i < jay.length(); i++) {
			JSONObject temp = jay.getJSONObject(i);
			JFEntity entity = new JFEntity();
			// getInt throws for an entry without a numeric point, which fails the whole page
			// instead of skipping that entry.
			entity.setPoint(temp.getInt("point"));
			entity.setText(newJsonParser.text(temp, "text"));
			entity.setCreateDate(newJsonParser.text(temp, "createDate"));
			list.add(entity);
		}
		return list;
	}

	/** 上传图片 answer: {code, r:{path}}; the stored image's path, or null unless code is 0. */
	public String JP_GetUpImagePath(String result) throws JSONException {
		JSONObject obj = new JSONObject(result);
		if (obj.getInt("code") != 0) {
			return null;
		}
		// getString throws when r or path is missing, even though code was 0.
		return obj.getJSONObject("r").getString("path");
	}
}
