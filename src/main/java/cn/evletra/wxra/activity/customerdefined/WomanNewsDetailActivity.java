/*
 * Shows one article from the women's news source, reusing the journalist detail layout. onCreate
 * reads newsId and title, binds the title, time, source and WebView, and starts a
 * WomanDetailLoadThread. showNews sets the header and back button, fills the text views, and loads
 * an HTML page with the article's image above its content. Back uses the same task check as the
 * journalist screen, after logging the base activity of up to two tasks.
 */
package cn.evletra.wxra.activity.customerdefined;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evletra.wxra.MainActivity;
import cn.evletra.wxra.R;
import cn.evletra.wxra.entity.NewsItem;

import java.util.List;

public class WomanNewsDetailActivity extends Activity {

	Handler handler;
	ProgressDialog progressDialog;
	private TextView titleView;
	private TextView timeView;
	private TextView sourceView;
	private WebView webView;
	private ImageView imageView;
	private TextView headerView;
	private Button backButton;
	String newsId;
	String title;

	public final void showNews(NewsItem item) {

		// The header text and back listener are set only in showNews, so this class attaches no
		// back-button listener until showNews runs.
		headerView = (TextView) findViewById(R.id.header_text);
		headerView.setText("示例女性资讯平台");
		backButton = (Button) findViewById(R.id.header_btn_back);
		backButton.setOnClickListener(new WomanDetailBackListener(this));

		titleView.setText(item.getTitle());
		timeView.setText(item.getUpdateTime());
		sourceView.setText("");
		String data = "<body><div style='color:#000000;margin:auto;text-align:center;'><h3>"
				+ htmlText(item.getTitle())
				+ "</h3><span>时间："
				+ htmlText(item.getUpdateTime())
				+ " "
				+ "</span><hr style='FILTER: alpha(opacity=100,finishopacity=0,style=3)' width='80%' color='#DCDCDC' size='1'></div>"
				+ "<img src=\"http://www.women.example/upload/" + htmlText(item.getImage()) + "\"/>"
				+ item.getContent() + "</body>";
		// Relative links and image paths in the content resolve against this base URL.
		webView.loadDataWithBaseURL("http://www.women.example/", data, "text/html",
				"utf-8", null);
	}

	private static String htmlText(String text) {
		// Null becomes an empty string, so concatenation does not write the word "null" into the
		// page.
		return text == null ? "" : TextUtils.htmlEncode(text);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The journalist layout is reused, so the views below are looked up by the journalist ids.
		setContentView(R.layout.journalistnewsdetail);

		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		newsId = bundle.getString("newsId");
		title = bundle.getString("title");

		handler = new WomanDetailHandler(this);

		webView = (WebView) findViewById(R.id.detailWebView);
		titleView = (TextView) findViewById(R.id.journalistnewDetailTitle);
		timeView = (TextView) findViewById(R.id.journalistnewDetailTime);
		sourceView = (TextView) findViewById(R.id.journalistnewDetailSource);
		imageView = (ImageView) findViewById(R.id.journalistnewDetailBitmap);
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		new WomanDetailLoadThread(this).start();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent homeIntent = new Intent(this, MainActivity.class);
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			// Only the two most recent tasks are asked for; element 0 is the task in front.
			List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(2);

			// Each log line checks the list size first, because fewer than two tasks may come
			// back.
			if (list.size() > 1) {
				Log.d("WomanNewsDetailActivity", "baseActivity.getClassName1 = "
						+ list.get(1).baseActivity.getClassName());
			}
			if (list.size() > 0) {
				Log.d("WomanNewsDetailActivity", "baseActivity.getClassName0 = "
						+ list.get(0).baseActivity.getClassName());
			}

			// If the front task is rooted at MainActivity, finishing returns to it. Otherwise
			// MainActivity is started first, so Back ends on the home screen.
			if (list.size() > 0
					&& list.get(0).baseActivity.equals(homeIntent
							.getComponent())) {
				finish();
			} else {
				Intent intent = new Intent(this, MainActivity.class);
				this.startActivity(intent);
				finish();
			}
			// Returning true consumes the Back key, so the default handling does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
