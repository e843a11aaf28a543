/*
 * Shows a paged list of articles inside a PullDownView. onCreate creates CulturalHandler through
 * initData, then initViews binds the list and the NewsListAdapter, configures the footer and
 * starts CulturalLoadThread for the first page. A pull to refresh runs CulturalRefreshRunnable on
 * a new thread, and loading more starts another CulturalLoadThread. pageIndex, articles and
 * moreArticles hold the paging state next to the handler.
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
import cn.evletra.wxra.adapter.NewsListAdapter;
import cn.evletra.wxra.activity.news.NewsDetailActivity;
import cn.evletra.wxra.entity.NewsItem;
import cn.evletra.wxra.expand.pullfresh.OnPullRefreshListener;
import cn.evletra.wxra.expand.pullfresh.PullDownView;

import java.util.ArrayList;

public class CulturalListActivity extends BaseActivity implements 
	AdapterView.OnItemClickListener, 
	OnPullRefreshListener {
	
	private final String logTag = "CulturalListActivity";
	
	PullDownView pullDownView;
	private ListView listView;
	
	ProgressDialog loadingDialog;
	
	Handler handler;	
	
	/**
	 * Base path for the article endpoint. pageIndex starts at 0.
	 */
	String baseUrl = "http://wap.regionnews.example/4/port/articles/901020000000000/";
	int pageIndex = 0;
	
	ArrayList<NewsItem> articles;
	ArrayList<NewsItem> moreArticles;
	
	NewsListAdapter articleAdapter;
	private Button backButton;
	
	@Override
	protected final void initViews() {
		
		TextView titleView = (TextView)findViewById(R.id.navStatusTextView);
		titleView.setText("瑞安人文");
		backButton = (Button) findViewById(R.id.btnActionButton);
		backButton.setOnClickListener(clickListener);
		
		pullDownView = (PullDownView)findViewById(R.id.newslist_pull_down_view);
		pullDownView.setListener(this);
		listView = pullDownView.getListView();
								
		// The adapter gets the site root, separate from baseUrl.
		articleAdapter = new NewsListAdapter(this, listView, "http://wap.regionnews.example");
		listView.setOnItemClickListener(this);
		listView.setAdapter(articleAdapter);
		
		pullDownView.setFooterLoading(true);
		pullDownView.hideFooter(); // 隐藏footer  
		pullDownView.showFooter(); // 显示footer  
		pullDownView.enableOverScroll();
		pullDownView.disableOverScroll();
		
		new CulturalLoadThread(this).start();
	}
			
	@Override
	protected final void initListeners() {
	}

	@Override
	protected final void initData() {
		handler = new CulturalHandler(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_list);
		initData();
		initViews();
	}
	
	View.OnClickListener clickListener = new CulturalListBackClickListener(this);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(this, NewsDetailActivity.class);	
		// The PullDownView header sits at position 0, so the first article is at position 1 and
		// maps to articles.get(0).
		NewsItem newsItem = articles.get(position-1); // pullDownView第一个item是header
		// The numeric id is passed on as a string.
		intent.putExtra("newsId", String.valueOf(newsItem.getId()));
		intent.putExtra("title", newsItem.getTitle());
		intent.putExtra("newsThumbImagePath", newsItem.getThumbImagePath());
		startActivity(intent);
		
	}

	@Override
	public final void onRefresh() {
		// Refresh runs on a plain new thread, while load-more reuses the same thread class as the
		// first load.
		new Thread(new CulturalRefreshRunnable(this)).start();
	}

	@Override
	public final void onLoadMore() {
		new CulturalLoadThread(this).start();
	}
}
