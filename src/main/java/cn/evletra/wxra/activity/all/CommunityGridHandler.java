/*
 * Receives CommunityGridLoadThread's result on this handler's thread. What 1 stores the list on
 * the activity, where the click listener reads it by position, and refreshes the adapter. Any
 * other code shows the failure toast.
 */
package cn.evletra.wxra.activity.all;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.evletra.wxra.model.CommunityItem;

import java.util.ArrayList;

/** 分类格子：what 1 显示，what 2 提示失败。 */
public class CommunityGridHandler extends Handler {
	private final CommunityGridViewActivity activity;

	public CommunityGridHandler(CommunityGridViewActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.items = (ArrayList<CommunityItem>) msg.obj;
			activity.gridAdapter.setItems(activity.items);
		} else {
			Toast.makeText(activity, "数据加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
}
