/*
 * Fetches a page of news on a worker thread and splits it with NewsListLoadThread.parse into top
 * items and the regular list.
 */
package cn.evletra.wxra.activity.news;

import cn.evletra.wxra.data.HttpGet;
import cn.evletra.wxra.entity.NewsItem;

import java.util.ArrayList;

/** 加载下一页（urlprefix + 页码）交给 HeadImageLoadHandler：what 1（arg1 页码，obj 新闻），失败 what 3；第 1 页先以 what 4 给出头图新闻。 */
public class HeadImageLoadThread extends Thread {
	private final NewsListUIFragmentHeadImage fragment;
	private final int page;

	public HeadImageLoadThread(NewsListUIFragmentHeadImage fragment) {
		// The default page is one past the last non-empty page that HeadImageLoadHandler recorded.
		this(fragment, fragment.page + 1);
	}

	HeadImageLoadThread(NewsListUIFragmentHeadImage fragment, int page) {
		this.fragment = fragment;
		this.page = page;
	}

	@Override
	public void run() {
		try {
			ArrayList<NewsItem> top = new ArrayList<NewsItem>();
			ArrayList<NewsItem> list = NewsListLoadThread.parse(HttpGet.text(fragment.urlPrefix + page), top);
			// Only page 1 yields a headline. Its what 4 is sent before the list, so the handler
			// sees the header first.
			if (page == 1) {
				// 头图：第一条置顶新闻，没有置顶时取列表第一条
				NewsItem header = !top.isEmpty() ? top.get(0) : list.isEmpty() ? null : list.remove(0);
				if (header != null)
					fragment.handler.obtainMessage(4, header).sendToTarget();
			}
			fragment.handler.obtainMessage(1, page, 0, list).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			fragment.handler.sendEmptyMessage(3);
		}
	}
}
