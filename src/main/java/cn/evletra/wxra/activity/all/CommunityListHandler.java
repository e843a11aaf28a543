/*
 * Closes the loading dialog opened by CommunityListLoadThread's constructor before handling either
 * result, so it also closes on failure. What 1 then stores the list for clicks and fills the
 * adapter.
 */
package cn.evletra.wxra.activity.all;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.evletra.wxra.model.CommunityItem;

import java.util.ArrayList;

/** 分类列表：what 1 显示，what 2 提示失败。 */
public class CommunityListHandler extends Handler {
	private final CommunityListActivity activity;

	public CommunityListHandler(CommunityListActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		if (activity.loadingDialog != null)
			activity.loadingDialog.dismiss();
		if (msg.what == 1) {
			activity.items = (ArrayList<CommunityItem>) msg.obj;
			activity.listAdapter.setItems(activity.items);
		} else {
			Toast.makeText(activity, "数据加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
}
