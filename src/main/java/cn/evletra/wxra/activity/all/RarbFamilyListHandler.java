/*
 * Applies RarbFamilyListLoadThread results to the list screen. What 1 replaces families and the
 * adapter items together; what 3 shows a toast and keeps the current rows. Messages that arrive
 * after the activity starts finishing are ignored.
 */
package cn.evletra.wxra.activity.all;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.evletra.wxra.entity.RarbFamilyItem;

import java.util.ArrayList;

/** what 1：公众号列表到达，填入列表；what 3：加载失败。 */
public class RarbFamilyListHandler extends Handler {
	private final RarbFamilyListActivity activity;

	public RarbFamilyListHandler(RarbFamilyListActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		if (activity.isFinishing())
			return;
		if (msg.what == 1) {
			activity.families = (ArrayList<RarbFamilyItem>) msg.obj;
			activity.adapter.setItems(activity.families);
		} else if (msg.what == 3) {
			Toast.makeText(activity, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
}
