/*
 * Finishes HelpAndFeedbackActivity directly, without sending anything typed in the form.
 */
package cn.evletra.wxra.activity.all;

import android.view.View;

/** 帮助与反馈：返回按钮关闭页面 */
public class HelpAndFeedbackBackListener implements View.OnClickListener {
	private final HelpAndFeedbackActivity activity;

	public HelpAndFeedbackBackListener(HelpAndFeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
