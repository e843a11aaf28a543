/*
 * Tests the news tab itself rather than single channel pages. It checks how the channel strip is
 * built from server channels and stored order, and how tab taps and swipes stay in step with the
 * inner pager. It also covers the 资讯/部门 switch in the outer pager, the department grid and its
 * news list, load errors with tap-to-retry, and the channel editor. The editor test edits channels
 * in ChannelSetActivity and checks the rebuilt host shows the new order. State comes from
 * NewsServer and CustomTabDB, which NewsTabBase resets around each test.
 */
package cn.evletra.wxra.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.ChannelSetActivity;
import cn.evletra.wxra.activity.InformationTabActivity;
import cn.evletra.wxra.activity.news.NewsListActivity;
import cn.evletra.wxra.activity.news.NewsListFragment;
import cn.evletra.wxra.activity.news.VideoListFragment;
import cn.evletra.wxra.addfunction.specialtopic.SpecialTopicListFragmentUsePullDownView;
import cn.evletra.wxra.database.CustomTabDB;
import cn.evletra.wxra.entity.ColumnEntity;
import cn.evletra.wxra.support.Wait;
import cn.evletra.wxra.tabhost.MainActivity_Weixin;
import cn.evletra.wxra.view.PullDownView;
import cn.evletra.wxra.view.dragexpandgrid.DragGridView;
import stubserver.NewsServer;

/** The news tab of the tab host against the news stand-in: channels, the 资讯/部门 switch, departments, the channel editor. */
public class NewsTabTest extends NewsTabBase {

	@Test
	public void channelsLoadWithTopicsPageAndTabOrSwipeMovesPagerAndHighlight() {
		Fragment fn = channels(openNewsTab());
		assertEquals(Arrays.asList("要闻", "本地", "视界", "互动", "身边", "专题"), tabNames(fn));
		ViewPager pager = (ViewPager) fn.getView().findViewById(R.id.mViewPager);
		// Tapping tab 2 moves the pager to 2 at once and colours that tab's label with head_bg.
		tabs(fn).getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		TextView tab2 = (TextView) ((ViewGroup) tabs(fn).getChildAt(2)).getChildAt(0);
		assertEquals(host.getResources().getColor(R.color.head_bg), tab2.getCurrentTextColor());
		// Setting the pager's item stands for a swipe. The strip must follow: tab 5 is selected
		// and tab 2's label returns to its unselected colour.
		pager.setCurrentItem(5); // swipe
		assertTrue(tabs(fn).getChildAt(5).isSelected());
		assertEquals(Color.rgb(97, 95, 96), tab2.getCurrentTextColor());
		// Page 5 is created only once the pager reaches it, so the test waits for it before
		// checking its type.
		Wait.until(() -> page(fn, R.id.mViewPager, 5) != null);
		assertTrue(page(fn, R.id.mViewPager, 5) instanceof SpecialTopicListFragmentUsePullDownView);
		assertTrue(page(fn, R.id.mViewPager, 2) instanceof VideoListFragment);
		assertTrue(page(fn, R.id.mViewPager, 0) instanceof NewsListFragment);
		assertNotNull(NewsServer.last("/port/channel/news/list.jhtml"));
	}

