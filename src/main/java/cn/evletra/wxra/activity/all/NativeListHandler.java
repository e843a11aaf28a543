/*
 * Merges pages from NativeListLoadThread into ListActivityForNativeService's newsList and keeps
 * pageIndex pointing at the next page to request.
 */
package cn.evletra.wxra.activity.all;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.evletra.wxra.entity.NewsItem;

import java.util.ArrayList;

/** what 1：第 arg1 页到达（首页替换列表，其后追加，下一页 = arg1+1；空页 = 没有更多）；what 3：加载失败。 */
public class NativeListHandler extends Handler {
	private final ListActivityForNativeService host;

	public NativeListHandler(ListActivityForNativeService host) {
		this.host = host;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		// Messages that arrive after the screen starts closing are dropped, so no views are
		// touched.
		if (host.isFinishing())
			return;
		if (msg.what == 1) {
			host.newsListCache = (ArrayList<NewsItem>) msg.obj;
			if (msg.arg1 == 0 || host.newsList == null) {
				host.newsList = new ArrayList<NewsItem>();
				host.pageIndex = 0;
			}
			host.newsList.addAll(host.newsListCache);
			// Example: page 0 with 10 items replaces the list and sets pageIndex to 1. Page 1 with
			// 10 items appends and sets it to 2. An empty page 2 appends nothing, leaves pageIndex
			// at 2 and shows no more.
			if (!host.newsListCache.isEmpty())
				host.pageIndex = msg.arg1 + 1;
			host.newsAdapter.setItems(host.newsList);
			if (host.newsListCache.isEmpty())
				host.pullDownView.showNoMore();
			else
				host.pullDownView.stopLoading();
		} else if (msg.what == 3) {
			host.pullDownView.stopLoading();
			Toast.makeText(host, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
}
