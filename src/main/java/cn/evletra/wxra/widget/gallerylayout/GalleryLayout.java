/*
 * A horizontal LinearLayout that builds one child per adapter item and gives each an
 * ItemClickListener. openImagePager starts ImagePagerActivity with image URLs, descriptions and a
 * title as extras.
 */
package cn.evletra.wxra.widget.gallerylayout;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import uk.co.senab.photoview.ImagePagerActivity;

/**
 * Gallery布局， 支持适配器
 */
public class GalleryLayout extends LinearLayout {
    private int itemWidth = 200;
    private GalleryAdapter adapter;
    Context context;

    public GalleryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * It is static and takes the layout so that callers can use the layout's stored context to
     * start the activity.
     */
    static void openImagePager(GalleryLayout layout, String[] urls, String[] descs, String title) {
        Intent intent = new Intent(layout.context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_descs", descs);
        intent.putExtra("image_set_title", title);
        layout.context.startActivity(intent);
    }

    public final void setItemWidth(int width) {
        // The width applies only to children added by later setAdapter calls.
        itemWidth = width;
    }

    public final void setAdapter(GalleryAdapter adapter) {
        this.adapter = adapter;
        this.removeAllViews();

        for (int i = 0; i < this.adapter.getCount(); i++) {
            // Each view is built fresh, with no recycled view and no parent, and then gets 10 px
            // side padding and a fixed height of 240 px.
            View view = adapter.getView(i, null, null);
            view.setPadding(10, 0 , 10, 0);
            view.setOnClickListener(new ItemClickListener(this, adapter));
            this.setOrientation(LinearLayout.HORIZONTAL);
            this.addView(view, new LinearLayout.LayoutParams(itemWidth,
                    240));
        }
    }

}
