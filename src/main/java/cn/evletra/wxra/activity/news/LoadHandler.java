/*
 * Builds the channel tabs and pages of RarbFamilyActivity once ChannelLoaderThread delivers them.
 * Messages for a finishing activity are dropped.
 */
package cn.evletra.wxra.activity.news;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.evletra.wxra.entity.NewsChannel;

import java.util.ArrayList;

/** what 1：栏目到达，建立标签和页面并选中第一个；what 0：加载失败。 */
public class LoadHandler extends Handler {
	private final RarbFamilyActivity activity;

	public LoadHandler(RarbFamilyActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		if (activity.isFinishing())
			return;
		if (msg.what == 1) {
			activity.channels = (ArrayList<NewsChannel>) msg.obj;
			// Buttons are built and the pager is updated before the listeners are attached, so
			// that check(0) below runs the listener and turns the pager to page 0.
			RarbFamilyActivity.initTabButtons(activity);
			activity.pagerAdapter.updateChannels(activity.channels);
			RarbFamilyActivity.initTabListeners(activity);
			// With no channels, no tab is checked.
			if (!activity.channels.isEmpty())
				activity.tabGroup.check(0);
		} else {
			Toast.makeText(activity, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
}
