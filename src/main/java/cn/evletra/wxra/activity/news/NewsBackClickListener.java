/*
 * Click listener that closes the NewsActivity it was built with.
 */
package cn.evletra.wxra.activity.news;

import android.view.View;

/** 返回：关闭页面。 */
public class NewsBackClickListener implements View.OnClickListener {
	private final NewsActivity activity;

	public NewsBackClickListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
