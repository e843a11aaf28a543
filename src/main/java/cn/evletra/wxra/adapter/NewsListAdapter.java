/*
 * Inflates simple_news_list_item rows with title, optional thumbnail and a topic mark; showThumb
 * holds the thumbnail rule that the disclose and public-account lists reuse.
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
import cn.evletra.wxra.entity.NewsItem;
import cn.evletra.wxra.utils.VolleyImageLoad;

/** 新闻列表：标题、缩略图（相对路径加 baseUrl；无图时隐藏），专题加角标。 */
public class NewsListAdapter extends ItemsAdapter<NewsItem> {
	private final Context context;
	private final String baseUrl;

	public NewsListAdapter(Context context, ListView listView, String baseUrl) {
		this.context = context;
		this.baseUrl = baseUrl;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.simple_news_list_item, parent, false);
		NewsItem item = items.get(position);
		((TextView) convertView.findViewById(R.id.news_news_list_item_title)).setText(item.getTitle());
		NetworkImageView image = (NetworkImageView) convertView.findViewById(R.id.news_news_list_item_image);
		String path = item.getThumbImagePath();
		showThumb(image, path, baseUrl);
		// The mark shows only for a topicId above 0, and is hidden otherwise so recycled rows do
		// not keep it.
		convertView.findViewById(R.id.iv_news_list_item_markimage)
				.setVisibility(item.getTopicId() > 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}

	/** 缩略图：相对路径加 baseUrl，无图时隐藏 */
	static void showThumb(NetworkImageView image, String path, String baseUrl) {
		if (path == null || path.length() == 0) {
			image.setVisibility(View.GONE);
		} else {
			// Visibility is restored because a recycled row may have been hidden by an earlier
			// item without an image.
			image.setVisibility(View.VISIBLE);
			VolleyImageLoad.getInstance().netImgViewImageLoad(path.startsWith("http") ? path : baseUrl + path, image);
		}
	}
}
