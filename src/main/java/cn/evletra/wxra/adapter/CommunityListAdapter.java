/*
 * Shows one TextView per CommunityItem, reusing any recycled TextView.
 */
package cn.evletra.wxra.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.evletra.wxra.model.CommunityItem;

/** 分类列表（名称一行一项）。 */
public class CommunityListAdapter extends ItemsAdapter<CommunityItem> {
	private final Activity activity;

	public CommunityListAdapter(Activity activity, ListView listView) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Padding and text size are set on every bind, so a reused view and a new one always look
		// the same.
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
		text.setPadding(24, 28, 24, 28);
		text.setTextSize(16);
		text.setText(items.get(position).getName());
		return text;
	}
}
