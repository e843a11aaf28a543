/*
 * Inflates marriage_list_item rows, caching their views in a ListItemHolder set as the row's tag,
 * and fills name, intro and a photo loaded through VolleyImageLoad.
 */
package cn.evletra.wxra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.entity.MarriageListItem;
import cn.evletra.wxra.utils.VolleyImageLoad;

/** 交友档案列表：照片（相对路径加 baseUrl）、姓名、简介；每行的 tag 是 ListItemHolder。 */
public class MarriageListAdapter extends ItemsAdapter<MarriageListItem> {
	private final Context context;
	private final String baseUrl;

	public MarriageListAdapter(Context context, ListView listView, String baseUrl) {
		this.context = context;
		this.baseUrl = baseUrl;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemHolder holder;
		// The holder is made only for a freshly inflated row; a recycled row must already carry
		// one as its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.marriage_list_item, parent, false);
			holder = new ListItemHolder();
			// photoView is typed ImageView but holds the NetworkImageView, which is why the load
			// below casts it back.
			holder.photoView = (NetworkImageView) convertView.findViewById(R.id.marriage_item_photo);
			holder.nameView = (TextView) convertView.findViewById(R.id.marriage_item_name);
			holder.introView = (TextView) convertView.findViewById(R.id.marriage_item_intro);
			convertView.setTag(holder);
		} else
			holder = (ListItemHolder) convertView.getTag();
		MarriageListItem item = items.get(position);
		holder.nameView.setText(item.getName());
		holder.introView.setText(item.getIntro());
		String path = item.getPhoto();
		// No load is started for a null or empty photo; a path starting with http is used as is,
		// otherwise baseUrl is prepended.
		if (path != null && path.length() > 0)
			VolleyImageLoad.getInstance().netImgViewImageLoad(path.startsWith("http") ? path : baseUrl + path,
					(NetworkImageView) holder.photoView);
		return convertView;
	}
}
