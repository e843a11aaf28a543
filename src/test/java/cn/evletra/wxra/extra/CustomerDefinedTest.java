/*
 * Runs the women's news tabs, the journalist news list and the dating profile list against the
 * test server, checking paging, refresh, tab switching and the detail screen each row opens. The
 * list helpers return counts and titles that ignore header and footer rows. womanList finds a
 * tab's fragment by the tag a FragmentPagerAdapter gives it, and returns null until that fragment
 * has a view, so Wait.until can poll before the page exists. Detail screens are built from the
 * Intent that the list actually started, which ties each list's extras to what its detail screen
 * reads.
 */
package cn.evletra.wxra.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.customerdefined.JournalistNewsDetailActivity;
import cn.evletra.wxra.activity.customerdefined.JournalistNewsListActivity;
import cn.evletra.wxra.activity.customerdefined.MarriageNewsDetailActivity;
import cn.evletra.wxra.activity.customerdefined.MarriageNewsListActivity;
import cn.evletra.wxra.activity.customerdefined.WomanMainActivity;
import cn.evletra.wxra.activity.customerdefined.WomanNewsDetailActivity;
import cn.evletra.wxra.activity.customerdefined.WomanNewsListUIFragment;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.NewsServer;

/** Women's news tabs, the journalist list and the dating profiles: paged lists, refresh, details. */
public class CustomerDefinedTest extends ServerTest {

	/**
	 * Adapter count minus header and footer rows gives the data rows only. A null list counts as
	 * 0, so polls may start before the fragment is created.
	 */
	static int rows(ListView l) {
		return l == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	static View rowView(ListView l, int pos) {
		// The adapter index is offset by the header count, so pos 0 is the first data row.
		View v = l.getAdapter().getView(pos + l.getHeaderViewsCount(), null, l);
		// Measures and lays out the row at a fixed 320 by 80 so its text views are set and
		// findable, as they would be on screen.
		v.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 320, 80);
		return v;
	}

	/** Scrolls to the list's end, where it loads more. */
	static void toTheEnd(ListView l) {
		// Selecting the last position, footer included, is what makes the list reach its end and
		// ask for the next page.
		l.setSelection(l.getCount() - 1);
	}

	static String title(ListView l, int pos) {
		return ((TextView) rowView(l, pos).findViewById(R.id.news_news_list_item_title)).getText().toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String html(Activity a, int id) {
		WebView w = (WebView) a.findViewById(id);
		// Page content arrives asynchronously through loadDataWithBaseURL, so this waits until the
		// WebView shadow has recorded a call.
		Wait.until(() -> shadowOf(w).getLastLoadDataWithBaseURL() != null);
		return shadowOf(w).getLastLoadDataWithBaseURL().data;
	}

	static ListView womanList(WomanMainActivity a, int page) {
		// The tag format is the one a FragmentPagerAdapter uses for the page at this index of the
		// pager with this id.
		Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.tabViewPager + ":" + page);
		// The ListView is assumed to be the first child of the fragment's root view.
		return f == null || f.getView() == null ? null : (ListView) ((ViewGroup) f.getView()).getChildAt(0);
	}

