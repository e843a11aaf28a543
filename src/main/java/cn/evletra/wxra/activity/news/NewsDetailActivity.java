/*
 * Shows one news article and the actions around it. onResume fetches the article JSON by newsId
 * through VolleyRequset, and the callback builds a NewsInfo and hands it to the main-thread
 * Handler as message 2. The handler renders the article into the WebView as generated HTML, fills
 * the related-news list and removes the spinner that prepareView started with message 1. Footer
 * buttons send like, favourite and comment requests carrying newsId and the logged-in userId, and
 * they change isGood, isFavourite and the icons only when the server answers with code 0. A
 * WebChromeClient moves full-screen video into a landscape container, and a JavaScript bridge
 * opens tapped images in ShowWebImageActivity.
 */
package cn.evletra.wxra.activity.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evletra.wxra.BaseApplication;
import cn.evletra.wxra.Constans;
import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.CommentListActivity;
import cn.evletra.wxra.activity.LoginActivity;
import cn.evletra.wxra.adapter.IndexListAdapter;
import cn.evletra.wxra.entity.NewsInfo;
import cn.evletra.wxra.expand.webimage.ShowWebImageActivity;
import cn.evletra.wxra.parser.newJsonParser;
import cn.evletra.wxra.tabhost.MainActivity_Weixin;
import cn.evletra.wxra.utils.VolleyInterface;
import cn.evletra.wxra.utils.VolleyRequset;
import cn.evletra.wxra.view.MyWebView;
import cn.evletra.wxra.view.NoScrollListView;
import cn.sharesdk.framework.ShareSDK;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻详情页：展示正文内容与相关新闻，提供评论、点赞、收藏、分享
 */
