/*
 * Shows a paged list of news items that it fetches over the network into a pull-down list with a
 * header and a footer. onResume starts the first load when no page is loaded yet, and refresh or
 * load-more requests then build the page URL by appending a page number to url. Each Volley reply
 * is parsed in ActListVI and posted as a message to handler, so all adapter and view changes
 * happen inside handleMessage. currentPage is shared by all of them: it picks the next page number
 * and decides whether an error replaces the whole screen or only shows a toast. onPause cancels
 * this list's pending requests by volleyTag.
 */
package cn.evletra.wxra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.evletra.wxra.Constans;
import cn.evletra.wxra.R;
import cn.evletra.wxra.adapter.ActListAdapter;
import cn.evletra.wxra.entity.NewsInfo;
import cn.evletra.wxra.parser.newJsonParser;
import cn.evletra.wxra.utils.VolleyInterface;
import cn.evletra.wxra.utils.VolleyRequset;
import cn.evletra.wxra.view.PullDownView;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻列表 fragement
 * 
 */
public class ActListFragment extends Fragment implements PullDownView.OnPullDownListener {
	/**
	 * 当前已加载的页数，0 表示尚未加载
	 */
	private int currentPage = 0;

	/**
	 * Read from the "rs" argument and used here only to build volleyTag.
	 */
	private String param;		// 保存传递的参数

	/**
	 * A URL prefix that gets a page number appended, so page 1 is url + "1"; an empty string means
	 * there is no data source.
	 */
	private String url;			// 保存新闻列表url

	private View loadLayout, errorLayout;

	private ActListAdapter adapter;

	private PullDownView pullDownView;

	// 当前数据所属接口
	private String volleyTag = "";

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The fragment expects arguments holding the "rs" and "url" keys.
		Bundle bundle = getArguments();
		param = bundle.getString("rs");
		url = bundle.getString("url");
		// A tag per list lets onPause cancel only this fragment's requests.
		volleyTag = "ActList" + param;
		View view = inflater.inflate(R.layout.news_list_fragment, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		loadLayout = view.findViewById(R.id.loadLayout);
		errorLayout = view.findViewById(R.id.errorLayout);
		errorLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoad();
			}
		});
		pullDownView = (PullDownView) view.findViewById(R.id.pull_down_view);
		ListView listView = pullDownView.getListView();
		adapter = new ActListAdapter(getActivity(), null);
		listView.setVerticalScrollBarEnabled(false);
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The clicked item is taken from the tag on the row's title view, not looked up by
				// position i.
				NewsInfo newsInfo = (NewsInfo) view.findViewById(R.id.titleText).getTag();
				Intent intent = Constans.newsIntentJump(getActivity(), newsInfo);
				startActivity(intent);
			}
		});
		pullDownView.setOnPullDownListener(this);
		// 设置可以自动获取更多 即加载数据
		pullDownView.enableAutoFetchMore(true, 1);
		// 显示底部
		pullDownView.setShowFooter();
		// 显示头部
		pullDownView.setShowHeader();
	}

	// 开始加载
	private void startLoad() {
		// The spinner stays visible until handler gets a first-page result or an error.
		loadLayout.setVisibility(View.VISIBLE);
		// With no URL nothing is requested: the list reports no data and both overlays are hidden.
		if (url.equals("")) {
			pullDownView.setHideHeader();
			pullDownView.notifyDidNoData();
			loadLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
		} else {
			// Type 1 asks handler to replace the list with page 1.
			VolleyRequset.getInstance().GetRequest(url + "1", volleyTag, new ActListVI(1));
		}
	}

	// 下拉刷新 重新获取数据 加载网新闻列表
	@Override
	public void onRefresh() {
		// A refresh always reloads page 1; handler then resets currentPage to 1.
		VolleyRequset.getInstance().GetRequest(url + "1", volleyTag, new ActListVI(1));
	}

	// 上拉更多 重新获取数据 加载网新闻列表
	@Override
	public void onMore() {
		if (url.equals("")) {
			pullDownView.notifyDidNoData();
		} else {
			// The next page is currentPage + 1, so with 3 pages loaded this requests url + "4";
			// type 2 appends.
			VolleyRequset.getInstance().GetRequest(url + (currentPage + 1), volleyTag, new ActListVI(2));
		}
	}

	// volley请求接口回调
	private class ActListVI extends VolleyInterface {

		/**
		 * 1 means replace the list (message 2); any other value means append (message 3).
		 */
		private int type;

		public ActListVI(int type) {
			this.type = type;
		}

		@Override
		public void onMySuccess(String result) {
			try {
				// Expects {"r":{"list":[...]}}; a missing key or malformed text throws
				// JSONException and sends message 7.
				JSONArray content = new JSONObject(result).getJSONObject("r").getJSONArray("list");
				List<NewsInfo> contentList = newJsonParser.getInstance().JP_NewList(content);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("contentList", contentList);
				Message message = Message.obtain();
				if (type == 1) {
					message.what = 2;
				} else {
					message.what = 3;
				}
				message.obj = map;
				// The callback only posts a message, and handler applies the result on its own
				// thread.
				handler.sendMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(7);
			}
		}

		@Override
		public void onMyError(VolleyError error) {
			handler.sendEmptyMessage(4);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadLayout.setVisibility(View.VISIBLE);
				break;
			case 2:
				// The list now holds only the first page, so currentPage becomes 1 below whatever
				// it was before.
				Map<String, Object> firstPage = (Map<String, Object>) msg.obj;
				List<NewsInfo> contentList = (List<NewsInfo>) firstPage.get("contentList");
				adapter.changeData(contentList);
				pullDownView.notifyDidMore();
				pullDownView.RefreshComplete();
				currentPage = 1;
				loadLayout.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
				break;
			case 3:
				Map<String, Object> nextPage = (Map<String, Object>) msg.obj;
				List<NewsInfo> nextContentList = (List<NewsInfo>) nextPage.get("contentList");
				adapter.addData(nextContentList);
				// An empty page is the end of the list: the footer stops fetching more.
				if (nextContentList.size() > 0) {
					pullDownView.notifyDidMore();
				} else {
					pullDownView.notifyDidNoMore();
				}
				// Counts the page even when it came back empty.
				currentPage += 1;
				break;
			case 4:
				// Before any page has loaded, the error view replaces the spinner and a tap on it
				// retries startLoad; later failures keep the list and show a toast.
				if (currentPage == 0) {
					loadLayout.setVisibility(View.GONE);
					errorLayout.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(getActivity(), getActivity().getString(R.string.volleyError), Toast.LENGTH_LONG).show();
					pullDownView.RefreshComplete();
					pullDownView.notifyNoNetWork();
				}
				break;
			case 7:
				Toast.makeText(getActivity(), getActivity().getString(R.string.jsonError), Toast.LENGTH_LONG).show();
				// As in case 4, with no page loaded the error view replaces the spinner; the refresh
				// and load-more states end.
				if (currentPage == 0) {
					loadLayout.setVisibility(View.GONE);
					errorLayout.setVisibility(View.VISIBLE);
				}
				pullDownView.RefreshComplete();
				pullDownView.notifyDidNoMore();
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Loads only while nothing is loaded, so returning to the fragment keeps the list and its
		// page count.
		if (currentPage == 0) {
			startLoad();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		VolleyRequset.getInstance().CancelRequset(volleyTag);
		// Puts the footer back into its can-load-more state after the cancel.
		pullDownView.notifyDidMore();
	}
}
