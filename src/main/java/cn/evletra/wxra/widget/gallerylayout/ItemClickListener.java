/*
 * Any click, whichever item was tapped, opens the image pager with the adapter's whole URL,
 * caption and title sets, read from the adapter at click time.
 */
package cn.evletra.wxra.widget.gallerylayout;

import android.view.View;

/**
 * 点击GalleryLayout中的一项：打开图片浏览页
 */
class ItemClickListener implements View.OnClickListener {
	private final GalleryLayout layout;
	private final GalleryAdapter adapter;

	ItemClickListener(GalleryLayout layout, GalleryAdapter adapter) {
		this.layout = layout;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		GalleryLayout.openImagePager(layout, adapter.getImageUrls(), adapter.getImageDescs(), adapter.getTitle());
	}
}
