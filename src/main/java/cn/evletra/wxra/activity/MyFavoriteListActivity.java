/*
 * Lists the articles the signed-in user has saved, in a paged pull-down list, and opens one in
 * NewsDetailActivity when its row is tapped. It reuses the comment-list layout. prepareView builds
 * the list and requests page 1; onRefresh resets currentPage to 1 and onMore advances it before
 * calling SearchMyCollect. CollectListVI parses each reply into NewsFavoriteInfo items and posts
 * codes to the handler: 2 replaces the list, 3 appends, 6 marks an empty page and 4 a failure.
 * init runs first so that handler exists before any reply arrives.
 */
package cn.evletra.wxra.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evletra.wxra.BaseActivity;
import cn.evletra.wxra.Constans;
import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.news.NewsDetailActivity;
import cn.evletra.wxra.adapter.FavoriteNewListAdapter;
import cn.evletra.wxra.entity.NewsFavoriteInfo;
import cn.evletra.wxra.utils.VolleyInterface;
import cn.evletra.wxra.utils.VolleyRequset;
import cn.evletra.wxra.view.pulldownwithslide.PullDownViewWithSlide;
import cn.evletra.wxra.view.pulldownwithslide.ScrollOverListView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFavoriteListActivity extends BaseActivity implements
		PullDownViewWithSlide.OnPullDownListener {

	private String VolleyTag = "MyCollectList";
	private PullDownViewWithSlide mPullDownView;
	private ScrollOverListView lvCommunitys;
	private FavoriteNewListAdapter adapter;
	private Handler handler;
	private ImageView setting_back;
	private TextView tvTitle;
	/**
	 * A 1-based page number. The reply callback reads it when the reply arrives to decide whether
	 * to replace or append.
	 */
	private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycomment_list_activity);
		init();
		prepareView();
	}

	@Override
	protected void prepareView() {

		tvTitle = (TextView) findViewById(R.id.part_title);
		tvTitle.setText("我的收藏");
		setting_back = (ImageView) findViewById(R.id.part_back);
		setting_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mPullDownView = (PullDownViewWithSlide) findViewById(R.id.cultural_pull_down_view);

		mPullDownView.setOnPullDownListener(this);
		lvCommunitys = (ScrollOverListView) mPullDownView.getListView();
		// Starts empty; the page-1 reply fills it through changeData.
		adapter = new FavoriteNewListAdapter(this, null, lvCommunitys);

		lvCommunitys.setItemClick(new ScrollListViewItemClick());
		lvCommunitys.setAdapter(adapter);
		mPullDownView.enableAutoFetchMore(true, 1);
		// mPullDownView为下拉刷新控件
		mPullDownView.setShowFooter();
		mPullDownView.setShowHeader();
		currentPage = 1;
		SearchMyCollect();

	}

	@Override
	protected void setListener() {

	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void init() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {

				case 2: {
					adapter.changeData((ArrayList<NewsFavoriteInfo>) msg.obj);
					mPullDownView.notifyDidMore();
					// Page 1 may come from a pull-down refresh, so the header is released too.
					mPullDownView.RefreshComplete();
				}
					break;
				case 3: {
					adapter.addData((ArrayList<NewsFavoriteInfo>) msg.obj);
					mPullDownView.notifyDidMore();
				}
					break;
				case 4:
					showShortToast("网络连接异常");
					// 加载更多失败时退回页码，点击尾部重试同一页
					if (currentPage > 1) {
						currentPage--;
					}
					// Runs on every failure, so a failed pull-down refresh also releases its
					// header.
					mPullDownView.RefreshComplete();
					mPullDownView.notifyNoNetWork();
					break;
				case 5:
					showShortToast("请检查网络是否开启。");
					finish();
					break;
				case 6: {
					// The header is released only for an empty page 1; for later pages only the
					// footer changes to no-more.
					if (currentPage == 1) {
						mPullDownView.RefreshComplete();
					}
					mPullDownView.notifyDidNoMore();
				}
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		SearchMyCollect();
	}

	@Override
	public void onMore() {
		// Advanced before the request. Code 4 decrements it again, so a retry asks for the same
		// page.
		currentPage++;
		SearchMyCollect();
	}

	// 获取我收藏的文章列表
	private void SearchMyCollect() {
		Map<String, String> map = new HashMap<String, String>();
		// The user id is read from Constans.userEntity, which is filled at login.
		map.put("userId", String.valueOf(Constans.userEntity.getUserId()));
		map.put("page", String.valueOf(currentPage));
		VolleyRequset.getInstance().PostRequest(
				"http://wap.news.example/port/article/favorite/list.jhtml", VolleyTag,
				new CollectListVI(), map, 11);
	}

	private class CollectListVI extends VolleyInterface {

		@Override
		public void onMySuccess(String result) {
			try {
				JSONObject root = new JSONObject(result);
				JSONArray jay = root.getJSONArray("r");

				// This only catches an empty array. A missing r throws JSONException and is
				// reported as code 4.
				if (jay.length() <= 0) {
					handler.sendEmptyMessage(6);
				} else {
					List<NewsFavoriteInfo> newList = new ArrayList<NewsFavoriteInfo>();
					for (int i = 0; i < jay.length(); i++) {
						JSONObject temp = jay.getJSONObject(i);

						NewsFavoriteInfo newInfo = new NewsFavoriteInfo();
						// Every field is required, and if any one is missing the whole page fails
						// with code 4.
						newInfo.setContentId(temp.getInt("contentId"));
						newInfo.setContentTitle(temp.getString("contentTitle"));
						// favDate is a nested object, and only its long time value is kept.
						newInfo.setTime(temp.getJSONObject("favDate").getLong(
								"time"));
						newInfo.setLink(temp.getString("link"));
						newInfo.setImg(temp.getString("img"));
						newInfo.setTopicId(temp.getInt("topicId"));
						newInfo.setTopicType(temp.getString("topicType"));

						newList.add(newInfo);
					}

					Message message = Message.obtain();
					message.obj = newList;
					// Decided by currentPage at reply time: for example, page 3 after two onMore
					// calls is sent as 3 and appended.
					if (currentPage == 1) {
						message.what = 2;
					} else {
						message.what = 3;
					}
					handler.sendMessage(message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(4);
			}
		}

		@Override
		public void onMyError(VolleyError error) {
			handler.sendEmptyMessage(4);
		}
	}

	/**
	 * 滚动ListView点击事件
	 */
	private class ScrollListViewItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The news id and thumbnail path are read back from the tags on the row's title and
			// image views, so the adapter must set both tags or toString() fails on null.
			TextView title = (TextView) view
					.findViewById(R.id.news_news_list_item_title);
			ImageView iv = (ImageView) view.findViewById(R.id.news_news_list_item_image);
			Intent intent = new Intent();
			intent.setClass(MyFavoriteListActivity.this,
					NewsDetailActivity.class);
			intent.putExtra("newsId", title.getTag().toString());
			intent.putExtra("title", title.getText().toString());
			intent.putExtra("newsThumbImagePath", iv.getTag().toString());
			startActivity(intent);
		}
	}

}
