/*
 * Applies WelcomeLoadThread's results on this handler's thread. A null bitmap from a failed decode
 * is skipped, and what 2 schedules the move to the home screen 2000 ms later.
 */
package cn.evletra.wxra;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/** 启动页：what 1 显示启动图，what 2 稍后进入首页。 */
public class WelcomeHandler extends Handler {
	private final WelcomeActivity activity;

	public WelcomeHandler(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && msg.obj != null) {
			activity.splashImage.setImageBitmap((Bitmap) msg.obj);
		} else if (msg.what == 2) {
			activity.navigateAfterDelay(2000);
		}
	}
}
