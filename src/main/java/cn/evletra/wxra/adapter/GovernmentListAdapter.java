package cn.evletra.wxra.adapter;

import java.util.ArrayList;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evletra.wxra.model.Government;

/** 政府网站格子：每格显示网站名称 */
public class GovernmentListAdapter extends BaseAdapter {
	private final Activity activity;
	private final ArrayList<Government> governments;

	public GovernmentListAdapter(Activity activity, ArrayList<Government> governments) {
		this.activity = activity;
		this.governments = governments;
	}

	public int getCount() {
		return governments.size();
	}

	public Object getItem(int position) {
		return governments.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
		text.setPadding(8, 16, 8, 16);
		text.setText(governments.get(position).getName());
		return text;
	}
}
