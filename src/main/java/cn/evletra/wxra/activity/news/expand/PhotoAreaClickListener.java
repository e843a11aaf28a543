/*
 * Hides the soft keyboard when the photo area is tapped.
 */
package cn.evletra.wxra.activity.news.expand;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** A tap on the photo area puts the keyboard away, so the photo and its buttons can be seen. */
class PhotoAreaClickListener implements View.OnClickListener {
	private final Activity activity;

	PhotoAreaClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The tapped view's window token identifies the window the keyboard is attached to. Flag 0
		// hides the keyboard even if it was opened explicitly.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
