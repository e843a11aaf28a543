/*
 * Shows point records from a list the adapter owns; the constructor and addData copy entries into
 * it, changeData clears it first, and each row shows remark, time and signed points.
 */
package cn.evletra.wxra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.entity.JFEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分记录列表: remark, time and the points of each entry (+n / -n).
 */
public class JFListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Owned by the adapter, so the caller's lists are copied in and never edited.
	 */
	private List<JFEntity> list = new ArrayList<JFEntity>();

	public JFListAdapter(Context context, List<JFEntity> list) {
		this.context = context;
		addData(list);
	}

	public void changeData(List<JFEntity> newList) {
		list.clear();
		addData(newList);
	}

	/**
	 * A null list adds nothing but still redraws.
	 */
	public void addData(List<JFEntity> newList) {
		if (newList != null) {
			list.addAll(newList);
		}
		notifyDataSetChanged();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_jf_list, parent, false);
		}
		JFEntity entity = list.get(position);
		((TextView) convertView.findViewById(R.id.nameText)).setText(entity.getText());
		((TextView) convertView.findViewById(R.id.timeText)).setText(entity.getCreateDate());
		int point = entity.getPoint();
		((TextView) convertView.findViewById(R.id.pointText)).setText(point > 0 ? "+" + point : "" + point);
		return convertView;
	}
}
