/*
 * Exercises each channel page of the news tab against NewsServer data. Each test seeds articles or
 * topics, then opens the tab host, reaches the channel strip and opens a channel by its tab, in
 * that order, because each helper waits on the state the previous one produced. It then checks
 * header, rows, footer paging, pull-down refresh and the intent each tap starts. Failures are made
 * by swapping a server state array for a plain string (answered as 500), or through
 * NewsServer.fault. Where a test then retries, it puts the saved array back.
 */
package cn.evletra.wxra.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.news.NewsListActivity;
import cn.evletra.wxra.support.Wait;
import stubserver.NewsServer;

/** The pages of the news tab's channels: channel list, sub-columns, video channel, topics. */
public class ChannelListTest extends NewsTabBase {
	/** These lists count channel 102's rows: the reading path's own articles of that channel are left out. */
	@Before
	public void withoutTheReadingArticles() {
		// Both removals must happen before the tab is opened, because the channel page requests
		// its first page as soon as it loads.
		NewsServer.list("articles").remove(NewsServer.find("articles", "id", "1901"));
		NewsServer.list("articles").remove(NewsServer.find("articles", "id", "1902"));
	}


	/**
	 * Scans the whole request log on every call and counts entries whose path equals the argument
	 * exactly.
	 */
	static int count(String path) {
		int n = 0;
		for (NewsServer.Req q : NewsServer.log())
			if (q.path.equals(path))
				n++;
		return n;
	}

	/**
	 * Reads the page parameter of the latest article-list request as a string. It is "1" after a
	 * refresh or first load and "2" after one footer tap.
	 */
	static String lastPage() {
		return NewsServer.last("/port/article/list.jhtml").p("page");
	}

