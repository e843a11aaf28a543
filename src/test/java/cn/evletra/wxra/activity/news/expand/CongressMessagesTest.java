/*
 * Drives the message list screen in both its modes, public and the signed-in user's own, against
 * the stub news server. The tests check paging, the footer's retry text after a failed page, the
 * pull-down header's refresh cycle and the detail screen that a row opens. The static helpers read
 * rows through the PullDownView's ListView, always offsetting by the header view count so that row
 * 0 is the first message. Each helper builds a fresh view from the adapter, and every test waits
 * on the server's asynchronous answers with Wait.until. signOut runs before each test because the
 * login lives in static Constans fields and would otherwise carry over from one test to the next.
 */
package cn.evletra.wxra.activity.news.expand;

import static cn.evletra.wxra.activity.news.expand.CongressAccountTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import cn.evletra.wxra.Constans;
import cn.evletra.wxra.R;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;
import cn.evletra.wxra.view.PullDownView;
import stubserver.NewsServer;

/** 议事厅 messages: the public list and my messages, paged, each row opening its detail with the reply. */
public class CongressMessagesTest extends ServerTest {

	/**
	 * Clears the static login so that no test starts signed in; without this, the mine list would
	 * load directly instead of asking for a login.
	 */
	@Before
	public void signOut() {
		Constans.ystUserEntity.setUserId(0);
		Constans.YST_JSESSIONID = "";
	}

	static ListView list(CongressGuestbookMyNewsActivity a) {
		return ((PullDownView) a.findViewById(R.id.pull_down_view)).getListView();
	}

	/** Rows shown (the list's own adapter, without header and footer). */
	static int rows(CongressGuestbookMyNewsActivity a) {
		ListView l = list(a);
		// Counts only data rows: for example, an adapter count of 12 with one header and one
		// footer gives 10 rows.
		return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	static String title(CongressGuestbookMyNewsActivity a, int row) {
		ListView l = list(a);
		// Adapter positions include the header views, so the row is shifted by the header count
		// before getView inflates a fresh view.
		View v = l.getAdapter().getView(l.getHeaderViewsCount() + row, null, l);
		return ((TextView) v.findViewById(R.id.congress_guestbook_item_title)).getText().toString();
	}

	/** Taps a row; returns the detail screen it opens. */
	static CongressGuestbookDetailActivity open(CongressGuestbookMyNewsActivity a, int row) {
		ListView l = list(a);
		int pos = l.getHeaderViewsCount() + row;
		// performItemClick fires the list's item listener with the adapter position, and the
		// shadow records the intent it starts so the detail screen can be built from it.
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, 0);
		Intent i = shadowOf(a).getNextStartedActivity();
		return Robolectric.buildActivity(CongressGuestbookDetailActivity.class, i).setup().get();
	}

	static String html(CongressGuestbookDetailActivity d) {
		// The detail screen renders its content through loadDataWithBaseURL, so the shadow's last
		// recorded data is the HTML to check.
		return shadowOf((WebView) d.findViewById(R.id.news_content)).getLastLoadDataWithBaseURL().data;
	}

	static CongressGuestbookMyNewsActivity messages(boolean mine) {
		// The isMyList extra chooses between the public list and the signed-in user's own
		// messages.
		return Robolectric.buildActivity(CongressGuestbookMyNewsActivity.class,
				new Intent().putExtra("isMyList", mine)).setup().get();
	}

	static void addPublic(int n) {
		for (int i = 0; i < n; i++) {
			// Copies message 5001 so each added message has every field the list reads, changing
			// only the id and the inputtime, which drops by one per step; for example, i=2 gives
			// id 6002.
			JsonObject m = NewsServer.find("ystMessages", "id", "5001").deepCopy();
			m.addProperty("id", 6000 + i);
			m.addProperty("inputtime", 1771000000000L - i);
			NewsServer.list("ystMessages").add(m);
		}
	}

