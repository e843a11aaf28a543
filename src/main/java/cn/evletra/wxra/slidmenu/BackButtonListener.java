/*
 * Closes the given activity on click, which returns the user to the screen beneath it in the back
 * stack.
 */
package cn.evletra.wxra.slidmenu;

import android.app.Activity;
import android.view.View;

/** 返回 */
public class BackButtonListener implements View.OnClickListener {
	private final Activity activity;

	public BackButtonListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