	@Test
	public void channelListShowsBannerSubColumnsPagesRefreshesAndRoutesRows() {
		// The flag is set on the server object before the tab opens, so it is already in the first
		// answer the channel page gets.
		NewsServer.find("articles", "id", "1003").addProperty("top", true);
		// Adds articles 2001 to 2011 to channel 102, with times that fall as i grows. 本地新闻1 is
		// therefore the newest and 本地新闻11 the oldest. With the seeded rows this makes twelve rows:
		// ten on page 1 and two on page 2.
		for (int i = 1; i <= 11; i++)
			article(2000 + i, 102, "本地新闻" + i, String.format("2026-01-%02d 08:00", 30 - i), "", 1);
		Fragment fn = channels(openNewsTab());
		Fragment local = openChannel(fn, 1); // 本地
		ListView lv = list(local);
		// Adapter position 0 is the header view, which holds the banner title and the sub-column
		// grid. Passing no convertView inflates a fresh copy to inspect.
		View head = lv.getAdapter().getView(0, null, lv);
		assertEquals("老街改造完工 百年骑楼重现风貌", ((TextView) head.findViewById(R.id.tv_news_head)).getText().toString());
		GridView grid = (GridView) head.findViewById(R.id.gridView);
		assertEquals(View.VISIBLE, grid.getVisibility());
		// Two sub-columns of channel 102 come back from the server, and the grid is shown only
		// when there are some.
		assertEquals(2, grid.getAdapter().getCount());
		// page 1: 10 rows (the first drawn again under the header), then the footer loads page 2
		assertEquals("社区食堂开进小区 老人吃饭不再愁", titles(lv).get(0));
		assertEquals(10, titles(lv).size());
		// The footer tap loads page 2 asynchronously, so the next line polls until the twelve rows
		// are there rather than asserting at once.
		tapFooter(lv);
		Wait.until(() -> titles(lv).size() == 12);
		assertEquals("2", lastPage());
		// Index 11 is the last row, and 本地新闻11 is the oldest article, so it lands at the end of
		// page 2.
		assertEquals("本地新闻11", titles(lv).get(11));
		// pull-down refresh: children and page 1 again, replacing the list
		NewsServer.find("articles", "id", "2001").addProperty("title", "本地新闻1（更新）");
		// The pull is given from the top of the list, so the selection is reset first and the test
		// waits until position 0 is visible.
		lv.setSelection(0); // back at the top
		Wait.until(() -> lv.getFirstVisiblePosition() == 0);
		pull(local.getView().findViewById(R.id.pull_down_view));
		Wait.until(() -> titles(lv).contains("本地新闻1（更新）"));
		// Ten rows after the refresh means page 1 replaced the twelve rows instead of being
		// appended to them.
		assertEquals(10, titles(lv).size());
		assertEquals("1", lastPage());
		// a row without link opens the article, a row with a link the web page
		tapRow(lv, 2);
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals("cn.evletra.wxra.activity.news.NewsDetailActivity", open.getComponent().getClassName());
		assertEquals("2001", open.getStringExtra("newsId"));
		// Position 1 is article 1004, whose link sends it to the web view with a share URL built
		// from its content id.
		tapRow(lv, 1);
		open = shadowOf(host).getNextStartedActivity();
		assertEquals("cn.evletra.wxra.activity.WebViewHtmlActivity", open.getComponent().getClassName());
		assertEquals("http://wap.news.example/port/article/share/view.jhtml?contentId=1004", open.getStringExtra("url"));
		// the banner opens its article (a topic)
		head.findViewById(R.id.imageview).performClick();
		open = shadowOf(host).getNextStartedActivity();
		assertEquals(1, open.getIntExtra("topicId", 0));
		// a sub-column opens NewsListActivity, which pages that column
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		open = shadowOf(host).getNextStartedActivity();
		assertEquals(NewsListActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("城区", open.getStringExtra("Name"));
		assertEquals(1021, open.getIntExtra("Id", 0));
		// Builds the activity from the very intent that was started, so it pages exactly the
		// column the extras name.
		NewsListActivity column = Robolectric.buildActivity(NewsListActivity.class, open).setup().get();
		ListView clv = ((cn.evletra.wxra.view.PullDownView) column.findViewById(R.id.pull_down_view)).getListView();
		// loadLayout hiding marks the end of the column's first load.
		Wait.until(() -> column.findViewById(R.id.loadLayout).getVisibility() == View.GONE);
		assertEquals("城区", ((TextView) column.findViewById(R.id.part_title)).getText().toString());
		assertEquals(Arrays.asList("城区新建口袋公园 居民家门口有了好去处"), titles(clv).subList(0, 1));
		// The column's request carries the Id extra, 1021, as channelId, which shows the activity
		// pages that column and not channel 102.
		assertEquals("1021", NewsServer.last("/port/article/list.jhtml").p("channelId"));
	}

	/** A channel row drawn for an item without time, then reused for one with a time, shows the time again. */
	@Test
	public void channelRowReusedShowsTheTime() {
		// An update time of a single space makes the adapter hide the time layout for that row.
		NewsServer.find("articles", "id", "1004").addProperty("updateTime", " ");
		ListView lv = list(openChannel(channels(openNewsTab()), 1)); // 本地: 1003, 1004
		// Header rows shift adapter positions, so the rows are addressed as h plus an offset: h+1
		// is 1003 and h+2 is 1004.
		int h = lv.getHeaderViewsCount();
		View row = lv.getAdapter().getView(h + 2, null, lv); // 1004
		assertEquals(View.GONE, row.findViewById(R.id.timeLayout).getVisibility());
		// Passing the same row as convertView binds 1003 into the view that 1004 hid. The next
		// assertions need the adapter to set the time layout back to visible on every bind.
		lv.getAdapter().getView(h + 1, row, lv); // reused for 1003
		assertEquals(View.VISIBLE, row.findViewById(R.id.timeLayout).getVisibility());
		assertEquals("2026-02-28 10:05", ((TextView) row.findViewById(R.id.timeText)).getText().toString());
	}

	@Test
	public void videoChannelPagesAndRoutesPictureSets() {
		// Ten video articles, 3001 to 3010, with falling times, together with the seeded video
		// item make eleven rows. Page 1 shows ten and the footer brings the eleventh.
		for (int i = 1; i <= 10; i++)
			article(3000 + i, 103, "视界" + i, String.format("2026-01-%02d 08:00", 20 - i), "", 1);
		Fragment video = openChannel(channels(openNewsTab()), 2); // 视界
		ListView lv = list(video);
		// The seeded video item sorts first, ahead of all the added ones.
		assertEquals("视频｜航拍春天里的江畔湿地公园", titles(lv).get(0));
		assertEquals(10, titles(lv).size());
		tapFooter(lv);
		Wait.until(() -> titles(lv).size() == 11);
		// 视界10 has the oldest time, so it is the one row that page 2 adds.
		assertEquals("视界10", titles(lv).get(10));
		// Row 1 is item 1005, which the video adapter routes to the picture pager with its id as
		// newsId.
		tapRow(lv, 1);
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals("uk.co.senab.photoview.ImagePagerActivityByInternet", open.getComponent().getClassName());
		assertEquals("1005", open.getStringExtra("newsId"));
	}

	/** The video channel's two top items rotate every 5 s; once the tab host is closed they stop. */
	@Test
	public void videoTopItemsStopRotatingWhenClosed() {
		// Two top items in channel 103 fill the header's ViewPager, which rotates between them.
		for (int i = 1; i <= 2; i++)
			article(3000 + i, 103, "视界头条" + i, "2026-01-19 08:00", "", 1).addProperty("top", true);
		ListView lv = list(openChannel(channels(openNewsTab()), 2)); // 视界
		// The header at position 0 holds the rotating ViewPager. Its starting item is read so that
		// the advance can be measured from it.
		android.support.v4.view.ViewPager top = lv.getAdapter().getView(0, null, lv).findViewById(R.id.viewpager);
		int first = top.getCurrentItem();
		// Advancing the main looper's clock by 5 s runs the rotation callback once, moving the
		// pager on by exactly one item.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
		assertEquals(first + 1, top.getCurrentItem());
		// Pausing, stopping and destroying the host must cancel the rotation. Otherwise the next
		// 10 s would move the pager twice more.
		started.pause().stop().destroy();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
		assertEquals(first + 1, top.getCurrentItem());
	}

	@Test
	public void topicsPageListsPagesAndOpensATopic() {
		// Adds topics 2 to 11. With the seeded topic 1 that makes eleven: ten on page 1 and one on
		// page 2.
		for (int i = 2; i <= 11; i++) {
			JsonObject t = new JsonObject();
			t.addProperty("id", i);
			t.addProperty("title", "专题" + i);
			t.addProperty("img", "/upload/topic/" + i + ".jpg");
			t.addProperty("createTime", String.format("2026-01-%02d", i));
			NewsServer.list("topics").add(t);
		}
		Fragment fn = channels(openNewsTab());
		Fragment topics = openChannel(fn, 5);
		ListView lv = list(topics);
		// The adapter count includes the footer, so one is subtracted to count the topic rows.
		assertEquals(10, lv.getAdapter().getCount() - 1);
		assertEquals("老城新貌", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_specialtop_title)).getText().toString());
		tapFooter(lv);
		Wait.until(() -> lv.getAdapter().getCount() - 1 == 11);
		assertEquals("2", NewsServer.last("/port/article/topics.jhtml").p("page"));
		// Page 3 answers an empty list, which switches the footer text to the no-more message.
		tapFooter(lv); // page 3 is empty: no more
		Wait.until(() -> "3".equals(NewsServer.last("/port/article/topics.jhtml").p("page")));
		// After eleven topics the footer sits at adapter position 11.
		Wait.until(() -> "没有更多了".equals(((TextView) lv.getAdapter().getView(11, null, lv).findViewById(R.id.footer_text)).getText().toString()));
		// Row 0 is the seeded topic 1, titled 老城新貌, so the opened screen gets topicId 1.
		tapRow(lv, 0);
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals("cn.evletra.wxra.addfunction.specialtopic.SpecialItemActivity", open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("topicId", 0));
	}

	@Test
	public void listFirstLoadErrorsShowTheErrorViewAndATapRetries() {
		// The real articles array is kept aside while a plain string takes its place, which makes
		// every list request answer 500 until it is restored.
		JsonArray saved = NewsServer.state().remove("articles").getAsJsonArray();
		NewsServer.state().addProperty("articles", "broken"); // the list answers 500
		Fragment fn = channels(openNewsTab());
		// Positions 0 and 2 cover both list kinds, the news list and the video list, which each
		// need their own error handling.
		for (int position : new int[] {0, 2}) { // 要闻 (news list), 视界 (video list)
			tabs(fn).getChildAt(position).performClick();
			// The pager creates pages lazily, so the wait checks that the fragment and its view
			// exist before it reads the error layout.
			Wait.until(() -> page(fn, R.id.mViewPager, position) != null && page(fn, R.id.mViewPager, position).getView() != null
					&& page(fn, R.id.mViewPager, position).getView().findViewById(R.id.errorLayout).getVisibility() == View.VISIBLE);
		}
		// Restoring the data before the taps means the retries succeed.
		NewsServer.state().add("articles", saved);
		for (int position : new int[] {0, 2}) {
			Fragment f = page(fn, R.id.mViewPager, position);
			// Tapping the error layout is what retries the first load, and the rows then appear.
			f.getView().findViewById(R.id.errorLayout).performClick();
			Wait.until(() -> titles(list(f)).size() > 0);
			assertEquals(View.GONE, f.getView().findViewById(R.id.errorLayout).getVisibility());
		}
	}

	@Test
	public void refreshWhoseSubColumnsFailStillReloadsPageOne() {
		// Without the top flag on 1003 the same eleven articles give thirteen rows, ten on page 1
		// and three on page 2.
		for (int i = 1; i <= 11; i++)
			article(2000 + i, 102, "本地新闻" + i, String.format("2026-01-%02d 08:00", 30 - i), "", 1);
		Fragment local = openChannel(channels(openNewsTab()), 1);
		ListView lv = list(local);
		tapFooter(lv);
		Wait.until(() -> titles(lv).size() == 13);
		// Only the children endpoint is broken, so the refresh's sub-column request fails while
		// its article request still succeeds.
		NewsServer.state().addProperty("channels", "broken"); // children.jhtml answers 500
		lv.setSelection(0);
		Wait.until(() -> lv.getFirstVisiblePosition() == 0);
		pull(local.getView().findViewById(R.id.pull_down_view));
		// Dropping back to ten rows on page 1 shows the failed sub-column request did not stop the
		// list reload.
		Wait.until(() -> titles(lv).size() == 10);
		assertEquals("1", lastPage());
		// The pull header's progress being hidden shows the refresh ended even though part of it
		// failed.
		assertEquals(View.GONE, ((View) local.getView().findViewById(R.id.pull_down_view)).findViewById(R.id.pull_header_progress).getVisibility());
	}

	@Test
	public void videoListRefreshErrorEndsTheRefreshAndKeepsTheList() {
		Fragment video = openChannel(channels(openNewsTab()), 2); // 视界
		ListView lv = list(video);
		// Records the row count before the failure so the test can check afterwards that nothing
		// was cleared.
		int shown = titles(lv).size();
		// Every article-list request now gets a 500 with a plain-text body, so the refresh fails.
		NewsServer.fault("/port/article/list.jhtml", q -> q.send(500, "text/plain;charset=utf-8", "down"));
		View pdv = video.getView().findViewById(R.id.pull_down_view);
		lv.setSelection(0); // back at the top
		Wait.until(() -> lv.getFirstVisiblePosition() == 0);
		pull(pdv);
		// The footer is the last adapter position, and its text becomes the network retry message.
		Wait.until(() -> "网络不给力，点击重试".equals(((TextView) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)
				.findViewById(R.id.footer_text)).getText().toString()));
		assertEquals(View.GONE, pdv.findViewById(R.id.pull_header_progress).getVisibility());
		assertEquals(shown, titles(lv).size());
	}
}
