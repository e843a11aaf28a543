/*
 * Merges pages delivered by RevealLoadThread into the fragment's list on the main thread, then
 * updates the pull-down view.
 */
package cn.evletra.wxra.activity.news;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.evletra.wxra.model.DiscloseItem;

import java.util.ArrayList;

/** what 1：第 arg1 页到达（第 1 页替换列表，其后追加；空页 = 没有更多）；what 3：加载失败。 */
public class RevealLoadHandler extends Handler {
	private final DiscloseListUIFragment fragment;

	public RevealLoadHandler(DiscloseListUIFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		// Results that arrive while pullDownView is null are dropped without touching any state.
		if (fragment.pullDownView == null)
			return;
		if (msg.what == 1) {
			fragment.pageItems = (ArrayList<DiscloseItem>) msg.obj;
			// Page 1, or the first page ever, starts a new list, and later pages append to it. For
			// example, 10 items followed by a page 2 of 10 gives 20 rows.
			if (msg.arg1 == 1 || fragment.items == null)
				fragment.items = new ArrayList<DiscloseItem>();
			fragment.items.addAll(fragment.pageItems);
			// An empty page leaves page unchanged, so the next load asks for the same page number
			// again.
			if (!fragment.pageItems.isEmpty())
				fragment.page = msg.arg1;
			fragment.discloseAdapter.setItems(fragment.items);
			if (fragment.pageItems.isEmpty())
				fragment.pullDownView.showNoMore();
			else
				fragment.pullDownView.stopLoading();
		} else if (msg.what == 3) {
			fragment.pullDownView.stopLoading();
			Toast.makeText(fragment.context, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
}
