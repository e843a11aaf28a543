/*
 * Exercises the tip screens against the test server: the main screen loads its type tabs from
 * categoryUrl, each tab is a paged list, a detail screen renders one tip as HTML, and a form sends
 * a new tip with photos. The camera is played by the test. It reads the output Uri from the
 * capture intent, writes a PNG there, and returns RESULT_OK with no data, so the form must find
 * the photo at the path it chose itself. The send test then reopens the main screen to see the new
 * tip listed, and submits the same tip again to see it refused.
 */
package cn.evletra.wxra.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.disclose.DiscloseActivity;
import cn.evletra.wxra.activity.disclose.DiscloseDetailActivity;
import cn.evletra.wxra.activity.news.DiscloseListUIFragment;
import cn.evletra.wxra.activity.news.DiscloseMainActivity;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.NewsServer;

/** Disclose: type tabs and their paged lists, a tip's detail, sending a tip with photos and its checks. */
public class DiscloseTest extends ServerTest {

	/**
	 * The categoryUrl extra is where the main screen fetches its tab list; the title extra becomes
	 * the screen's heading.
	 */
	static DiscloseMainActivity start() {
		Intent in = new Intent().putExtra("title", "网友爆料").putExtra("categoryUrl",
				"http://wap.daily.example/port/reveal/types.jhtml");
		return Robolectric.buildActivity(DiscloseMainActivity.class, in).setup().get();
	}

	static Fragment page(FragmentActivity a, int i) {
		// Same FragmentPagerAdapter tag scheme as the other tab tests, here for the pager with id
		// R.id.pager.
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
	}

	static ListView list(FragmentActivity a, int i) {
		Fragment f = page(a, i);
		// null until the page's fragment has a view, which lets polling start early.
		return f == null || f.getView() == null ? null : (ListView) ((ViewGroup) f.getView()).getChildAt(0);
	}

	static String row(ListView l, int pos) {
		// The adapter index is shifted past the header rows, so pos 0 is the first tip.
		return ((TextView) l.getAdapter().getView(pos + l.getHeaderViewsCount(), null, l).findViewById(R.id.disclose_item_title)).getText()
				.toString();
	}