	@Test
	public void womanTabsPagesRefreshAndDetail() {
		copies("womenNews", "1", 8);
		WomanMainActivity a = Robolectric.buildActivity(WomanMainActivity.class).setup().get();
		assertEquals("示例女性资讯平台", text(a, R.id.header_text));
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.tabGroup);
		assertEquals(5, tabs.getChildCount());
		assertEquals("巾帼", ((TextView) tabs.getChildAt(3)).getText().toString());
		// The first page holds 10 rows; reaching the end below adds two more, for 12.
		Wait.until(() -> rows(womanList(a, 0)) == 10);
		assertEquals("最美家庭评选结果揭晓", title(womanList(a, 0), 0));
		WomanNewsListUIFragment f = (WomanNewsListUIFragment) a.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.tabViewPager + ":0");
		toTheEnd(womanList(a, 0));
		Wait.until(() -> rows(womanList(a, 0)) == 12);
		assertEquals("妇联开展巾帼志愿服务月活动", title(womanList(a, 0), 11));
		// Scrolls back to the top so the refresh result is seen at position 0.
		womanList(a, 0).setSelection(0);

		JsonObject n = new JsonObject();
		n.addProperty("id", 9);
		n.addProperty("cid", 18);
		n.addProperty("title", "三八红旗手表彰大会召开");
		n.addProperty("updateTime", "2026-12-09");
		n.addProperty("image", "w9.jpg");
		n.addProperty("content", "<p>表彰大会在市民中心召开。</p>");
		NewsServer.list("womenNews").add(n);
		// Called directly on the fragment rather than through a drag. The refresh reloads from
		// page 1, so the new item leads and the count falls back from 12 to 10.
		f.onRefresh();
		Wait.until(() -> title(womanList(a, 0), 0).equals("三八红旗手表彰大会召开"));
		assertEquals(10, rows(womanList(a, 0)));

		tabs.getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) a.findViewById(R.id.tabViewPager)).getCurrentItem());
		Wait.until(() -> rows(womanList(a, 1)) == 1);
		assertEquals("市领导调研妇女儿童工作", title(womanList(a, 1), 0));

		// Position 1 is the first data row after the header, which is now the refreshed item, so
		// the extra must be its id "9".
		womanList(a, 0).performItemClick(null, 1, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(WomanNewsDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("9", open.getStringExtra("newsId"));
		Activity d = Robolectric.buildActivity(WomanNewsDetailActivity.class, open).setup().get();
		String page = html(d, R.id.detailWebView);
		assertEquals("三八红旗手表彰大会召开", text(d, R.id.journalistnewDetailTitle));
		assertEquals("2026-12-09", text(d, R.id.journalistnewDetailTime));
		// The image name sent by the server must appear expanded into a full upload URL in the
		// rendered page.
		assertTrue(page.contains("http://www.women.example/upload/w9.jpg") && page.contains("表彰大会在市民中心召开"));
	}

	@Test
	public void journalistListPagesAndDetail() {
		copies("journalistNews", "1", 8);
		JournalistNewsListActivity a = Robolectric.buildActivity(JournalistNewsListActivity.class).setup().get();
		ListView l = (ListView) ((ViewGroup) a.findViewById(R.id.pull_down_view)).getChildAt(0);
		// Same paging as the women's list: 10 rows on the first page, then 12 after the end is
		// reached.
		Wait.until(() -> rows(l) == 10);
		assertEquals("采访非遗传承人", title(l, 0));
		toTheEnd(l);
		Wait.until(() -> rows(l) == 12);
		// Reaching the end a second time must not add rows. The wait only needs some request for
		// page 2 to be logged, and the count must still be 12.
		toTheEnd(l);
		Wait.until(() -> NewsServer.log().stream().anyMatch(r -> "2".equals(r.params.get("page"))));
		assertEquals(12, rows(l));

		// The position counts the list's header rows too; the extras carry the title and update
		// time of the row at that position.
		l.performItemClick(null, 4, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(JournalistNewsDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("小记者走进消防站", open.getStringExtra("title"));
		assertEquals("2026-11-20", open.getStringExtra("updateTime"));
		Activity d = Robolectric.buildActivity(JournalistNewsDetailActivity.class, open).setup().get();
		String page = html(d, R.id.detailWebView);
		assertEquals("小记者", text(d, R.id.header_text));
		assertEquals("来源：示例少年通讯社", text(d, R.id.journalistnewDetailSource));
		assertTrue(page.contains("小记者们体验了消防员的一天"));
	}

	/** Volume and the other keys the journalist detail does not use are left to the system. */
	@Test
	public void journalistDetailLeavesOtherKeys() {
		JournalistNewsListActivity a = Robolectric.buildActivity(JournalistNewsListActivity.class).setup().get();
		ListView l = (ListView) ((ViewGroup) a.findViewById(R.id.pull_down_view)).getChildAt(0);
		Wait.until(() -> rows(l) > 0);
		// Opens whatever the first row starts; any item will do, since only key handling is
		// checked.
		l.performItemClick(null, 1, 0);
		Activity d = Robolectric.buildActivity(JournalistNewsDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		// false means the detail screen did not consume the volume key, so it reaches the system;
		// the screen must also not close because of it.
		assertFalse(d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(d.isFinishing());
	}

	@Test
	public void marriageProfilesPagesAndDetail() {
		copies("marriageProfiles", "1", 8);
		MarriageNewsListActivity a = Robolectric.buildActivity(MarriageNewsListActivity.class).setup().get();
		assertEquals("示例交友平台", text(a, R.id.header_text));
		ListView l = (ListView) ((ViewGroup) a.findViewById(R.id.pull_down_view)).getChildAt(0);
		Wait.until(() -> rows(l) == 10);
		// The first request for the list must ask for page 1.
		assertEquals("1", NewsServer.last("/profiles.json").params.get("page"));
		toTheEnd(l);
		Wait.until(() -> rows(l) == 12);
		View row = rowView(l, 1);
		assertEquals("陈女士", ((TextView) row.findViewById(R.id.marriage_item_name)).getText().toString());

		// The row view is passed along with position 2; the intent carries newsId "3" and a
		// non-null "bm" parcelable.
		l.performItemClick(row, 2, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(MarriageNewsDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("3", open.getStringExtra("newsId"));
		assertNotNull(open.getParcelableExtra("bm"));
		Activity d = Robolectric.buildActivity(MarriageNewsDetailActivity.class, open).setup().get();
		// The name fills in asynchronously, so the test waits for it before checking the other
		// fields.
		Wait.until(() -> text(d, R.id.detailProfileName).equals("陈女士"));
		assertEquals("完善度：60%", text(d, R.id.detailProfileCompleteness));
		assertEquals("职业：护士", text(d, R.id.profileInfoListItem4));

		// An id the server does not know: the screen must show the network failure toast and leave
		// the name field empty.
		Activity gone = Robolectric.buildActivity(MarriageNewsDetailActivity.class,
				new Intent().putExtra("newsId", "99")).setup().get();
		Wait.until(() -> "网络不给力，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(gone, R.id.detailProfileName));
	}
}
