/*
 * Shows the signed-in user's own comments in a paged pull-down list. prepareView builds the list
 * and requests page 1. onRefresh resets to page 1 and onMore advances currentPage, and both then
 * call SearchMyComment, which posts the user id and page. CommentListVI parses the reply into
 * CommentInfo items and posts codes to the handler: 2 replaces the list for page 1, 3 appends
 * later pages, 6 marks an empty page and 4 a failure. init must run before prepareView, because
 * the first request's reply posts to handler.
 */
package cn.evletra.wxra.activity;

import android.annotation.SuppressLint;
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
import cn.evletra.wxra.adapter.CommentListAdapterMy;
import cn.evletra.wxra.entity.CommentInfo;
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
import org.json.JSONObject;

public class MyCommentListActivity extends BaseActivity implements
		PullDownViewWithSlide.OnPullDownListener {

	private String VolleyTag = "MyCommentList";
	private PullDownViewWithSlide mPullDownView;
	private ScrollOverListView lvCommunitys;
	private CommentListAdapterMy adapter;
	private Handler handler;
	private ImageView setting_back;
	private TextView tvTitle;
	/**
	 * A 1-based page number shared by the requests and the reply callback. The callback reads it
	 * when the reply arrives to choose between replacing and appending.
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
		tvTitle.setText("我的评论");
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
		// The adapter starts with no data; the first reply fills it through changeData.
		adapter = new CommentListAdapterMy(this, null, lvCommunitys);
		lvCommunitys.setItemClick(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
		lvCommunitys.setAdapter(adapter);

		mPullDownView.enableAutoFetchMore(true, 1);
		// mPullDownView为下拉刷新控件
		mPullDownView.setShowFooter();
		mPullDownView.setShowHeader();
		currentPage = 1;
		SearchMyComment();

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
					adapter.changeData((ArrayList<CommentInfo>) msg.obj);
					mPullDownView.notifyDidMore();
					// Page 1 can come from a pull-down refresh, so the header is released as well.
					mPullDownView.RefreshComplete();
				}
					break;
				case 3: {
					adapter.addData((ArrayList<CommentInfo>) msg.obj);
					mPullDownView.notifyDidMore();
				}
					break;
				case 4:
					showShortToast("网络连接异常");
					// 加载更多失败时退回页码，点击尾部重试同一页
					if (currentPage > 1) {
						currentPage--;
					}
					// Called on every failure, so that a failed pull-down refresh also releases
					// its header.
					mPullDownView.RefreshComplete();
					mPullDownView.notifyNoNetWork();
					break;
				case 5:
					showShortToast("请检查网络是否开启。");
					finish();
					break;
				case 6: {
					// The header is released only when page 1 comes back empty; for later pages
					// only the footer switches to no-more.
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
		SearchMyComment();
	}

	@Override
	public void onMore() {
		// The page is advanced before the request, and code 4 steps it back if the request fails.
		currentPage++;
		SearchMyComment();
	}

	/**
	 * 获取我的评论列表
	 */
	private void SearchMyComment() {
		Map<String, String> map = new HashMap<String, String>();
		// The user id comes from the shared Constans.userEntity, which is filled at login.
		map.put("userId", String.valueOf(Constans.userEntity.getUserId()));
		map.put("page", String.valueOf(currentPage));
		VolleyRequset.getInstance().PostRequest(
				"http://wap.news.example/port/article/comment/my.jhtml", VolleyTag,
				new CommentListVI(), map, 11);
	}

	private class CommentListVI extends VolleyInterface {

		@Override
		public void onMySuccess(String result) {
			List<CommentInfo> listChild = new ArrayList<CommentInfo>();
			try {

				JSONObject root = new JSONObject(result);
				JSONArray jsonArray = root.getJSONArray("r");
				// An empty r array sends 6. A missing r makes getJSONArray throw, and the catch
				// sends 4.
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject JSTemp = jsonArray.getJSONObject(i);
						CommentInfo temp = new CommentInfo();
						temp.setId(JSTemp.getInt("id"));
						// text is optional. Every other field is required, and if any one is
						// missing the whole page is reported as code 4.
						if (JSTemp.has("text")) {
							temp.setText(JSTemp.getString("text"));
						}
						temp.setCreateDate(JSTemp.getString("createDate"));
						temp.setCommentUserId(JSTemp.getInt("commentUserId"));
						temp.setUps(JSTemp.getInt("ups"));
						listChild.add(temp);
					}
					Message msgTemp = Message.obtain();
					msgTemp.obj = listChild;
					// currentPage is read when the reply arrives. For example, after onMore has
					// moved it from 1 to 2, the reply is sent as 3 and appended.
					if (currentPage == 1) {
						msgTemp.what = 2;
					} else {
						msgTemp.what = 3;
					}
					handler.sendMessage(msgTemp);
				} else {
					handler.sendEmptyMessage(6);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(4);
			}
		}

		@Override
		public void onMyError(VolleyError error) {
			handler.sendEmptyMessage(4);
		}
	}
}
