package cn.evletra.wxra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.entity.SpecialNewsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题分类格子: one cell per section title; each cell's nameText carries the section's index in
 * the topic list (Integer tag), which SpecialItemActivity scrolls to.
 */
public class SpecialHeadGridAdapter extends BaseAdapter {

	private Context context;
	private List<SpecialNewsEntity> list;

	public SpecialHeadGridAdapter(Context context, List<SpecialNewsEntity> list) {
		this.context = context;
		this.list = list == null ? new ArrayList<SpecialNewsEntity>() : list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_special_head_grid, parent, false);
		}
		SpecialNewsEntity entity = list.get(position);
		TextView nameText = (TextView) convertView.findViewById(R.id.nameText);
		nameText.setText(entity.getTitle());
		nameText.setTag(Integer.valueOf(entity.getIndex()));
		return convertView;
	}
}
