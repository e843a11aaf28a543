/*
 * Pairs a title with a list of NewsItem rows. The setter keeps the given list reference, so the
 * list may be null or shared with the caller.
 */
package cn.evletra.wxra.entity;

import java.util.List;

public class Topic {

	private String title;
	private List<NewsItem> newsItems;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<NewsItem> getNewsItems() {
		return newsItems;
	}

	public void setNewsItems(List<NewsItem> newsItems) {
		this.newsItems = newsItems;
	}

}
