/*
 * Turns a cached service-list file into NativeServiceItem objects. readList reads the whole stream
 * into memory and decodes it as UTF-8. It accepts either a bare array or an object whose r holds
 * the array, and builds one item per element. The stream is closed in the finally block, even when
 * reading or parsing fails.
 */
package cn.evletra.wxra.parser;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.evletra.wxra.entity.NativeServiceItem;

/**
 * Reads a cached service list (nativeservice.json): [{id:int, name, icon, url}], or the server's
 * whole answer {code, r:[...]}. A file that cannot be read or parsed gives an empty list.
 */
public class StreamListReader {

	public List<NativeServiceItem> readList(FileInputStream in) {
		List<NativeServiceItem> list = new ArrayList<NativeServiceItem>();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Reads 4096-byte chunks until read returns -1, so the whole file is gathered before
			// parsing.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			String text = out.toString("UTF-8").trim();
			// The text is trimmed first, so a leading "  [" still counts as a bare array. Any
			// other text must parse as an object whose r is an array, or JSONException is thrown.
			JSONArray jay = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).getJSONArray("r");
			for (int i = 0; i < jay.length(); i++) {
				// A bad element throws and stops the loop, but items already added stay in the
				// returned list.
				JSONObject temp = jay.getJSONObject(i);
				NativeServiceItem item = new NativeServiceItem();
				// optInt gives 0 for a missing id. The text fields come through
				// newJsonParser.text, so they are "" rather than null.
				item.setId(temp.optInt("id"));
				item.setName(newJsonParser.text(temp, "name"));
				item.setIcon(newJsonParser.text(temp, "icon"));
				item.setUrl(newJsonParser.text(temp, "url"));
				list.add(item);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
