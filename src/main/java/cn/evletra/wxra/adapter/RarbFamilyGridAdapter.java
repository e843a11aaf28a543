/*
 * Grid of public accounts whose cells come from NativeServiceGridAdapter.cell, with the logo as
 * the icon.
 */
package cn.evletra.wxra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.evletra.wxra.entity.RarbFamilyItem;

/** 公众号格子：头像（http://wap.news.example + logo）与名称。 */
public class RarbFamilyGridAdapter extends ItemsAdapter<RarbFamilyItem> {
	private final Context context;

	public RarbFamilyGridAdapter(Context context) {
		this.context = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		RarbFamilyItem family = items.get(position);
		// The logo gets the same rule as service icons: relative paths are prefixed and empty ones
		// start no load.
		return NativeServiceGridAdapter.cell(context, convertView, parent, family.getName(), family.getLogo());
	}
}
