/*
 * Keeps the adapter's rows in a list it owns and passes to IndexActListAdapter, so refreshing or
 * paging only edits that list in place and then notifies the view.
 */
package cn.evletra.wxra.adapter;

import android.content.Context;

import cn.evletra.wxra.entity.NewsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表 (ActListFragment): the rows of IndexActListAdapter over a list that can be replaced
 * (changeData) or extended page by page (addData).
 */
public class ActListAdapter extends IndexActListAdapter {

	private List<NewsInfo> rows;

	public ActListAdapter(Context context, List<NewsInfo> newsInfoList) {
		// Starting from a fresh list means the caller's newsInfoList is copied, never edited, and
		// a null list yields no rows.
		this(context, new ArrayList<NewsInfo>(), true);
		addData(newsInfoList);
	}

	private ActListAdapter(Context context, ArrayList<NewsInfo> rows, boolean own) {
		super(context, rows);
		this.rows = rows;
	}

	/**
	 * Clearing first and then reusing addData gives a single notifyDataSetChanged for the
	 * replacement.
	 */
	public void changeData(List<NewsInfo> list) {
		rows.clear();
		addData(list);
	}

	public void addData(List<NewsInfo> list) {
		if (list != null) {
			rows.addAll(list);
		}
		notifyDataSetChanged();
	}
}
