/*
 * Keeps link navigation inside the activity's WebView and posts what 2 to its handler when a page
 * finishes. The constructor looks views up by id, so it must be created after the activity's
 * setContentView, or findViewById returns null.
 */
package cn.evletra.wxra;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页内的链接在本页打开；加载完成后关闭进度框。activity_webview 布局与报料详情共用：这里显示本页的标题、网页和底栏，
 * 隐藏报料详情的部分（在 onCreate 按 isHideBottom 隐藏底栏之前）。
 */
public class HtmlWebViewClient extends WebViewClient {
	private final WebViewHtmlActivity activity;

	public HtmlWebViewClient(WebViewHtmlActivity activity) {
		this.activity = activity;
		for (int id : new int[] { R.id.base_top_btn_back, R.id.base_top_text_title, R.id.activity_webview })
			activity.findViewById(id).setVisibility(View.GONE);
		for (int id : new int[] { R.id.navStatusTextView, R.id.html_webview, R.id.webview_bottom_bar })
			activity.findViewById(id).setVisibility(View.VISIBLE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loading the link here stops the system from handing it to an
		// outside app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.handler.sendEmptyMessage(2);
	}
}
