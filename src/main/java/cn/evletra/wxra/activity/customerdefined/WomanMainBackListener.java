/*
 * Click listener that closes the WomanMainActivity it was built with.
 */
package cn.evletra.wxra.activity.customerdefined;

import android.view.View;

/** 返回：关闭页面。 */
public class WomanMainBackListener implements View.OnClickListener {
	private final WomanMainActivity activity;

	public WomanMainBackListener(WomanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
