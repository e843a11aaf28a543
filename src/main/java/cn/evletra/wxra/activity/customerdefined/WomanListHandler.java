/*
 * Merges pages from WomanListLoadThread into the fragment's list on the handler's thread and
 * drives the pull-down view's loading state. host.page always holds the next page to request, and
 * WomanListLoadThread reads it when no page is given.
 */
package cn.evletra.wxra.activity.customerdefined;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.evletra.wxra.entity.NewsItem;

import java.util.ArrayList;

/** what 1：第 arg1 页到达（首页替换列表，其后追加，下一页 = arg1+1；空页 = 没有更多）；what 3：加载失败。 */
public class WomanListHandler extends Handler {
	private final WomanNewsListUIFragment host;

	public WomanListHandler(WomanNewsListUIFragment host) {
		this.host = host;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		// A null pullDownView means there is no list to update, so the message is dropped.
		if (host.pullDownView == null)
			return;
		if (msg.what == 1) {
			host.moreNewsItems = (ArrayList<NewsItem>) msg.obj;
			// A page-0 result, or the first result of any page, starts a fresh list and resets the
			// next page to 0.
			if (msg.arg1 == 0 || host.newsItems == null) {
				host.newsItems = new ArrayList<NewsItem>();
				host.page = 0;
			}
			host.newsItems.addAll(host.moreNewsItems);
			// For example, page 0 with 10 items gives page 1, so the next default load asks for
			// page 1. An empty page leaves page unchanged, so asking again repeats the same
			// request.
			if (!host.moreNewsItems.isEmpty())
				host.page = msg.arg1 + 1;
			host.adapter.setItems(host.newsItems);
			// An empty page means the end of the list, so "no more" is shown instead of simply
			// ending the spinner.
			if (host.moreNewsItems.isEmpty())
				host.pullDownView.showNoMore();
			else
				host.pullDownView.stopLoading();
		} else if (msg.what == 3) {
			host.pullDownView.stopLoading();
			Toast.makeText(host.context, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
}
