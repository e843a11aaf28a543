/*
 * Back button for SpecialTopicListActivity: a click finishes that activity and closes the screen.
 */
package cn.evletra.wxra.addfunction.specialtopic;

import android.view.View;

/** 返回 */
public class TopicListBackListener implements View.OnClickListener {
	private final SpecialTopicListActivity activity;

	public TopicListBackListener(SpecialTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
