/*
 * Tests the local services grid and the news list behind a service. The grid shows the services
 * cached in the app's nativeservice.json file at once. It then loads the live list from
 * categoryUrl, writes it back to the cache and replaces the cells. When the live address fails,
 * the cached cells stay and a toast reports the network. A tap on a service starts
 * ListActivityForNativeService with the service's url; that pull list pages, refreshes and opens
 * details like the cultural list, so its helpers are reused.
 */
package cn.evletra.wxra.activity.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.expand.pullfresh.PullDownView;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Local services grid (cached nativeservice.json first, then live) and a service's paged news list. */
public class NativeServiceTest extends ServerTest {
	static final String URL = "http://wap.news.example/port/app/nativeservice/list.jhtml";

	/**
	 * Returns the controller rather than the activity, so a test can stop after create and look
	 * before the live answer is delivered.
	 */
	static ActivityController<NativeServiceGridViewActivity> start(String url) {
		return Robolectric.buildActivity(NativeServiceGridViewActivity.class,
				new Intent().putExtra("title", "便民服务").putExtra("categoryUrl", url));
	}

	static NativeServiceGridViewActivity grid(String url) {
		return start(url).setup().get();
	}

	static String cell(AdapterView<?> g, int i) {
		return ((TextView) g.getAdapter().getView(i, null, g).findViewById(R.id.nameText)).getText().toString();
	}

	@Test
	public void liveLoadFillsGridAndIsCachedForTheNextStart() throws Exception {
		NativeServiceGridViewActivity a = grid(URL);
		AdapterView<?> g = (AdapterView<?>) a.findViewById(R.id.newspaper_list);
		Wait.until(() -> g.getAdapter().getCount() == 3);
		assertEquals("身边事", cell(g, 1));
		// getFileStreamPath points into the app's private files directory, where the screen keeps
		// its cache.
		File cache = RuntimeEnvironment.getApplication().getFileStreamPath("nativeservice.json");
		assertTrue(new String(Files.readAllBytes(cache.toPath()), "UTF-8").contains("交通出行"));
		a.findViewById(R.id.header_back_button).performClick();
		assertTrue(a.isFinishing());

		// next start, the services server down: the cached services show
		NativeServiceGridViewActivity b = grid("http://wap.news.example/port/app/nativeservice/down.jhtml");
		AdapterView<?> g2 = (AdapterView<?>) b.findViewById(R.id.newspaper_list);
		// Asserted before any wait: the 3 cached services are on the grid as soon as setup
		// returns, before the failed live request is reported.
		assertEquals(3, g2.getAdapter().getCount());
		Wait.until(() -> "网络不给力，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("交通出行", cell(g2, 2));
	}

	@Test
	public void cachedServicesShowFirstThenLiveOnesReplaceThem() throws Exception {
		// Mode 0 is Context.MODE_PRIVATE, which overwrites any earlier cache file.
		try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("nativeservice.json", 0)) {
			out.write("[{\"id\":9,\"name\":\"旧服务\",\"icon\":\"\",\"url\":\"\"}]".getBytes("UTF-8"));
		}
		// onCreate only: the main looper has not yet run the live answer's message
		NativeServiceGridViewActivity a = start(URL).create().get();
		AdapterView<?> g = (AdapterView<?>) a.findViewById(R.id.newspaper_list);
		// The single cached service fills cell 0 from the file alone.
		assertEquals("旧服务", cell(g, 0));
		Wait.until(() -> g.getAdapter().getCount() == 3);
		// One cached cell plus three live ones still counts 3, so the live list replaced the
		// cached one rather than being appended to it.
		assertEquals("文化生活", cell(g, 0));
	}

	@Test
	public void serviceTapOpensItsPagedNewsList() {
		// This is the same 12-article setup as the cultural list, so the service's list also pages
		// 10 and then 2.
		copies("articles", "9104", 8);
		NativeServiceGridViewActivity a = grid(URL);
		AdapterView<?> g = (AdapterView<?>) a.findViewById(R.id.newspaper_list);
		Wait.until(() -> g.getAdapter().getCount() == 3);
		g.performItemClick(null, 0, 1);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(ListActivityForNativeService.class.getName(), open.getComponent().getClassName());
		// The first service's url names the same article channel the cultural list reads, hence
		// the same articles below.
		assertEquals("http://wap.portal.example/4/port/articles/901020000000000/", open.getStringExtra("url"));

		ListActivityForNativeService s = Robolectric.buildActivity(ListActivityForNativeService.class, open).setup().get();
		assertEquals("文化生活", ((TextView) s.findViewById(R.id.header_title_text)).getText().toString());
		PullDownView pull = (PullDownView) s.findViewById(R.id.pull_down_view);
		ListView l = pull.getListView();
		Wait.until(() -> CulturalListTest.rows(l) == 10);
		// Position 1 is row 0, article 9101, and its thumbnail path rides along in the intent.
		Intent detail = CulturalListTest.tap(s, l, 1);
		assertEquals("9101", detail.getStringExtra("newsId"));
		assertEquals("/upload/article/9101.jpg", detail.getStringExtra("newsThumbImagePath"));
		CulturalListTest.pagesToTheEnd(pull, l);
		// A refresh cuts the list back to page 0, which is 10 rows.
		s.onRefresh();
		Wait.until(() -> CulturalListTest.rows(l) == 10);
		s.findViewById(R.id.header_back_button).performClick();
		assertTrue(s.isFinishing());
	}
}
