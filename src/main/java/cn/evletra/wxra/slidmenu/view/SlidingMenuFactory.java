/*
 * Builds and returns a left sliding menu laid over the activity's content. Its login and settings
 * entries are wired to open their screens.
 */
package cn.evletra.wxra.slidmenu.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.user.LoginActivity;
import cn.evletra.wxra.data.SessionConfig;
import cn.evletra.wxra.slidmenu.SettingsActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/** 主界面左侧菜单：登录（未登录时）、设置。 */
public class SlidingMenuFactory {
	private final Activity activity;

	public SlidingMenuFactory(Activity activity) {
		this.activity = activity;
	}

	public SlidingMenu initSlidingMenu() {
		SlidingMenu menu = new SlidingMenu(activity, SlidingMenu.SLIDING_CONTENT);
		menu.setMode(SlidingMenu.LEFT);
		// Only a touch starting at the screen edge drags the menu open, so swipes in the content
		// still reach the content.
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		// A third of the screen stays visible beside the open menu. On a 1080 px screen, 360 px of
		// the page remain.
		menu.setBehindOffset(activity.getResources().getDisplayMetrics().widthPixels / 3);
		menu.setMenu(R.layout.slidingmenu_menu);
		menu.findViewById(R.id.u_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login opens only while the session's user name is empty. A tap from a signed-in
				// user does nothing.
				if ("".equals(SessionConfig.UserSession.getUserName()))
					activity.startActivity(new Intent(activity, LoginActivity.class).putExtra("isZone", false));
			}
		});
		menu.findViewById(R.id.menu_settings).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, SettingsActivity.class));
			}
		});
		return menu;
	}
}
