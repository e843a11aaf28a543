/*
 * Rebuilds one of MainActivity's two galleries, on the looper of the thread that built this
 * handler, from the XML file saved by WelcomeLoadThread.saveRecommends. It parses the file, gives
 * the list to the adapter and sets the indicator to the same count.
 */
package cn.evletra.wxra;

import android.os.Handler;
import android.os.Message;

import cn.evletra.wxra.data.RecommendXmlParser;

import java.io.FileInputStream;

/** 首页：what 1 / 2 重新读取 recommends.xml / recommends_bottom.xml 刷新顶部 / 底部轮换图。 */
public class MainHandler extends Handler {
	private final MainActivity activity;

	public MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		boolean top = msg.what == 1;
		if (!top && msg.what != 2)
			return;
		try {
			FileInputStream in = activity.openFileInput(top ? "recommends.xml" : "recommends_bottom.xml");
			if (top) {
				activity.topRecommends = new RecommendXmlParser().parse(in);
				activity.topGalleryAdapter.setItems(activity.topRecommends);
				activity.topIndicator.setCount(activity.topRecommends.size());
			} else {
				activity.bottomRecommends = new RecommendXmlParser().parse(in);
				activity.bottomGalleryAdapter.setItems(activity.bottomRecommends);
				activity.bottomIndicator.setCount(activity.bottomRecommends.size());
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
