/*
 * Applies TopicLoadThread pages to the pull-down topic list on the handler's thread. It builds the
 * running list, advances pageIndex and decides whether more pages remain.
 */
package cn.evletra.wxra.addfunction.specialtopic;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

/** what 1：第 arg1 页到达（第 1 页替换列表，其后追加；不满 pageSize = 没有更多）；what 2：加载失败。 */
public class TopicHandler extends Handler {
	private final SpecialTopicListActivityUsePullDownView activity;

	public TopicHandler(SpecialTopicListActivityUsePullDownView activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		if (activity.isFinishing())
			return;
		if (msg.what == 1) {
			ArrayList<TopicItem> page = (ArrayList<TopicItem>) msg.obj;
			// Page 1 starts a new list, which is a refresh; later pages append. A null list also
			// restarts, so the first page delivered is kept.
			if (msg.arg1 == 1 || activity.topicList == null)
				activity.topicList = new ArrayList<TopicItem>();
			activity.topicList.addAll(page);
			// After page 2 arrives, pageIndex becomes 3, which the next TopicLoadThread reads.
			activity.pageIndex = msg.arg1 + 1;
			activity.adapter.setItems(activity.topicList);
			// A short page means no more: with pageSize 10, a page of 7 shows no-more. A full page
			// of 10 only stops loading, so an exact multiple needs one more, empty page before
			// no-more shows.
			if (page.size() < activity.pageSize)
				activity.pullDownView.showNoMore();
			else
				activity.pullDownView.stopLoading();
		} else {
			activity.pullDownView.stopLoading();
			Toast.makeText(activity, "数据加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
}
