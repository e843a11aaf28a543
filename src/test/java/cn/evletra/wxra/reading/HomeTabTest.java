/*
 * Opens the tab host with the home tab and checks that the index page fills the banner, the
 * feature grid and the lists, then that each tap starts the right screen. open marks article 1001
 * as a topic before the activity starts, so the first headline carries the topic mark and routes
 * to the topic screen. loaded waits for the headline list to hold five rows, and tap clicks a row
 * and returns the class it started. Other tests break the index endpoint or the server state to
 * check the error view, the retry path and how a pull-to-refresh ends.
 */
package cn.evletra.wxra.reading;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.WebViewHtmlActivity;
import cn.evletra.wxra.activity.WelcomeActivity;
import cn.evletra.wxra.activity.news.NewsDetailActivity;
import cn.evletra.wxra.activity.news.NewsSearchActivity;
import cn.evletra.wxra.activity.news.expand.CongressNewsActivity;
import cn.evletra.wxra.addfunction.specialtopic.SpecialItemActivity;
import cn.evletra.wxra.expand.weather.ezweather.EZWeatherActivity;
import cn.evletra.wxra.news.NewsTabBase;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;
import cn.evletra.wxra.tabhost.MainActivity_Weixin;
import stubserver.NewsServer;
import uk.co.senab.photoview.ImagePagerActivityByInternet;

/** The home tab as the splash opens the tab host: index.jhtml fills banner, grid and lists; taps route. */
public class HomeTabTest extends ServerTest {

	static MainActivity_Weixin open() {
		// Must run before the activity builds, because the index request is sent while the
		// activity is starting.
		NewsServer.find("articles", "id", "1001").addProperty("topicId", 1); // the newest headline is a topic
		return Robolectric.buildActivity(MainActivity_Weixin.class, new Intent()).setup().get();
	}

	static ListView loaded(MainActivity_Weixin a) {
		// The list view may not exist until the index page is loaded, so both the null check and
		// the count of 5 are needed.
		Wait.until(() -> a.findViewById(R.id.ttListView) != null
				&& ((ListView) a.findViewById(R.id.ttListView)).getAdapter().getCount() == 5);
		return (ListView) a.findViewById(R.id.ttListView);
	}

