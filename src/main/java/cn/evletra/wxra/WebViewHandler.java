/*
 * Carries out the page-loading steps for WebViewHtmlActivity on this handler's looper. Every
 * message is ignored once the activity is finishing, so a late page-finished message cannot touch
 * a closing activity's dialog. What 1 shows the dialog before loading; what 2 dismisses it only
 * while it is showing.
 */
package cn.evletra.wxra;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/** 网页：what 1 开始加载 obj 地址，what 2 加载结束，what 3 地址为空。 */
public class WebViewHandler extends Handler {
	private final WebViewHtmlActivity activity;

	public WebViewHandler(WebViewHtmlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing())
			return;
		switch (msg.what) {
		case 1:
			activity.progressDialog.show();
			activity.webView.loadUrl((String) msg.obj);
			break;
		case 2:
			if (activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
			break;
		case 3:
			Toast.makeText(activity, "页面地址有误", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
