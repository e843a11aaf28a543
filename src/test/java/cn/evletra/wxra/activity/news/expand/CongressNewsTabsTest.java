/*
 * Opens the screen with five channel tabs, each backed by a NewsListUIFragmentForCongress whose
 * urlprefix argument names a channelId from 12 upward. The tests check paging, refresh, row taps,
 * rotating top items, the title-right button and tab syncing while the pager is dragged. page and
 * fragment find a tab by matching that channelId in the fragment arguments, so tab n maps to
 * channel 12+n. Row counts leave out one extra position, because position 0 of each list holds the
 * top items rather than an article.
 */
package cn.evletra.wxra.activity.news.expand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import cn.evletra.wxra.Constans;
import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.news.NewsDetailActivity;
import cn.evletra.wxra.activity.news.NewsListUIFragmentForCongress;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;
import cn.evletra.wxra.view.PullDownView;
import stubserver.NewsServer;

/** 议事厅 (started as the services tab starts it): five news tabs, paged, with top items, pull-down, rows. */
public class CongressNewsTabsTest extends ServerTest {

	static PullDownView page(CongressNewsActivity a, int tab) {
		// The trailing & stops, for example, channelId=12 from also matching a longer id such as
		// channelId=120.
		String url = "channelId=" + (12 + tab) + "&";
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (f instanceof NewsListUIFragmentForCongress && f.getView() != null
					&& f.getArguments().getString("urlprefix").contains(url))
				return (PullDownView) f.getView().findViewById(R.id.pull_down_view);
		return null;
	}

	static NewsListUIFragmentForCongress fragment(CongressNewsActivity a, int tab) {
		// Unlike page, this does not require a view, so it also finds fragments that are not yet
		// laid out.
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (f.getArguments().getString("urlprefix").contains("channelId=" + (12 + tab) + "&"))
				return (NewsListUIFragmentForCongress) f;
		return null;
	}

	static int rows(PullDownView p) {
		ListView l = p.getListView();
		// For example, 13 positions with one header and one footer give 10 articles.
		return l.getAdapter().getCount() - l.getFooterViewsCount() - l.getHeaderViewsCount() - 1; // row 0: top items
	}

	static String title(PullDownView p, int row) {
		ListView l = p.getListView();
		View v = l.getAdapter().getView(l.getHeaderViewsCount() + row, null, l);
		return ((TextView) v.findViewById(R.id.news_news_list_item_title)).getText().toString();
	}

	static void article(int id, int channel, String title, String time) {
		// Clones article 1202 so the added article has every field the list reads, changing only
		// its id, channel, title and update time.
		JsonObject a = NewsServer.find("articles", "id", "1202").deepCopy();
		a.addProperty("id", id);
		a.addProperty("channelId", channel);
		a.addProperty("title", title);
		a.addProperty("updateTime", time);
		NewsServer.list("articles").add(a);
	}

	@Test
	public void tabsShowPagedNewsAndRowsOpenTheArticle() {
		// Nine older articles in channel 12 push the channel past one page of 10 rows.
		for (int i = 0; i < 9; i++)
			article(1210 + i, 12, "追踪旧闻" + i, "2026-01-0" + (i + 1) + " 08:00");
		CongressNewsActivity a = Robolectric.buildActivity(CongressNewsActivity.class, new Intent()).setup().get();
		assertEquals("议事厅", ((TextView) a.findViewById(R.id.title_textview)).getText().toString());
		RadioGroup tabs = (RadioGroup) a.findViewById(R.id.tab_group);
		assertEquals(5, tabs.getChildCount());
		String names = "";
		for (int i = 0; i < 5; i++)
			names += ((RadioButton) tabs.getChildAt(i)).getText();
		assertEquals("追踪民声部门问政热点", names);

		Wait.until(() -> page(a, 0) != null && rows(page(a, 0)) == 10);
		PullDownView p = page(a, 0);
		assertEquals("追踪：城东菜场改造何时完工", title(p, 1)); // newest first, the top item 1201 not among the rows
		ListView l = p.getListView();
		l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l).performClick(); // footer: more
		// The footer tap loads page 2, which adds a single row.
		Wait.until(() -> rows(page(a, 0)) == 11);
		assertEquals("追踪旧闻0", title(p, 11));

