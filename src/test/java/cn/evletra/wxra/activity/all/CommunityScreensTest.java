/*
 * Checks CommunityListActivity and CommunityGridViewActivity, both opened with a title and a
 * categoryUrl that points at NewsServer. Each screen waits for the category's three items, checks
 * a label, and taps every item: two open WebViewHtmlActivity with the item's link and the third
 * opens nothing. Each then closes with back. Category 9 shows the failure toast and leaves the
 * grid empty. opened takes one started intent off the activity's queue, so each tap is checked on
 * its own.
 */
package cn.evletra.wxra.activity.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.WebViewHtmlActivity;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Community categories as list and grid: load from categoryUrl, taps by type, back; a failing category. */
public class CommunityScreensTest extends ServerTest {
	/**
	 * The category id is appended to this URL; category 1 has items on the server and category 9
	 * does not.
	 */
	static final String URL = "http://wap.citynews.example/port/community/list.jhtml?categoryId=";

	/**
	 * title fills the title bar, and categoryUrl is the address the screen loads.
	 */
	static Intent extras(int category) {
		return new Intent().putExtra("title", "社区服务").putExtra("categoryUrl", URL + category);
	}

	static String opened(Activity a) {
		// Each call removes one intent from the queue, so a later null check sees only starts made
		// after it.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewHtmlActivity.class.getName(), i.getComponent().getClassName());
		return i.getStringExtra("url");
	}

	@Test
	public void listLoadsAndOpensByType() {
		CommunityListActivity a = Robolectric.buildActivity(CommunityListActivity.class, extras(1)).setup().get();
		assertEquals("社区服务", ((TextView) a.findViewById(R.id.navStatusTextView)).getText().toString());
		AdapterView<?> l = (AdapterView<?>) a.findViewById(R.id.newslist);
		Wait.until(() -> l.getAdapter().getCount() == 3);
		// In the list, each row is a bare TextView.
		assertEquals("停水停电", ((TextView) l.getAdapter().getView(2, null, l)).getText().toString());
		l.performItemClick(null, 0, 0);
		assertEquals("http://wap.citynews.example/community/guide.html", opened(a));
		l.performItemClick(null, 1, 0);
		// Item 1's link points outside the server and is opened as it is.
		assertEquals("http://weather1.sina.cn/?vt=4", opened(a));
		l.performItemClick(null, 2, 0);
		// Item 2 opens nothing, so no intent is waiting in the queue.
		assertNull(shadowOf(a).getNextStartedActivity());
		a.findViewById(R.id.btnActionButton).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void gridLoadsAndOpensByType() {
		CommunityGridViewActivity a = Robolectric.buildActivity(CommunityGridViewActivity.class, extras(1)).setup().get();
		AdapterView<?> g = (AdapterView<?>) a.findViewById(R.id.categoryGrid);
		Wait.until(() -> g.getAdapter().getCount() == 3);
		// A grid cell is a LinearLayout whose child 1 is the label.
		LinearLayout cell = (LinearLayout) g.getAdapter().getView(1, null, g);
		assertEquals("天气", ((TextView) cell.getChildAt(1)).getText().toString());
		// Tapping in a different order gives the same links, which shows that the link comes from
		// the tapped item and not from the tap count.
		g.performItemClick(null, 1, 0);
		assertEquals("http://weather1.sina.cn/?vt=4", opened(a));
		g.performItemClick(null, 0, 0);
		assertEquals("http://wap.citynews.example/community/guide.html", opened(a));
		g.performItemClick(null, 2, 0);
		assertNull(shadowOf(a).getNextStartedActivity());
		a.findViewById(R.id.btnActionButton).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void unknownCategoryToastsFailure() {
		CommunityGridViewActivity a = Robolectric.buildActivity(CommunityGridViewActivity.class, extras(9)).setup().get();
		Wait.until(() -> "数据加载失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		// A failed load leaves the grid's adapter with no items.
		assertEquals(0, ((AdapterView<?>) a.findViewById(R.id.categoryGrid)).getAdapter().getCount());
	}
}
