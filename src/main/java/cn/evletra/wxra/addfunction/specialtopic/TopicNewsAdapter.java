/*
 * Binds TopicItem rows for the topic lists: each row shows the topic name and loads its image
 * through VolleyImageLoad. TopicChannelAdapter extends this class and reuses its row binding.
 */
package cn.evletra.wxra.addfunction.specialtopic;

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
import cn.evletra.wxra.utils.VolleyImageLoad;

import java.util.ArrayList;

/** 专题列表的行：专题图片和专题名（行布局与专题栏目相同）。 */
public class TopicNewsAdapter extends ItemsAdapter<TopicItem> {
	/**
	 * Package-visible so TopicChannelAdapter can check isFinishing and store the list on the
	 * activity.
	 */
	final Activity activity;
	private final Context context;

	public TopicNewsAdapter(Activity activity, Context context, ListView listView, ArrayList<TopicItem> items) {
		this.activity = activity;
		this.context = context;
		setItems(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are rebound in place: the title is set and the image requested again on
		// every call, so no earlier row's title remains.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.addfunction_specialtopiclist_item, parent, false);
		// items comes from ItemsAdapter and is replaced by each setItems call.
		TopicItem item = items.get(position);
		((TextView) convertView.findViewById(R.id.tv_specialtop_title)).setText(item.getTitle());
		VolleyImageLoad.getInstance().volleyImageLoad(item.getImage(),
				(ImageView) convertView.findViewById(R.id.iv_specialtopiclist_picture));
		return convertView;
	}
}
