/*
 * Fetches one page of the picture-set list on a worker thread and reports to the activity's
 * handler. Gson maps the reply onto BeanPictureRoot, and a nonzero code or a missing r counts as
 * failure. Success posts what 1 with the page number in arg1, so the handler can tell a page-1
 * refresh from an appended page.
 */
package cn.evletra.wxra.addfunction.pictureset;

import cn.evletra.wxra.addfunction.bean.BeanPictureRoot;
import cn.evletra.wxra.data.HttpGet;

import com.google.gson.Gson;

/** 读取图集第 page 页（Gson 读成 BeanPictureRoot {code, r:{top, list}}）：what 1（arg1 页码，obj r），失败 what 2。 */
public class PictureLoadThread extends Thread {
	static final String URL = "http://wap.dailynews.example/port/article/picture/list.jhtml";
	/**
	 * Items per page, sent as pageSize in the query.
	 */
	static final int PAGE_SIZE = 4;

	private final PictureListActivityUsePullDownView activity;
	private final int page;

	public PictureLoadThread(PictureListActivityUsePullDownView activity) {
		// The page is read from activity.pageIndex at construction, so a later change to pageIndex
		// does not affect this thread.
		this(activity, activity.pageIndex);
	}

	PictureLoadThread(PictureListActivityUsePullDownView activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void run() {
		try {
			String json = HttpGet.text(URL + "?page=" + page + "&pageSize=" + PAGE_SIZE);
			BeanPictureRoot root = new Gson().fromJson(json, BeanPictureRoot.class);
			// Network, parse and server-code failures all end in the catch, which sends what 2.
			if (root.code != 0 || root.r == null)
				throw new Exception("code " + root.code);
			activity.handler.obtainMessage(1, page, 0, root.r).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(2);
		}
	}
}
