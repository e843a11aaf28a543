/*
 * Back button for the pull-down special-topic list screen: a click finishes that activity and
 * closes the screen.
 */
package cn.evletra.wxra.addfunction.specialtopic;

import android.view.View;

/** 返回 */
public class TopicBackListener implements View.OnClickListener {
	private final SpecialTopicListActivityUsePullDownView activity;

	public TopicBackListener(SpecialTopicListActivityUsePullDownView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
