/*
 * Applies the top-level channel result from SlidMenuLoadThread to SlidMenuMainActivity on the
 * handler's thread. On success the list is stored on the activity first, then the tabs and pages
 * are built from it and the first tab is selected.
 */
package cn.evletra.wxra.slidmenu;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.evletra.wxra.entity.NewsChannel;

import java.util.ArrayList;

/** 栏目加载结果：what 1 建立栏目条和页面，what 2 提示失败。 */
public class SlidMenuHandler extends Handler {
	private final SlidMenuMainActivity activity;

	public SlidMenuHandler(SlidMenuMainActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		// A result that arrives after the activity has begun finishing is dropped, so the views of
		// a closing screen are never touched.
		if (activity.isFinishing())
			return;
		if (msg.what == 1) {
			activity.channels = (ArrayList<NewsChannel>) msg.obj;
			activity.populateTabs();
			activity.pagerAdapter.updateChannels(activity.channels);
			activity.selectTab(0);
		} else if (msg.what == 2) {
			Toast.makeText(activity, "栏目加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
		}
		// The progress bar is hidden after both success and failure; the null check covers a
		// layout without one.
		View progress = activity.findViewById(cn.evletra.wxra.R.id.progress_bar);
		if (progress != null)
			progress.setVisibility(View.GONE);
	}
}
