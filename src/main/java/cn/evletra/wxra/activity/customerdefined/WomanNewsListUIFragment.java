/*
 * One ViewPager page of women's news. onCreate stores the application context, reads the urlprefix
 * argument and creates a WomanListHandler. onCreateView inflates a PullDownView list, attaches a
 * NewsListAdapter and starts a WomanListLoadThread. A pull-down runs WomanListRefreshTask on a new
 * thread, load-more starts another load thread, and a row tap opens WomanNewsDetailActivity. A
 * second handler, refreshHandler, is created with the fragment itself.
 */
package cn.evletra.wxra.activity.customerdefined;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.adapter.NewsListAdapter;
import cn.evletra.wxra.data.NewsLoader;
import cn.evletra.wxra.entity.NewsItem;
import cn.evletra.wxra.expand.pullfresh.OnPullRefreshListener;
import cn.evletra.wxra.expand.pullfresh.PullDownView;

import java.util.ArrayList;
import java.util.List;

public class WomanNewsListUIFragment extends Fragment implements AdapterView.OnItemClickListener,
		OnPullRefreshListener {

	Context context;

	List<String> tabNames = new ArrayList<String>();
	private ListView listView;
	String urlPrefix;

	int page = 0;
	NewsListAdapter adapter;
	Handler handler;
	PullDownView pullDownView;
	ProgressDialog progressDialog;
	private NewsLoader newsLoader = new NewsLoader();
	ArrayAdapter<String> arrayAdapter;
	ArrayList<NewsItem> moreNewsItems;
	ArrayList<NewsItem> newsItems;

	/**
	 * This handler is created during field initialisation, so it exists before onCreate runs.
	 */
	private Handler refreshHandler = new WomanListRefreshHandler(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is kept for the adapter and the detail Intent.
		context = getActivity().getApplicationContext();
		// getArguments is null unless the fragment was given arguments. TabFragmentPagerAdapter
		// always sets urlprefix to the tab's list URL prefix.
		urlPrefix = getArguments().getString("urlprefix");
		// The handler is created here, so it is set before onCreateView starts the load thread.
		handler = new WomanListHandler(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.newslistuiitem, container, false);
		pullDownView = (PullDownView) view.findViewById(R.id.news_pull_down_view);
		pullDownView.setListener(this);

		listView = pullDownView.getListView();

		adapter = new NewsListAdapter(context, listView,"http://www.women.example/upload/");
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		pullDownView.setFooterLoading(true);
		pullDownView.hideFooter();
		pullDownView.showFooter();
		pullDownView.enableOverScroll();
		pullDownView.disableOverScroll();

		// A load starts each time the view is created, which includes when the pager recreates a
		// page that had scrolled out of range.
		new WomanListLoadThread(this).start();

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent womannewdetail = new Intent();
		womannewdetail.setClass(context, WomanNewsDetailActivity.class);
		// Position 0 is treated as a row ahead of the items, so position 1 maps to newsItems index
		// 0.
		NewsItem newsItem = newsItems.get(position - 1);
		womannewdetail.putExtra("newsId", String.valueOf(newsItem.getId()));
		womannewdetail.putExtra("title", newsItem.getTitle());
		// The Intent is started through the fragment, which uses its host activity; the
		// application context only supplies the package for the target class.
		startActivity(womannewdetail);

	}

	@Override
	public final void onRefresh() {
		new Thread(new WomanListRefreshTask(this)).start();
	}

	@Override
	public final void onLoadMore() {
		new WomanListLoadThread(this).start();
	}
}
