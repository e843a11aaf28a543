/*
 * A topic-list adapter that loads its own data: building it starts a fetch of page 1, and reload()
 * repeats that fetch for pull-to-refresh. The fetch runs on a new thread, and its result is posted
 * to the main looper. There show() ends the refresh, ignores a finishing activity, toasts on
 * failure and otherwise replaces the items.
 */
package cn.evletra.wxra.addfunction.specialtopic;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

/** 专题频道（下拉刷新列表）的专题：建好即读取专题列表，刷新时重新读取（替换列表）。 */
public class TopicChannelAdapter extends TopicNewsAdapter {
	/**
	 * Only page 1 is ever fetched here, so this is the most topics the channel shows.
	 */
	static final int PAGE_SIZE = 10;

	/**
	 * Bound to the main looper, so show() touches views on the UI thread whichever thread built
	 * the adapter.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public TopicChannelAdapter(Activity activity, Context context) {
		super(activity, context, null, null);
		reload(null);
	}

	/** 读取第 1 页；结束后收起 refreshView（可为 null）。 */
	void reload(final PullToRefreshBase<?> refreshView) {
		new Thread() {
			@Override
			public void run() {
				// Stays null when fetch throws; show() reads null as failure.
				ArrayList<TopicItem> list = null;
				try {
					list = TopicLoadThread.fetch(1, PAGE_SIZE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final ArrayList<TopicItem> result = list;
				handler.post(new Runnable() {
					@Override
					public void run() {
						show(result, refreshView);
					}
				});
			}
		}.start();
	}

	private void show(ArrayList<TopicItem> list, PullToRefreshBase<?> refreshView) {
		// The refresh indicator is closed before the finishing check, so it stops spinning on
		// every outcome.
		if (refreshView != null)
			refreshView.onRefreshComplete();
		if (activity.isFinishing())
			return;
		if (list == null) {
			Toast.makeText(activity, "数据加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		// When the activity is a SpecialTopicListActivity, the list is also stored on it, so that
		// screen holds the same list the rows show.
		if (activity instanceof SpecialTopicListActivity)
			((SpecialTopicListActivity) activity).topicList = list;
		setItems(list);
	}
}
