/*
 * Searches news by keyword through a POST to a fixed endpoint and shows the results in a pull view
 * whose footer loads further pages. startSearch asks for page 1 of the typed text and keeps it in
 * preQuery, and onMore asks for page currentPage + 1 of that stored query. doFind parses each
 * reply with NewsInfoDao and posts a handler message that replaces the list for page 1, appends to
 * it for later pages, or stops the footer when a page is empty. Tapping a result opens a topic,
 * image, web or detail screen, chosen from the item's fields.
 */
package cn.evletra.wxra.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evletra.wxra.BaseActivity;
import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.WebViewHtmlActivity;
import cn.evletra.wxra.adapter.SearchNewListAdapter;
import cn.evletra.wxra.addfunction.specialtopic.SpecialItemActivity;
import cn.evletra.wxra.entity.NewsInfo;
import cn.evletra.wxra.entity.NewsInfoDao;
import cn.evletra.wxra.utils.VolleyInterface;
import cn.evletra.wxra.utils.VolleyRequset;
import cn.evletra.wxra.view.PullDownView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.ImagePagerActivityByInternet;

/**
 * 新闻搜索
 */
public class NewsSearchActivity extends BaseActivity implements
		PullDownView.OnPullDownListener, AdapterView.OnItemClickListener, View.OnClickListener {
	private PullDownView mPullDownView;
	private TextView tvTitle;
	private EditText edtSearch;
	private ImageView setting_back, ivSearch;
	private NewsInfoDao newsInfoDao;
	private ListView lvNewsInfo;
	private SearchNewListAdapter adapter;// 搜索结果新闻列表适配器
	private Handler handler;
	/**
	 * Last page shown for preQuery; it goes back to 1 on each new search and rises only when a
	 * later page returns items.
	 */
	private int currentPage = 1;// 当前页数
	
	/**
	 * Query of the last search started; onMore keeps paging through it even if the text box has
	 * changed since.
	 */
	private String preQuery;
	private String currentQuery;
	/**
	 * Every search request carries this tag, so onPause can cancel them together.
	 */
	private String volleyTag = "FindNews";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_search_activity);
		init();
		prepareView();
	}

	@Override
	protected void prepareView() {
		tvTitle = (TextView) findViewById(R.id.part_title);
		tvTitle.setText("新闻搜索");

		setting_back = (ImageView) findViewById(R.id.part_back);
		setting_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mPullDownView = (PullDownView) findViewById(R.id.pdv_news_list);
		mPullDownView.setOnPullDownListener(this);
		lvNewsInfo = mPullDownView.getListView();
		lvNewsInfo.setDividerHeight(0);
		adapter = new SearchNewListAdapter(this, null);
		lvNewsInfo.setOnItemClickListener(this);
		lvNewsInfo.setAdapter(adapter);
		// 自动加载更多
		mPullDownView.enableAutoFetchMore(true, 1);
		mPullDownView.setShowFooter();
		// Only the footer is used here; onRefresh is left empty.
		mPullDownView.setHideHeader();
		
		mPullDownView.notifyDidNoData();

		ivSearch = (ImageView) findViewById(R.id.iv_search);
		ivSearch.setOnClickListener(this);
		
		edtSearch = (EditText) findViewById(R.id.edt_search);
		
		edtSearch.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					// 回车键按下和抬起各触发一次，用 tag 只响应其中一次
					if(v.getTag() == null){
						v.setTag(1);
						edtSearch.clearFocus();
						startSearch();
					}else{
						v.setTag(null);
					}
					
					result = true;
				}

				return result;
			}
		});
	}

	@Override
	protected void setListener() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// The title view's tag holds the row's NewsInfo. The checks run in order: a positive
		// topicId wins over modelId 2, which wins over a non-empty link, and anything else opens
		// the detail screen.
		NewsInfo newInfo = (NewsInfo) view.findViewById(R.id.titleText)
				.getTag();
		if (newInfo.getTopicId() > 0) {
			intent.setClass(this, SpecialItemActivity.class);
			intent.putExtra("topicId", newInfo.getTopicId());
		}else if (newInfo.getModelId() == 2) {
			intent.setClass(this, ImagePagerActivityByInternet.class);
			intent.putExtra("newsId", String.valueOf(newInfo.getId()));
		} else if (!"".equals(newInfo.getLink())&&newInfo.getLink()!=null) {
			intent.setClass(this, WebViewHtmlActivity.class);
			intent.putExtra("url", newInfo.getLink());
			intent.putExtra("title", getResources().getString(R.string.app_name));
			intent.putExtra("contentTitle", newInfo.getTitle());
			intent.putExtra("newsId", String.valueOf(newInfo.getId()));
		} else {
			intent.setClass(this, NewsDetailActivity.class);
			intent.putExtra("newsId", String.valueOf(newInfo.getId()));
			intent.putExtra("title", newInfo.getTitle());
			intent.putExtra("newsThumbImagePath", newInfo.getThumbImagePath());
		}

		startActivity(intent);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onMore() {
		// Before any search there is nothing to page, so message 6 stops the footer instead of
		// sending a request.
		if(preQuery == null || preQuery.equals("")){
			showLongToast("关键词不能为空");
			handler.sendEmptyMessage(6);
		}else{
			// Example: after page 1 of a query, currentPage is 1, so this asks for page 2.
			doFind(preQuery, currentPage + 1);
		}
	}

	@Override
	protected void init() {
		newsInfoDao = new NewsInfoDao();
		// Message 2 replaces the adapter's list, 3 appends to it, and 6 stops auto-fetching; while
		// currentPage is 1 it also ends the refresh.
		handler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2:
					adapter.changeData((ArrayList<NewsInfo>) msg.obj);
					mPullDownView.notifyDidMore();
					mPullDownView.RefreshComplete();
					break;
				case 3:
					adapter.addData((ArrayList<NewsInfo>) msg.obj);
					mPullDownView.notifyDidMore();
					break;
				case 4:
					showLongToast(
							"网络连接超时，请重新连接。");
					break;
				case 6:
					if (currentPage == 1) {
						mPullDownView.RefreshComplete();
					}
					mPullDownView.notifyDidNoMore();
					break;
				case 5:
					showLongToast(
							"请检查网络是否开启。");
					break;
				default:
					break;
				}

			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:
			startSearch();
			break;

		default:
			break;
		}
	}
	
	/**
	 * preQuery is set only for a non-empty query, so an empty box leaves onMore paging through the
	 * earlier search.
	 */
	private void startSearch(){
		currentQuery = edtSearch.getText().toString();
		if(currentQuery == null || "".equals(currentQuery)){
			showLongToast("关键词不能为空");
		}else{
			currentPage = 1;
			doFind(currentQuery, currentPage);
			preQuery = currentQuery;
		}
	}

	/**
	 * page is captured so the callback knows whether the reply is a first page. Example: with
	 * currentPage 2, page 3 comes back empty, message 6 is sent and currentPage stays 2, so
	 * RefreshComplete is not called.
	 */
	private void doFind(final String content, final int page) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("query", content);
		map.put("page", String.valueOf(page));
		
		VolleyRequset.getInstance().PostRequest("http://wap.news.example/port/article/search.jhtml",
				volleyTag, new VolleyInterface() {
					@Override
					public void onMySuccess(String result) {
							List<NewsInfo> list = newsInfoDao.parseNewListResult(result);
							if (list.size() == 0) {
								// A new search without results empties the list of the last one.
								if (page == 1)
									handler.sendMessage(Message.obtain(handler, 2, list));
								handler.sendEmptyMessage(6);
							} else {
								Message message = Message.obtain();
								message.obj = list;
								if (page == 1) {
									message.what = 2;
								} else {
					                message.what = 3;
									// Counted only now, after page 2 or later has come back with
									// items.
									currentPage++;
				                }
				                handler.sendMessage(message);
							}
					}

					@Override
					public void onMyError(VolleyError error) {
						// A failed request toasts and ends the footer's loading. currentPage is
						// unchanged, so a tap on the footer asks for the same page again; a failed
						// new search has no page to go on from.
						showLongToast(R.string.volleyError);
						if (page == 1) {
							mPullDownView.notifyDidNoMore();
						} else {
							mPullDownView.notifyNoNetWork();
						}
					}
				}, map);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pending searches under volleyTag are cancelled before the footer is reset.
		VolleyRequset.getInstance().CancelRequset(volleyTag);
		mPullDownView.notifyDidMore();
	}
}
