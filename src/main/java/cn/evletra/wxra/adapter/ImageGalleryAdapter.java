/*
 * Supplies gallery pages as full-width ImageViews half as tall, each showing a RecommendItem's
 * image with its title as the content description.
 */
package cn.evletra.wxra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.evletra.wxra.model.RecommendItem;
import cn.evletra.wxra.utils.VolleyImageLoad;

/** 首页轮换图：每项一张整屏宽的推荐图（高 = 宽 / 2），图片说明为推荐标题。 */
public class ImageGalleryAdapter extends ItemsAdapter<RecommendItem> {
	private final Context context;
	private final int screenWidth;

	public ImageGalleryAdapter(Context context, int screenWidth) {
		this.context = context;
		this.screenWidth = screenWidth;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		// Size is reset on every bind, e.g. a screenWidth of 1080 gives 1080 by 540 px.
		image.setLayoutParams(new Gallery.LayoutParams(screenWidth, screenWidth / 2));
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		RecommendItem item = items.get(position);
		image.setContentDescription(item.getTitle());
		String url = item.getImage();
		// No load is started for a null or empty image; a path without http gets the fixed news
		// host prepended.
		if (url != null && url.length() > 0) {
			VolleyImageLoad.getInstance().volleyImageLoad(url.startsWith("http") ? url : "http://news.example" + url,
					image);
		}
		return image;
	}
}