	@Test
	public void aReusedTopicRowGetsNoLatePictureOfItsFormerTopic() {
		// Topic 2 is a copy of topic 1 with no picture and a later createTime. The adapter shows
		// it at position 0 and topic 1 at position 1.
		JsonObject t = NewsServer.find("topics", "id", "1").deepCopy();
		t.addProperty("id", 2);
		t.addProperty("img", ""); // no picture
		t.addProperty("createTime", "2026-03-01");
		NewsServer.list("topics").add(t);
		// Topic 1's picture is answered only after 300 ms, so it is still loading when its row is
		// reused.
		NewsServer.fault("//upload/topic/1.jpg", q -> { // a slow picture
			Thread.sleep(300);
			q.bytes("image/png", NewsServer.png(120, 80, 0x336699));
		});
		ListView lv = list(openChannel(channels(openNewsTab()), 5));
		ListAdapter topics = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		Wait.until(() -> topics.getCount() == 2);
		View row = topics.getView(1, null, lv); // the topic with a picture
		ImageView picture = (ImageView) row.findViewById(R.id.iv_specialtopiclist_picture);
		// Rebinding the row to the topic without a picture while topic 1's load is pending is the
		// race under test.
		topics.getView(0, row, lv); // the row scrolled out and reused for the one without
		Object shown = picture.getDrawable();
		// Waits until the image loader has handed out topic 1's picture. By then a listener still
		// tied to the row would have set it.
		Wait.imageHandedOut("http://wap.portal.example//upload/topic/1.jpg"); // told after the row's own listener
		// The drawable must be the very one shown after the rebind, so the late picture did not
		// overwrite the reused row.
		assertSame(shown, picture.getDrawable());
	}

	@Test
	public void moreThanSixChannelsPutTopicsSeventh() {
		// With sorts 6 and 7 the two new channels follow the five seeded ones. 专题 is inserted at
		// the seventh place, between 文旅 and 健康.
		channel(119, "文旅", 0, 6);
		channel(120, "健康", 0, 7);
		Fragment fn = channels(openNewsTab());
		assertEquals(Arrays.asList("要闻", "本地", "视界", "互动", "身边", "文旅", "专题", "健康"), tabNames(fn));
	}

