/*
 * Reports share results from the share SDK as short toasts shown through the application context.
 */
package cn.evletra.wxra.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.evletra.wxra.BaseApplication;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/** 分享结果提示：成功“分享成功”，出错“分享失败”。 */
public class ShareCallback implements PlatformActionListener {

	private static void toast(final String text) {
		// Posting to the main looper lets the toast appear whichever thread made the callback.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		toast("分享成功");
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		toast("分享失败");
	}

	/**
	 * A cancelled share shows nothing.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
	}
}
