/*
 * Click listener that finishes whatever Activity it was given.
 */
package cn.evletra.wxra.activity.disclose;

import android.app.Activity;
import android.view.View;

/** 返回：关闭当前页面。 */
public class BackClickListener implements View.OnClickListener {
	private final Activity activity;

	public BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
