/*
 * Applies NativeServiceLoadThread results to the service grid. nativeServices is replaced together
 * with the adapter data, so item click positions index the same list.
 */
package cn.evletra.wxra.activity.all;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.evletra.wxra.entity.NativeServiceItem;

import java.util.ArrayList;

/** what 1：最新的便民服务到达，替换格子（及缓存显示的内容）；what 3：加载失败，保留缓存的服务。 */
public class NativeServiceHandler extends Handler {
	private final NativeServiceGridViewActivity activity;

	public NativeServiceHandler(NativeServiceGridViewActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		// Skipped once the activity is finishing. On what 3 nothing is replaced, so whatever the
		// grid already shows stays.
		if (activity.isFinishing())
			return;
		if (msg.what == 1) {
			activity.nativeServices = (ArrayList<NativeServiceItem>) msg.obj;
			activity.adapter.setData(activity.nativeServices);
		} else if (msg.what == 3) {
			Toast.makeText(activity, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
}
