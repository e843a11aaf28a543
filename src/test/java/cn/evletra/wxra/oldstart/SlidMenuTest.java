/*
 * Exercises the sliding-menu main screen using GeneralNewsTest's page helpers. It covers channel
 * tabs and pages loaded from the stub server, rows that open an article or the bike topic
 * depending on their kind, arrow and tab navigation, and the side menu with its back handling. It
 * also covers settings, sign-in, and NewsFragmentPagerAdapter on its own. Page lists are found by
 * fragment tag and stay null until their fragment is created, so each check waits first.
 */
package cn.evletra.wxra.oldstart;

import static cn.evletra.wxra.oldstart.GeneralNewsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.expand.bike.BikeActivity;
import cn.evletra.wxra.activity.news.NewsDetailActivity;
import cn.evletra.wxra.slidmenu.NewsFragmentPagerAdapter;
import cn.evletra.wxra.slidmenu.SettingsActivity;
import cn.evletra.wxra.slidmenu.SlidMenuMainActivity;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The sliding-menu main screen: channel tabs, head-image pages, rows routed by kind, the side menu, back. */
public class SlidMenuTest extends ServerTest {

	/**
	 * True once the page's fragment has a list with more than two rows; a null list counts as not
	 * loaded.
	 */
	private static boolean loaded(SlidMenuMainActivity a, int page) {
		ListView l = GeneralNewsTest.list(a, page);
		return l != null && l.getAdapter().getCount() > 2;
	}

	@Test
	public void tabsPagesAndRouting() {
		SlidMenuMainActivity a = Robolectric.buildActivity(SlidMenuMainActivity.class).setup().get();
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.mRadioGroup_content);
		// Six channel tabs come from the server; the first and the sixth are checked by their
		// text.
		Wait.until(() -> tabs.getChildCount() == 6);
		assertEquals("要闻", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("单车", ((TextView) tabs.getChildAt(5)).getText().toString());
		Wait.until(() -> loaded(a, 0));
		ListView first = GeneralNewsTest.list(a, 0);
		// The header text is filled separately from the rows, so it needs its own wait.
		Wait.until(() -> ((TextView) first.findViewById(R.id.header_text)).getText().length() > 0);
		assertEquals("市政府召开常务会议 部署春季农业生产工作",
				((TextView) first.findViewById(R.id.header_text)).getText().toString());
		// Row 2 must carry this title and, when clicked, open newsId 1002.
		assertEquals("我市新增三条公交线路 方便市民出行", row(first, 2));
		first.performItemClick(null, 2, 0);
		Intent article = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("1002", article.getStringExtra("newsId"));

		// The right arrow moves the pager forward by one page, from 0 to 1.
		a.findViewById(R.id.arrow_right).performClick();
		assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.mViewPager)).getCurrentItem());
		// On tab 5, row 1 must start BikeActivity with topicId 2 instead of an article, the same
		// topic BikeTest opens.
		tabs.getChildAt(5).performClick();
		Wait.until(() -> GeneralNewsTest.list(a, 5) != null && ((TextView) GeneralNewsTest.list(a, 5)
				.findViewById(R.id.header_text)).getText().length() > 0);
		GeneralNewsTest.list(a, 5).performItemClick(null, 1, 0);
		Intent bike = shadowOf(a).getNextStartedActivity();
		assertEquals(BikeActivity.class.getName(), bike.getComponent().getClassName());
		assertEquals(2, bike.getIntExtra("topicId", 0));
	}

	@Test
	public void sideMenuAndBack() {
		SlidMenuMainActivity a = Robolectric.buildActivity(SlidMenuMainActivity.class).setup().get();
		assertEquals("立即登陆", ((TextView) a.findViewById(R.id.u_login)).getText().toString());
		// Opens the side menu. The first back then shows no toast, the second shows the exit
		// prompt, and the third finishes the activity.
		a.findViewById(R.id.shade_left_arrow).performClick();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// No toast has appeared yet, so the first back is handled without the exit prompt.
		assertNull(ShadowToast.getTextOfLatestToast());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("在按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(a.isFinishing());

		// The settings item starts SettingsActivity, whose feedback item must start the help
		// activity named here by its class name.
		a.findViewById(R.id.menu_settings).performClick();
		Intent settings = shadowOf(a).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
		SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
		assertEquals("设置", ((TextView) s.findViewById(R.id.title)).getText().toString());
		s.findViewById(R.id.feedback).performClick();
		assertEquals("cn.evletra.wxra.activity.all.HelpAndFeedbackActivity",
				shadowOf(s).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signingInFromTheMenuShowsTheUser() throws Exception {
		// The controller is kept so the main screen can be paused while sign-in runs and resumed
		// afterwards; the user label is checked only after that resume.
		ActivityController<SlidMenuMainActivity> c = Robolectric.buildActivity(SlidMenuMainActivity.class).setup();
		c.get().findViewById(R.id.u_login).performClick();
		Intent next = shadowOf(c.get()).getNextStartedActivity();
		c.pause();
		// The sign-in activity is built from whatever class the started intent names.
		Activity login = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		((EditText) login.findViewById(R.id.edittext_userinfo_mobile)).setText("13800000001");
		((EditText) login.findViewById(R.id.edittext_userinfo_password)).setText("abc123");
		// The stub server answers the sign-in, and the login activity finishes once it succeeds,
		// which the wait relies on.
		login.findViewById(R.id.bt_login).performClick();
		Wait.until(login::isFinishing);
		// After resume, the menu's sign-in label must show the mobile number entered above instead
		// of the sign-in prompt.
		c.resume();
		assertEquals("13800000001", ((TextView) c.get().findViewById(R.id.u_login)).getText().toString());
	}

	@Test
	public void newsPagerAdapterShowsItsFragments() {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ViewPager pager = new ViewPager(a);
		pager.setId(R.id.mViewPager);
		a.setContentView(pager);
		ArrayList<Fragment> pages = new ArrayList<Fragment>();
		pages.add(new Fragment());
		pages.add(new Fragment());
		// Created through an empty anonymous subclass; two plain fragments are enough to check
		// getCount and that the first page gets added.
		pager.setAdapter(new NewsFragmentPagerAdapter(a.getSupportFragmentManager(), pages) {});
		// Idling lets the pending fragment transaction run, so page 0 is added.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager.getAdapter().getCount());
		assertTrue(pages.get(0).isAdded());
	}
}
