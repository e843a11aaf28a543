/*
 * Shared setup and helpers for the news tab tests. A test opens MainActivity_Weixin through
 * Robolectric and switches to the news tab with openNewsTab. It then reaches the channel strip
 * with channels and a channel page with openChannel, each waiting on what the previous step built.
 * Pages are found by the fragment tags their ViewPager gives them, and lists through the
 * PullDownView wrapping them. The static helpers read titles, tap rows and footers, pull down, and
 * add articles or channels to NewsServer's state before the tab is opened.
 */
package cn.evletra.wxra.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.news.NewsListActivity;
import cn.evletra.wxra.activity.news.NewsListFragment;
import cn.evletra.wxra.activity.news.VideoListFragment;
import cn.evletra.wxra.addfunction.specialtopic.SpecialTopicListFragmentUsePullDownView;
import cn.evletra.wxra.database.CustomTabDB;
import cn.evletra.wxra.entity.ColumnEntity;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;
import cn.evletra.wxra.tabhost.FragmentDepartment;
import cn.evletra.wxra.tabhost.MainActivity_Weixin;
import cn.evletra.wxra.view.PullDownView;
import stubserver.NewsServer;

/** Helpers of the news tab tests: the tab host opened on the news tab, its pages, lists and server data. */
public abstract class NewsTabBase extends ServerTest {
	/**
	 * Set only by openNewsTab, or reassigned by a test, so it is null until the tab host has been
	 * built.
	 */
	FragmentActivity host;
	/**
	 * Keeps the controller so that a test can drive the host's lifecycle after opening it.
	 */
	org.robolectric.android.controller.ActivityController<MainActivity_Weixin> started;

	/** A fresh channel store for each test (CustomTabDB keeps its helper in a static). */
	@Before
	public void freshChannelStore() {
		new CustomTabDB(RuntimeEnvironment.getApplication());
	}

	/** Leaves no stored channel order behind for later test classes (the static helper outlives the test). */
	@After
	public void clearChannelStore() {
		// Passing a null where clause deletes every row of the table, so no stored channel order
		// or visibility leaks into later tests.
		CustomTabDB.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("customTab_table", null, null);
	}

	/** The tab host as the splash starts it, switched to the news tab by its tab button. */
	Fragment openNewsTab() {
		// setup takes the activity through create, start and resume, so the tab buttons exist and
		// can be clicked.
		started = Robolectric.buildActivity(MainActivity_Weixin.class, new Intent()).setup();
		host = started.get();
		host.findViewById(R.id.tab_rb_2).performClick();
		// The news fragment is looked up by tag "1", and both it and its view must exist before
		// its pages can be searched.
		Wait.until(() -> host.getSupportFragmentManager().findFragmentByTag("1") != null
				&& host.getSupportFragmentManager().findFragmentByTag("1").getView() != null);
		return host.getSupportFragmentManager().findFragmentByTag("1");
	}

	/** The page fragment at position of the ViewPager pagerId inside parent. */
	static Fragment page(Fragment parent, int pagerId, int position) {
		// FragmentPagerAdapter tags each page "android:switcher:" followed by the pager id and the
		// item id, which here is the position. The result is null until the pager has created that
		// page.
		return parent.getChildFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position);
	}

	/** FragmentNew (page 0 of the news tab) once its channel tabs are shown. */
	Fragment channels(Fragment news) {
		Fragment fn = page(news, R.id.viewpager, 0);
		// The channel tabs are added only after the channel list answer arrives, so the wait ends
		// once at least one tab exists.
		Wait.until(() -> tabs(fn).getChildCount() > 0);
		return fn;
	}

	static LinearLayout tabs(Fragment fn) {
		// Each child is one channel tab, a ViewGroup whose first child is the label's TextView.
		return (LinearLayout) fn.getView().findViewById(R.id.mRadioGroup_content);
	}

	static List<String> tabNames(Fragment fn) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < tabs(fn).getChildCount(); i++)
			names.add(((TextView) ((ViewGroup) tabs(fn).getChildAt(i)).getChildAt(0)).getText().toString());
		return names;
	}

	/** The channel page at position, shown by tapping its tab, once its list has loaded. */
	Fragment openChannel(Fragment fn, int position) {
		// Tapping the tab moves the inner pager, and the pager creates the page. loadLayout going
		// GONE marks that its first load has finished.
		tabs(fn).getChildAt(position).performClick();
		Wait.until(() -> page(fn, R.id.mViewPager, position) != null && page(fn, R.id.mViewPager, position).getView() != null
				&& page(fn, R.id.mViewPager, position).getView().findViewById(R.id.loadLayout).getVisibility() == View.GONE);
		return page(fn, R.id.mViewPager, position);
	}

	static ListView list(Fragment f) {
		return ((PullDownView) f.getView().findViewById(R.id.pull_down_view)).getListView();
	}

	/** Rows of a news list (the NewAdapter/VideoAdapter header at position 0 not counted). */
	static List<String> titles(ListView lv) {
		List<String> out = new ArrayList<>();
		// Starts at 1 to skip the header and leaves out null items such as the footer. A header,
		// ten rows and a footer give a count of twelve but ten titles.
		for (int i = 1; i < lv.getAdapter().getCount(); i++) {
			Object o = lv.getAdapter().getItem(i);
			if (o != null)
				out.add(((cn.evletra.wxra.entity.NewsInfo) o).getTitle());
		}
		return out;
	}

	/** Pulls the list down past its header, as a finger would. */
	public static void pull(View v) {
		// Touches down at y 10, moves to 40 and then to 340, 330 px below the start, and lifts at
		// 340. x stays at 50 throughout.
		int[] ys = {10, 40, 340, 340};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < 4; i++) {
			long now = SystemClock.uptimeMillis();
			// Each event gets the current uptime and is recycled after dispatch, returning it to
			// MotionEvent's pool.
			MotionEvent e = MotionEvent.obtain(now, now, actions[i], 50, ys[i], 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	static void tapFooter(ListView lv) {
		// The footer is always the last adapter position, and clicking its view asks for the next
		// page.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
	}

	/** Taps row position of a list as the user would (the row view the adapter draws). */
	static void tapRow(ListView lv, int position) {
		View row = lv.getAdapter().getView(position, null, lv);
		// The position is passed as the id as well, so listeners reading either value see the same
		// row.
		lv.performItemClick(row, position, position);
	}

	/**
	 * The image path is built from the id and topicId is 0. The object is returned so that callers
	 * can add fields such as top, since the list holds that same object.
	 */
	static JsonObject article(int id, int channel, String title, String time, String link, int modelId) {
		JsonObject a = new JsonObject();
		a.addProperty("id", id);
		a.addProperty("channelId", channel);
		a.addProperty("modelId", modelId);
		a.addProperty("title", title);
		a.addProperty("img", "/upload/article/" + id + ".jpg");
		a.addProperty("link", link);
		a.addProperty("topicId", 0);
		a.addProperty("updateTime", time);
		NewsServer.list("articles").add(a);
		return a;
	}

	/**
	 * A parentId of 0 makes the channel top-level. sort decides where it falls among the server's
	 * channels.
	 */
	static JsonObject channel(int id, String name, int parent, int sort) {
		JsonObject c = new JsonObject();
		c.addProperty("id", id);
		c.addProperty("name", name);
		c.addProperty("parentId", parent);
		c.addProperty("sort", sort);
		NewsServer.list("channels").add(c);
		return c;
	}
}
