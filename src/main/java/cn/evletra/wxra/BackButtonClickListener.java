/*
 * Steps back through the WebView's own history while it has any, and closes the activity only when
 * no earlier page is left.
 */
package cn.evletra.wxra;

import android.view.View;

/** 后退：网页能后退时后退，否则关闭 */
public class BackButtonClickListener implements View.OnClickListener {
	private final WebViewHtmlActivity activity;

	public BackButtonClickListener(WebViewHtmlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.webView.canGoBack())
			activity.webView.goBack();
		else
			activity.finish();
	}
}
