/*
 * Shows the bike category list that LoadTask fetched, on the handler's thread. A what of 1 stores
 * the list on the activity and passes it to the adapter, and any other what shows a load-failure
 * toast.
 */
package cn.evletra.wxra.activity.expand.bike;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.evletra.wxra.model.CommunityItem;

import java.util.ArrayList;

/** 分类列表：what 1 显示，what 2 提示失败。 */
public class ItemsHandler extends Handler {
	private final BikeMainListActivity activity;

	public ItemsHandler(BikeMainListActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.items = (ArrayList<CommunityItem>) msg.obj;
			activity.adapter.setItems(activity.items);
		} else {
			Toast.makeText(activity, "数据加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
}
