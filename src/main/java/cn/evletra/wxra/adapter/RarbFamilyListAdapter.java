package cn.evletra.wxra.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.entity.RarbFamilyItem;

import java.util.ArrayList;
import java.util.List;

/** 公众号列表：头像（http://wap.news.example + logo）、名称、简介。 */
public class RarbFamilyListAdapter extends BaseAdapter {
	static final String IMAGE_BASE = "http://wap.news.example";
	private final Activity activity;
	private List<RarbFamilyItem> families = new ArrayList<RarbFamilyItem>();

	public RarbFamilyListAdapter(Activity activity, ListView listView) {
		this.activity = activity;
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
		if (convertView == null)
			convertView = activity.getLayoutInflater().inflate(R.layout.family_list_item, parent, false);
		RarbFamilyItem f = families.get(position);
		((TextView) convertView.findViewById(R.id.family_item_name)).setText(f.getName());
		((TextView) convertView.findViewById(R.id.family_item_desc)).setText(f.getDesc());
		NewsListAdapter.showThumb((NetworkImageView) convertView.findViewById(R.id.family_item_logo), f.getLogo(), IMAGE_BASE);
		return convertView;
	}
}
