/*
 * Inflates disclose_list_item rows and fills title, a type-and-time line and a thumbnail,
 * delegating the thumbnail rule to NewsListAdapter.showThumb with the baseUrl given at
 * construction.
 */
package cn.evletra.wxra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.model.DiscloseItem;

/** 爆料列表：标题、类别与时间、首张图片（相对路径加 baseUrl；无图时隐藏）。 */
public class DiscloseListAdapter extends ItemsAdapter<DiscloseItem> {
	private final Context context;
	private final String baseUrl;

	public DiscloseListAdapter(Context context, String baseUrl) {
		this.context = context;
		this.baseUrl = baseUrl;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.disclose_list_item, parent, false);
		// The info line joins type name and time with two spaces; a null value prints as the text
		// null.
		DiscloseItem item = items.get(position);
		((TextView) convertView.findViewById(R.id.disclose_item_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.disclose_item_info)).setText(item.getTypeName() + "  " + item.getTime());
		NetworkImageView image = (NetworkImageView) convertView.findViewById(R.id.disclose_item_img);
		String path = item.getImg();
		// showThumb hides the image for a null or empty path, keeps a path starting with http, and
		// otherwise loads baseUrl + path, e.g. "/a.jpg" becomes baseUrl followed by "/a.jpg".
		NewsListAdapter.showThumb(image, path, baseUrl);
		return convertView;
	}
}
