/*
 * The constructor shows a new dialog on the calling thread and overwrites the activity's dialog
 * reference. The upload itself happens in run.
 */
package cn.evletra.wxra.activity.news.expand;

import android.app.ProgressDialog;

/** Uploads the question's photo (then SubmitHandler submits the question). Shows the progress dialog. */
class UploadThread implements Runnable {
	private final CongressGuestbookTicklingActivity activity;

	UploadThread(CongressGuestbookTicklingActivity activity) {
		this.activity = activity;
		activity.progressDialog = ProgressDialog.show(activity, null, "正在上传图片…");
	}

	@Override
	public void run() {
		activity.uploadPhoto();
	}
}
