/*
 * Checks the picture-set list: a first page with the recommended set, scroll-triggered paging up
 * to the end footer, refresh back to page 1, and the back button. It also checks that a reused row
 * ignores a late picture meant for its former set. row reads a TextView from a freshly inflated
 * view of the wrapped adapter, so positions exclude the pull header and footer;
 * SpecialTopicListsTest reuses it.
 */
package cn.evletra.wxra.addfunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import cn.evletra.wxra.R;
import cn.evletra.wxra.addfunction.pictureset.PictureListActivityUsePullDownView;
import cn.evletra.wxra.expand.pullfresh.PullDownView;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;
import stubserver.NewsServer;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 精彩图集: first page (recommended set first), more pages to the end, pull to refresh, back. */
public class PictureListTest extends ServerTest {

	static String row(ListAdapter a, int i, int id) {
		// A null convertView and parent make the adapter inflate a new row on every call.
		return ((TextView) a.getView(i, null, null).findViewById(id)).getText().toString();
	}

	@Test
	public void pagesRefreshAndBack() {
		PictureListActivityUsePullDownView a = Robolectric.buildActivity(PictureListActivityUsePullDownView.class).setup().get();
		assertEquals("精彩图集", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
		ListView l = ((PullDownView) a.findViewById(R.id.pullDownView)).getListView();
		ListAdapter sets = ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter();
		// The first load shows five sets while the request asks for pageSize 4, with the
		// recommended set included in the five.
		Wait.until(() -> sets.getCount() == 5);
		assertEquals("春到江城 花开满城", row(sets, 0, R.id.tv_specialtop_title));
		assertEquals("2张", row(sets, 0, R.id.usersText));
		assertEquals("图集｜老城骑楼今昔对比", row(sets, 3, R.id.tv_specialtop_title));
		assertEquals("4", NewsServer.last("/port/article/picture/list.jhtml").p("pageSize"));

		// Selecting the last position reaches the end of the list, which asks for the next page.
		l.setSelection(l.getCount() - 1);
		Wait.until(() -> sets.getCount() == 6);
		assertEquals("2", NewsServer.last("/port/article/picture/list.jhtml").p("page"));
		assertEquals("元宵灯会精彩瞬间", row(sets, 5, R.id.tv_specialtop_title));
		Wait.until(() -> "没有更多了".equals(((TextView) a.findViewById(R.id.footer_text)).getText().toString()));

		// The new set carries only these four fields, and its row shows 0张.
		JsonObject set = new JsonObject();
		set.addProperty("id", 2006);
		set.addProperty("title", "新到的图集");
		set.addProperty("img", "");
		set.addProperty("updateTime", "2026-03-04 08:00");
		NewsServer.list("pictureSets").add(set);
		l.setSelection(0);
		a.onRefresh();
		// The refresh reloads page 1, so the count returns to 5 with the new set at position 1.
		Wait.until(() -> sets.getCount() == 5 && "新到的图集".equals(row(sets, 1, R.id.tv_specialtop_title)));
		assertEquals("0张", row(sets, 1, R.id.usersText));
		assertEquals("1", NewsServer.last("/port/article/picture/list.jhtml").p("page"));

		a.findViewById(R.id.btnBack).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void aReusedRowGetsNoLatePictureOfItsFormerSet() {
		NewsServer.find("pictureSets", "id", "2002").addProperty("img", ""); // no picture
		// The picture for 2001 is held back 300 ms, so it arrives after the row has been rebound.
		NewsServer.fault("/upload/pic/2001.jpg", q -> { // a slow picture
			Thread.sleep(300);
			q.bytes("image/png", NewsServer.png(120, 80, 0x336699));
		});
		PictureListActivityUsePullDownView a = Robolectric.buildActivity(PictureListActivityUsePullDownView.class).setup().get();
		ListView l = ((PullDownView) a.findViewById(R.id.pullDownView)).getListView();
		ListAdapter sets = ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter();
		Wait.until(() -> sets.getCount() == 5);
		View row = sets.getView(0, null, l); // 2001, its picture on the way
		ImageView picture = (ImageView) row.findViewById(R.id.iv_specialtopiclist_picture);
		// Passing the row as convertView rebinds that same view to set 2002.
		sets.getView(1, row, l); // the row scrolled out and reused for 2002
		assertEquals("航拍新城区夜景", ((TextView) row.findViewById(R.id.tv_specialtop_title)).getText().toString());
		Object shown = picture.getDrawable();
		Wait.imageHandedOut("http://wap.dailynews.example/upload/pic/2001.jpg"); // told after the row's own listener
		// The late image must not replace what the reused row now shows.
		assertSame(shown, picture.getDrawable());
	}
}
