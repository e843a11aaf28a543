/*
 * Closes the personal-center screen on click, with no result set and no other cleanup.
 */
package cn.evletra.wxra.activity.user;

import android.view.View;

/** 个人中心标题栏返回按钮：关闭页面 */
public class MyZoneBackListener implements View.OnClickListener {
	private final MyZoneActivity activity;

	public MyZoneBackListener(MyZoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
