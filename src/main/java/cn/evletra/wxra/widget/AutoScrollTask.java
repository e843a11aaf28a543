/*
 * Runs on the Timer's thread and only sends message 1 to the gallery's main-looper handler, which
 * does the page change there.
 */
package cn.evletra.wxra.widget;

import java.util.TimerTask;

/**
 * ImageGalleryAuto的定时任务：在Timer线程上运行，通知主线程的handler翻页
 */
class AutoScrollTask extends TimerTask {
	private final ImageGalleryAuto gallery;

	AutoScrollTask(ImageGalleryAuto gallery) {
		this.gallery = gallery;
	}

	@Override
	public void run() {
		gallery.handler.sendEmptyMessage(1);
	}
}
