package cn.evletra.wxra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.evletra.wxra.entity.RarbFamilyItem;

import java.util.ArrayList;
import java.util.List;

/** 公众号格子：头像（http://wap.news.example + logo）与名称。 */
public class RarbFamilyGridAdapter extends BaseAdapter {
	private final Context context;
	private List<RarbFamilyItem> families = new ArrayList<RarbFamilyItem>();

	public RarbFamilyGridAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<RarbFamilyItem> families) {
		this.families = families == null ? new ArrayList<RarbFamilyItem>() : families;
		notifyDataSetChanged();
	}

	public int getCount() {
		return families.size();
	}

	public Object getItem(int position) {
		return families.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		RarbFamilyItem f = families.get(position);
		return NativeServiceGridAdapter.cell(context, convertView, parent, f.getName(), f.getLogo());
	}
}
