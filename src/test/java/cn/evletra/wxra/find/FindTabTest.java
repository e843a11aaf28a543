/*
 * Tests the Find tab of the main screen: a list of activity items from channel 101 inside a
 * PullDownView, paged by a footer, refreshed by pulling down, with each row opening a screen that
 * depends on the item. The fields a, pull and list are filled by opened(), which needs a already
 * built and the tab already chosen. openByTab does both for the tab button, while the last test
 * instead calls upFragment first. rows() unwraps the HeaderViewListAdapter, so row indexes exclude
 * the header and footer. addActivity clones an existing item, so new rows keep that item's other
 * fields and differ only in id, title and time.
 */
package cn.evletra.wxra.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.WebViewHtmlActivity;
import cn.evletra.wxra.activity.news.NewsDetailActivity;
import cn.evletra.wxra.addfunction.specialtopic.SpecialItemActivity;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;
import cn.evletra.wxra.tabhost.FragmentFind2;
import cn.evletra.wxra.tabhost.MainActivity_Weixin;
import cn.evletra.wxra.view.PullDownView;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.NewsServer;

/** Find tab (tab 4): the 互动 activity list (channel 101), paged, pull-down refresh, rows routed like news rows. */
public class FindTabTest extends ServerTest {

	private MainActivity_Weixin a;
	private PullDownView pull;
	private ListView list;

	private void opened() {
		// Lets the tab switch and its fragment transaction finish, so the fragment tagged "3" has
		// a view.
		shadowOf(Looper.getMainLooper()).idle();
		View tab = a.getSupportFragmentManager().findFragmentByTag("3").getView();
		pull = (PullDownView) tab.findViewById(R.id.pull_down_view);
		list = pull.getListView();
	}

	private void openByTab() {
		a = Robolectric.buildActivity(MainActivity_Weixin.class).setup().get();
		a.findViewById(R.id.tab_rb_4).performClick();
		opened();
	}

	private ListAdapter rows() {
		// The wrapped adapter counts only data rows; list.getAdapter() would include the header
		// and footer.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private String title(int i) {
		return ((TextView) rows().getView(i, null, list).findViewById(R.id.titleText)).getText().toString();
	}

	private void tapFooter() {
		// The last adapter item is the footer, so this builds it and clicks it as a user tapping
		// "load more" would.
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
	}

	private Intent tapRow(int i) {
		// The same i is passed as both the position and the id.
		list.performItemClick(rows().getView(i, null, list), i, i);
		return shadowOf(a).getNextStartedActivity();
	}

	private static void addActivity(int id, String title, String time) {
		// Deep-copied so changes to the new item leave 1101 untouched in the server's list.
		JsonObject o = NewsServer.find("articles", "id", "1101").deepCopy();
		o.addProperty("id", id);
		o.addProperty("title", title);
		o.addProperty("updateTime", time);
		NewsServer.list("articles").add(o);
	}

	@Test
	public void activityListOfChannel101NewestFirst() {
		openByTab();
		Wait.until(() -> rows().getCount() == 3);
		assertEquals(View.GONE, a.findViewById(R.id.loadLayout).getVisibility());
		// The first article-list request must be for channel 101, page 1.
		NewsServer.Req first = NewsServer.log().stream().filter(q -> q.path.equals("/port/article/list.jhtml")).findFirst().get();
		assertEquals("101", first.params.get("channelId"));
		assertEquals("1", first.params.get("page"));
		assertEquals("报名｜周末亲子护河志愿活动", title(0));
		assertEquals("投票｜你最喜爱的城市公园", title(1));
		// Row 2's fields are read from a freshly built row view: its time text and the users count
		// "51".
		View row = rows().getView(2, null, list);
		assertEquals("2026-03-01 09:30", ((TextView) row.findViewById(R.id.timeText)).getText().toString());
		assertEquals("51", ((TextView) row.findViewById(R.id.usersText)).getText().toString());
	}

