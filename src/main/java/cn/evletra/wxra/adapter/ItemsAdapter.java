/*
 * Common base for the list and grid adapters: holds one item list, answers count, item and id from
 * it, and redraws whenever setItems swaps it.
 */
package cn.evletra.wxra.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** 列表/格子适配器的共同部分：条目列表（null 视为空）、换数据后刷新、计数与按位置取条目。 */
public abstract class ItemsAdapter<T> extends BaseAdapter {
	/**
	 * Never null: it starts empty and setItems replaces null with an empty list.
	 */
	protected List<T> items = new ArrayList<T>();

	public void setItems(List<T> items) {
		// The given list is kept, not copied, so later edits to it by the caller appear after the
		// next redraw.
		this.items = items == null ? new ArrayList<T>() : items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
