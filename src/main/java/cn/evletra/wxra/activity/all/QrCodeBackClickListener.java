/*
 * Finishes QrCodeActivity when the back button on the account page is tapped.
 */
package cn.evletra.wxra.activity.all;

import android.view.View;

/** 微信公号页：返回按钮关闭页面 */
public class QrCodeBackClickListener implements View.OnClickListener {
	private final QrCodeActivity activity;

	public QrCodeBackClickListener(QrCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