	/** A first page that is not the list's JSON: the spinner gives way to the error view, whose tap loads again. */
	@Test
	public void badFirstPageShowsTheErrorView() {
		// Every list request returns plain text instead of JSON, so the first page fails to parse.
		NewsServer.fault("/port/article/list.jhtml", q -> q.text("not json"));
		openByTab();
		View tab = a.getSupportFragmentManager().findFragmentByTag("3").getView();
		Wait.until(() -> tab.findViewById(R.id.errorLayout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, tab.findViewById(R.id.loadLayout).getVisibility());
		// Restores normal replies, so the tap on the error view that follows loads the 3 items.
		NewsServer.reset();
		tab.findViewById(R.id.errorLayout).performClick();
		Wait.until(() -> rows().getCount() == 3);
		assertEquals(View.GONE, tab.findViewById(R.id.errorLayout).getVisibility());
	}

	@Test
	public void footerLoadsTheNextPageAndPullDownStartsOver() {
		// 12 added plus the 3 already present make 15 items: 10 on page 1 and 5 on page 2.
		for (int i = 0; i < 12; i++)
			addActivity(1110 + i, "往期活动" + i, "2026-02-" + (10 + i) + " 10:00");
		openByTab();
		Wait.until(() -> rows().getCount() >= 10);
		TextView footer = (TextView) a.findViewById(R.id.footer_text);
		// The list may already have asked for page 2 by reaching its end; the footer is tapped
		// only if it has not.
		if (rows().getCount() == 10 && footer.getText().toString().equals("查看更多"))
			tapFooter(); // the list's end, reached by scrolling or by tapping 查看更多
		Wait.until(() -> rows().getCount() == 15);
		// Newest first: item 0, with the earliest time, is last at index 14.
		assertEquals("往期活动0", title(14));
		if (footer.getText().toString().equals("查看更多"))
			tapFooter();
		// Page 3 comes back empty and the footer switches to its no-more text, so no page 4 is
		// requested.
		Wait.until(() -> footer.getText().toString().equals("没有更多了")); // page 3 is empty: no more fetching
		assertEquals("3", NewsServer.last("/port/article/list.jhtml").params.get("page"));

		addActivity(1130, "新活动：植树节认领树苗", "2026-03-10 08:00");
		list.setSelection(0); // back to the top of the list
		// Lets the scroll to the top settle before the drag starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		// Requests logged from here on belong to the pull-down refresh.
		int mark = NewsServer.log().size();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		// Down at y 10, a 30 px move, then a move to y 340 and release there: about a 330 px drag.
		float[] ys = {10, 40, 340, 340};
		for (int i = 0; i < 4; i++) { // pull the list down past its head and let go
			long now = SystemClock.uptimeMillis();
			MotionEvent e = MotionEvent.obtain(now, now, actions[i], 50, ys[i], 0);
			pull.dispatchTouchEvent(e);
			e.recycle();
		}
		// The refresh starts over at page 1, so the list drops back to 10 rows with the new item
		// on top.
		Wait.until(() -> rows().getCount() == 10);
		assertEquals("新活动：植树节认领树苗", title(0));
		assertEquals("1", NewsServer.log().get(mark).params.get("page"));
	}

	@Test
	public void homeMoreLinkOpensTheTabAndRowsRoute() {
		a = Robolectric.buildActivity(MainActivity_Weixin.class).setup().get();
		// Opening the tab this way must give the same FragmentFind2 under tag "3" as the tab
		// button.
		a.upFragment(3); // what the home page's "more" under its activities does
		opened();
		assertEquals(FragmentFind2.class, a.getSupportFragmentManager().findFragmentByTag("3").getClass());
		Wait.until(() -> rows().getCount() == 3);
		// Rows route by item: the first opens the article detail, the second a web page, the third
		// a topic screen with topicId 1.
		Intent detail = tapRow(0);
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1101", detail.getStringExtra("newsId"));
		Intent web = tapRow(1);
		assertEquals(WebViewHtmlActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://wap.news.example/vote/park.html", web.getStringExtra("url"));
		Intent topic = tapRow(2);
		assertEquals(SpecialItemActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals(1, topic.getIntExtra("topicId", 0));
	}
}
