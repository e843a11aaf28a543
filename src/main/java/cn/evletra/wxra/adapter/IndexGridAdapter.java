/*
 * Reuses ServiceGridViewAdapter's cells but strips their own click handling and tags each name
 * view with its ServiceEntity, so taps reach the grid's item listener and the handler there can
 * read the entity back.
 */
package cn.evletra.wxra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.evletra.wxra.R;
import cn.evletra.wxra.entity.ServiceEntity;

import java.util.List;

/**
 * 首页服务格子: the service grid of ServiceGridViewAdapter, whose taps the home page handles
 * itself (IndexFragmentAdapter reads the ServiceEntity tagged on each cell's nameText).
 */
public class IndexGridAdapter extends ServiceGridViewAdapter {

	public IndexGridAdapter(Context context, List<ServiceEntity> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The grid's item listener opens the entry, so the cell keeps no click of its own.
		view.setOnClickListener(null);
		view.setClickable(false);
		// The tag is set on every bind so a recycled cell carries the entity of its current
		// position.
		view.findViewById(R.id.nameText).setTag(getItem(position));
		return view;
	}
}
