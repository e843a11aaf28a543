/*
 * Shows the loaded NewsItem through the activity's showNews. Any what other than 1 is treated as a
 * failure, and messages that arrive after the activity starts finishing are dropped.
 */
package cn.evletra.wxra.activity.customerdefined;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.evletra.wxra.entity.NewsItem;

/** what 1：显示内容；what 3：加载失败。 */
public class JournalistDetailHandler extends Handler {
	private final JournalistNewsDetailActivity activity;

	public JournalistDetailHandler(JournalistNewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing())
			return;
		if (msg.what == 1)
			activity.showNews((NewsItem) msg.obj);
		else
			Toast.makeText(activity, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
	}
}
