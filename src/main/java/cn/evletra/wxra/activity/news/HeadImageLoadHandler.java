/*
 * Applies HeadImageLoadThread results to the fragment on the handler's thread. The list holds
 * pages, the header holds the headline item, and fragment.page holds the last page that had items.
 */
package cn.evletra.wxra.activity.news;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.evletra.wxra.entity.NewsItem;

import java.util.ArrayList;

/** what 1：第 arg1 页到达（第 1 页替换列表，其后追加；空页 = 没有更多）；what 4：头图新闻；what 3：加载失败。 */
public class HeadImageLoadHandler extends Handler {
	private final NewsListUIFragmentHeadImage fragment;

	public HeadImageLoadHandler(NewsListUIFragmentHeadImage fragment) {
		this.fragment = fragment;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		// A null pullDownView means there is no view to update, so the message is dropped.
		if (fragment.pullDownView == null)
			return;
		if (msg.what == 1) {
			fragment.pageItems = (ArrayList<NewsItem>) msg.obj;
			if (msg.arg1 == 1 || fragment.items == null)
				fragment.items = new ArrayList<NewsItem>();
			fragment.items.addAll(fragment.pageItems);
			// For example, page 2 with 10 items sets page to 2; an empty page 3 leaves it at 2 and
			// shows "no more".
			if (!fragment.pageItems.isEmpty())
				fragment.page = msg.arg1;
			fragment.newsAdapter.setItems(fragment.items);
			if (fragment.pageItems.isEmpty())
				fragment.pullDownView.showNoMore();
			else
				fragment.pullDownView.stopLoading();
		} else if (msg.what == 4) {
			// The headline item is kept on the fragment and its thumbnail and title fill the
			// pull-down view's header.
			fragment.headerItem = (NewsItem) msg.obj;
			fragment.pullDownView.setHeaderContent(fragment.headerItem.getThumbImagePath(), fragment.headerItem.getTitle());
		} else if (msg.what == 3) {
			fragment.pullDownView.stopLoading();
			Toast.makeText(fragment.context, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
}
