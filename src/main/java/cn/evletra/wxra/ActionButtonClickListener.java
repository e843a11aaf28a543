/*
 * Opens the page the activity's WebView is showing in an outside app through an ACTION_VIEW
 * intent. It shows a short toast instead when no page has loaded yet or no installed app can
 * handle the address.
 */
package cn.evletra.wxra;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/** 用浏览器打开当前页面 */
public class ActionButtonClickListener implements View.OnClickListener {
	private final WebViewHtmlActivity activity;

	public ActionButtonClickListener(WebViewHtmlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String url = activity.webView.getUrl();
		// getUrl stays null until the WebView has begun loading a page.
		if (url == null) {
			Toast.makeText(activity, "页面还没有打开", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "没有可用的浏览器", Toast.LENGTH_SHORT).show();
		}
	}
}
