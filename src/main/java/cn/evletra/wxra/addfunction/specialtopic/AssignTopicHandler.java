/*
 * Applies AssignTopicLoadThread results to the topic screen on the handler's thread. what 1 stores
 * the topic data and its news list on the activity, fills the adapter, shows the cover and
 * description, and marks the list as having no more pages. Any other what stops the loading
 * indicator and shows a toast.
 */
package cn.evletra.wxra.addfunction.specialtopic;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.evletra.wxra.addfunction.bean.BeanAssignSpecialTopicNewsTransit;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** 专题：what 1 显示封面、描述和新闻（整个专题一页，没有更多），what 2 提示失败。 */
public class AssignTopicHandler extends Handler {
	private final AssignSpecialTopicListActivityUsePullDownView activity;

	public AssignTopicHandler(AssignSpecialTopicListActivityUsePullDownView activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// A result that arrives after the activity has started finishing is dropped, so no view of
		// a closing screen is touched.
		if (activity.isFinishing())
			return;
		if (msg.what == 1) {
			activity.topicData = (BeanAssignSpecialTopicNewsTransit) msg.obj;
			activity.newsList = activity.topicData.getList();
			activity.adapter.setItems(activity.newsList);
			// Universal Image Loader must be initialised before it is used, so this sets it up
			// with the default configuration before showTopicHeader draws the cover.
			if (!ImageLoader.getInstance().isInited())
				ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity.getApplicationContext()));
			activity.showTopicHeader(activity.topicData.getContentImg(), activity.topicData.getDescription());
			activity.pullDownView.showNoMore();
		} else {
			activity.pullDownView.stopLoading();
			Toast.makeText(activity, "数据加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
}
