/*
 * Shows one cell per SpecialNewsEntity title and tags each name view with that entity's index so a
 * tap can jump to its section.
 */
package cn.evletra.wxra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.entity.SpecialNewsEntity;

import java.util.List;

/**
 * 专题分类格子: one cell per section title; each cell's nameText carries the section's index in
 * the topic list (Integer tag), which SpecialItemActivity scrolls to.
 */
public class SpecialHeadGridAdapter extends ItemsAdapter<SpecialNewsEntity> {

	private Context context;

	public SpecialHeadGridAdapter(Context context, List<SpecialNewsEntity> items) {
		this.context = context;
		// setItems turns null into an empty grid.
		setItems(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_special_head_grid, parent, false);
		}
		SpecialNewsEntity entity = items.get(position);
		TextView nameText = (TextView) convertView.findViewById(R.id.nameText);
		nameText.setText(entity.getTitle());
		// The tag is the entity's own index, not the cell position, so the two can differ.
		nameText.setTag(Integer.valueOf(entity.getIndex()));
		return convertView;
	}
}
