/*
 * Opens the channel screen with a title and a channel-list url, waits for the server's channel
 * tabs and the first page's news, then checks the request sent, a row, a click into an article and
 * a tab switch. The static helpers list and row are also used by SlidMenuTest. list finds a
 * ViewPager page through its fragment tag and returns null until that fragment exists and has a
 * view, so every caller waits on it before use.
 */
package cn.evletra.wxra.oldstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.news.NewsDetailActivity;
import cn.evletra.wxra.slidmenu.GeneralNewsFragmentActivity;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.NewsServer;

/** The channel screen the old home's icons open: tabs from the server, each page its channel's news. */
public class GeneralNewsTest extends ServerTest {
	/** These lists count channel 102's rows: the reading path's own articles of that channel are left out. */
	@Before
	public void withoutTheReadingArticles() {
		// Runs before each test, so the screen never sees these two stub articles, and the row
		// counts and positions asserted below assume they are gone.
		NewsServer.list("articles").remove(NewsServer.find("articles", "id", "1901"));
		NewsServer.list("articles").remove(NewsServer.find("articles", "id", "1902"));
	}


	/**
	 * The tag "android:switcher:<pager id>:<position>" is the one FragmentPagerAdapter gives its
	 * pages by default; a page that has not been created yet, or has no view yet, yields null.
	 */
	static ListView list(android.app.Activity a, int page) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.mViewPager);
		android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + page);
		// The pull-down view inside the page holds its ListView as child 0.
		return f == null || f.getView() == null ? null
				: (ListView) ((ViewGroup) f.getView().findViewById(R.id.pull_down_view)).getChildAt(0);
	}

	/**
	 * Builds a fresh row and reads its title view, so the row layout must contain
	 * news_news_list_item_title or this throws.
	 */
	static String row(ListView l, int position) {
		return ((TextView) l.getAdapter().getView(position, null, l).findViewById(R.id.news_news_list_item_title))
				.getText().toString();
	}

	@Test
	public void tabsAndPagesFromServer() {
		Intent in = new Intent().putExtra("title", "新闻").putExtra("url",
				"http://wap.newsportal.example/port/channel/list.jhtml?nav=1");
		GeneralNewsFragmentActivity a = Robolectric.buildActivity(GeneralNewsFragmentActivity.class, in).setup().get();
		assertEquals("新闻", ((TextView) a.findViewById(R.id.title)).getText().toString());
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.mRadioGroup_content);
		Wait.until(() -> tabs.getChildCount() == 2);
		assertEquals("要闻", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("本地", ((TextView) tabs.getChildAt(1)).getText().toString());
		// A count above 2 is taken as loaded, the same rule SlidMenuTest's loaded applies.
		Wait.until(() -> list(a, 0) != null && list(a, 0).getAdapter().getCount() > 2);
		ListView first = list(a, 0);
		// Takes the first article-list request for channel 100 from the server log and rebuilds
		// its page parameter as text, showing that the first fetch asks for page 1; with no such
		// request the result is an empty string and the assertion fails.
		assertEquals("channelId=100&page=1", NewsServer.log().stream()
				.filter(r -> r.path.equals("/port/article/list.jhtml") && "100".equals(r.params.get("channelId")))
				.findFirst().map(r -> "channelId=100&page=" + r.params.get("page")).orElse(""));
		assertEquals("市政府召开常务会议 部署春季农业生产工作", row(first, 1));

		first.performItemClick(null, 2, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1002", open.getStringExtra("newsId"));

		// A tab click must both move the pager to page 1 and mark that tab selected; page 1's
		// fragment then loads its own channel's news.
		tabs.getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) a.findViewById(R.id.mViewPager)).getCurrentItem());
		assertTrue(tabs.getChildAt(1).isSelected());
		Wait.until(() -> list(a, 1) != null && list(a, 1).getAdapter().getCount() > 2);
		assertEquals("老街改造完工 百年骑楼重现风貌", row(list(a, 1), 1));
	}
}
