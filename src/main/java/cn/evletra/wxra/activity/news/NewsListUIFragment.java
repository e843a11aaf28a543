/*
 * Shows one pull-to-refresh news list for the address prefix given in the fragment arguments.
 * onCreate reads the prefix and creates NewsListLoadHandler. onCreateView builds the list and
 * starts a first NewsListLoadThread. Pull-down starts a NewsListRefreshTask thread and load-more
 * starts another load thread. Those helpers receive this fragment and can use its package-visible
 * fields, such as items, pageItems, page and handler. A tap opens NewsDetailActivity for the
 * chosen item.
 */
package cn.evletra.wxra.activity.news;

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
import cn.evletra.wxra.expand.pullfresh.OnPullRefreshListener;
import cn.evletra.wxra.expand.pullfresh.PullDownView;
import cn.evletra.wxra.entity.NewsItem;

import java.util.ArrayList;
import java.util.List;

/*
 * 新闻列表界面
 */
public class NewsListUIFragment extends Fragment implements AdapterView.OnItemClickListener, OnPullRefreshListener {
	
	ArrayAdapter<String> labelAdapter;

	private Handler uiHandler = new NewsListRefreshHandler(this);

	String urlPrefix;

	Context context;
	ProgressDialog progressDialog;
	PullDownView pullDownView;
	private ListView listView;
	
	ArrayList<NewsItem> items;
	ArrayList<NewsItem> pageItems;
	NewsListAdapter newsAdapter;
	
	Handler handler;
	List<String> titles = new ArrayList<String>();
	/**
	 * Starts at 0 and is package-visible, so the loader classes given this fragment can read and
	 * advance it.
	 */
	int page = 0;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getActivity().getApplicationContext();		
		// Arguments with a urlprefix key are required; without arguments this line throws.
		urlPrefix = getArguments().getString("urlprefix");
		
		// Created before onCreateView starts the first load thread.
		handler = new NewsListLoadHandler(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_listview, container, false);

		pullDownView = (PullDownView) view.findViewById(R.id.pull_down_view);
		pullDownView.setListener(this);
		listView = pullDownView.getListView();
		
		newsAdapter = new NewsListAdapter(context, listView, "http://wap.portal.example");
		listView.setOnItemClickListener(this);
		listView.setAdapter(newsAdapter);

		pullDownView.setFooterLoading(true);
		pullDownView.hideFooter();
		pullDownView.showFooter();
		pullDownView.enableOverScroll();
		pullDownView.disableOverScroll();
		
		
		//启动首页加载线程工作
		(new NewsListLoadThread(this)).start();
		
		// Returned while the first load is still running on its own thread.
		return view;
	}

	@Override
	public final void onRefresh() {
		// Every pull starts a new thread, so refreshes and load-mores can overlap.
		new Thread(new NewsListRefreshTask(this)).start();
	}

	@Override
	public final void onLoadMore() {
		new NewsListLoadThread(this).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();  
	    intent.setClass(context, NewsDetailActivity.class);
	    // Positions are one ahead of items: position 1 opens items.get(0), since the code treats
	    // position 0 as a row without an item.
	    NewsItem newsItem = items.get(position - 1);
	    intent.putExtra("newsId", String.valueOf(newsItem.getId()));//“：”号后面传递String类型参数
	    intent.putExtra("title", newsItem.getTitle());
	    // The id, title and thumbnail path all come from the tapped item and are passed as extras
	    // to the detail screen.
	    intent.putExtra("newsThumbImagePath", newsItem.getThumbImagePath());
	    startActivity(intent);
	}
}
