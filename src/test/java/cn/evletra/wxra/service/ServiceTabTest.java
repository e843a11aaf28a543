/*
 * Robolectric tests of the services tab of MainActivity_Weixin against the news server. Each test
 * may first edit the server's seeded data. Then open() builds the activity, clicks tab_rb_3 and
 * keeps the view of the fragment tagged "2". The helpers all read that view: text() reads a
 * TextView, list() the services ListView's adapter, cell() one grid cell of a category row, and
 * tap() clicks a view and returns the Intent it started. Server replies arrive asynchronously, so
 * every assertion on loaded data comes after a Wait.until that idles the main looper until the
 * condition holds.
 */
package cn.evletra.wxra.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.ImageActivity;
import cn.evletra.wxra.activity.WebViewHtmlActivity;
import cn.evletra.wxra.activity.news.expand.CongressNewsActivity;
import cn.evletra.wxra.expand.weather.ezweather.EZWeatherActivity;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;
import cn.evletra.wxra.tabhost.MainActivity_Weixin;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.NewsServer;

/** Services tab (tab 3 of the tab host): weather head, head entries, the service list by category. */
public class ServiceTabTest extends ServerTest {

	/**
	 * Set by open(); every helper below needs open() to have run first in the test.
	 */
	private MainActivity_Weixin a;
	/**
	 * Root view of the fragment tagged "2"; note the tag is "2" while the button is tab_rb_3.
	 */
	private View tab;

	/** Opens the tab host as the splash does and taps the services tab. */
	private void open() {
		a = Robolectric.buildActivity(MainActivity_Weixin.class).setup().get();
		a.findViewById(R.id.tab_rb_3).performClick();
		// In PAUSED looper mode the click only queues the fragment transaction; idling runs it, so
		// the fragment and its view exist before findFragmentByTag is read.
		shadowOf(Looper.getMainLooper()).idle();
		tab = a.getSupportFragmentManager().findFragmentByTag("2").getView();
	}

	private String text(int id) {
		return ((TextView) tab.findViewById(id)).getText().toString();
	}

	private ListAdapter list() {
		return ((ListView) tab.findViewById(R.id.lv_services)).getAdapter();
	}

	/** The services of row i (after the head) as grid cells. */
	private View cell(int row, int i) {
		ListView lv = (ListView) tab.findViewById(R.id.lv_services);
		// Position row + 1 skips the weather head at position 0. getView gets no convert view, so
		// each call builds a fresh row and a fresh grid, whose adapter is then asked for the cell.
		GridView grid = (GridView) list().getView(row + 1, null, lv).findViewById(R.id.gridView);
		return grid.getAdapter().getView(i, null, grid);
	}

	/** Waits until the picture from the server replaces the placeholder (Volley hands pictures on 100 ms late). */
	static void waitLoaded(View image) {
		Wait.until(() -> {
			// Each check moves the main looper's clock on by 100 ms, so a delivery Volley
			// schedules that late is run; a plain idle would not move time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Drawable d = ((ImageView) image).getDrawable();
			// The placeholder is app_net_default_icon. Any BitmapDrawable not created from that
			// resource id counts as the loaded picture.
			return d instanceof BitmapDrawable && shadowOf(d).getCreatedFromResId() != R.drawable.app_net_default_icon;
		});
	}

