/*
 * Updates WebViewHtmlActivity's title bar from WebView title events, and posts what 2 to its
 * handler when loading progress reaches 100.
 */
package cn.evletra.wxra;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

/** 调用方没有给标题时，标题栏显示网页自己的标题；进度到 100 关闭进度框。 */
public class HtmlWebChromeClient extends WebChromeClient {
	private final WebViewHtmlActivity activity;

	public HtmlWebChromeClient(WebViewHtmlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		TextView titleView = (TextView) activity.findViewById(R.id.navStatusTextView);
		// Once any title is set the bar is no longer empty, so titles of later pages opened in the
		// same view never replace it.
		if (titleView.getText().length() == 0 && title != null)
			titleView.setText(title);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress >= 100)
			activity.handler.sendEmptyMessage(2);
	}
}
