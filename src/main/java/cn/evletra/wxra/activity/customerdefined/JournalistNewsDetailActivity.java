/*
 * Shows one journalist article. onCreate reads the newsId, title and updateTime extras, binds the
 * header, title, time and source views and the WebView, and then starts a
 * JournalistDetailLoadThread with this activity. showNews fills the text views and renders an HTML
 * page built from the item into the WebView. On the Back key the activity only finishes when the
 * front task's base activity is MainActivity; otherwise it starts MainActivity first.
 */
package cn.evletra.wxra.activity.customerdefined;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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

//稿件详细内容界面
public class JournalistNewsDetailActivity extends Activity {

	Handler handler;
	ProgressDialog progressDialog;
	private WebView webView;
	private ImageView imageView;
	private TextView headerView;
	private Button backButton;
	private TextView titleView;
	private TextView timeView;
	private TextView sourceView;
	String newsId;
	String title;
	String updateTime;
	
	//将新闻内容显示到view中
	public final void showNews(NewsItem item) {
		titleView.setText(item.getTitle());
		timeView.setText(item.getUpdateTime());
		sourceView.setText("来源：示例少年通讯社");
		// Title and time pass through htmlText, so markup in them is escaped: a title "A<B"
		// becomes "A&lt;B" inside the h3. The content is appended as raw HTML so that its own tags
		// render.
		String data="<body><div style='color:#000000;margin:auto;text-align:center;'><h3>"+htmlText(item.getTitle())+"</h3><span>时间："+htmlText(item.getUpdateTime())+" "+"来源：示例少年通讯社 </span><hr style='FILTER: alpha(opacity=100,finishopacity=0,style=3)' width='80%' color='#DCDCDC' size='1'></div>" + item.getContent() + "</body>";
		//加载带有baseUrl的数据，使内容中的相对路径（如图片）能够解析
		webView.loadDataWithBaseURL("http://www.journalist.example/",data,"text/html","utf-8",null);
	}

	private static String htmlText(String text) {
		// Null becomes an empty string, because plain concatenation would put the word "null" into
		// the page.
		return text == null ? "" : TextUtils.htmlEncode(text);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置样式：隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Window features must be requested before the content view is added, so setContentView
		// comes after requestWindowFeature.
		setContentView(R.layout.journalistnewsdetail);
		Intent intent = this.getIntent();
		// getExtras gives null when the Intent has no extras, and getString gives null for a
		// missing key. This screen relies on being started with these extras, as
		// JournalistNewsListActivity does.
		Bundle bundle =intent.getExtras();
		newsId = bundle.getString("newsId");
		title = bundle.getString("title");
		updateTime = bundle.getString("updateTime");
		// The handler is assigned before the load thread is started below, so it is already set
		// when that thread runs.
		handler = new JournalistDetailHandler(this);

		webView=(WebView)findViewById(R.id.detailWebView);
		titleView=(TextView)findViewById(R.id.journalistnewDetailTitle);
		timeView=(TextView)findViewById(R.id.journalistnewDetailTime);
		sourceView=(TextView)findViewById(R.id.journalistnewDetailSource);
		imageView=(ImageView)findViewById(R.id.journalistnewDetailBitmap);
		headerView = (TextView) findViewById(R.id.header_text);
		headerView.setText("小记者");
		backButton = (Button) findViewById(R.id.header_btn_back);
		backButton.setOnClickListener(new JournalistDetailBackListener(this));

		// The WebView may not open file URLs. SINGLE_COLUMN lays the page out in one column as
		// wide as the view.
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		new JournalistDetailLoadThread(this).start();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent homeIntent = new Intent(this, MainActivity.class);
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			// Only the two most recent tasks are asked for; element 0 is the task in front.
			List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(2);
			// If that task is rooted at MainActivity, finishing returns to it. Otherwise
			// MainActivity is started first, so Back still ends on the home screen.
			if (list.size() > 0
					&& list.get(0).baseActivity.equals(homeIntent
							.getComponent())) {
				finish();
			} else {


				Intent intent=new Intent(this,MainActivity.class);
				this.startActivity(intent);
				finish();
			}
			// Returning true consumes the key, so the default Back handling does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
