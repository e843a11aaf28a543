/*
 * Applies the result of HotsListLoadThread on the thread that created this handler. What 1 stores
 * the list and hands it to the adapter; any other what is treated as a failure.
 */
package cn.evletra.wxra.activity.all;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.evletra.wxra.model.HotActivityItem;

import java.util.ArrayList;

/** 活动列表：what 1 显示，what 2 提示失败。 */
public class HotsListHandler extends Handler {
	private final CityHotsListActivity activity;

	public HotsListHandler(CityHotsListActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		// Dismisses the dialog that HotsListLoadThread's constructor shows, for every message, so
		// the dialog never stays up after a failure.
		if (activity.loadingDialog != null)
			activity.loadingDialog.dismiss();
		if (msg.what == 1) {
			activity.hotActivities = (ArrayList<HotActivityItem>) msg.obj;
			activity.hotListAdapter.setItems(activity.hotActivities);
		} else {
			Toast.makeText(activity, "数据加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
}
