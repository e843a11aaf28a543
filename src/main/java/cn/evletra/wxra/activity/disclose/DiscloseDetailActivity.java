/*
 * Shows one reader-submitted tip in a WebView. onCreate reads the integer "revealId" extra,
 * prepare sets up the title bar, back button and WebView, and initData then requests the tip's
 * page with that id. DetailLoadCallback handles the reply and holds a reference to this activity.
 */
package cn.evletra.wxra.activity.disclose;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.evletra.wxra.BaseActivity;
import cn.evletra.wxra.R;

import net.tsz.afinal.FinalHttp;

/**
 * 爆料详情
 * 
 */
public class DiscloseDetailActivity extends BaseActivity {

	WebView webView;
	/**
	 * Must be read in onCreate before initData builds the request URL. getExtras() needs the
	 * starting intent to carry extras.
	 */
	private int revealId;
	private TextView titleView;
	private Button backButton;

	String content;
	String author;
	String publishTime;
	
	@Override
	protected final void prepare() {
		titleView = (TextView) findViewById(R.id.base_top_text_title);
		titleView.setText("网友报料");
		backButton = (Button) findViewById(R.id.base_top_btn_back);
		backButton.setOnClickListener(new DetailBackListener(this));
		webView = (WebView) findViewById(R.id.activity_webview);
		webView.getSettings().setAllowFileAccess(true);// 允许本地文件访问
		// 自动适应宽度
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	@Override
	protected final void initListeners() {

	}

	@Override
	protected final void initData() {
		new FinalHttp().get("http://wap.dailynews.example/port/reveal/view.jhtml?revealId=" + revealId ,new DetailLoadCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		revealId = getIntent().getExtras().getInt("revealId");
		prepare();
		initData();
	}

}
