/*
 * Finishes NativeServiceGridViewActivity, closing the service grid, when its back button is
 * tapped.
 */
package cn.evletra.wxra.activity.all;

import android.view.View;

/** 返回：关闭页面。 */
public class NativeServiceBackClickListener implements View.OnClickListener {
	private final NativeServiceGridViewActivity activity;

	public NativeServiceBackClickListener(NativeServiceGridViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
