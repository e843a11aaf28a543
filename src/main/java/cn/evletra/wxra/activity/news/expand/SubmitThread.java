/*
 * The constructor may show a dialog, so it must run on the main thread. Only run belongs on the
 * worker thread.
 */
package cn.evletra.wxra.activity.news.expand;

import android.app.ProgressDialog;

/** Submits the question's title and content. Shows the progress dialog if none is up. */
class SubmitThread implements Runnable {
	private final CongressGuestbookTicklingActivity activity;

	SubmitThread(CongressGuestbookTicklingActivity activity) {
		this.activity = activity;
		// When the submit follows an upload, the upload's dialog is still showing and is kept.
		// This avoids stacking two dialogs.
		if (activity.progressDialog == null || !activity.progressDialog.isShowing()) {
			activity.progressDialog = ProgressDialog.show(activity, null, "正在提交…");
		}
	}

	@Override
	public void run() {
		activity.submitComment(activity.titleText, activity.contentText);
	}
}
