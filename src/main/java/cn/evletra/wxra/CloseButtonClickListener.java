/*
 * Closes the web page activity at once, without stepping back through the WebView history as the
 * back button does.
 */
package cn.evletra.wxra;

import android.view.View;

/** 关闭网页 */
public class CloseButtonClickListener implements View.OnClickListener {
	private final WebViewHtmlActivity activity;

	public CloseButtonClickListener(WebViewHtmlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
