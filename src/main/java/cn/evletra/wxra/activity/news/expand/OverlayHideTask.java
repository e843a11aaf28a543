/*
 * A Runnable around the activity's hideOverlay, so hiding can be queued on a handler or view.
 */
package cn.evletra.wxra.activity.news.expand;

/** Hides the letter overlay of the department list once the index bar is let go. */
class OverlayHideTask implements Runnable {
	private final CongressGuestbookDepartmentListActivity activity;

	OverlayHideTask(CongressGuestbookDepartmentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hideOverlay();
	}
}
