/*
 * Finishes the activity it was built with whenever the attached view is clicked.
 */
package cn.evletra.wxra.activity.news.expand;

import android.app.Activity;
import android.view.View;

/** Closes the screen. */
class CloseClickListener implements View.OnClickListener {
	private final Activity activity;

	CloseClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
