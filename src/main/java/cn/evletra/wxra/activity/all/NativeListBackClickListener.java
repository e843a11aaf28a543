/*
 * Finishes ListActivityForNativeService when its back button is tapped.
 */
package cn.evletra.wxra.activity.all;

import android.view.View;

/** 返回：关闭页面。 */
public class NativeListBackClickListener implements View.OnClickListener {
	private final ListActivityForNativeService host;

	public NativeListBackClickListener(ListActivityForNativeService host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.finish();
	}
}
