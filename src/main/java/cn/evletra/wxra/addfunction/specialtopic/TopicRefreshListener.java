/*
 * Pull-to-refresh callback for SpecialTopicListActivity: it hands the refreshing view to the
 * activity's adapter, whose reload fetches page 1 again and closes the indicator when done.
 */
package cn.evletra.wxra.addfunction.specialtopic;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** 下拉刷新：专题频道重新读取专题列表。 */
public class TopicRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	private final SpecialTopicListActivity activity;

	public TopicRefreshListener(SpecialTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.adapter.reload(refreshView);
	}
}