	static int rows(ListView l) {
		// A null list counts as 0 rows, so Wait.until can begin before the tab exists.
		return l == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	@Test
	public void tabsListPagesRefreshAndOpen() {
		copies("reveals", "1", 5);
		DiscloseMainActivity a = start();
		assertEquals("网友爆料", ((TextView) a.findViewById(R.id.textview_activityname)).getText().toString());
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.tab_group);
		// Tabs are built after the type list comes back from the server, so their count has to be
		// polled.
		Wait.until(() -> tabs.getChildCount() == 2);
		assertEquals("曝光台", ((TextView) tabs.getChildAt(0)).getText().toString());
		// 10 rows on the first page; the end of the list brings one more, for 11.
		Wait.until(() -> rows(list(a, 0)) == 10);
		assertEquals("路灯连续一周不亮", row(list(a, 0), 0));

		CustomerDefinedTest.toTheEnd(list(a, 0));
		Wait.until(() -> rows(list(a, 0)) == 11);
		assertEquals("城南路口井盖松动", row(list(a, 0), 10));
		list(a, 0).setSelection(0);

		JsonObject rv = new JsonObject();
		rv.addProperty("id", 50);
		rv.addProperty("typeId", 1);
		rv.addProperty("title", "桥面出现裂缝");
		rv.addProperty("content", "东门大桥桥面有裂缝。");
		rv.addProperty("author", "网友");
		rv.addProperty("time", "2026-12-08 08:00");
		rv.add("pics", new com.google.gson.JsonArray());
		NewsServer.list("reveals").add(rv);
		((DiscloseListUIFragment) page(a, 0)).onRefresh();
		Wait.until(() -> "桥面出现裂缝".equals(row(list(a, 0), 0)));
		assertEquals(10, rows(list(a, 0)));

		// Position 1 is the first row after the header, the tip just added, hence revealId 50.
		list(a, 0).performItemClick(null, 1, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(DiscloseDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(50, open.getIntExtra("revealId", 0));

		tabs.getChildAt(1).performClick();
		assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
		Wait.until(() -> rows(list(a, 1)) == 1);
		assertEquals("寻找走失的老人", row(list(a, 1), 0));

		a.findViewById(R.id.button_disclose).performClick();
		// The send button opens the form screen.
		assertEquals(DiscloseActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void detailShowsTheTip() {
		DiscloseDetailActivity a = Robolectric
				.buildActivity(DiscloseDetailActivity.class, new Intent().putExtra("revealId", 1)).setup().get();
		assertEquals("网友报料", ((TextView) a.findViewById(R.id.base_top_text_title)).getText().toString());
		WebView w = (WebView) a.findViewById(R.id.activity_webview);
		Wait.until(() -> shadowOf(w).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(w).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("城南路口井盖松动") && html.contains("网友阿明"));
		// A tip's picture must appear as a full upload URL in the rendered HTML.
		assertTrue(html.contains("http://wap.dailynews.example/upload/reveal/1_0.jpg"));
	}

	/** Takes a photo: the camera writes a picture to the file the screen asked for, and answers OK. */
	static void takePhoto(DiscloseActivity a) throws Exception {
		// The capture button starts the camera intent; its EXTRA_OUTPUT names the file the screen
		// will read later.
		a.findViewById(R.id.disclose_activity_capture).performClick();
		Intent cam = shadowOf(a).getNextStartedActivity();
		Uri out = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff3366cc);
		try (FileOutputStream f = new FileOutputStream(new File(out.getPath()))) {
			b.compress(Bitmap.CompressFormat.PNG, 100, f);
		}
		// The result carries no data Intent, so the screen can only find the picture through the
		// path it stored when it started the camera.
		shadowOf(a).receiveResult(cam, Activity.RESULT_OK, null);
	}

	/** The system recreates the screen while the camera is open: the photo taken still arrives. */
	@Test
	public void photoArrivesAfterTheScreenIsRecreated() throws Exception {
		ActivityController<DiscloseActivity> c = Robolectric.buildActivity(DiscloseActivity.class).setup();
		c.get().findViewById(R.id.disclose_activity_capture).performClick();
		Intent cam = shadowOf(c.get()).getNextStartedActivity();
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		try (FileOutputStream f = new FileOutputStream(new File(((Uri) cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()))) {
			b.compress(Bitmap.CompressFormat.PNG, 100, f);
		}
		// Recreating between starting the camera and receiving the result means the output path
		// must outlive the first activity instance.
		c.recreate();
		shadowOf(c.get()).receiveResult(cam, Activity.RESULT_OK, null);
		// One thumbnail in the container shows that the new instance loaded the file written
		// before recreation.
		assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.disclose_activity_image_container)).getChildCount());
	}

	/** The server answers the tip with an error: the progress ends with the failure message, the screen stays. */
	@Test
	public void serverErrorEndsTheProgress() {
		// Every tip submission gets a 500 reply with a plain-text body.
		NewsServer.fault("/port/reveal/add.jhtml", q -> q.send(500, "text/plain;charset=utf-8", "down"));
		DiscloseActivity a = Robolectric.buildActivity(DiscloseActivity.class).setup().get();
		((EditText) a.findViewById(R.id.disclose_activity_title)).setText("路灯不亮");
		((EditText) a.findViewById(R.id.disclose_activity_detail)).setText("人民路路灯一周没亮。");
		a.findViewById(R.id.disclose_activity_submit).performClick();
		Wait.until(() -> "网络不给力，爆料提交失败".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure toast, the progress dialog must have been dismissed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void sendTipWithPhotosAndChecks() throws Exception {
		DiscloseActivity a = Robolectric.buildActivity(DiscloseActivity.class).setup().get();
		// Checks run in order: an empty title is reported first, and only then is an empty detail
		// reported.
		a.findViewById(R.id.disclose_activity_submit).performClick();
		assertEquals("标题不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.disclose_activity_title)).setText("河边有人倾倒垃圾");
		a.findViewById(R.id.disclose_activity_submit).performClick();
		assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());

		for (int i = 0; i < 4; i++)
			takePhoto(a);
		ViewGroup pics = (ViewGroup) a.findViewById(R.id.disclose_activity_image_container);
		assertEquals(4, pics.getChildCount());
		// With four photos attached, the album button starts no activity.
		a.findViewById(R.id.disclose_activity_album).performClick();
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		// Clear removes every thumbnail, and two new photos are taken after it, so exactly two are
		// sent.
		a.findViewById(R.id.disclose_activity_clear).performClick();
		assertEquals(0, pics.getChildCount());
		takePhoto(a);
		takePhoto(a);

		((EditText) a.findViewById(R.id.disclose_activity_detail)).setText("江滨公园东侧河边每天晚上有人倾倒建筑垃圾。");
		a.findViewById(R.id.disclose_activity_submit).performClick();
		// The form closes itself after a successful send.
		Wait.until(a::isFinishing);
		assertEquals("爆料成功，感谢您的参与！", ShadowToast.getTextOfLatestToast());
		JsonObject sent = NewsServer.find("reveals", "title", "河边有人倾倒垃圾");
		// The stored tip must list two pictures, and the first named file must have arrived with
		// content.
		assertEquals(2, sent.getAsJsonArray("pics").size());
		assertTrue(NewsServer.files().get(sent.getAsJsonArray("pics").get(0).getAsString()).length > 0);

		DiscloseMainActivity m = start();
		// A fresh main screen must list 7 rows, with the tip just sent first.
		Wait.until(() -> rows(list(m, 0)) == 7);
		assertEquals("河边有人倾倒垃圾", row(list(m, 0), 0));

		DiscloseActivity again = Robolectric.buildActivity(DiscloseActivity.class).setup().get();
		((EditText) again.findViewById(R.id.disclose_activity_title)).setText("河边有人倾倒垃圾");
		((EditText) again.findViewById(R.id.disclose_activity_detail)).setText("江滨公园东侧河边每天晚上有人倾倒建筑垃圾。");
		again.findViewById(R.id.disclose_activity_submit).performClick();
		// Sending the same title and detail again is answered with the "already submitted" toast.
		Wait.until(() -> "该爆料已经提交过了".equals(ShadowToast.getTextOfLatestToast()));
	}
}
