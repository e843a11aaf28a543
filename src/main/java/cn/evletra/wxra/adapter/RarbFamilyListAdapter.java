/*
 * Inflates family_list_item rows with name, description and logo, the logo shown through
 * NewsListAdapter.showThumb against IMAGE_BASE.
 */
package cn.evletra.wxra.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.entity.RarbFamilyItem;

/** 公众号列表：头像（http://wap.news.example + logo）、名称、简介。 */
public class RarbFamilyListAdapter extends ItemsAdapter<RarbFamilyItem> {
	/**
	 * Prefix for logo paths that do not start with http.
	 */
	static final String IMAGE_BASE = "http://wap.news.example";
	private final Activity activity;

	public RarbFamilyListAdapter(Activity activity, ListView listView) {
		this.activity = activity;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = activity.getLayoutInflater().inflate(R.layout.family_list_item, parent, false);
		RarbFamilyItem family = items.get(position);
		((TextView) convertView.findViewById(R.id.family_item_name)).setText(family.getName());
		((TextView) convertView.findViewById(R.id.family_item_desc)).setText(family.getDesc());
		// showThumb hides the logo when it is null or empty and shows it again for the next item
		// that has one.
		NewsListAdapter.showThumb((NetworkImageView) convertView.findViewById(R.id.family_item_logo), family.getLogo(), IMAGE_BASE);
		return convertView;
	}
}
