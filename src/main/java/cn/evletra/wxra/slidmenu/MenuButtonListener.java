/*
 * Toggles the activity's sliding menu, so one button both opens and closes it. slidingMenu must be
 * set before the first click.
 */
package cn.evletra.wxra.slidmenu;

import android.view.View;

/** 菜单按钮：打开/关闭左侧菜单 */
public class MenuButtonListener implements View.OnClickListener {
	private final SlidMenuMainActivity activity;

	public MenuButtonListener(SlidMenuMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.slidingMenu.toggle();
	}
}
