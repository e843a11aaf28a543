/*
 * Shows a pull-to-refresh news list with a separate header item above the regular items, for the
 * address prefix in the fragment arguments. onCreate reads the prefix and creates
 * HeadImageLoadHandler. onCreateView gives the pull-down view the screen width, builds the list
 * and starts HeadImageLoadThread. Pull-down starts a HeadImageRefreshTask thread and load-more
 * starts another load thread. Those helpers receive this fragment and can use its package-visible
 * fields, including headerItem, items and page. A tap opens one of four screens depending on the
 * tapped item.
 */
package cn.evletra.wxra.activity.news;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.evletra.wxra.BaseApplication;
import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.expand.bike.BikeActivity;
import cn.evletra.wxra.adapter.NewsListAdapter;
import cn.evletra.wxra.addfunction.specialtopic.AssignSpecialTopicListActivityUsePullDownView;
import cn.evletra.wxra.expand.pullfresh.HeadImageListener;
import cn.evletra.wxra.expand.pullfresh.PullDownViewHeadImage;
import cn.evletra.wxra.entity.NewsItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uk.co.senab.photoview.ImagePagerActivityByInternet;

/*
 * 新闻列表界面
 */
public class NewsListUIFragmentHeadImage extends Fragment implements AdapterView.OnItemClickListener, HeadImageListener {
	
	ArrayAdapter<String> labelAdapter;

	private Handler uiHandler = new HeadImageRefreshHandler(this);

	String urlPrefix;

	Context context;
	ProgressDialog progressDialog;
	PullDownViewHeadImage pullDownView;
	private ListView listView;
	HashMap<String, Object> extras;
	ArrayList<NewsItem> items;
	/**
	 * The item shown at list position 1; onItemClick reads it separately from items.
	 */
	NewsItem headerItem;
	ArrayList<NewsItem> pageItems;
	NewsListAdapter newsAdapter;
	
	Handler handler;
	List<String> titles = new ArrayList<String>();
	int page = 0;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getActivity().getApplicationContext();		
		// Arguments holding urlprefix are required; a fragment built without arguments throws
		// here.
		urlPrefix = getArguments().getString("urlprefix");
		
		handler = new HeadImageLoadHandler(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_listview_headimage, container, false);

		pullDownView = (PullDownViewHeadImage) view.findViewById(R.id.pull_down_view);
		pullDownView.setListener(this);
		
		BaseApplication baseApplication = (BaseApplication)getActivity().getApplication();
		
		// The width comes from the application object, which getActivity can provide here because
		// the fragment is attached during onCreateView.
		pullDownView.setWindowWidth(baseApplication.getScreenWidth());
		
		listView = pullDownView.getListView();
		
		newsAdapter = new NewsListAdapter(context, listView, "http://wap.daily.example");
		// Replaces the default divider with a solid colour drawable; the next line sets its height
		// to 2 pixels.
		Drawable divider = new ColorDrawable(0xffe9e9e9);
        listView.setDivider(divider);
        listView.setDividerHeight(2);
		listView.setOnItemClickListener(this);
		listView.setAdapter(newsAdapter);

		pullDownView.setFooterLoading(true);
		pullDownView.hideFooter();
		pullDownView.showFooter();
		pullDownView.enableOverScroll();
		pullDownView.disableOverScroll();
		
		
		//启动首页加载线程工作
		(new HeadImageLoadThread(this)).start();
		
		return view;
	}

	@Override
	public final void onRefresh() {
		// Each gesture starts its own thread, so a refresh and a load-more can run at once.
		new Thread(new HeadImageRefreshTask(this)).start();
	}

	@Override
	public final void onLoadMore() {
		new HeadImageLoadThread(this).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		NewsItem newsItem;
		// Position 1 is the header item and later positions are offset by two, so position 5 opens
		// items.get(3).
		if (position == 1){
			newsItem = headerItem;
		}else {
			newsItem = items.get(position - 2);
		}
		// The checks run in order, so an item tagged bike opens BikeActivity even when its topicId
		// is positive. Calling equals on the constant returns false for a null tag instead of
		// throwing.
		if ("bike".equals(newsItem.getTag())) {
			intent.setClass(context, BikeActivity.class);
			intent.putExtra("topicId", newsItem.getTopicId());
		} else if (newsItem.getTopicId() > 0) {
			//专题页面
			intent.setClass(context, AssignSpecialTopicListActivityUsePullDownView.class);
			intent.putExtra("topicId", newsItem.getTopicId());
		} else if (newsItem.getKind() == 2) {
			intent.setClass(context, ImagePagerActivityByInternet.class);
		    intent.putExtra("newsId", String.valueOf(newsItem.getId()));//“：”号后面传递String类型参数
		} else {
			intent.setClass(context, NewsDetailActivity.class);
		    intent.putExtra("newsId", String.valueOf(newsItem.getId()));//“：”号后面传递String类型参数
		    intent.putExtra("title", newsItem.getTitle());
		    intent.putExtra("newsThumbImagePath", newsItem.getThumbImagePath());
		}
	    
	    startActivity(intent);
	}
}
