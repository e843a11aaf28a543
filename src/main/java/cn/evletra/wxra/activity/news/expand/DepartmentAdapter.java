/*
 * Reads rows straight from the activity's departments field. After DepartmentLoadHandler swaps in
 * a new list, notifyDataSetChanged is all that is needed.
 */
package cn.evletra.wxra.activity.news.expand;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** Rows of the department list: the department's name. */
class DepartmentAdapter extends BaseAdapter {
	private final CongressGuestbookDepartmentListActivity activity;

	DepartmentAdapter(CongressGuestbookDepartmentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list before the first load counts as zero rows, so the list can be shown before
		// data arrives.
		return activity.departments == null ? 0 : activity.departments.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.departments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the department's own id, not its position.
		return activity.departments.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows come from the platform one-line layout, whose root is a TextView; that
			// is why the cast below works.
			convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(activity.departments.get(position).getName());
		return convertView;
	}
}
