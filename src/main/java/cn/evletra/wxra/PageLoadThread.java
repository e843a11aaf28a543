/*
 * Checks the address and leaves the loading to WebViewHandler. A null or blank address posts what
 * 3. Otherwise the address goes trimmed in the obj of what 1, so " /a.html " becomes "/a.html".
 */
package cn.evletra.wxra;

import android.webkit.WebView;

/** 网页：在界面线程打开页面（what 1 显示“正在加载...”并 loadUrl）；没有地址时 what 3 提示。 */
public class PageLoadThread extends Thread {
	private final WebViewHtmlActivity activity;
	private final String url;

	public PageLoadThread(WebViewHtmlActivity activity, WebView webView, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		if (url == null || url.trim().length() == 0)
			activity.handler.sendEmptyMessage(3);
		else
			activity.handler.obtainMessage(1, url.trim()).sendToTarget();
	}
}
