/*
 * Turns a JSON reply whose "text" array lists guestbook entries into CongressGuestbookEntity
 * objects, and maps the numeric status and type codes to display labels.
 */
package cn.evletra.wxra.activity.news;

import cn.evletra.wxra.entity.CongressGuestbookEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YSTJsonParser
{
	public static List<CongressGuestbookEntity> YSTNewsList(String result)
	{
		List<CongressGuestbookEntity> list = new ArrayList<CongressGuestbookEntity>();
		try
		{
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonArray = jsonObject.getJSONArray("text");
			// A JSONException, such as a missing key in one entry, leaves the loop; the list keeps
			// the entries added before it, and an empty or bad reply yields an empty list.
			if (null != jsonArray && jsonArray.length() != 0)
			{
				for (int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject entry = (JSONObject) jsonArray.get(i);
					CongressGuestbookEntity guestbook = new CongressGuestbookEntity();
					guestbook.setId(entry.getInt("id"));
					guestbook.setTitle(entry.getString("title"));
					guestbook.setUserName(entry.getString("userName"));
					guestbook.setContent(entry.getString("content"));
					guestbook.setDepartment(entry.getJSONObject("department")
							.getString("description"));
					// An rstatus of 0 becomes the unanswered label; any other value counts as
					// answered.
					guestbook.setReply(entry.getInt("rstatus") == 0 ? "未回复" : "已回复");
					// A reply given as the literal text null becomes an empty string.
					guestbook.setReplyContent("null".equals(entry.getString("reply")) ? ""
							: entry.getString("reply"));
					// Codes 1 to 4 map to complaint, inquiry, suggestion and feedback; any other
					// code gives an empty type.
					switch (entry.getInt("infotype"))
					{
					case 1:
						guestbook.setType("投诉");
						break;
					case 2:
						guestbook.setType("咨询");
						break;
					case 3:
						guestbook.setType("建议");
						break;
					case 4:
						guestbook.setType("反馈");
						break;
					default:
						guestbook.setType("");
						break;
					}
					guestbook.setInputtime(entry.getLong("inputtime"));
					list.add(guestbook);
				}
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return list;
	}
}
