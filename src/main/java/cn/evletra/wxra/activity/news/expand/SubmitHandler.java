/*
 * Receives result codes from the upload and submit work and reacts on the main thread. Code 4
 * chains the submit after a successful photo upload.
 */
package cn.evletra.wxra.activity.news.expand;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Results of the question screen's background work: 2 submitted (finish), 3 photo upload failed, 4 photo
 * uploaded (the question is submitted next), 5 the session ended, 6 no answer text, 7 a network failure (obj: its
 * text), told here because the submit thread has no looper for a toast.
 */
class SubmitHandler extends Handler {
	private final CongressGuestbookTicklingActivity activity;

	SubmitHandler(CongressGuestbookTicklingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Returns before the dismiss, so the upload's progress dialog stays up. SubmitThread
		// reuses that dialog because it is still showing.
		if (msg.what == 4) {
			new Thread(new SubmitThread(activity)).start();
			return;
		}
		// Every other code ends the work, so the dialog is dismissed before any toast.
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 2:
			Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
			// Only success closes the form. Failures keep the entered text so the user can try
			// again.
			activity.finish();
			break;
		case 3:
			Toast.makeText(activity, "图片上传失败", Toast.LENGTH_SHORT).show();
			break;
		case 5:
			Toast.makeText(activity, "登录已失效，请重新登陆", Toast.LENGTH_SHORT).show();
			break;
		case 6:
			Toast.makeText(activity, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
			break;
		case 7:
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_LONG).show();
			break;
		// Unknown codes, such as 1, only dismiss the dialog.
		default:
			break;
		}
	}
}
