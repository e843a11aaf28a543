/*
 * Covers the three tabbed news screens: the news screen and the family screen build their tabs
 * from the categoryUrl extra, and the cultural screen has four fixed tabs. Each tab page holds a
 * pull-down list whose header shows a lead article. The asked helper searches the server's request
 * log for an article-list request with a given host and channelId, which is how the tests prove
 * each tab fetched its own channel. Two of the screens receive the same categoryUrl but are
 * expected to fetch articles from different hosts.
 */
package cn.evletra.wxra.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.news.CulturalActivity;
import cn.evletra.wxra.activity.news.NewsActivity;
import cn.evletra.wxra.activity.news.RarbFamilyActivity;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.NewsServer;

/** The tabbed news screens: tabs from categoryUrl (or fixed), one head-image news page per tab. */
public class TabbedNewsTest extends ServerTest {
	/**
	 * Category list handed to the news and family screens; both expect two tabs from it.
	 */
	static final String TABS = "http://wap.newsportal.example/port/channel/list.jhtml?nav=1";

	/**
	 * The pager id is a parameter because the family screen's pager has a different id from the
	 * others.
	 */
	static ListView list(FragmentActivity a, int pager, int page) {
		Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + page);
		return f == null || f.getView() == null ? null
				: (ListView) ((ViewGroup) f.getView().findViewById(R.id.pull_down_view)).getChildAt(0);
	}

	static String header(ListView l) {
		// The header's text comes from the lead article, so an empty string means it has not
		// loaded yet.
		return ((TextView) l.findViewById(R.id.header_text)).getText().toString();
	}

	static boolean asked(String host, String channel) {
		// A request counts only if the host, the article-list path and the channelId all match.
		return NewsServer.log().stream().anyMatch(r -> r.host.equals(host) && r.path.equals("/port/article/list.jhtml")
				&& channel.equals(r.params.get("channelId")));
	}

	@Test
	public void newsTabsFromCategoryUrl() {
		NewsActivity a = Robolectric.buildActivity(NewsActivity.class, new Intent().putExtra("categoryUrl", TABS))
				.setup().get();
		assertEquals("新闻", ((TextView) a.findViewById(R.id.textview_activityname)).getText().toString());
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.tab_group);
		Wait.until(() -> tabs.getChildCount() == 2);
		assertEquals("本地", ((TextView) tabs.getChildAt(1)).getText().toString());
		Wait.until(() -> list(a, R.id.pager, 0) != null && header(list(a, R.id.pager, 0)).length() > 0);
		assertEquals("市政府召开常务会议 部署春季农业生产工作", header(list(a, R.id.pager, 0)));
		// Even though TABS points at another host, the news screen's article requests must go to
		// this one.
		assertTrue(asked("wap.daily.example", "100"));
		tabs.getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
		// Switching tabs must make the second page fetch its own channel.
		Wait.until(() -> asked("wap.daily.example", "102"));
		a.findViewById(R.id.button_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void culturalFourFixedTabs() {
		CulturalActivity a = Robolectric.buildActivity(CulturalActivity.class).setup().get();
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.tab_group);
		assertEquals(4, tabs.getChildCount());
		assertEquals("玉海名家", ((TextView) tabs.getChildAt(2)).getText().toString());
		Wait.until(() -> list(a, R.id.pager, 0) != null && header(list(a, R.id.pager, 0)).length() > 0);
		assertEquals("千年古城的老街记忆", header(list(a, R.id.pager, 0)));
		// The head image must span the full screen width.
		assertEquals(a.getResources().getDisplayMetrics().widthPixels,
				list(a, R.id.pager, 0).findViewById(R.id.header_image).getWidth());
		// The fixed tabs map to channels 17 and 19 for tabs 0 and 2; the second is only asked for
		// after its tab is selected.
		assertTrue(asked("wap.daily.example", "17"));
		tabs.getChildAt(2).performClick();
		assertEquals(2, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
		Wait.until(() -> asked("wap.daily.example", "19"));
	}

	@Test
	public void familyTabsWithTitle() {
		RarbFamilyActivity a = Robolectric.buildActivity(RarbFamilyActivity.class,
				new Intent().putExtra("title", "瑞安家园").putExtra("categoryUrl", TABS)).setup().get();
		assertEquals("瑞安家园", ((TextView) a.findViewById(R.id.title)).getText().toString());
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.tab_group);
		Wait.until(() -> tabs.getChildCount() == 2);
		Wait.until(() -> list(a, R.id.tab_content, 0) != null && header(list(a, R.id.tab_content, 0)).length() > 0);
		// With the same TABS, the family screen must fetch articles from the category URL's own
		// host.
		assertTrue(asked("wap.newsportal.example", "100"));
		((ViewPager) a.findViewById(R.id.tab_content)).setCurrentItem(1);
		// Moving the pager checks the matching tab; the assertion expects the radio buttons' ids
		// to equal their indexes.
		assertEquals(1, ((android.widget.RadioGroup) tabs).getCheckedRadioButtonId());
		a.findViewById(R.id.close_column_page).performClick();
		assertTrue(a.isFinishing());
	}
}
