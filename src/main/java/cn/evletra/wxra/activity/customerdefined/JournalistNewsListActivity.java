/*
 * Pull-to-refresh list of journalist articles. onCreate connects the PullDownView's ListView to a
 * NewsListAdapter2 and starts a JournalistListLoadThread. A pull-down runs
 * JournalistListRefreshTask on a new thread, and load-more starts another load thread. A row tap
 * opens JournalistNewsDetailActivity with that item's id, title and update time. The handler, page
 * counter and item lists are package-visible fields, reachable from those helper classes in the
 * same package.
 */
package cn.evletra.wxra.activity.customerdefined;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.adapter.NewsListAdapter2;
import cn.evletra.wxra.entity.NewsItem;
import cn.evletra.wxra.expand.pullfresh.OnPullRefreshListener;
import cn.evletra.wxra.expand.pullfresh.PullDownView;

import java.util.ArrayList;

public class JournalistNewsListActivity extends Activity implements
		AdapterView.OnItemClickListener, OnPullRefreshListener {
	private final String logTag = "JournalistNewsListActivity";
	String baseUrl = "http://www.journalist.example/newslist.json?page=";
	int page = 0;
	private ListView listView;
	ArrayList<NewsItem> newsItems;
	ArrayList<NewsItem> moreNewsItems;
	private Button backButton;
	NewsListAdapter2 adapter;
	Handler handler;
	PullDownView pullDownView;
	ProgressDialog progressDialog;

	// 返回监听事件
	View.OnClickListener clickListener = new JournalistListBackListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_pull);

		handler = new JournalistListHandler(this);

		// 头部
		backButton = (Button) findViewById(R.id.header_btn_back);
		backButton.setOnClickListener(clickListener);

		pullDownView = (PullDownView) findViewById(R.id.pull_down_view);
		pullDownView.setListener(this);
		listView = pullDownView.getListView();
		adapter = new NewsListAdapter2(JournalistNewsListActivity.this,
				listView,"http://www.journalist.example/");
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		// The footer is set to loading, hidden, then shown, and over-scroll is enabled and then
		// disabled. The net state is a visible loading footer with over-scroll off.
		pullDownView.setFooterLoading(true);
		pullDownView.hideFooter();
		pullDownView.showFooter();
		// 启用拉伸效果
		pullDownView.enableOverScroll();
		// 关闭拉伸效果
		pullDownView.disableOverScroll();

		new JournalistListLoadThread(this).start();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent();
		intent.setClass(this, JournalistNewsDetailActivity.class);
		// Position 0 is treated as a row ahead of the items, so tapping position 3 opens newsItems
		// index 2. newsItems must be filled before any row is tapped.
		NewsItem newsItem = newsItems.get(position - 1);
		// The id is sent as a String because the detail screen reads it with getString.
		intent.putExtra("newsId", String.valueOf(newsItem.getId()));
		intent.putExtra("title", newsItem.getTitle());
		intent.putExtra("updateTime", newsItem.getUpdateTime());
		startActivity(intent);
	}

	@Override
	public final void onRefresh() {
		// The refresh task gets its own Thread, so it runs off the UI thread.
		new Thread(new JournalistListRefreshTask(this)).start();
	}

	@Override
	public final void onLoadMore() {
		new JournalistListLoadThread(this).start();
	}
}
