/*
 * Merges pages from MarriageListLoadThread into the host's profiles. Unlike the other list
 * handlers, the first page here is 1, so an arg1 of 1 resets both the list and page.
 */
package cn.evletra.wxra.activity.customerdefined;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.evletra.wxra.entity.MarriageListItem;

import java.util.ArrayList;

/** what 1：第 arg1 页到达（首页替换列表，其后追加，下一页 = arg1+1；空页 = 没有更多）；what 3：加载失败。 */
public class MarriageListHandler extends Handler {
	private final MarriageNewsListActivity host;

	public MarriageListHandler(MarriageNewsListActivity host) {
		this.host = host;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		if (host.isFinishing())
			return;
		if (msg.what == 1) {
			host.moreProfiles = (ArrayList<MarriageListItem>) msg.obj;
			if (msg.arg1 == 1 || host.profiles == null) {
				host.profiles = new ArrayList<MarriageListItem>();
				host.page = 1;
			}
			host.profiles.addAll(host.moreProfiles);
			// Example: page 1 with 10 items replaces the list and sets page to 2. Page 2 with 10
			// items appends and sets it to 3. An empty page 3 leaves page at 3 and shows no more.
			if (!host.moreProfiles.isEmpty())
				host.page = msg.arg1 + 1;
			host.adapter.setItems(host.profiles);
			if (host.moreProfiles.isEmpty())
				host.pullDownView.showNoMore();
			else
				host.pullDownView.stopLoading();
		} else if (msg.what == 3) {
			host.pullDownView.stopLoading();
			Toast.makeText(host, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
}
