/*
 * Share button for the bike page: it shares through BikeActivity.share only after a topic has been
 * loaded.
 */
package cn.evletra.wxra.activity.expand.bike;

import android.view.View;
import android.widget.Toast;

/** 分享当前专题（数据未到时提示） */
public class ShareListener implements View.OnClickListener {
	private final BikeActivity activity;

	public ShareListener(BikeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// currentTopic stays null until TopicsCallback has parsed a response.
		if (activity.currentTopic == null)
			Toast.makeText(activity, "分享失败！页面数据未加载完整", Toast.LENGTH_SHORT).show();
		else
			BikeActivity.share(activity);
	}
}