	/** The footer's text (tapping the footer view loads more). */
	static String footer(CongressGuestbookMyNewsActivity a, boolean tap) {
		ListView l = list(a);
		// The footer is the last adapter position; clicking it asks for the next page, and its
		// footer_text shows the outcome.
		View f = l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l);
		if (tap)
			f.performClick();
		return ((TextView) f.findViewById(R.id.footer_text)).getText().toString();
	}

	/** Scrolls to the top and pulls the list down past its header, as a finger would; returns the header's text. */
	static String pull(CongressGuestbookMyNewsActivity a) {
		View p = a.findViewById(R.id.pull_down_view);
		list(a).setSelection(0);
		// Idling the looper lets setSelection(0) take effect before the drag, since the pull is
		// checked with the list at its top.
		ShadowLooper.idleMainLooper();
		// A down at y=10, moves to 40 and 340, and an up at 340 give a 330-pixel drag at x=50,
		// which the assertions show is far enough for the release to start a refresh.
		int[] ys = {10, 40, 340, 340}, actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < 4; i++) {
			// Each event uses the current uptime as both its down time and its event time.
			long now = SystemClock.uptimeMillis();
			p.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], 50, ys[i], 0));
		}
		return header(a);
	}

	static String header(CongressGuestbookMyNewsActivity a) {
		return ((TextView) a.findViewById(R.id.pull_header_text)).getText().toString();
	}

	@Test
	public void publicListEndsFailedOrEmptyLoadsAndRetriesTheFailedPage() {
		// Eleven extra public messages make the first page fill its 10 rows and leave more to
		// load.
		addPublic(11);
		CongressGuestbookMyNewsActivity a = messages(false);
		Wait.until(() -> rows(a) == 10);
		// From here on, every findall request answers 500, so the next page fails.
		NewsServer.fault("/rayst/comments/findall", q -> q.send(500, "text/plain;charset=utf-8", "down"));
		footer(a, true);
		// The footer must switch to its retry text rather than stay in a loading state.
		Wait.until(() -> footer(a, false).equals("网络不给力，点击重试"));
		NewsServer.reset();
		// After the reset the messages are added again so that the retried page has data to
		// return.
		addPublic(11);
		footer(a, true); // the failed page again
		Wait.until(() -> rows(a) == 13);
		// A page parameter of 2 shows that the retry asked for the page that failed, not the one
		// after it.
		assertEquals("2", NewsServer.last("/rayst/comments/findall").p("page"));

		// A failed refresh must still return the header to its idle text.
		NewsServer.fault("/rayst/comments/findall", q -> q.send(500, "text/plain;charset=utf-8", "down"));
		assertEquals("正在刷新...", pull(a));
		Wait.until(() -> header(a).equals("下拉刷新"));
		NewsServer.reset();
		// An empty ystMessages array makes the refresh receive an empty page.
		NewsServer.state().add("ystMessages", new JsonArray());
		assertEquals("正在刷新...", pull(a));
		Wait.until(() -> header(a).equals("下拉刷新")); // an empty page ends the refresh too
	}

	@Test
	public void publicMessagesArePagedAndOpenTheirReply() {
		// Numbered titles make the added messages distinct from the seeded ones.
		for (int i = 0; i < 11; i++) {
			JsonObject m = NewsServer.find("ystMessages", "id", "5001").deepCopy();
			m.addProperty("id", 6000 + i);
			m.addProperty("title", "公开留言" + i);
			m.addProperty("inputtime", 1771000000000L - i);
			NewsServer.list("ystMessages").add(m);
		}
		CongressGuestbookMyNewsActivity a = messages(false);
		assertEquals("留言列表", ((TextView) a.findViewById(R.id.part_title)).getText().toString());
		Wait.until(() -> rows(a) == 10);
		// loadLayout is hidden once the first page has arrived.
		assertEquals(View.GONE, a.findViewById(R.id.loadLayout).getVisibility());
		assertEquals("投诉小区门口占道经营", title(a, 0)); // newest first; 5003 is not public
		assertEquals("建议增开夜间公交", title(a, 1));
		ListView l = list(a);
		// Tapping the footer loads page 2, which is confirmed through the last request's page
		// parameter.
		l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l).performClick(); // footer: more
		Wait.until(() -> rows(a) == 13);
		assertEquals("2", NewsServer.last("/rayst/comments/findall").p("page"));

		CongressGuestbookDetailActivity d = open(a, 1);
		String html = html(d);
		// The detail HTML must carry both the message's own text and the reply fields from the
		// server's record.
		assertTrue(html, html.contains("建议增开夜间公交") && html.contains("交通局")
				&& html.contains("已将夜班线路纳入今年计划") && html.contains("张议员"));
	}

	@Test
	public void myMessagesNeedLoginAndListOnlyMine() {
		// Signed out, the mine screen still opens with the public title, and tapping the my-list
		// button starts the login screen instead of loading.
		CongressGuestbookMyNewsActivity out = messages(true);
		assertEquals("留言列表", ((TextView) out.findViewById(R.id.part_title)).getText().toString());
		out.findViewById(R.id.rb_my_list).performClick();
		assertEquals(CongressLoginActivity.class.getName(),
				shadowOf(out).getNextStartedActivity().getComponent().getClassName());

		// login comes from CongressAccountTest; waiting for user id 301 makes sure the
		// asynchronous login has stored the session before the list is built.
		login("张议员", "ys1234");
		Wait.until(() -> Constans.ystUserEntity.getUserId() == 301);
		CongressGuestbookMyNewsActivity a = messages(true);
		assertEquals("我的留言", ((TextView) a.findViewById(R.id.part_title)).getText().toString());
		Wait.until(() -> rows(a) == 2);
		assertEquals(View.GONE, a.findViewById(R.id.loadLayout).getVisibility());
		assertEquals("咨询学区划分", title(a, 0));
		assertEquals("建议增开夜间公交", title(a, 1));
		// The findbyuserid request must carry the session cookie that the login stored.
		assertTrue(NewsServer.last("/rayst/comments/findbyuserid").headers.getFirst("Cookie").startsWith("JSESSIONID="));
		String html = html(open(a, 0));
		assertTrue(html, html.contains("新小区属于哪个学区") && html.contains("教育局"));
	}

	@Test
	public void myListEndsAFailedMoreOrRefresh() {
		login("张议员", "ys1234");
		Wait.until(() -> Constans.ystUserEntity.getUserId() == 301);
		CongressGuestbookMyNewsActivity a = messages(true);
		Wait.until(() -> rows(a) == 2);
		// After the first page has arrived, every findbyuserid request fails, so both the footer
		// load and the pull refresh fail.
		NewsServer.fault("/rayst/comments/findbyuserid", q -> q.send(500, "text/plain;charset=utf-8", "down"));
		footer(a, true);
		Wait.until(() -> footer(a, false).equals("网络不给力，点击重试"));
		assertEquals("正在刷新...", pull(a));
		Wait.until(() -> header(a).equals("下拉刷新"));
		// A failed refresh keeps the two rows already shown.
		assertEquals(2, rows(a));
	}
}
