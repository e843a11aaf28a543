/*
 * Drives the cultural list screen against the stub news server. The first page loads on start,
 * scrolling to the end fetches further pages until the footer reports the end, a refresh reloads
 * page 0 with newer articles, and a row tap starts the detail screen with the article's id and
 * title. The static helpers rows, title, tap and pagesToTheEnd work on any pull-down list and the
 * local services test reuses them. Their assumptions therefore bind both files: one header at
 * position 0, a footer counted by the adapter, and 12 articles in all.
 */
package cn.evletra.wxra.activity.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.news.NewsDetailActivity;
import cn.evletra.wxra.expand.pullfresh.PullDownView;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.NewsServer;

/** The cultural list: page 0 of channel 901020000000000, more pages to the end, pull to refresh, tap, back. */
public class CulturalListTest extends ServerTest {

	/** News rows (without the pull header and the load-more footer). */
	static int rows(ListView l) {
		// The adapter count includes the pull header and the load-more footer, so with one of each
		// a count of 12 gives 10 news rows.
		return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	static String title(ListView l, int row) {
		// Adapter positions are shifted by the header, so row 0 is fetched at position 1.
		return ((TextView) l.getAdapter().getView(row + l.getHeaderViewsCount(), null, l)
				.findViewById(R.id.news_news_list_item_title)).getText().toString();
	}

	/** Taps the row at list position (the pull header is position 0) and returns the detail intent. */
	static Intent tap(Activity a, ListView l, int position) {
		l.performItemClick(null, position, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
		return open;
	}

	/** Scrolls to the list's end (which loads more) to the last page: 12 articles, 10 a page; the footer then says so. */
	static void pagesToTheEnd(PullDownView pull, ListView l) {
		// Selecting the last position reaches the list end, which starts the next page's load; 12
		// rows means 10 from page 0 plus 2 from page 1.
		l.setSelection(l.getCount() - 1);
		Wait.until(() -> rows(l) == 12);
		assertEquals("老城石板路的故事", title(l, 11));
		// A second scroll to the end asks for a page past the last one; it adds no rows, and only
		// the footer text changes.
		l.setSelection(l.getCount() - 1);
		TextView footer = (TextView) pull.findViewById(R.id.footer_text);
		Wait.until(() -> "没有更多了".equals(footer.getText().toString()));
		assertEquals(12, rows(l));
		l.setSelection(0); // back at the top
	}

	@Test
	public void pagesRefreshesAndOpensArticle() {
		// The base data gives 4 articles, as the detail test below waits for, so eight copies of
		// 9104 make the 12 that page past the first 10.
		copies("articles", "9104", 8);
		CulturalListActivity a = Robolectric.buildActivity(CulturalListActivity.class).setup().get();
		assertEquals("瑞安人文", ((TextView) a.findViewById(R.id.navStatusTextView)).getText().toString());
		PullDownView pull = (PullDownView) a.findViewById(R.id.newslist_pull_down_view);
		ListView l = pull.getListView();
		Wait.until(() -> rows(l) == 10);
		assertEquals("木活字印刷技艺走进非遗展馆", title(l, 0));
		// Position 2 is row 1 behind the header, the article with id 9102.
		Intent open = tap(a, l, 2);
		assertEquals("9102", open.getStringExtra("newsId"));
		assertEquals("古村落里的百年宗祠", open.getStringExtra("title"));
		pagesToTheEnd(pull, l);

		// Cloning 9104 with a new id, title and later update time adds a thirteenth article that
		// the refresh must put first.
		JsonObject n = NewsServer.find("articles", "id", "9104").deepCopy();
		n.addProperty("id", 9105);
		n.addProperty("title", "端午龙舟竞渡");
		n.addProperty("updateTime", "2026-03-05 09:00");
		NewsServer.list("articles").add(n);
		a.onRefresh();
		Wait.until(() -> title(l, 0).equals("端午龙舟竞渡"));
		// A refresh goes back to page 0 only, so 13 articles still show 10 rows and the footer
		// offers more again.
		assertEquals(10, rows(l));
		assertEquals("查看更多", ((TextView) pull.findViewById(R.id.footer_text)).getText().toString());

		a.findViewById(R.id.btnActionButton).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void detailOfTappedArticleShowsIt() {
		CulturalListActivity a = Robolectric.buildActivity(CulturalListActivity.class).setup().get();
		ListView l = ((PullDownView) a.findViewById(R.id.newslist_pull_down_view)).getListView();
		Wait.until(() -> rows(l) == 4);
		// Starting the detail screen with the tapped intent sends the view request whose answer is
		// polled below.
		Robolectric.buildActivity(NewsDetailActivity.class, tap(a, l, 1)).setup();
		Wait.until(() -> NewsServer.last("/port/article/view.jhtml") != null
				&& NewsServer.last("/port/article/view.jhtml").answer != null);
		assertEquals("9101", NewsServer.last("/port/article/view.jhtml").p("contentId"));
		assertTrue(NewsServer.last("/port/article/view.jhtml").answer.contains("木活字印刷技艺在非遗展馆现场展演"));
		// A nonzero view count on 9101 shows that the detail request was counted by the server.
		assertFalse(NewsServer.find("articles", "id", "9101").get("view").getAsInt() == 0);
	}
}