		NewsServer.find("articles", "id", "1202").addProperty("title", "追踪：菜场改造五月完工");
		fragment(a, 0).onRefresh(); // what the pull-down view calls
		Wait.until(() -> title(page(a, 0), 1).equals("追踪：菜场改造五月完工"));
		// The refresh reloads page 1 only, so the count drops back to 10.
		assertEquals(10, rows(page(a, 0)));

		// Position 1 after the header is the first article, because position 0 is the top-items
		// row.
		int pos = l.getHeaderViewsCount() + 1;
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1202", open.getStringExtra("newsId"));

		// The fourth tab button moves the pager to index 3, which is channel 15.
		a.findViewById(R.id.tab_layout4).performClick();
		assertEquals(3, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
		Wait.until(() -> page(a, 3) != null && rows(page(a, 3)) == 1);
		assertEquals("问政：垃圾分类如何落地", title(page(a, 3), 1));
	}

	/** Two top items rotate every 5 s, again after a drag that the list takes over (cancel); closing the screen stops them. */
	@Test
	public void topItemsRotateAfterACancelledDragAndStopWhenClosed() {
		// Making 1202 a top item gives the top pager a second item to rotate to, and leaves one
		// article row.
		NewsServer.find("articles", "id", "1202").addProperty("top", true);
		org.robolectric.android.controller.ActivityController<CongressNewsActivity> c =
				Robolectric.buildActivity(CongressNewsActivity.class, new Intent()).setup();
		Wait.until(() -> page(c.get(), 0) != null && rows(page(c.get(), 0)) == 1);
		ListView l = page(c.get(), 0).getListView();
		ViewPager top = l.getAdapter().getView(l.getHeaderViewsCount(), null, l).findViewById(R.id.viewpager);
		int first = top.getCurrentItem();
		// A leftward drag that ends in a cancel, as when the list takes over the gesture; the
		// rotation must start again after the cancel.
		for (int[] m : new int[][] {{MotionEvent.ACTION_DOWN, 200}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 100},
				{MotionEvent.ACTION_CANCEL, 100}}) {
			MotionEvent e = MotionEvent.obtain(0, 0, m[0], m[1], 10, 0);
			top.dispatchTouchEvent(e);
			e.recycle();
		}
		// Five seconds of main-looper time is one rotation period, so the top pager advances by
		// exactly one item.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(first + 1, top.getCurrentItem());
		// Destroying the activity must stop the rotation, so ten more seconds leave the current
		// item unchanged.
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(first + 1, top.getCurrentItem());
	}

	@Test
	public void titleRightOpensLoginThenMyMessages() {
		// Signed out, the title-right button starts the login screen for a result; signed in as
		// 301, the same button opens the mine list directly.
		Constans.ystUserEntity.setUserId(0);
		CongressNewsActivity a = Robolectric.buildActivity(CongressNewsActivity.class, new Intent()).setup().get();
		a.findViewById(R.id.title_right_textview).performClick();
		assertEquals(CongressLoginActivity.class.getName(),
				shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
		Constans.ystUserEntity.setUserId(301);
		a.findViewById(R.id.title_right_textview).performClick();
		Intent mine = shadowOf(a).getNextStartedActivity();
		assertEquals(CongressGuestbookMyNewsActivity.class.getName(), mine.getComponent().getClassName());
		assertEquals(true, mine.getBooleanExtra("isMyList", false));
		// The user id is static, so it is reset for later tests.
		Constans.ystUserEntity.setUserId(0);
	}

	@Test
	public void draggingTowardThePreviousPageDoesNotSnapThePager() {
		CongressNewsActivity a = Robolectric.buildActivity(CongressNewsActivity.class, new Intent()).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
		RadioGroup tabs = (RadioGroup) a.findViewById(R.id.tab_group);
		// The checked-id assertions depend on each tab button's id equalling its page index.
		pager.setCurrentItem(2, false); // swiped to the third page
		assertEquals(2, tabs.getCheckedRadioButtonId());
		pager.beginFakeDrag();
		// Dragging right by 0.6 of the width moves toward page 1 while the finger stays down, and
		// neither the page nor the tab may change yet.
		pager.fakeDragBy(pager.getWidth() * 0.6f); // the finger is still down
		assertEquals(2, pager.getCurrentItem());
		assertEquals(2, tabs.getCheckedRadioButtonId());
		pager.endFakeDrag();
		// Once the release has settled, the checked tab must match whichever page the pager landed
		// on.
		ShadowLooper.idleMainLooper();
		assertEquals(pager.getCurrentItem(), tabs.getCheckedRadioButtonId());
	}
}
