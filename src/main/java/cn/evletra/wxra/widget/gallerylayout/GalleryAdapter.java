/*
 * Adds to BaseAdapter the picture URLs, captions and set title that ItemClickListener passes to
 * the image pager.
 */
package cn.evletra.wxra.widget.gallerylayout;

import android.widget.BaseAdapter;

/**
 * GalleryLayout的适配器：除了每一项的View，还提供点击后在图片浏览页显示的图片地址、说明和标题
 */
public abstract class GalleryAdapter extends BaseAdapter {

	public abstract String[] getImageUrls();

	public abstract String[] getImageDescs();

	public abstract String getTitle();
}
