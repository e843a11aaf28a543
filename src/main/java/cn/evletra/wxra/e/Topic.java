package cn.evletra.wxra.e;

import java.util.List;

import cn.evletra.wxra.entity.NewsItem;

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
