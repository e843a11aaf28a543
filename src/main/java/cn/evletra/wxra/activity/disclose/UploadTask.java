/*
 * Runs one disclosure upload for the given title and detail on a worker thread. It marks the
 * activity as uploading and asks UploadHandler to show progress before calling uploadDisclosure.
 */
package cn.evletra.wxra.activity.disclose;

/** 在工作线程上提交爆料（结果经 UploadHandler 回到界面）。 */
public class UploadTask implements Runnable {
	private final DiscloseActivity activity;
	private final String title;
	private final String detail;

	public UploadTask(DiscloseActivity activity, String title, String detail) {
		this.activity = activity;
		this.title = title;
		this.detail = detail;
	}

	@Override
	public void run() {
		// The uploading flag is raised before anything else and cleared in finally, so it drops
		// even if uploadDisclosure throws.
		activity.uploading = true;
		// The dialog is requested through the handler rather than opened here, because this code
		// runs off the UI thread.
		activity.handler.sendEmptyMessage(1);
		try {
			activity.uploadDisclosure(title, detail);
		} finally {
			activity.uploading = false;
		}
	}
}