@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class NewsDetailActivity extends Activity implements View.OnClickListener {
	// 收藏状态
	private int isFavourite = 0;
	// 赞状态
	private int isGood = 0;
	// 页面标题和呈现的内容
	private String newsData, newsId, newsTitle, newsThumbImagePath;

	// UI
	private MyWebView webView;
	// Holds the full-screen view that MyWebChromeClient receives from the page; it is visible only
	// while a video is in full screen.
	private FrameLayout videoview;
	// Footer buttons. upView and collectView change their icons to show isGood and isFavourite,
	// both after the article loads and after a successful request.
	private ImageView backView, shareView, readView, collectView, writeView,
			upView;
	private TextView upsText, commentsText;
	// footerView is hidden during full-screen video. upsLayout and commentsLayout are hidden
	// whenever their count is zero or less.
	private View footerView, upsLayout, commentsLayout;

	// Built in onCreate before prepareView runs, because prepareView immediately sends message 1
	// to it.
	private Handler handler;

	// 来源于intent
	// 判断是否是欢迎页进入
	private boolean isWelComIn;

	// One dialog instance is shared: message 1 shows it, and the article callbacks and the comment
	// upload callbacks cancel or dismiss it.
	private ProgressDialog progressDialog;

	// 键盘管理器
	private InputMethodManager imm;

	// 推荐评论UI
	private View layout_comment;
	private EditText et_comment_content;
	private ImageView iv_close_window_btn, iv_submit_comment_btn;

	// xwebchaomClient
	private MyWebChromeClient xwebchromeClient;
	// Non-null exactly while a full-screen video view is attached to videoview. inCustomView and
	// the back key test it.
	private View xCustomView;
	// Kept so that onHideCustomView can tell the WebView that its full-screen view has been
	// removed.
	private WebChromeClient.CustomViewCallback xCustomViewCallback;
	// 热门评论 相关文章
	private NoScrollListView listView;
	// Assigned by the article callback before message 2 is sent, so setMoreNews reads the freshly
	// parsed list.
	private List<NewsInfo> relatedList;
	private View tagLayout;
	// VolleyRequset标识
	private String volleyTag = "NewsView";
	// Holds the stored "Ticket" string. It is sent as a request header and passed to sharing. It
	// is assigned at the end of prepareView, before onResume can call loadData.
	private SharedPreferences pref;

	// 登录ActivityResult
	private static final int REQUEST_LOGIN_ACTIVITY_COMMENT = 1;
	// Request codes passed to LoginActivity and matched in onActivityResult. Only the comment code
	// leads to any follow-up action.
	private static final int REQUEST_LOGIN_ACTIVITY_COLLECT = 2;
	private static final int REQUEST_LOGIN_ACTIVITY_GOOD = 3;

	// Becomes true once the article has rendered, and onResume checks it so that returning to the
	// page does not fetch again. After a failed load it stays false, so the next onResume retries.
	private boolean isLoad = false;

	// Reads newsId, title, thumbnail path and the isWelComIn flag from the intent extras. The
	// extras bundle is used without a null check, so callers must always supply it. The order
	// matters: the handler is created, then prepareView, then setListener.
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_activity);
		// 初始化分享
		ShareSDK.initSDK(this);

		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		progressDialog = new ProgressDialog(this);
		// 取得Bundle中的数据
		Bundle bundle = this.getIntent().getExtras();
		newsId = bundle.getString("newsId");
		newsTitle = bundle.getString("title");
		newsThumbImagePath = bundle.getString("newsThumbImagePath", "");
		isWelComIn = bundle.getBoolean("isWelComIn", false);

		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// 开始等待
					progressDialog.setTitle("提示");
					progressDialog.setIcon(android.R.drawable.ic_dialog_info);
					progressDialog.setMessage("数据加载中,请稍后...");
					progressDialog.setIndeterminate(false);
					progressDialog.setCancelable(true);
					progressDialog
							.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.show();
					break;
				case 4:
					progressDialog.cancel();
					Toast.makeText(NewsDetailActivity.this, "网络连接超时，请重新连接。",
							Toast.LENGTH_LONG).show();
					finish();
					break;
				case 5:
					Toast.makeText(NewsDetailActivity.this, "请检查网络是否开启。",
							Toast.LENGTH_LONG).show();
					finish();
					break;
				// Renders the article first, then removes the spinner and fills related news.
				// isLoad is set last, so only a completed render stops the refetch in onResume.
				case 2:
					setupView((NewsInfo) msg.obj);
					progressDialog.cancel();
					setMoreNews();
					isLoad = true;
					break;
				default:
					break;
				}
			}
		};

		prepareView();
		setListener();

	}

	// Must run after prepareView, because the button fields are looked up there.
	private void setListener() {
		backView.setOnClickListener(this);
		writeView.setOnClickListener(this);
		upView.setOnClickListener(this);
		readView.setOnClickListener(this);
		collectView.setOnClickListener(this);
		shareView.setOnClickListener(this);
	}

	// 初始化视图
	@SuppressLint("SetJavaScriptEnabled")
	private void prepareView() {
		// Looks up every view and configures the WebView before any content loads. setListener,
		// setupView and the request callbacks all rely on the fields assigned here.
		videoview = (FrameLayout) findViewById(R.id.video_view);
		webView = (MyWebView) findViewById(R.id.news_content);
		// 相关新闻
		listView = (NoScrollListView) this.findViewById(R.id.listView);
		tagLayout = this.findViewById(R.id.tagLayout);
		// 底部菜单栏
		footerView = findViewById(R.id.ll_news_detail_footer);
		backView = (ImageView) findViewById(R.id.backView);
		writeView = (ImageView) findViewById(R.id.writeView);
		upView = (ImageView) findViewById(R.id.upView);
		readView = (ImageView) findViewById(R.id.readView);
		collectView = (ImageView) findViewById(R.id.collectView);
		shareView = (ImageView) findViewById(R.id.shareView);

		// 点赞 评论等信息
		upsLayout = this.findViewById(R.id.upsLayout);
		commentsLayout = this.findViewById(R.id.commentsLayout);

		upsText = (TextView) findViewById(R.id.upsText);
		commentsText = (TextView) findViewById(R.id.commentsText);

		// 评论相关UI
		layout_comment = this.findViewById(R.id.layout_comment);
		et_comment_content = (EditText) this
				.findViewById(R.id.et_add_comment_content);
		iv_close_window_btn = (ImageView) this
				.findViewById(R.id.iv_close_window_btn);
		iv_submit_comment_btn = (ImageView) findViewById(R.id.iv_submit_comment_btn);
		iv_close_window_btn.setOnClickListener(this);
		iv_submit_comment_btn.setOnClickListener(this);

		// 网页相关控制
		WebSettings websettings = webView.getSettings();
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// 允许支持js
		websettings.setJavaScriptEnabled(true);
		// NARROW_COLUMNS keeps text columns within the screen width. Together with the overview
		// mode below, wide content starts zoomed out to fit.
		websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// 基本支持缩放
		websettings.setLoadWithOverviewMode(true);
		// 加载网络图片
		websettings.setLoadsImagesAutomatically(true);
		// 表单数据
		websettings.setSaveFormData(true);
		// 缓存支持
		websettings.setAppCacheEnabled(true);
		// dom storage API
		websettings.setDomStorageEnabled(true);
		// 显示缓存
		websettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// 文件访问许可
		websettings.setAllowFileAccess(true);

		// 设置支持缩放
		websettings.setSupportZoom(true);
		// 设置UA
		websettings
				.setUserAgentString(websettings.getUserAgentString() + "/wxra");
		// 适配
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			websettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		// Constans.fontSizeType selects a text zoom percentage. For example, type 3 renders text
		// at 125% of the default size. Any value outside 1 to 5 leaves the WebView at its default
		// zoom of 100%.
		switch (Constans.fontSizeType) {
		case 1:
			websettings.setTextZoom(85);
			break;
		case 2:
			websettings.setTextZoom(105);
			break;
		case 3:
			websettings.setTextZoom(125);
			break;
		case 4:
			websettings.setTextZoom(145);
			break;
		case 5:
			websettings.setTextZoom(185);
			break;
		}

		// Kept in a field because hideCustomView calls its onHideCustomView directly.
		xwebchromeClient = new MyWebChromeClient();
		webView.setWebChromeClient(xwebchromeClient);
		// Exposes MyJavascriptInterface to page scripts as window.imagelistner. The script
		// injected by addImageClickListner calls its openImage method.
		webView.addJavascriptInterface(
				new MyJavascriptInterface(NewsDetailActivity.this),
				"imagelistner");
		webView.setWebViewClient(new MyWebViewClient());
		// Shows the spinner now. It stays up until message 2 arrives or until a callback in
		// loadData cancels it.
		handler.sendEmptyMessage(1);
		// 取得首选项对象,设置Ticket
		pref = PreferenceManager.getDefaultSharedPreferences(this);

	}

	// 加载网络信息
	private void loadData() {
		// Builds the article query from newsId and adds userId when logged in. The reply's
		// isFavorite and isUp flags then set the footer icons.
		String url = "http://wap.news.example/port/article/view.jhtml?contentId="
				+ newsId + "&client=android";
		if (Constans.isLogin()) {
			url += "&userId=" + Constans.userEntity.getUserId();
		}
		Map<String, String> map = new HashMap<String, String>();
		// Request headers: the device and app version string, plus the stored Ticket, which is an
		// empty string when none is saved.
		map.put("wxra-version",
				((BaseApplication) getApplication()).device_version + " "
						+ getResources().getString(R.string.app_version));

		map.put("wxra-ticket", pref.getString("Ticket", ""));
		// 请求新闻数据
		VolleyRequset.getInstance().GetRequest(url, volleyTag,
				new VolleyInterface() {

					@Override
					public void onMySuccess(String result) {
						try {
							// Every field is read from the top-level object r. A missing key
							// throws JSONException, which cancels the spinner and shows the
							// parse-error toast but leaves the page open.
							JSONObject job = new JSONObject(result)
									.getJSONObject("r");
							NewsInfo newsInfo = new NewsInfo();
							newsInfo.setAuthor(job.getString("author"));
							newsInfo.setContent(job.getString("content"));
							newsInfo.setCommentsDay(job.getInt("commentCount"));
							newsInfo.setTitle(job.getString("title"));
							String times = job.getString("updateTime");
							// Keeps only the first 10 characters. A 19-character timestamp is cut
							// to its first 10, and shorter values pass unchanged.
							if (times.length() > 10) {
								times = times.substring(0, 10);
							}
							newsInfo.setTime(times);
							// An empty origin is replaced by a fixed source label, so setupView
							// always has a source to print before the author.
							newsInfo.setOrigin("".equals(job.getString("origin")) ? "示例新闻"
									: job.getString("origin"));
							newsInfo.setIsFavourite(job.getInt("isFavorite"));
							newsInfo.setIsUp(job.getInt("isUp"));
							newsInfo.setUps(job.getInt("ups"));
							newsInfo.setReadNums(job.getInt("view"));

							// 积分
							if (job.has("point")) {
								// A points toast labelled for reading appears only when the reply
								// carries point.
								Constans.showPointToast(
										NewsDetailActivity.this,
										job.getInt("point"), "阅读文章");
							}

							// Parsed before the message is sent, so the list is ready when the
							// handler reaches setMoreNews.
							relatedList = newJsonParser.getInstance()
									.JP_NewList(job.getJSONArray("related"));
							// The NewsInfo travels as msg.obj. Message 2 makes the handler call
							// setupView and then setMoreNews.
							Message.obtain(handler, 2, newsInfo).sendToTarget();
						} catch (JSONException e) {
							e.printStackTrace();
							progressDialog.cancel();
							Toast.makeText(NewsDetailActivity.this,
									getString(R.string.jsonError),
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						// On a network failure the page stays open with an empty WebView. isLoad
						// stays false, so the next onResume sends the request again.
						progressDialog.cancel();
						Toast.makeText(NewsDetailActivity.this,
								getString(R.string.volleyError),
								Toast.LENGTH_LONG).show();
					}
				}, map);

	}

	// 相关新闻
	private void setMoreNews() {
		// Needs at least two related items. With null, zero or one item, the tag header and the
		// list keep whatever visibility the layout gives them.
		if ((this.relatedList != null) && this.relatedList.size() > 1) {
			this.tagLayout.setVisibility(View.VISIBLE);
			this.listView.setVisibility(View.VISIBLE);
			IndexListAdapter adapter = new IndexListAdapter(
					NewsDetailActivity.this, this.relatedList);
			this.listView.setAdapter(adapter);
		}
	}

	// True while a full-screen video is attached. The back key uses it to decide whether to leave
	// full screen or leave the page.
	public boolean inCustomView() {
		return (xCustomView != null);
	}

	// Goes through the chrome client, so a back press tears down full-screen video by exactly the
	// steps the WebView would trigger.
	public void hideCustomView() {
		xwebchromeClient.onHideCustomView();
	}

	// 设置视图
	@SuppressLint("SetJavaScriptEnabled")
	public void setupView(NewsInfo newsInfo) {

		// 设置赞 收藏状态
		isFavourite = newsInfo.getIsFavourite();
		// Flags equal to 1 switch the icons on. Any other value leaves the icons the layout
		// already shows.
		isGood = newsInfo.getIsUp();
		if (isFavourite == 1) {
			collectView.setImageResource(R.drawable.a_new_iscollect_icon);
		}
		// 更新
		if (isGood == 1) {
			upView.setImageResource(R.drawable.a_new_bigisup_icon);
		}

		// 赞
		if (newsInfo.getUps() <= 0) {
			// addGood later reads the like count back from upsText, so this text holds the running
			// total that is shown.
			upsLayout.setVisibility(View.GONE);
		} else {
			upsLayout.setVisibility(View.VISIBLE);
			upsText.setText(String.valueOf(newsInfo.getUps()));
		}
		// 评论
		if (newsInfo.getCommentsDay() <= 0) {
			// The comment count is displayed only. Nothing in this class updates it after a
			// comment is posted.
			commentsLayout.setVisibility(View.GONE);
		} else {
			commentsLayout.setVisibility(View.VISIBLE);
			commentsText.setText(String.valueOf(newsInfo.getCommentsDay()));
		}

		// 新闻内容
		newsData = "<head>"
				+ "<style type='text/css'>"
				+ ".main { color:#323232; }"
				+ ".topHead { font-family: '黑体';font-size:22px; }"
				+ ".topNote { color:#838383;font-size:12px; }"
				+ "</style>" + "</head>"
				+ "<body style='padding-left:10px; padding-right: 10px; padding-top:4px;'>"
				+ "<div style='color:#1d1d1d; margin-bottom:8px; text-align:left;'>"
				+ "<p class='topHead'><b>"
				+ newsInfo.getTitle()
				+ "</b></p><span class='topNote'>"
				+ (newsInfo.getOrigin().equals("") ? "" : newsInfo.getOrigin()
						+ "&nbsp;")
				+ newsInfo.getAuthor()
				+ "</span><br>"
				+ "<span class='topNote'>"
				+ newsInfo.getTime()
				+ "</span>"
				+ "</div><div class='main'>"
				+ newsInfo.getContent()
				+ "</div>"
				+ "<div style='margin:auto;text-align:right;'>"
				+ "<span class='topNote'>" + newsInfo.getReadNums()
				+ "次浏览" + "</span></div>" + "</body>";

		// 图片宽度自适应并设置行高
		String javascript = "<script type='text/javascript'>var y=document.getElementsByTagName('img');for(var i=0;i<y.length;i++){y[i].setAttribute('width','100%');y[i].removeAttribute('height');y[i].style.width='100%';var str = y[i].getAttribute('style');str = str.replace(/height\\b\\s*\\:\\s*\\d+\\px;?/ig, '');y[i].setAttribute('style',str);}document.body.style.lineHeight = 1.7 </script>";
		// The script is appended after the body, so it runs once the img elements exist. It makes
		// every image 100% wide, removes the height attribute and any inline pixel height, and
		// sets the body line height to 1.7.
		newsData = newsData + javascript;

		// The format only adds a space on each side of the HTML. The base URL passed below lets
		// relative image paths in the content resolve against the site root.
		String htmlText = " %s ";

		// 加载数据
		webView.loadDataWithBaseURL("http://wap.news.example/",
				String.format(htmlText, newsData), "text/html", "utf-8", null);
	}

	// Back first closes the comment box, then a full-screen video. Only after that does it blank
	// the WebView and finish, opening MainActivity_Weixin first when the page was entered from the
	// welcome screen. The final return consumes every back press, so the system default never
	// handles back here.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (layout_comment.getVisibility() == View.VISIBLE) {
				layout_comment.setVisibility(View.GONE);
			} else if (inCustomView()) {
				hideCustomView();
			} else {
				webView.loadUrl("about:blank");
				if (isWelComIn) {
					Intent intent_index = new Intent(this,
							MainActivity_Weixin.class);
					startActivity(intent_index);
				}
				finish();
				return true; // Indicate that we did consume event
			}
		}

		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

	}

	// Called after each page finishes loading. It gives every img present at that moment an
	// onclick that passes its src to the imagelistner bridge, and images added later get no
	// handler.
	private void addImageClickListner() {
		// 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是发点击的时候调用本地java接口并传递url过去
		webView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{" + "    objs[i].onclick=function()  "
				+ "    {  " + "        window.imagelistner.openImage(this.src);  " + "    }  " + "}"
				+ "})()");
	}

	// openImage is called from page JavaScript. WebView invokes such methods on its own background
	// thread, and this one only starts ShowWebImageActivity with the image URL under the extra key
	// image.
	public class MyJavascriptInterface {

		private Context context;

		public MyJavascriptInterface(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void openImage(String img) {

			Intent intent = new Intent();
			intent.putExtra("image", img);
			intent.setClass(context, ShowWebImageActivity.class);
			context.startActivity(intent);

		}

	}

	// Returning true after loadUrl keeps every followed link inside this same WebView instead of
	// handing it to another app. The back key does not walk that history; it leaves the page.
	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// JavaScript is enabled again at the start and at the end of every load, even though
			// prepareView already turns it on.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			// html加载完成之后，添加监听图片的点击js函数
			addImageClickListner();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// 证书错误时取消加载
			super.onReceivedSslError(view, handler, error);
		}
	}

	// Moves a video the page puts in full screen into videoview, requests landscape and hides the
	// article and footer. onHideCustomView reverses each step. The poster bitmap and the loading
	// view are created once and reused.
	class MyWebChromeClient extends WebChromeClient {
		private Bitmap xdefaltvideo;
		private View xprogressvideo;

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// if a view already exists then immediately terminate the new one
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			webView.setVisibility(View.GONE);
			footerView.setVisibility(View.GONE);
			// Only one full-screen view is allowed at a time. A second request is refused by
			// immediately reporting its view as hidden to its callback.
			if (xCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}
			videoview.addView(view);
			xCustomView = view;
			xCustomViewCallback = callback;
			videoview.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHideCustomView() {
			// Returns early when nothing is in full screen, so calling hideCustomView with no
			// video shown does nothing.
			if (xCustomView == null)// 不是全屏播放状态
				return;

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			xCustomView.setVisibility(View.GONE);
			videoview.removeView(xCustomView);
			// Cleared before the callback is notified, so inCustomView already reports false while
			// the WebView reacts.
			xCustomView = null;
			videoview.setVisibility(View.GONE);
			xCustomViewCallback.onCustomViewHidden();
			webView.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.VISIBLE);
		}

		@Override
		public Bitmap getDefaultVideoPoster() {
			// Decoded once on first request and reused for every later video.
			if (xdefaltvideo == null) {
				xdefaltvideo = BitmapFactory.decodeResource(
						getResources(), R.drawable.ic_launcher_big);
			}
			return xdefaltvideo;
		}

		@Override
		public View getVideoLoadingProgressView() {
			// Inflated once with no parent and then returned on every call.
			if (xprogressvideo == null) {
				LayoutInflater inflater = LayoutInflater
						.from(NewsDetailActivity.this);
				xprogressvideo = inflater.inflate(
						R.layout.video_loading_progress, null);
			}

			return xprogressvideo;
		}
	}

	// Pauses analytics timing and the WebView, and cancels any in-flight article request tagged
	// volleyTag. Like, favourite and comment requests use their own tags, so they are not
	// cancelled here.
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(newsTitle);
		MobclickAgent.onPause(this);
		webView.onPause();

		VolleyRequset.getInstance().CancelRequset(volleyTag);
	}

	// Forces portrait unless landscape was requested for full-screen video. It fetches the article
	// on the first resume or after a failed load, and by then prepareView has already set pref.
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(newsTitle);
		MobclickAgent.onResume(this);
		webView.onResume();

		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		if(!isLoad){
			loadData();
		}
	}

	// Stops sharing first. After super.onDestroy it detaches any full-screen video view and
	// destroys the WebView.
	@Override
	protected void onDestroy() {
		// 结束分享
		ShareSDK.stopSDK(this);
		super.onDestroy();
		videoview.removeAllViews();
		webView.destroy();
	}

	// When the user is not logged in, footer actions that need an account open LoginActivity for a
	// result. When logged in, they call the matching request method or open the comment box. Share
	// and back need no login.
	@Override
	public void onClick(View v) {
		Intent intent = null;
		Bundle bundle = null;
		switch (v.getId()) {
		case R.id.backView:// 返回
			if (isWelComIn) {
				Intent intent_index = new Intent(this,
						MainActivity_Weixin.class);
				startActivity(intent_index);
			}
			finish();
			break;
		case R.id.shareView:// 分享
		{
			// 分享
			Constans.showShare(this, null, newsTitle, newsThumbImagePath,
					newsId, pref.getString("Ticket", ""));
			break;
		}
		case R.id.readView:// 评论
		{
			if (!Constans.isLogin()) {
				bundle = new Bundle();
				bundle.putBoolean("isZone", true);
				intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_LOGIN_ACTIVITY_COLLECT);
			} else {
				// Opens the comment list for this article, passing its title and its id as
				// contentId.
				bundle = new Bundle();
				bundle.putString("title", newsTitle);
				bundle.putString("contentId", newsId);
				intent = new Intent();
				intent.setClass(this, CommentListActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		}
		case R.id.upView:// 顶
		{
			if (!Constans.isLogin()) {
				bundle = new Bundle();
				bundle.putBoolean("isZone", true);
				intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_LOGIN_ACTIVITY_GOOD);
			} else {
				// Likes only when not already liked, so a second tap after a successful like does
				// nothing.
				if (isGood == 0) {
					// 增加赞
					addGood();
				}
			}
			break;
		}

		case R.id.writeView: { // 评论
			if (!Constans.isLogin()) {
				bundle = new Bundle();
				bundle.putBoolean("isZone", true);
				intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_LOGIN_ACTIVITY_COMMENT);
			} else {
				// 开启评论窗口
				layout_comment.setVisibility(View.VISIBLE);
				// 弹出键盘
				et_comment_content.requestFocus();
				// Shows the keyboard for the comment box that has just been focused.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		}
		case R.id.collectView: { // 收藏
			if (!Constans.isLogin()) {
				bundle = new Bundle();
				bundle.putBoolean("isZone", true);
				intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_LOGIN_ACTIVITY_COLLECT);
			} else {
				// The current isFavourite decides the action, so each successful tap flips the
				// state and the icon.
				if (isFavourite == 0) {
					// 设置收藏
					addFavorite();
				} else {
					// 取消收藏
					delFavorite();
				}
			}
			break;
		}
		case R.id.iv_close_window_btn: {// 关闭窗口
			layout_comment.setVisibility(View.GONE);
			// 关闭键盘
			imm.hideSoftInputFromWindow(et_comment_content.getWindowToken(), 0);
			break;
		}
		// 评论提交
		case R.id.iv_submit_comment_btn: {

			// Input that is empty after trimming is rejected, but the text that is sent is the
			// untrimmed original.
			if ("".equals(et_comment_content.getText().toString().trim())) {
				Toast.makeText(NewsDetailActivity.this, "评论内容不能为空!",
						Toast.LENGTH_LONG).show();
				break;
			} else { // 提交保存
				// 提交保存评论内容
				upload();
				// 完成上述操作之后关闭窗口
				layout_comment.setVisibility(View.GONE);
				// 输入法随之隐藏
				imm.hideSoftInputFromWindow(et_comment_content.getWindowToken(),
						0);
			}
			break;
		}

		default: {
			break;
		}

		}
	}

	// 取消收藏
	// 删除收藏
	private void delFavorite() {
		// Posts contentId and userId. onClick checks isLogin first, which ensures
		// Constans.userEntity is set. On code 0 it clears isFavourite and restores the plain icon.
		// Any other code, bad JSON or a network error only shows a toast and leaves the state
		// unchanged.
		Map<String, String> map = new HashMap<String, String>();
		map.put("contentId", newsId);
		map.put("userId", String.valueOf(Constans.userEntity.getUserId()));
		VolleyRequset.getInstance().PostRequest(
				"http://wap.news.example/port/article/favorite/delete.jhtml",
				"DeleteCollect", new VolleyInterface() {

					@Override
					public void onMySuccess(String result) {
						try {
							JSONObject root = new JSONObject(result);
							int code = root.getInt("code");
							if (code == 0) {// 删除成功
								Toast.makeText(NewsDetailActivity.this,
										"取消收藏成功", Toast.LENGTH_LONG).show();
								isFavourite = 0;
								collectView
										.setImageResource(R.drawable.a_new_collect_icon);
							} else {// 删除失败
								Toast.makeText(NewsDetailActivity.this,
										"取消收藏失败", Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							Toast.makeText(NewsDetailActivity.this, "取消收藏失败",
									Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						Toast.makeText(NewsDetailActivity.this,
								getString(R.string.volleyError),
								Toast.LENGTH_LONG).show();
					}
				}, map, 11);

	}

	// 设置收藏
	private void addFavorite() {
		// The mirror of delFavorite. On code 0 it sets isFavourite to 1 and shows the collected
		// icon; every other outcome only shows a toast.
		Map<String, String> map = new HashMap<String, String>();
		map.put("contentId", newsId);
		map.put("userId", String.valueOf(Constans.userEntity.getUserId()));
		VolleyRequset.getInstance().PostRequest(
				"http://wap.news.example/port/article/favorite/add.jhtml",
				"AddCollect", new VolleyInterface() {

					@Override
					public void onMySuccess(String result) {
						try {
							JSONObject root = new JSONObject(result);
							int code = root.getInt("code");
							if (code == 0) {// 收藏成功
								Toast.makeText(NewsDetailActivity.this, "收藏成功",
										Toast.LENGTH_LONG).show();
								isFavourite = 1;
								collectView
										.setImageResource(R.drawable.a_new_iscollect_icon);
							} else {// 收藏失败
								Toast.makeText(NewsDetailActivity.this, "收藏失败",
										Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							Toast.makeText(NewsDetailActivity.this, "收藏失败",
									Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						Toast.makeText(NewsDetailActivity.this,
								getString(R.string.volleyError),
								Toast.LENGTH_LONG).show();
					}
				}, map, 11);

	}

	// 增加赞
	private void addGood() {
		// On code 0 it adds one to the number shown in upsText and unhides the badge, so a badge
		// showing 4 becomes 5. The count lives only in the TextView and is never fetched again.
		Map<String, String> map = new HashMap<String, String>();
		map.put("contentId", newsId);
		map.put("userId", String.valueOf(Constans.userEntity.getUserId()));
		VolleyRequset.getInstance().PostRequest(
				"http://wap.news.example/port/article/ups/add.jhtml", "AddGood",
				new VolleyInterface() {

					@Override
					public void onMySuccess(String result) {
						try {
							JSONObject root = new JSONObject(result);
							int code = root.getInt("code");
							if (code == 0) {// 点赞成功
								upView.setImageResource(R.drawable.a_new_bigisup_icon);
								int nums = Integer.valueOf(upsText.getText()
										.toString()) + 1;
								if ((nums > 0)
										&& upsLayout.getVisibility() == View.GONE) {
									upsLayout.setVisibility(View.VISIBLE);
								}
								upsText.setText(String.valueOf(nums));
								isGood = 1;
							} else {// 操作失败
								Toast.makeText(NewsDetailActivity.this, "操作失败",
										Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							Toast.makeText(NewsDetailActivity.this, "处理错误",
									Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						Toast.makeText(NewsDetailActivity.this,
								getString(R.string.volleyError),
								Toast.LENGTH_LONG).show();
					}
				}, map);

	}

	// 删除赞
	private void delGood() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("contentId", newsId);
		map.put("userId", String.valueOf(Constans.userEntity.getUserId()));
		VolleyRequset.getInstance().PostRequest(
				"http://wap.news.example/port/article/ups/delete.jhtml", "DelGood",
				new VolleyInterface() {

					@Override
					public void onMySuccess(String result) {
						try {
							JSONObject root = new JSONObject(result);
							int code = root.getInt("code");
							if (code == 0) {// 取消赞成功
								upView.setImageResource(R.drawable.a_new_bigup_icon);
								int nums = Integer.valueOf(upsText.getText()
										.toString()) - 1;
								if (nums <= 0) {
									upsLayout.setVisibility(View.GONE);
								}
								upsText.setText(String.valueOf(nums));
								isGood = 0;
							} else {// 操作失败
								Toast.makeText(NewsDetailActivity.this, "操作失败",
										Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							Toast.makeText(NewsDetailActivity.this, "处理错误",
									Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						Toast.makeText(NewsDetailActivity.this,
								getString(R.string.volleyError),
								Toast.LENGTH_LONG).show();
					}
				}, map);

	}

	// 上传评论信息ADD_COMMENTS
	private void upload() {

		// Sends the comment text as typed. On code 0 it shows a points toast when r carries point,
		// otherwise a success toast, and clears the input. Code 100 shows the server's msg. On any
		// failure the typed text stays in the input.
		Map<String, String> map = new HashMap<String, String>();
		map.put("contentId", newsId);
		map.put("text", et_comment_content.getText().toString());
		map.put("userId", String.valueOf(Constans.userEntity.getUserId()));
		VolleyRequset.getInstance().PostRequest(
				"http://wap.news.example/port/article/comment/add.jhtml",
				"AddComment", new VolleyInterface() {

					@Override
					public void onMySuccess(String result) {
						progressDialog.dismiss();
						try {
							JSONObject root = new JSONObject(result);
							int code = root.getInt("code");
							if (code == 0) {// 评论成功
								JSONObject r = root.getJSONObject("r");
								if (r.has("point")) {
									Constans.showPointToast(
											NewsDetailActivity.this,
											r.getInt("point"), "评论文章");
								} else {
									Toast.makeText(NewsDetailActivity.this,
											"评论成功", Toast.LENGTH_LONG).show();
								}
								et_comment_content.setText("");
							} else if (code == 100) {// 显示服务端返回的信息
								Toast.makeText(NewsDetailActivity.this,
										root.getString("msg"),
										Toast.LENGTH_LONG).show();
							} else {// 评论失败
								Toast.makeText(NewsDetailActivity.this, "评论失败",
										Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							Toast.makeText(NewsDetailActivity.this, "评论失败",
									Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						progressDialog.dismiss();
						Toast.makeText(NewsDetailActivity.this,
								getString(R.string.volleyError),
								Toast.LENGTH_LONG).show();
					}
				}, map, 11);

	}

	// 恢复状态时重新启动应用入口
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// When the system recreates this activity from saved state, this starts the app's launcher
		// activity with CLEAR_TOP instead of rebuilding the page.
		Intent launchIntent = getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(getBaseContext().getPackageName());
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(launchIntent);
	}

	/**
	 * @title: onActivityResult
	 * @description: 负责处理Activityresult
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 from the comment login reopens the comment box and keyboard. After
		// logging in to like or favourite nothing happens, so the user has to tap again.
		switch (requestCode) {
		case REQUEST_LOGIN_ACTIVITY_COMMENT: // 当请求码为登录，评论时
			switch (resultCode) {
			case 1: // 当存在返回值时
			{
				// 开启评论窗口
				layout_comment.setVisibility(View.VISIBLE);
				// 弹出键盘
				et_comment_content.requestFocus();
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			}
			default:
				break;
			}
			break;
		case REQUEST_LOGIN_ACTIVITY_COLLECT: // 当请求码为登录，收藏时
			break;
		case REQUEST_LOGIN_ACTIVITY_GOOD: // 当请求码为登录赞时
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

}
