/*
 * Shows one paged news list whose request URL is the "urlprefix" argument with a page number
 * appended, keeping the pinned items from a refresh's "top" array beside the ordinary "list"
 * items. Each reply reaches YSTListVI, which sends it to startRefrsh for a reload or to loadMore
 * for a further page. Both parse the JSON and post messages to the handler built in onCreate,
 * which updates the adapter, the pull view and the loading and error layouts. currentPage stays 0
 * until a first page has been shown, and that value decides both whether onResume loads and how a
 * failure is displayed.
 */
package cn.evletra.wxra.activity.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evletra.wxra.R;
import cn.evletra.wxra.adapter.YSTNewsAdapter;
import cn.evletra.wxra.entity.NewsInfo;
import cn.evletra.wxra.utils.VolleyInterface;
import cn.evletra.wxra.utils.VolleyRequset;
import cn.evletra.wxra.view.PullDownView;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 新闻列表分页（含置顶新闻，底层分页）
 */
public class NewsListUIFragmentForCongress extends Fragment implements
		PullDownView.OnPullDownListener, AdapterView.OnItemClickListener {
	/**
	 * The page number is appended straight to this string, so "urlprefix" must end where the
	 * number belongs.
	 */
	private String urlPrefix;

	private Context context;
	private PullDownView mPullDownView;
	private ListView lvNewsInfo;// 新闻资讯

	private YSTNewsAdapter adapter;// 新闻资讯列表适配器

	private View loadLayout, errorLayout;
	
	/**
	 * 0 means nothing is shown yet. It is set to 1 when a refresh arrives and raised by one for
	 * each readable "more" page, so the next page asked for is always currentPage + 1.
	 */
	private int currentPage;// 当前页数

	/**
	 * Every ordinary item shown so far; case 3 appends each later page to it.
	 */
	private ArrayList<NewsInfo> news;
	/**
	 * Pinned items from the last refresh; while this is null, onMore sends no request.
	 */
	private ArrayList<NewsInfo> newsListTop;
	/**
	 * Filled by loadMore and read by the handler's case 3, so it holds only the latest page.
	 */
	private ArrayList<NewsInfo> newsMore;// 底层分页数据列表
	/**
	 * Every request here carries this tag, so onPause can cancel them together; the "id" argument
	 * keeps it apart from instances opened with another id.
	 */
	private String VolleyTag;
	private String id;
	private Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getActivity().getApplicationContext();
		Bundle bundle = getArguments();
		urlPrefix = bundle.getString("urlprefix");
		id = bundle.getString("id");
		VolleyTag = "YSTList" + id;

		// Message 2 ends a refresh, 3 shows an appended page and 4 reports a failure, posted from
		// startRefrsh, loadMore and onMyError.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2:
					adapter.changeData_Top((ArrayList<NewsInfo>) msg.obj,
							newsListTop);
					mPullDownView.notifyDidMore();
					mPullDownView.RefreshComplete();
					// Page 1 is now shown, so the next "more" asks for page 2 and a later failure
					// is shown as a toast.
					currentPage = 1;
					
					loadLayout.setVisibility(View.GONE);
					errorLayout.setVisibility(View.GONE);
					break;
				case 3:
					// Appends the latest page to the shown items and hands the adapter the whole
					// list again.
					if(news != null){
						news.addAll(newsMore);
					}else{
						news = newsMore;
					}
					adapter.changeData(news);
					break;
				case 4:
					// A failed first load shows the error layout, and tapping it retries. Later
					// failures keep the list, toast and end the refresh or load-more.
					if(currentPage == 0){
						loadLayout.setVisibility(View.GONE);
						errorLayout.setVisibility(View.VISIBLE);
					}else{
						Toast.makeText(getActivity(),
								getActivity().getString(R.string.volleyError),
								Toast.LENGTH_LONG).show();
						mPullDownView.notifyNoNetWork();
						mPullDownView.RefreshComplete();
					}
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.news_list_fragment,
				container, false);
		prepareView(rootView);
		return rootView;
	}

	private void prepareView(View rootView) {
		mPullDownView = (PullDownView) rootView
				.findViewById(R.id.pull_down_view);
		mPullDownView.setOnPullDownListener(this);
		lvNewsInfo = mPullDownView.getListView();

		adapter = new YSTNewsAdapter(this, getActivity(), null, null);
		lvNewsInfo.setDivider(getActivity().getResources().getDrawable(
				R.drawable.list_divider));
		lvNewsInfo.setDividerHeight(2);
		lvNewsInfo.setVerticalScrollBarEnabled(false);
		lvNewsInfo.setOnItemClickListener(this);

		lvNewsInfo.setAdapter(adapter);
		// 自动加载更多
		mPullDownView.enableAutoFetchMore(true, 1);
		mPullDownView.setShowFooter();
		mPullDownView.setShowHeader();

		// Reset whenever the view is built, so onResume loads page 1 again for a recreated view.
		currentPage = 0;
		
		loadLayout = rootView.findViewById(R.id.loadLayout);
		errorLayout = rootView.findViewById(R.id.errorLayout);

		// Retries the first load; while currentPage is 0, startLoad asks for page 1.
		errorLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startLoad();
			}
		});
	}

	/**
	 * Sends the request as a refresh (isPullMore false), so its reply replaces the list rather
	 * than being appended.
	 */
	private void startLoad() {
		loadLayout.setVisibility(View.VISIBLE);

		VolleyRequset.getInstance().GetRequest(urlPrefix + (currentPage + 1),
				VolleyTag, new YSTListVI(false));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The news id comes from the tag on the row's title view and the title from that view's
		// text.
		Intent intent = new Intent();
		intent.setClass(context, NewsDetailActivity.class);
		TextView tv = ((TextView) view
				.findViewById(R.id.news_news_list_item_title));
		intent.putExtra("newsId", tv.getTag().toString());
		intent.putExtra("title", tv.getText());
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// A pull-down always reloads page 1, and case 2 then sets currentPage back to 1, dropping
		// any pages loaded by "more".
		VolleyRequset.getInstance().GetRequest(urlPrefix + "1", VolleyTag,
				new YSTListVI(false));
	}

	@Override
	public void onMore() {
		// Example: with currentPage 1 this asks for page 2, and a readable reply raises
		// currentPage to 2.
		if (newsListTop != null) {
			int index = currentPage + 1;
			VolleyRequset.getInstance().GetRequest(urlPrefix + index,
					VolleyTag, new YSTListVI(true));
		}
	}

	/**
	 * Rebuilds both lists from r.list and then r.top. A parse error stops the parsing, but the
	 * items read so far are still sent in message 2, so a reply without "top" still shows its list
	 * items with no pinned ones.
	 */
	private void startRefrsh(String data) {
		news = new ArrayList<NewsInfo>();
		newsListTop = new ArrayList<NewsInfo>();
		try {
			JSONObject secObj = new JSONObject(data).getJSONObject("r");
			JSONArray jlist = secObj.getJSONArray("list");
			NewsInfo newInfo;
			JSONObject item;
			for (int i = 0; i < jlist.length(); i++) {
				item = (JSONObject) jlist.get(i);
				newInfo = new NewsInfo();
				newInfo.setId(item.getInt("id"));
				newInfo.setIntro(item.getString("desc"));
				newInfo.setTitle(item.getString("title"));
				newInfo.setTime(item.getString("updateTime"));
				newInfo.setTopicType(item.getString("topicType"));
				newInfo.setTopicId(item.getInt("topicId"));
				if(item.has("img")){
					newInfo.setThumbImagePath(item.getString("img"));
				}
				if(item.has("link")){
					newInfo.setLink(item.getString("link"));
				}
				news.add(newInfo);
			}

			JSONArray jtop = secObj.getJSONArray("top");
			for (int i = 0; i < jtop.length(); i++) {
				item = jtop.getJSONObject(i);
				newInfo = new NewsInfo();
				newInfo.setId(item.getInt("id"));
				newInfo.setIntro(item.getString("desc"));
				newInfo.setTitle(item.getString("title"));
				newInfo.setTime(item.getString("updateTime"));
				if(item.has("img")){
					newInfo.setThumbImagePath(item.getString("img"));
				}
				if(item.has("link")){
					newInfo.setLink(item.getString("link"));
				}
				newInfo.setTopicType(item.getString("topicType"));
				newInfo.setTopicId(item.getInt("topicId"));

				newsListTop.add(newInfo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		Message.obtain(handler, 2, news).sendToTarget();
	}

	private void loadMore(String data) {
		newsMore = new ArrayList<NewsInfo>();
		try {
			JSONArray jlist = new JSONObject(data).getJSONObject("r")
					.getJSONArray("list");
			NewsInfo newInfo;
			JSONObject item;
			for (int i = 0; i < jlist.length(); i++) {
				item = (JSONObject) jlist.get(i);
				newInfo = new NewsInfo();
				newInfo.setId(item.getInt("id"));
				newInfo.setIntro(item.getString("desc"));
				newInfo.setTitle(item.getString("title"));
				newInfo.setTime(item.getString("updateTime"));
				newInfo.setTopicType(item.getString("topicType"));
				newInfo.setTopicId(item.getInt("topicId"));
				if(item.has("img")){
					newInfo.setThumbImagePath(item.getString("img"));
				}
				if(item.has("link")){
					newInfo.setLink(item.getString("link"));
				}
				newsMore.add(newInfo);
			}
			// An empty page posts nothing and calls notifyDidNoMore, so the shown list stays as it
			// is.
			if (newsMore.size() >= 1) {
				mPullDownView.notifyDidMore();
				handler.obtainMessage(3).sendToTarget();
			} else {
				mPullDownView.notifyDidNoMore();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// An unreadable page is not counted (the caller's currentPage++ is taken back here),
			// and the footer offers it again.
			currentPage--;
			handler.sendEmptyMessage(4);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		VolleyRequset.getInstance().CancelRequset(VolleyTag);
		// Cancels every pending request with this fragment's tag before the pull view is reset.
		mPullDownView.notifyDidMore();
	}
	
	@Override
    public void onResume() {
        super.onResume();
        // Loads only while nothing has been shown, so returning to the fragment keeps the pages
        // already loaded.
        if(currentPage == 0){
        	startLoad();
        }
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		adapter.endLoopRunnable();
	}

	/**
	 * Carries the kind of request into its reply: true sends the result to loadMore, false sends
	 * it to startRefrsh, and any error posts message 4.
	 */
	private class YSTListVI extends VolleyInterface {
		private boolean isPullMore;

		public YSTListVI(boolean isPullMore) {
			this.isPullMore = isPullMore;
		}

		@Override
		public void onMySuccess(String result) {
			if (isPullMore) {
				loadMore(result);
				// Counted after any readable "more" response, including an empty one.
				currentPage++;
			} else {
				startRefrsh(result);
			}
		}

		@Override
		public void onMyError(VolleyError error) {
			handler.sendEmptyMessage(4);
		}
	}
}
