/*
 * Builds each grid cell by hand as a vertical layout holding an icon over a name, and rebinds
 * recycled cells with the item at that position from ItemsAdapter's list.
 */
package cn.evletra.wxra.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evletra.wxra.model.CommunityItem;
import cn.evletra.wxra.utils.VolleyImageLoad;

/** 分类格子：每格图标（icon 网址，空则默认图）和名称。 */
public class CommunityGridAdapter extends ItemsAdapter<CommunityItem> {
	private final Context context;

	public CommunityGridAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout cell = (LinearLayout) convertView;
		// A new cell is built only when none is recycled; rebinding below relies on child 0 being
		// the ImageView and child 1 the TextView.
		if (cell == null) {
			cell = new LinearLayout(context);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER);
			cell.setPadding(8, 16, 8, 16);
			// The icon side is 48 dp in pixels, e.g. density 2.0 gives 96 px, density 1.5 gives
			// 72.
			int size = (int) (48 * context.getResources().getDisplayMetrics().density);
			cell.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
			TextView name = new TextView(context);
			name.setGravity(Gravity.CENTER);
			cell.addView(name);
		}
		CommunityItem item = items.get(position);
		// The icon string is handed to VolleyImageLoad unchanged, with no prefixing of relative
		// paths.
		VolleyImageLoad.getInstance().volleyImageLoad(item.getIcon(), (ImageView) cell.getChildAt(0));
		((TextView) cell.getChildAt(1)).setText(item.getName());
		return cell;
	}
}
