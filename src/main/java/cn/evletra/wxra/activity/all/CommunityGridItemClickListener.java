/*
 * Turns a tapped grid cell into an address and opens WebViewHtmlActivity with it as the url extra.
 * A cell that yields no address does nothing.
 */
package cn.evletra.wxra.activity.all;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.evletra.wxra.WebViewHtmlActivity;
import cn.evletra.wxra.model.CommunityItem;

/** 点格子，与分类列表相同：type 0 打开该项网址；type 1、2 只有 "tq" 打开天气页。 */
public class CommunityGridItemClickListener implements AdapterView.OnItemClickListener {
	private final CommunityGridViewActivity activity;

	public CommunityGridItemClickListener(CommunityGridViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads activity.items, which CommunityGridHandler sets, at the same position the adapter
		// shows, so the list and the adapter must stay the same.
		CommunityItem item = activity.items.get(position);
		String url = null;
		if (item.getType() == 0)
			url = item.getUrl();
		else if ((item.getType() == 1 || item.getType() == 2) && "tq".equals(item.getUrl()))
			url = "http://weather1.sina.cn/?vt=4";
		if (url != null)
			activity.startActivity(new Intent(activity, WebViewHtmlActivity.class).putExtra("url", url));
	}
}
