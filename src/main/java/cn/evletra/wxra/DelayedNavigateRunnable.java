/*
 * Moves from the splash screen to MainActivity and finishes the splash, so back does not return to
 * it. It does nothing if the splash is already finishing.
 */
package cn.evletra.wxra;

import android.content.Intent;

/** 启动页结束：进入首页 MainActivity。 */
public class DelayedNavigateRunnable implements Runnable {
	private final WelcomeActivity activity;

	public DelayedNavigateRunnable(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isFinishing())
			return;
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}
}
