/*
 * Builds each row by hand as a 64 dp cover image beside a title and a time-plus-state line, and
 * rebinds recycled rows from the items list; the state text comes from signup first and then
 * isEnd.
 */
package cn.evletra.wxra.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.evletra.wxra.model.HotActivityItem;
import cn.evletra.wxra.utils.VolleyImageLoad;

/** 城市活动列表：每行封面图、标题，以及时间和报名状态。 */
public class HotListAdapter extends ItemsAdapter<HotActivityItem> {
	/**
	 * Prefix added to image paths that do not start with http.
	 */
	static final String BASE = "http://wap.citynews.example";
	/**
	 * Indexed by isEnd: 0 报名中, 1 已结束, 2 已满员.
	 */
	private static final String[] STATES = { "报名中", "已结束", "已满员" };
	private final Activity activity;

	public HotListAdapter(Activity activity, ListView listView) {
		this.activity = activity;
	}

	/** The row's state text: signed up first, else by isEnd. */
	private static String state(HotActivityItem item) {
		// A signup value of 1 wins over any isEnd value.
		if (item.getSignup() == 1)
			return "已报名";
		// An isEnd outside 0..2, such as -1 or 3, shows no state text instead of indexing past the
		// array.
		return item.getIsEnd() >= 0 && item.getIsEnd() < STATES.length ? STATES[item.getIsEnd()] : "";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		// Row layout is built once; rebinding relies on child 0 being the image and child 1 the
		// vertical text column with title then info.
		if (row == null) {
			row = new LinearLayout(activity);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(16, 12, 16, 12);
			int size = (int) (64 * activity.getResources().getDisplayMetrics().density);
			row.addView(new ImageView(activity), new LinearLayout.LayoutParams(size, size));
			LinearLayout texts = new LinearLayout(activity);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.setPadding(16, 0, 0, 0);
			TextView title = new TextView(activity);
			title.setTextSize(16);
			texts.addView(title);
			texts.addView(new TextView(activity));
			row.addView(texts);
		}
		HotActivityItem item = items.get(position);
		String img = item.getImg();
		// Null, empty or http paths pass unchanged; any other path gets BASE prepended, e.g.
		// "/p.jpg" becomes BASE followed by "/p.jpg".
		VolleyImageLoad.getInstance().volleyImageLoad(img == null || img.isEmpty() || img.startsWith("http") ? img : BASE + img,
				(ImageView) row.getChildAt(0));
		LinearLayout texts = (LinearLayout) row.getChildAt(1);
		((TextView) texts.getChildAt(0)).setText(item.getTitle());
		((TextView) texts.getChildAt(1)).setText(item.getTime() + "  " + state(item));
		return row;
	}
}
