/*
 * Inflates addfunction_specialtopiclist_item rows for picture sets, showing title, update time,
 * picture count and cover image.
 */
package cn.evletra.wxra.addfunction.pictureset;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evletra.wxra.adapter.ItemsAdapter;
import cn.evletra.wxra.R;
import cn.evletra.wxra.addfunction.bean.BeanPictureRoot_r_list;
import cn.evletra.wxra.utils.VolleyImageLoad;

import java.util.ArrayList;

/** 图集的行：封面图（相对路径加图集站点）、标题、更新时间和图片张数。 */
public class PictureListAdapter extends ItemsAdapter<BeanPictureRoot_r_list> {
	/**
	 * Prefix for cover paths that do not start with http.
	 */
	static final String IMAGE_BASE = "http://wap.dailynews.example";

	private final Context context;

	public PictureListAdapter(Activity activity, Context context, ListView listView, ArrayList<BeanPictureRoot_r_list> items) {
		this.context = context;
		// setItems turns a null list into an empty one.
		setItems(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.addfunction_specialtopiclist_item, parent, false);
		// The count line shows 0张 when pics is null, otherwise its size, e.g. 12 pictures give
		// 12张.
		BeanPictureRoot_r_list item = items.get(position);
		((TextView) convertView.findViewById(R.id.tv_specialtop_title)).setText(item.title);
		((TextView) convertView.findViewById(R.id.timeText)).setText(item.updateTime);
		((TextView) convertView.findViewById(R.id.usersText)).setText((item.pics == null ? 0 : item.pics.size()) + "张");
		// Null, empty or http covers pass unchanged; other paths get IMAGE_BASE prepended.
		String img = item.img;
		VolleyImageLoad.getInstance().volleyImageLoad(img == null || img.length() == 0 || img.startsWith("http") ? img : IMAGE_BASE + img,
				(ImageView) convertView.findViewById(R.id.iv_specialtopiclist_picture));
		return convertView;
	}
}
