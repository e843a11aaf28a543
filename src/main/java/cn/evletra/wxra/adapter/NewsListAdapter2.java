/*
 * Reuses NewsListAdapter's rows and thumbnail rule unchanged under another name.
 */
package cn.evletra.wxra.adapter;

import android.content.Context;
import android.widget.ListView;

import cn.evletra.wxra.entity.NewsItem;

/** 小记者稿件列表：与 NewsListAdapter 相同的行（标题、缩略图），图片相对 baseUrl。 */
public class NewsListAdapter2 extends NewsListAdapter {

	public NewsListAdapter2(Context context, ListView listView, String baseUrl) {
		super(context, listView, baseUrl);
	}
}