	private Intent tap(View v) {
		v.performClick();
		// Returns null when the click started no activity; serviceCellsRouteLikeTheHomeGrid uses
		// this to detect a cell with no screen.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void weatherHeadShowsTheWeatherOfTheDay() {
		// Edits the seeded weather entry before open(), so the values the head should show are
		// known.
		JsonObject now = NewsServer.obj("weather").getAsJsonObject("瑞安");
		now.addProperty("tmp", "7");
		now.addProperty("txt", "阴");
		now.addProperty("qlty", "优");
		open();
		// wenduText fills only once the weather answer is bound, so this waits for the whole head.
		Wait.until(() -> !text(R.id.wenduText).isEmpty());
		assertEquals("瑞安", text(R.id.cityText));
		assertEquals("7℃", text(R.id.wenduText));
		assertEquals("阴", text(R.id.typeText));
		assertEquals("空气质量：优", text(R.id.fengText));
		// The index is getDayOfWeek().getValue() - 1. Monday gives 1, so index 0 (星期一); Sunday
		// gives 7, so index 6 (星期日).
		String[] days = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
		// Expected timeText: today's date as yyyy-MM-dd, then a tab character, then the weekday
		// name.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\t"
				+ days[LocalDate.now().getDayOfWeek().getValue() - 1], text(R.id.timeText));
		// The weather icon loads separately from the text, so it is waited for after the text
		// assertions.
		waitLoaded(tab.findViewById(R.id.typeImage));
	}

	@Test
	public void noWeatherLeavesTheHeadQuiet() {
		// With the city's entry removed, the weather source has no weather for it.
		NewsServer.obj("weather").remove("瑞安");
		open();
		// Waits for both the service list and the server's answer to the weather request, so the
		// checks below cannot pass just because the reply has not arrived yet.
		Wait.until(() -> list().getCount() > 1 && NewsServer.last("/cp/weather/index.do").answer != null);
		// One more idle lets the tab handle that answer. It must stay silent: no temperature and
		// no toast, unlike the weather screen, which toasts.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", text(R.id.wenduText));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serviceListByCategoryWithoutEmptyOnes() {
		open();
		Wait.until(() -> list().getCount() > 1);
		// loadLayout is hidden once the list has arrived.
		assertEquals(View.GONE, tab.findViewById(R.id.loadLayout).getVisibility());
		assertEquals(3, list().getCount()); // head + 生活服务 + 政务办事; 便民缴费 has no services
		ListView lv = (ListView) tab.findViewById(R.id.lv_services);
		assertEquals("生活服务", ((TextView) list().getView(1, null, lv).findViewById(R.id.nameText)).getText().toString());
		assertEquals("政务办事", ((TextView) list().getView(2, null, lv).findViewById(R.id.nameText)).getText().toString());
		// Row 0 is 生活服务; its cell 1 is 公交查询.
		View bus = cell(0, 1);
		assertEquals("公交查询", ((TextView) bus.findViewById(R.id.nameText)).getText().toString());
		waitLoaded(bus.findViewById(R.id.iconImage));
	}

	@Test
	public void serviceCellsRouteLikeTheHomeGrid() {
		open();
		Wait.until(() -> list().getCount() > 1);
		assertEquals(EZWeatherActivity.class.getName(), tap(cell(0, 0)).getComponent().getClassName());
		Intent web = tap(cell(0, 1));
		assertEquals(WebViewHtmlActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://wap.news.example/service/bus.html", web.getStringExtra("url"));
		assertEquals("公交查询", web.getStringExtra("title"));
		assertTrue(web.getBooleanExtra("isHideBottom", false));
		assertEquals(CongressNewsActivity.class.getName(), tap(cell(1, 1)).getComponent().getClassName());
		// Row 1 cell 2 starts nothing; it only shows the toast, so tap() returns null here.
		assertNull(tap(cell(1, 2)));
		assertEquals("功能暂未发布！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listLoadErrorShowsErrorViewAndTapRetries() {
		// Removing the services key makes the list request fail. The removed object is kept so it
		// can be put back for the retry.
		JsonObject services = NewsServer.state().remove("services").getAsJsonObject();
		open();
		View error = tab.findViewById(R.id.errorLayout);
		Wait.until(() -> error.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, tab.findViewById(R.id.loadLayout).getVisibility());
		NewsServer.state().add("services", services);
		// Tapping the error view requests the list again, and this time it succeeds. A count of 3
		// is the head plus the two non-empty categories.
		error.performClick();
		Wait.until(() -> list().getCount() == 3);
		assertEquals(View.GONE, error.getVisibility());
	}

	@Test
	public void headEntriesOpenTheirScreens() {
		// Head entries are asserted right after open() with no wait, so they route on click
		// without server data.
		open();
		assertEquals(CongressNewsActivity.class.getName(), tap(tab.findViewById(R.id.ystLayout)).getComponent().getClassName());
		Intent shop = tap(tab.findViewById(R.id.ratLayout));
		assertEquals(WebViewHtmlActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("https://shop.example/v2/showcase/homepage", shop.getStringExtra("url"));
		assertEquals("瑞安淘", shop.getStringExtra("title"));
		Intent yzsf = tap(tab.findViewById(R.id.yzsfLayout));
		assertEquals("燕子搜房", yzsf.getStringExtra("title"));
		Intent esjy = tap(tab.findViewById(R.id.esjyLayout));
		assertEquals(ImageActivity.class.getName(), esjy.getComponent().getClassName());
		// Builds ImageActivity from the tapped intent, to check that this screen uses its title
		// and picture extras.
		ImageActivity image = Robolectric.buildActivity(ImageActivity.class, esjy).setup().get();
		assertEquals("二手交易", ((TextView) image.findViewById(R.id.part_title)).getText().toString());
		waitLoaded(image.findViewById(R.id.imageView));
		// The yzsf intent carries imgUrl as well; its component is not checked.
		assertEquals("http://wap.news.example/appdown/service/yzsf.jpg", yzsf.getStringExtra("imgUrl"));
	}
}
