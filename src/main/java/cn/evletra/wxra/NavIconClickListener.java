/*
 * Finds which of the twelve icons was clicked by scanning ICONS in order. The channel number is
 * that index plus one, so changing the array order changes which channel each icon opens.
 */
package cn.evletra.wxra;

import android.content.Intent;
import android.view.View;

import cn.evletra.wxra.slidmenu.GeneralNewsFragmentActivity;

/**
 * 首页十二个导航图标：第 N 个打开栏目页 GeneralNewsFragmentActivity，标题为图标的说明文字，
 * 栏目取自 /port/channel/list.jhtml?nav=N。
 */
public class NavIconClickListener implements View.OnClickListener {
	/**
	 * Order matters here: index 0 is nav=1, so navIcon_5 at index 4 opens nav=5.
	 */
	static final int[] ICONS = { R.id.navIcon_1, R.id.navIcon_2, R.id.navIcon_3, R.id.navIcon_4, R.id.navIcon_5,
			R.id.navIcon_6, R.id.navIcon_7, R.id.navIcon_8, R.id.navIcon_9, R.id.navIcon_10, R.id.navIcon_11,
			R.id.navIcon_12 };

	private final MainActivity activity;

	public NavIconClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < ICONS.length; i++) {
			if (ICONS[i] == v.getId()) {
				Intent intent = new Intent(activity, GeneralNewsFragmentActivity.class);
				intent.putExtra("title", String.valueOf(v.getContentDescription()));
				intent.putExtra("url", "http://wap.newsportal.example/port/channel/list.jhtml?nav=" + (i + 1));
				activity.startActivity(intent);
				// Stops at the first match. A view whose id is not in ICONS starts nothing.
				return;
			}
		}
	}
}
