/*
 * Shows the paged comment list for one article and lets a logged-in user post a comment. contentId
 * and the title arrive in the intent extras. startInitWork, onRefresh and onMore post the same
 * list request with a page number, and CommentListVI parses each response into CommentInfo objects
 * and passes them to the handler by message code. The shared currentPage field decides whether a
 * page replaces the adapter data (page 1) or is appended to it. Posting goes through upload, which
 * on success clears the input and reloads page 1. All list requests share VolleyTag so that
 * onDestroy can cancel them.
 */
package cn.evletra.wxra.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evletra.wxra.Constans;
import cn.evletra.wxra.R;
import cn.evletra.wxra.adapter.CommentListAdapter;
import cn.evletra.wxra.entity.CommentInfo;
import cn.evletra.wxra.utils.VolleyInterface;
import cn.evletra.wxra.utils.VolleyRequset;
import cn.evletra.wxra.view.ContainsEmojiEditText;
import cn.evletra.wxra.view.PullDownView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListActivity extends Activity implements PullDownView.OnPullDownListener,
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Created in onCreate. Every list UI update goes through it by message code: 2 replaces the
	 * data, 3 appends, 4 and 5 show a toast and close the screen, and 6 marks that there are no
	 * more pages.
	 */
	private Handler handler;
	// Listview
	private PullDownView mPullDownView;
	private ListView lvNewsInfo;

	// 评论列表适配器
	private CommentListAdapter adapter;

	/**
	 * Request code passed to LoginActivity; onActivityResult matches on it to open the comment
	 * panel after login.
	 */
	private static final int REQUEST_LOGIN_ACTIVITY = 1;

	private LinearLayout layout_add_comment;// 评论
	private InputMethodManager imm; // 输入法控制器

	private View layout_comment;
	private ImageView iv_close_window_btn;
	private ImageView iv_submit_comment_btn;

	private EditText et_comment_content;

	// 当前页码
	private int currentPage = 1;
	/**
	 * Article id sent with every list and add request. It is read from the "contentId" extra and
	 * also handed to the adapter.
	 */
	private String contentId;

	private TextView tv_news_title;

	/**
	 * Shared by all list requests so onDestroy can cancel them together; the add-comment request
	 * uses its own "AddComment" tag.
	 */
	private String VolleyTag = "CommentList";

	private ProgressDialog progressDialog;

	private ImageView setting_back;
	private String mTitle;

	View.OnClickListener setting_backOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.journalist_main_news_list);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Both "title" and "contentId" are read from the extras here, before prepareView builds
		// the first request that needs contentId.
		Bundle bundle = getIntent().getExtras();
		mTitle = bundle.getString("title");
		contentId = bundle.getString("contentId");
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2:
					adapter.changeData((ArrayList<CommentInfo>) msg.obj);
					// Page 1 replaces the whole list and ends both the more and the refresh
					// indicators. It can come from the first load, a pull refresh, a reload after
					// posting or a reload after login.
					mPullDownView.notifyDidMore();
					mPullDownView.RefreshComplete();
					break;

				case 3:
					adapter.addData((ArrayList<CommentInfo>) msg.obj);
					mPullDownView.notifyDidMore();
					break;

				case 4:
					// Any network error or unparsable list response ends up here, on the first
					// page or any later one: the dialog is cancelled and the screen closes.
					progressDialog.cancel();
					Toast.makeText(CommentListActivity.this, "网络连接超时，请重新连接。", Toast.LENGTH_LONG).show();
					finish();
					break;
				case 5:
					Toast.makeText(CommentListActivity.this, "请检查网络是否开启。", Toast.LENGTH_LONG).show();
					finish();
					break;
				case 6:
					mPullDownView.notifyDidNoMore();
					// An empty page turns off further loading. The refresh indicator is ended only
					// when page 1 itself was empty, for example an article with no comments.
					if (currentPage == 1) {
						mPullDownView.RefreshComplete();
					}
					break;
				}

			}
		};
		prepareView();
	}

	private void prepareView() {
		progressDialog = new ProgressDialog(this);
		setting_back = (ImageView) findViewById(R.id.iv_back);
		setting_back.setOnClickListener(setting_backOnClickListener);
		tv_news_title = (TextView) findViewById(R.id.tv_news_title);
		tv_news_title.setText(mTitle);
		layout_add_comment = (LinearLayout) findViewById(R.id.layout_add_comment);
		layout_add_comment.setOnClickListener(this);
		layout_comment = findViewById(R.id.layout_comment);

		et_comment_content = (ContainsEmojiEditText) findViewById(R.id.et_add_comment_content);
		iv_close_window_btn = (ImageView) findViewById(R.id.iv_close_window_btn);
		iv_submit_comment_btn = (ImageView) findViewById(R.id.iv_submit_comment_btn);
		iv_close_window_btn.setOnClickListener(this);
		iv_submit_comment_btn.setOnClickListener(this);

		mPullDownView = (PullDownView) findViewById(R.id.pdv_comment_list);
		mPullDownView.setOnPullDownListener(this);
		lvNewsInfo = mPullDownView.getListView();
		adapter = new CommentListAdapter(this, null, lvNewsInfo);
		adapter.setContentId(contentId);
		lvNewsInfo.setOnItemClickListener(this);
		lvNewsInfo.setAdapter(adapter);

		mPullDownView.enableAutoFetchMore(true, 1);
		mPullDownView.setShowFooter();
		mPullDownView.setShowHeader();
		startInitWork();
	}

	/**
	 * Resets paging to page 1 and posts contentId, page and the current userId. The response goes
	 * to a new CommentListVI, which reads currentPage again when it arrives.
	 */
	private void startInitWork() {
		currentPage = 1;
		Map<String, String> map = new HashMap<String, String>();
		map.put("contentId", String.valueOf(contentId));
		map.put("page", String.valueOf(currentPage));
		map.put("userId", String.valueOf(Constans.userEntity.getUserId()));
		VolleyRequset.getInstance().PostRequest(
				"http://wap.portal.example/port/article/comment/list.jhtml", VolleyTag, new CommentListVI(), map, 11);
	}

	private class CommentListVI extends VolleyInterface {

		@Override
		public void onMySuccess(String result) {
			Log.e("AAAAA", result);
			List<CommentInfo> newList = new ArrayList<CommentInfo>();
			try {
				JSONObject jObject = new JSONObject(result);
				// getJSONArray throws when "r" is missing, which lands in the catch and closes the
				// screen; an empty array sends message 6 instead.
				JSONArray jay = jObject.getJSONArray("r");

				if (jay == null || jay.length() == 0) {
					handler.sendEmptyMessage(6);
					return;
				}

				// Fields read with getInt or getString are required, and any one that is missing
				// throws into the catch. text, nickName and userImg are set only when present,
				// otherwise they keep whatever CommentInfo starts with.
				for (int i = 0; i < jay.length(); i++) {
					JSONObject temp = (JSONObject) jay.get(i);
					CommentInfo newInfo = new CommentInfo();
					newInfo.setId(temp.getInt("id"));
					newInfo.setCommentUserId(temp.getInt("commentUserId"));
					if(temp.has("text")){
						String text = temp.getString("text");
						newInfo.setText(text);
					}
					newInfo.setCreateDate(temp.getString("createDate"));
					newInfo.setUps(temp.getInt("ups"));
					newInfo.setIsUp(temp.getInt("isUp"));
					if(temp.has("nickName")){
						newInfo.setUserName(temp.getString("nickName"));
					}
					if(temp.has("userImg")){
						newInfo.setUserImage(temp.getString("userImg"));
					}
					newList.add(newInfo);
				}
				Message message = Message.obtain();
				message.obj = newList;
				// currentPage is read when the response arrives, so page 1 replaces the list and
				// any later page is appended; for example, after two onMore calls, page 3 is
				// appended.
				if (currentPage == 1) {
					message.what = 2;
				} else {
					message.what = 3;
				}
				handler.sendMessage(message);
			} catch (Exception e1) {
				e1.printStackTrace();
				handler.sendEmptyMessage(4);
			}
		}

		@Override
		public void onMyError(VolleyError error) {
			handler.sendEmptyMessage(4);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Sends the same request as startInitWork; pull-to-refresh restarts paging at page 1, so its
	 * response replaces the list.
	 */
	@Override
	public void onRefresh() {
		currentPage = 1;
		Map<String, String> map = new HashMap<String, String>();
		map.put("contentId", String.valueOf(contentId));
		map.put("page", String.valueOf(currentPage));
		map.put("userId", String.valueOf(Constans.userEntity.getUserId()));
		VolleyRequset.getInstance().PostRequest(
				"http://wap.portal.example/port/article/comment/list.jhtml", VolleyTag, new CommentListVI(), map, 11);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Without a login this opens LoginActivity for a result; otherwise the input panel opens
		// with focus and the soft keyboard toggled.
		case R.id.layout_add_comment:
			// 未登录取登录
			if (!Constans.isLogin()){
				Intent intent = new Intent();
				intent.setClass(CommentListActivity.this, LoginActivity.class);
				startActivityForResult(intent, REQUEST_LOGIN_ACTIVITY);
			} else {
				// 用户已经登录:弹出输入框，打开输入法
				layout_comment.setVisibility(View.VISIBLE);
				et_comment_content.requestFocus();
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		case R.id.iv_close_window_btn:
			layout_comment.setVisibility(View.GONE);
			imm.hideSoftInputFromWindow(et_comment_content.getWindowToken(), 0);
			break;
		case R.id.iv_submit_comment_btn:
			// Input that is empty after trimming is rejected, but upload sends the text untrimmed.
			// The panel is hidden and the keyboard closed right after the request is sent, before
			// any response arrives.
			if ("".equals(et_comment_content.getText().toString().trim())) {
				Toast.makeText(CommentListActivity.this, "评论内容不能为空!",
						Toast.LENGTH_LONG).show();
				return;
			}
			upload();
			layout_comment.setVisibility(View.GONE);
			imm.hideSoftInputFromWindow(et_comment_content.getWindowToken(), 0);
			break;
		}
	}

	/**
	 * 上传评论服务器
	 */
	private void upload() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("contentId", contentId);
		map.put("text", et_comment_content.getText().toString());
		map.put("userId", String.valueOf(Constans.userEntity.getUserId()));

		VolleyRequset.getInstance().PostRequest("http://wap.portal.example/port/article/comment/add.jhtml", "AddComment", new VolleyInterface() {
			@Override
			public void onMySuccess(String result) {
				try {
					JSONObject object = new JSONObject(result);
					// On code 0, a point toast is shown when "r" has "point" and a plain toast
					// otherwise; the input is cleared and page 1 is reloaded, replacing the list.
					// Code 100 shows the server's msg. Any other code, or a missing "r" or "code",
					// shows the generic failure toast.
					int code = object.getInt("code");
					if (code == 0) {
						JSONObject r = object.getJSONObject("r");
						if(r.has("point")) {
							Constans.showPointToast(CommentListActivity.this, r.getInt("point"), "评论文章");
						} else {
							Toast.makeText(CommentListActivity.this, "评论成功", Toast.LENGTH_LONG).show();
						}
						et_comment_content.setText("");
						startInitWork();
					} else if (code == 100){
						Toast.makeText(CommentListActivity.this, object.getString("msg"), Toast.LENGTH_LONG).show();
					}else {
						Toast.makeText(CommentListActivity.this, "评论失败", Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					Toast.makeText(CommentListActivity.this, "评论失败", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}

			@Override
			public void onMyError(VolleyError error) {
				Toast.makeText(CommentListActivity.this, getString(R.string.volleyError), Toast.LENGTH_LONG).show();
			}
		}, map, 11);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		case REQUEST_LOGIN_ACTIVITY:// 登录Activity返回的结果
			switch (resultCode) {
			// Only result code 1 opens the panel and reloads page 1, and that reload reads
			// Constans.userEntity again; any other result does nothing here.
			case 1:
				// 显示发表评论窗口
				layout_comment.setVisibility(View.VISIBLE);
				// 评论内容获得焦点，并弹出输入法
				et_comment_content.requestFocus();
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				startInitWork();
				break;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Back is always consumed. It first closes an open comment panel, and only a press with the
	 * panel hidden finishes the activity.
	 */
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.layout_comment.getVisibility() == View.VISIBLE) {
				this.layout_comment.setVisibility(View.GONE);
			} else {
				this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);

	};

	@Override
	public void onMore() {
		// The page is advanced before the request is sent, so the response handler sees a value
		// above 1 and appends. For example, a first onMore after page 1 requests page 2.
		currentPage++;
		Map<String, String> map = new HashMap<String, String>();
		map.put("contentId", String.valueOf(contentId));
		map.put("page", String.valueOf(currentPage));
		map.put("userId", String.valueOf(Constans.userEntity.getUserId()));
		VolleyRequset.getInstance().PostRequest(
				"http://wap.portal.example/port/article/comment/list.jhtml", VolleyTag, new CommentListVI(), map, 11);
	}
	@Override
	protected void onDestroy() {
		// Cancels only requests tagged with VolleyTag, that is, the list loads.
		super.onDestroy();
		// 取消此标签下的请求
		VolleyRequset.getInstance().CancelRequset(VolleyTag);
	}
}
