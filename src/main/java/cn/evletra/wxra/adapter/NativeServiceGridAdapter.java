/*
 * Fills item_f_service_grid cells with a service's name and icon; the static cell method does the
 * binding and is also used by RarbFamilyGridAdapter.
 */
package cn.evletra.wxra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.entity.NativeServiceItem;
import cn.evletra.wxra.utils.VolleyImageLoad;

import java.util.ArrayList;

/** 便民服务格子：图标（相对路径加 http://wap.news.example）与名称。 */
public class NativeServiceGridAdapter extends ItemsAdapter<NativeServiceItem> {
	private final Context context;

	public NativeServiceGridAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Same as setItems, so null gives an empty grid.
	 */
	public void setData(ArrayList<NativeServiceItem> items) {
		setItems(items);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		NativeServiceItem service = items.get(position);
		return cell(context, convertView, parent, service.getName(), service.getIcon());
	}

	/** 一个格子（item_f_service_grid）：图标与名称。 */
	static View cell(Context context, View convertView, ViewGroup parent, String name, String icon) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_f_service_grid, parent, false);
		((TextView) convertView.findViewById(R.id.nameText)).setText(name);
		// Icons that are null or empty start no load; paths starting with http are used as is,
		// others get the fixed news host prepended.
		if (icon != null && icon.length() > 0)
			VolleyImageLoad.getInstance().volleyImageLoad(icon.startsWith("http") ? icon : "http://wap.news.example" + icon,
					(ImageView) convertView.findViewById(R.id.iconImage));
		return convertView;
	}
}