	/** Taps item i of the list or grid and returns the class the tap started. */
	static String tap(MainActivity_Weixin a, android.widget.AbsListView l, int i) {
		ListAdapter ad = l.getAdapter();
		// Clicks with a freshly built row view and a row id of 0.
		l.performItemClick(ad.getView(i, null, l), i, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		// Returns null when the tap started no activity, as for the unreleased grid item.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void homeTabShowsTheIndexPageAndRoutesTaps() {
		MainActivity_Weixin a = open();
		ListView tt = loaded(a);
		assertEquals("市政府召开常务会议 部署春季农业生产工作", ((TextView) a.findViewById(R.id.itemName)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.markImage).getVisibility());
		assertEquals(3, ((ListView) a.findViewById(R.id.hdListView)).getAdapter().getCount());
		assertEquals(SpecialItemActivity.class.getName(), tap(a, tt, 0));
		assertEquals(NewsDetailActivity.class.getName(), tap(a, tt, 1));
		assertEquals(WebViewHtmlActivity.class.getName(), tap(a, tt, 3));
		assertEquals(ImagePagerActivityByInternet.class.getName(), tap(a, tt, 4));
		GridView grid = (GridView) a.findViewById(R.id.gridView);
		assertEquals(EZWeatherActivity.class.getName(), tap(a, grid, 0));
		assertEquals(WebViewHtmlActivity.class.getName(), tap(a, grid, 1));
		assertEquals(CongressNewsActivity.class.getName(), tap(a, grid, 3));
		// Grid item 4 starts nothing and shows the not-yet-released toast instead.
		assertEquals(null, tap(a, grid, 4));
		assertEquals("功能暂未发布！", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.searchLayout).performClick();
		assertEquals(NewsSearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.showMoreFind).performClick();
		// The more link on the home tab switches the tab host to index 3.
		assertEquals(3, ((TabHost) a.findViewById(android.R.id.tabhost)).getCurrentTab());
	}

	@Test
	public void bannerAdvancesAndItsPictureOpensTheArticle() {
		MainActivity_Weixin a = open();
		loaded(a);
		android.support.v4.view.ViewPager pager = a.findViewById(R.id.viewPager);
		int first = pager.getCurrentItem();
		// Advances the main looper by five seconds so that the banner's timer moves the pager
		// forward exactly one page.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
		assertEquals(first + 1, pager.getCurrentItem());
		assertEquals("“书香老城”读书月活动报名开始", ((TextView) a.findViewById(R.id.itemName)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.markImage).getVisibility());
		((View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1903", next.getStringExtra("newsId"));
	}

	@Test
	public void loadErrorShowsTheErrorViewAndATapRetries() {
		JsonObject services = NewsServer.obj("services");
		// Replacing services with a plain string makes the stub server fail with a 500 on the
		// first load.
		NewsServer.state().add("services", new JsonPrimitive("broken")); // the server fails with 500
		MainActivity_Weixin a = open();
		Wait.until(() -> a.findViewById(R.id.errorLayout) != null && a.findViewById(R.id.errorLayout).getVisibility() == View.VISIBLE);
		NewsServer.state().add("services", services);
		a.findViewById(R.id.errorLayout).performClick();
		loaded(a);
		assertEquals(View.GONE, a.findViewById(R.id.errorLayout).getVisibility());
	}

	@Test
	public void failedOrUnreadableRefreshEndsThePullAndKeepsTheList() {
		MainActivity_Weixin a = open();
		ListView tt = loaded(a);
		View pull = a.findViewById(R.id.pull_down_view);
		TextView header = pull.findViewById(R.id.pull_header_text);
		// Runs once with a 500 and once with a 200 response whose body is not JSON; both must be
		// handled the same way.
		for (NewsServer.Handler fails : new NewsServer.Handler[] {q -> q.send(500, "text/plain;charset=utf-8", "down"), q -> q.text("not json")}) {
			NewsServer.fault("/port/article/index.jhtml", fails);
			// Triggers a pull on the view; the header shows the refreshing text at once and
			// returns to the pull prompt when the request ends.
			NewsTabBase.pull(pull);
			assertEquals("正在刷新...", header.getText().toString());
			Wait.until(() -> header.getText().toString().equals("下拉刷新"));
			// A failed refresh keeps the five rows and does not swap in the error view.
			assertEquals(View.GONE, a.findViewById(R.id.errorLayout).getVisibility());
			assertEquals(5, tt.getAdapter().getCount());
		}
	}

	@Test
	public void unreadableFirstLoadShowsTheErrorViewAndATapRetries() {
		NewsServer.fault("/port/article/index.jhtml", q -> q.text("not json"));
		MainActivity_Weixin a = open();
		Wait.until(() -> a.findViewById(R.id.errorLayout) != null && a.findViewById(R.id.errorLayout).getVisibility() == View.VISIBLE);
		// On a failed first load the loading view is hidden as the error view appears.
		assertEquals(View.GONE, a.findViewById(R.id.loadLayout).getVisibility());
		NewsServer.reset();
		a.findViewById(R.id.errorLayout).performClick();
		// The retry tap loads the full page once the server state has been reset.
		loaded(a);
	}

	@Test
	public void homeTabComesBackAsLeftAfterTheNewsTab() { // from the launcher: splash, ring tap, tab host
		// Starts from the splash: tapping the ring and idling 200 ms lets the splash start the tab
		// host, which is then built from that exact intent.
		WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		w.findViewById(R.id.superCircleView).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
		MainActivity_Weixin a = Robolectric.buildActivity(MainActivity_Weixin.class, shadowOf(w).getNextStartedActivity()).setup().get();
		loaded(a);
		// Switching to tab 2 and back to tab 1 must leave the home list loaded and shown, not
		// blank.
		a.findViewById(R.id.tab_rb_2).performClick();
		a.findViewById(R.id.tab_rb_1).performClick();
		assertEquals(true, loaded(a).isShown());
	}
}
