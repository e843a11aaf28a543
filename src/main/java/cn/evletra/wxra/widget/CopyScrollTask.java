/*
 * Runs on the Timer's thread and only sends message 1 to the gallery's main-looper handler, which
 * does the page change there.
 */
package cn.evletra.wxra.widget;

import java.util.TimerTask;

/**
 * CopyOfImageGallery的定时任务：在Timer线程上运行，通知主线程的handler翻页
 */
class CopyScrollTask extends TimerTask {
	private final CopyOfImageGallery gallery;

	CopyScrollTask(CopyOfImageGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void run() {
		gallery.handler.sendEmptyMessage(1);
	}
}
