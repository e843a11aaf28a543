/*
 * Back button for any Activity: a click finishes the Activity it was given.
 */
package cn.evletra.wxra.addfunction.specialtopic;

import android.app.Activity;
import android.view.View;

/** 返回 */
public class AssignTopicBackListener implements View.OnClickListener {
	private final Activity activity;

	public AssignTopicBackListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
