/*
 * Shows on the UI the progress and outcome of a disclosure upload sent from UploadTask. The
 * progress dialog is stored on the activity between the start message and the result message.
 */
package cn.evletra.wxra.activity.disclose;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/** 爆料提交：1 开始（进度框），2 成功（关闭页面），3 网络失败，4 重复爆料（code 110）。 */
public class UploadHandler extends Handler {
	private final DiscloseActivity activity;

	public UploadHandler(DiscloseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Start message: the dialog is kept on the activity so a later result can close it, and
		// the early return stops it being dismissed at once.
		if (msg.what == 1) {
			activity.progressDialog = ProgressDialog.show(activity, null, "正在提交爆料…");
			return;
		}
		// Every other message closes the dialog first. The null check covers a result with no
		// start before it, and an unknown what only closes the dialog.
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		switch (msg.what) {
		case 2:
			Toast.makeText(activity, "爆料成功，感谢您的参与！", Toast.LENGTH_SHORT).show();
			// On success the disclosure page is closed.
			activity.finish();
			break;
		case 3:
			Toast.makeText(activity, "网络不给力，爆料提交失败", Toast.LENGTH_SHORT).show();
			break;
		case 4:
			Toast.makeText(activity, "该爆料已经提交过了", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