	@Test
	public void storedOrderAndVisibilityAreMergedWithTheServersChannels() {
		List<ColumnEntity> stored = new ArrayList<>();
		String[] names = {"身边", "要闻", "视界", "互动", "专题", "旧栏目", "本地"};
		// Id 0 stands with 专题 and id 999 with 旧栏目, a channel the server no longer has.
		int[] ids = {118, 100, 103, 101, 0, 999, 102};
		for (int i = 0; i < names.length; i++) {
			ColumnEntity c = new ColumnEntity();
			c.setId(ids[i]);
			c.setName(names[i]);
			// Sorts run 100, 99, 98 and so on in stored order, which is the order the strip shows.
			// 本地 gets sort 0 and is saved as hidden.
			c.setSort(names[i].equals("本地") ? 0 : 100 - i);
			c.setShow(!names[i].equals("本地"));
			stored.add(c);
		}
		CustomTabDB.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).upCustomList(stored);
		// 文旅 is on the server but not in the store, so it is the new channel placed after the
		// stored ones.
		channel(119, "文旅", 0, 6);
		Fragment fn = channels(openNewsTab());
		// stored order first, 本地 stays hidden, 旧栏目 (gone from the server) dropped, 文旅 (new) shown after
		assertEquals(Arrays.asList("身边", "要闻", "视界", "互动", "专题", "文旅"), tabNames(fn));
	}

	@Test
	public void channelLoadErrorShowsErrorViewAndTapRetries() {
		// The channels array is saved and replaced by a string, so the channel request fails until
		// the array is put back.
		JsonArray saved = NewsServer.state().remove("channels").getAsJsonArray();
		NewsServer.state().addProperty("channels", "broken"); // the server fails (500)
		Fragment news = openNewsTab();
		Fragment fn = page(news, R.id.viewpager, 0);
		View error = fn.getView().findViewById(R.id.errorLayout);
		Wait.until(() -> error.getVisibility() == View.VISIBLE);
		// The loading view must be gone once the error view shows, so the two never show together.
		assertEquals(View.GONE, fn.getView().findViewById(R.id.loadLayout).getVisibility());
		NewsServer.state().add("channels", saved);
		error.performClick();
		// After the retry the six server channels, 专题 included, rebuild the strip.
		Wait.until(() -> tabs(fn).getChildCount() == 6);
		assertEquals(View.GONE, error.getVisibility());
	}

	@Test
	public void channelAnswerWithoutListShowsErrorView() {
		// An empty array leaves the answer without a channel list. The page treats that as a JSON
		// error, showing the error view and the jsonError toast.
		NewsServer.state().add("channels", new JsonArray()); // the server answers 暂无栏目 with no list
		Fragment fn = page(openNewsTab(), R.id.viewpager, 0);
		View error = fn.getView().findViewById(R.id.errorLayout);
		Wait.until(() -> error.getVisibility() == View.VISIBLE);
		assertEquals(host.getString(R.string.jsonError), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void departmentSwitchShowsTheDepartmentGridAndATapOpensItsNews() {
		Fragment news = openNewsTab();
		TextView zx = (TextView) news.getView().findViewById(R.id.zxText), bm = (TextView) news.getView().findViewById(R.id.bmText);
		ViewPager pager = (ViewPager) news.getView().findViewById(R.id.viewpager);
		// Tapping 部门 moves the outer pager to page 1 and makes that label white.
		bm.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(Color.WHITE, bm.getCurrentTextColor());
		Fragment dep = page(news, R.id.viewpager, 1);
		GridView grid = (GridView) dep.getView().findViewById(R.id.gridView);
		// The department grid fills from the bumen endpoint, and three departments come back.
		Wait.until(() -> grid.getAdapter().getCount() == 3);
		assertNotNull(NewsServer.last("/port/article/bumen.jhtml"));
		// Position 1 is 市交通局, which opens NewsListActivity with its name as the Name extra.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals(NewsListActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("市交通局", open.getStringExtra("Name"));
		NewsListActivity a = Robolectric.buildActivity(NewsListActivity.class, open).setup().get();
		ListView lv = ((PullDownView) a.findViewById(R.id.pull_down_view)).getListView();
		Wait.until(() -> titles(lv).contains("市交通局：春运期间加开城乡班车"));
		// Swiping back must swap the label colours too: 资讯 white and 部门 head_bg.
		pager.setCurrentItem(0); // swipe back to 资讯
		assertEquals(Color.WHITE, zx.getCurrentTextColor());
		assertEquals(host.getResources().getColor(R.color.head_bg), bm.getCurrentTextColor());
	}

	@Test
	public void departmentLoadErrorShowsErrorViewAndTapRetries() {
		JsonArray saved = NewsServer.state().remove("departments").getAsJsonArray();
		NewsServer.state().addProperty("departments", "broken");
		Fragment news = openNewsTab();
		news.getView().findViewById(R.id.bmText).performClick();
		Fragment dep = page(news, R.id.viewpager, 1);
		View error = dep.getView().findViewById(R.id.errorLayout);
		Wait.until(() -> error.getVisibility() == View.VISIBLE);
		NewsServer.state().add("departments", saved);
		error.performClick();
		GridView grid = (GridView) dep.getView().findViewById(R.id.gridView);
		Wait.until(() -> grid.getAdapter().getCount() == 3);
		assertEquals(View.GONE, error.getVisibility());
	}

	@Test
	public void informationTabActivityShowsColumnsAndOpensOne() {
		ArrayList<ColumnEntity> columns = new ArrayList<>();
		ColumnEntity c = new ColumnEntity();
		c.setId(1021);
		c.setName("城区");
		columns.add(c);
		// The columns reach the activity only as the parcelable list extra named "List".
		android.app.Activity a = Robolectric.buildActivity(InformationTabActivity.class,
				new Intent().putParcelableArrayListExtra("List", columns)).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.gridView);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals("城区", open.getStringExtra("Name"));
		assertEquals(1021, open.getIntExtra("Id", 0));
	}

	static List<String> names(GridView g) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < g.getAdapter().getCount(); i++)
			out.add(((ColumnEntity) g.getAdapter().getItem(i)).getName());
		return out;
	}

	static void touch(View v, int action, View at) {
		long now = SystemClock.uptimeMillis();
		// The child's left and top are relative to v, so this targets the child's centre in v's
		// own coordinates.
		MotionEvent e = MotionEvent.obtain(now, now, action, at.getLeft() + at.getWidth() / 2f, at.getTop() + at.getHeight() / 2f, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void channelEditorMovesReordersSavesAndReturnsToTheNewsTab() {
		Fragment fn = channels(openNewsTab());
		// The arrow starts the channel editor and finishes the host. The editor later starts a
		// fresh host instead of returning to this one.
		fn.getView().findViewById(R.id.arrowView).performClick();
		Intent edit = shadowOf(host).getNextStartedActivity();
		assertTrue(host.isFinishing());
		ChannelSetActivity set = Robolectric.buildActivity(ChannelSetActivity.class, edit).setup().get();
		DragGridView shown = (DragGridView) set.findViewById(R.id.dragGridView);
		GridView more = (GridView) set.findViewById(R.id.moreGridView);
		assertEquals(Arrays.asList("要闻", "本地", "视界", "互动", "身边", "专题"), names(shown));
		assertEquals(0, names(more).size());
		TextView doText = (TextView) set.findViewById(R.id.doText);
		// Tapping 编辑 enters edit mode, which shows the delete marks, and the label becomes 完成.
		doText.performClick();
		assertEquals("完成", doText.getText().toString());
		// The looper is idled after each step so the grids lay out and run their animations before
		// children are read.
		shadowOf(Looper.getMainLooper()).idle();
		// Removing 互动 first leaves 视界 at index 2, so the next delete by index still hits 视界.
		shown.getChildAt(3).findViewById(R.id.deleteText).performClick(); // 互动 to the hidden ones
		shadowOf(Looper.getMainLooper()).idle();
		shown.getChildAt(2).findViewById(R.id.deleteText).performClick(); // 视界
		shadowOf(Looper.getMainLooper()).idle();
		// Hidden channels are listed in the order they were removed.
		assertEquals(Arrays.asList("互动", "视界"), names(more));
		// 视界 is at position 1 of the hidden grid, and putting it back appends it to the end of the
		// shown grid.
		more.performItemClick(more.getChildAt(1), 1, 1); // 视界 back
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("要闻", "本地", "身边", "专题", "视界"), names(shown));
		// drag 要闻 onto 身边: long press, move, lift
		View first = shown.getChildAt(0), third = shown.getChildAt(2);
		touch(shown, MotionEvent.ACTION_DOWN, first);
		// Holding the touch for 1000 ms of looper time makes the grid treat it as a long press,
		// which starts the drag.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		touch(shown, MotionEvent.ACTION_MOVE, third);
		touch(shown, MotionEvent.ACTION_UP, third);
		shadowOf(Looper.getMainLooper()).idle();
		// Dropping 要闻 on 身边's cell puts 要闻 at index 2 and shifts 本地 and 身边 forward.
		assertEquals(Arrays.asList("本地", "身边", "要闻", "专题", "视界"), names(shown));
		set.findViewById(R.id.backView).performClick();
		// Back starts a new MainActivity_Weixin with isChannelSet set, which makes it open on the
		// news tab.
		Intent back = shadowOf(set).getNextStartedActivity();
		assertEquals(MainActivity_Weixin.class.getName(), back.getComponent().getClassName());
		assertTrue(back.getBooleanExtra("isChannelSet", false));
		// The rebuilt host has the news fragment present without any tab tap, and its strip reads
		// the saved order.
		host = Robolectric.buildActivity(MainActivity_Weixin.class, back).setup().get();
		Fragment news = host.getSupportFragmentManager().findFragmentByTag("1");
		assertNotNull(news);
		assertEquals(Arrays.asList("本地", "身边", "要闻", "专题", "视界"), tabNames(channels(news)));
	}
}
