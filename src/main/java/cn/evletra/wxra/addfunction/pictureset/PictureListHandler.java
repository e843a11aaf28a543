/*
 * Receives page results posted by the loader and merges them into the activity's list: page 1
 * rebuilds it with the recommended sets first, later pages append, and the pull-down view is told
 * whether more pages remain.
 */
package cn.evletra.wxra.addfunction.pictureset;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.evletra.wxra.addfunction.bean.BeanPictureRoot_r;
import cn.evletra.wxra.addfunction.bean.BeanPictureRoot_r_list;

import java.util.ArrayList;

/**
 * what 1：第 arg1 页到达。第 1 页替换列表：推荐图集(top)在前，其后是 list；以后的页追加 list；list 不满一页 = 没有更多。
 * what 2：加载失败。
 */
public class PictureListHandler extends Handler {
	private final PictureListActivityUsePullDownView activity;

	public PictureListHandler(PictureListActivityUsePullDownView activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Results that arrive after the activity began finishing are dropped.
		if (activity.isFinishing())
			return;
		if (msg.what == 1) {
			BeanPictureRoot_r r = (BeanPictureRoot_r) msg.obj;
			ArrayList<BeanPictureRoot_r_list> list = r.list == null ? new ArrayList<BeanPictureRoot_r_list>() : r.list;
			// Page 1, or a first result with no list yet, rebuilds the list from top so a refresh
			// does not keep old rows.
			if (msg.arg1 == 1 || activity.pictureList == null) {
				activity.topPictureList = r.top == null ? new ArrayList<BeanPictureRoot_r_list>() : r.top;
				activity.pictureList = new ArrayList<BeanPictureRoot_r_list>(activity.topPictureList);
			}
			activity.pictureList.addAll(list);
			// Stores the next page number to request, e.g. after page 3 it is 4.
			activity.pageIndex = msg.arg1 + 1;
			activity.adapter.setItems(activity.pictureList);
			// A page shorter than PAGE_SIZE is taken as the last one; a full page leaves loading
			// possible.
			if (list.size() < PictureLoadThread.PAGE_SIZE)
				activity.pullDownView.showNoMore();
			else
				activity.pullDownView.stopLoading();
		} else {
			// Any other what is treated as failure: loading stops and a toast is shown, with the
			// list unchanged.
			activity.pullDownView.stopLoading();
			Toast.makeText(activity, "数据加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
}
