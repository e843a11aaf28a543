package cn.evletra.wxra.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.evletra.wxra.model.CommunityItem;

import java.util.ArrayList;
import java.util.List;

/** 分类列表（名称一行一项）。 */
public class CommunityListAdapter extends BaseAdapter {
	private final Activity activity;
	private List<CommunityItem> items = new ArrayList<CommunityItem>();

	public CommunityListAdapter(Activity activity, ListView listView) {
		this.activity = activity;
	}

	public void setItems(List<CommunityItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
		text.setPadding(24, 28, 24, 28);
		text.setTextSize(16);
		text.setText(items.get(position).getName());
		return text;
	}
}
