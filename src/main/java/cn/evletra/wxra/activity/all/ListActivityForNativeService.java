/*
 * Shows a pull-to-refresh news list for the link and title passed in the intent, and opens a
 * detail screen when a row is tapped. Loading runs off the UI thread. The first load and each
 * load-more start a NativeListLoadThread, and each pull-down starts a NativeListRefreshTask. All
 * of them are given this activity, whose package-level fields hold the list, its cache, the
 * adapter and the handler.
 */
package cn.evletra.wxra.activity.all;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.evletra.wxra.BaseActivity;
import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.news.NewsDetailActivity;
import cn.evletra.wxra.adapter.NewsListAdapter;
import cn.evletra.wxra.entity.NewsItem;
import cn.evletra.wxra.expand.pullfresh.OnPullRefreshListener;
import cn.evletra.wxra.expand.pullfresh.PullDownView;

import java.util.ArrayList;

/**
 * 根据传入的服务链接展示对应服务的新闻列表，支持下拉刷新
 */
public class ListActivityForNativeService extends BaseActivity implements
		AdapterView.OnItemClickListener, OnPullRefreshListener {
	
	//日志标记
	private final String tag = "ListActivityForNativeService";
	//分类链接，分类名称
	String pageUrl;
	private String title;
	/**
	 * Page counter for loading, starting at 0; nothing in this class changes it.
	 */
	int pageIndex = 0;
	//新闻列表数据及其缓存
	ArrayList<NewsItem> newsList;
	ArrayList<NewsItem> newsListCache;
	ProgressDialog loadingDialog;
	//下拉刷新的ListView和对应的Adapter
	PullDownView pullDownView;
	private ListView listView;
	NewsListAdapter newsAdapter;

	Handler handler;
	
	//控件
	private Button backButton;

	@Override
	protected final void initViews() {
		((TextView) findViewById(R.id.header_title_text)).setText(title);
		backButton = (Button)findViewById(R.id.header_back_button);
		backButton.setOnClickListener(backClickListener);
		pullDownView = (PullDownView) findViewById(R.id.pull_down_view);
		pullDownView.setListener(this);
		listView = pullDownView.getListView();
		// The adapter is given a fixed site prefix along with the list view.
		newsAdapter = new NewsListAdapter(this, listView,
				"http://wap.portal.example");
		listView.setOnItemClickListener(this);
		listView.setAdapter(newsAdapter);
		pullDownView.setFooterLoading(true);
		pullDownView.hideFooter();
		pullDownView.showFooter();
		pullDownView.enableOverScroll();
		pullDownView.disableOverScroll();
		// The first page load starts here, as soon as the list and adapter are bound.
		Thread loadThread = new NativeListLoadThread(this);
		loadThread.start();
	}
	
	View.OnClickListener backClickListener = new NativeListBackClickListener(this);

	@Override
	protected final void initListeners() {
	}

	@Override
	protected final void initData() {
		handler = new NativeListHandler(this);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public final void onRefresh() {
		Thread refreshThread = new Thread(new NativeListRefreshTask(this));
		refreshThread.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v4_native_news_list_for_refresh);
		Bundle bundle = getIntent().getExtras();
		pageUrl = bundle.getString("url");
		title = bundle.getString("name");
		// initData runs first, so the handler field is already set when initViews starts the first
		// load thread.
		initData();
		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(this, NewsDetailActivity.class);
		// 获取对应的NewsItem
		NewsItem newsItem = newsList.get(position - 1);
		// The id is passed as a string, so id 42 becomes "42".
		intent.putExtra("newsId", String.valueOf(newsItem.getId()));
		intent.putExtra("title", newsItem.getTitle());
		intent.putExtra("newsThumbImagePath", newsItem.getThumbImagePath());
		startActivity(intent);
	}

	@Override
	public final void onLoadMore() {
		new NativeListLoadThread(this).start();
	}
}
