/*
 * Finishes CulturalListActivity. Results that arrive later are dropped by CulturalHandler's
 * isFinishing check.
 */
package cn.evletra.wxra.activity.all;

import android.view.View;

/** 返回：关闭页面。 */
public class CulturalListBackClickListener implements View.OnClickListener {
	private final CulturalListActivity host;

	public CulturalListBackClickListener(CulturalListActivity host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.finish();
	}
}
