/*
 * Click listener that closes the DiscloseMainActivity it was built with.
 */
package cn.evletra.wxra.activity.news;

import android.view.View;

/** 返回：关闭爆料栏目。 */
public class DiscloseBackClickListener implements View.OnClickListener {
	private final DiscloseMainActivity activity;

	public DiscloseBackClickListener(DiscloseMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
