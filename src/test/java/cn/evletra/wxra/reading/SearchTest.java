/*
 * Runs the news search against the stub server: an empty keyword is refused, results arrive in
 * pages of ten with a footer that loads more, and a row with no link opens the article screen.
 * Rows are counted without the header and footer. Articles are seeded by copying an existing one
 * and changing its id, title and time. The second test breaks the search endpoint after the first
 * page to check that the footer ends its loading state.
 */
package cn.evletra.wxra.reading;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.news.NewsDetailActivity;
import cn.evletra.wxra.activity.news.NewsSearchActivity;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;
import cn.evletra.wxra.view.PullDownView;
import stubserver.NewsServer;

/** News search as the home tab's search box opens it. */
public class SearchTest extends ServerTest {

	/** Taps the list's footer ("查看更多"). */
	static void more(ListView l) {
		// The footer is the last adapter position; clicking its view asks for the next page.
		l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l).performClick();
	}

	static int rows(ListView l) {
		return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	static void search(NewsSearchActivity a, String q) {
		((EditText) a.findViewById(R.id.edt_search)).setText(q);
		a.findViewById(R.id.iv_search).performClick();
	}

	@Test
	public void keywordSearchPagesAndRoutesRows() {
		// Adds eleven copies of article 1004 with ids 2000–2010, titles that match the keyword, an
		// empty link and an updateTime that changes with n.
		for (int n = 0; n < 11; n++) {
			JsonObject o = NewsServer.find("articles", "id", "1004").deepCopy();
			o.addProperty("id", 2000 + n);
			o.addProperty("title", "社区食堂第" + n + "期");
			o.addProperty("link", "");
			o.addProperty("updateTime", "2026-01-" + (10 + n) + " 08:00");
			NewsServer.list("articles").add(o);
		}
		NewsSearchActivity a = Robolectric.buildActivity(NewsSearchActivity.class, new Intent()).setup().get();
		ListView l = ((PullDownView) a.findViewById(R.id.pdv_news_list)).getListView();
		search(a, "");
		Wait.until(() -> ShadowToast.showedToast("关键词不能为空"));
		search(a, "社区食堂");
		Wait.until(() -> rows(l) == 10);
		more(l);
		// Twelve results in all: the eleven copies and one more match already on the server.
		Wait.until(() -> rows(l) == 12);
		// a row with no link opens the article
		int p = l.getHeaderViewsCount() + 1;
		l.performItemClick(l.getAdapter().getView(p, null, l), p, 0);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("2010", i.getStringExtra("newsId"));
		search(a, "没有这样的新闻");
		// A query with no matches empties the list and leaves no stale rows.
		Wait.until(() -> rows(l) == 0);
	}

	@Test
	public void failedLoadMoreEndsTheFootersLoadingState() {
		copies("articles", "1004", 11);
		NewsSearchActivity a = Robolectric.buildActivity(NewsSearchActivity.class, new Intent()).setup().get();
		ListView l = ((PullDownView) a.findViewById(R.id.pdv_news_list)).getListView();
		search(a, "社区食堂");
		Wait.until(() -> rows(l) == 10);
		// The fault is installed only after the first page loaded, so only the load-more request
		// fails.
		NewsServer.fault("/port/article/search.jhtml", q -> q.send(500, "text/plain;charset=utf-8", "down"));
		more(l);
		Wait.until(() -> ShadowToast.showedToast(a.getString(R.string.volleyError)));
		// Rebuilds the footer view to read its text, which turns to the tap-to-retry prompt, while
		// the ten rows already shown stay.
		TextView footer = (TextView) l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l).findViewById(R.id.footer_text);
		assertEquals("网络不给力，点击重试", footer.getText().toString());
		assertEquals(10, rows(l));
	}
}
