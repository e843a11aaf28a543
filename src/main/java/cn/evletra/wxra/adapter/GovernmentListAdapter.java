/*
 * Shows each Government's name in a TextView, reusing recycled TextViews, over the list given at
 * construction.
 */
package cn.evletra.wxra.adapter;

import java.util.ArrayList;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evletra.wxra.model.Government;

/** 政府网站格子：每格显示网站名称 */
public class GovernmentListAdapter extends ItemsAdapter<Government> {
	private final Activity activity;

	public GovernmentListAdapter(Activity activity, ArrayList<Government> items) {
		this.activity = activity;
		// setItems turns a null list into an empty one, so getCount is 0 rather than failing.
		setItems(items);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
		text.setPadding(8, 16, 8, 16);
		text.setText(items.get(position).getName());
		return text;
	}
}
