/*
 * Covers two topic list activities, one built on PullDownView and one on PullToRefreshListView,
 * both reading the server's oldTopics list. addTopic adds a topic with a picture path, a create
 * time and an empty article list. The tests check newest-first order, pages of 4 up to the end
 * footer, refresh, and the topicId that a tapped row passes on.
 */
package cn.evletra.wxra.addfunction;

import static cn.evletra.wxra.addfunction.PictureListTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.addfunction.specialtopic.AssignSpecialTopicListActivityUsePullDownView;
import cn.evletra.wxra.addfunction.specialtopic.SpecialTopicListActivity;
import cn.evletra.wxra.addfunction.specialtopic.SpecialTopicListActivityUsePullDownView;
import cn.evletra.wxra.expand.pullfresh.PullDownView;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;
import stubserver.NewsServer;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 专题频道, both versions: topics paged 4 a page to the end, refresh, a tap opens the topic, back. */
public class SpecialTopicListsTest extends ServerTest {

	private static void addTopic(int id, String title, String createTime) {
		JsonObject t = new JsonObject();
		t.addProperty("id", id);
		t.addProperty("title", title);
		t.addProperty("img", "/upload/topic/" + id + ".jpg");
		t.addProperty("createTime", createTime);
		t.add("articleIds", new com.google.gson.JsonArray());
		NewsServer.list("oldTopics").add(t);
	}

	@Test
	public void pullDownViewPagesOpensTopicAndRefreshes() {
		// Three topics dated after the two seeded ones make five in all, so page 1 holds four and
		// page 2 holds the last.
		for (int i = 3; i <= 5; i++)
			addTopic(i, "专题" + i, "2026-03-0" + i);
		SpecialTopicListActivityUsePullDownView a = Robolectric.buildActivity(SpecialTopicListActivityUsePullDownView.class).setup().get();
		assertEquals("专题频道", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
		ListView l = ((PullDownView) a.findViewById(R.id.pullDownView)).getListView();
		ListAdapter topics = ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter();
		Wait.until(() -> topics.getCount() == 4);
		assertEquals("专题5", row(topics, 0, R.id.tv_specialtop_title));
		assertEquals("老城新貌", row(topics, 3, R.id.tv_specialtop_title));
		assertEquals("4", NewsServer.last("/port/article/topics.jhtml").p("pageSize"));

		// Reaching the end of the list loads page 2.
		l.setSelection(l.getCount() - 1);
		Wait.until(() -> topics.getCount() == 5);
		assertEquals("2", NewsServer.last("/port/article/topics.jhtml").p("page"));
		Wait.until(() -> "没有更多了".equals(((TextView) a.findViewById(R.id.footer_text)).getText().toString()));

		// row 0 of the list is the pull header, so position 5 is the 5th topic
		l.performItemClick(null, 5, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(AssignSpecialTopicListActivityUsePullDownView.class.getName(), open.getComponent().getClassName());
		// Position 5 is the fifth topic, which is seeded topic 2.
		assertEquals(2, open.getIntExtra("topicId", 0));
		AssignSpecialTopicListActivityUsePullDownView topic = Robolectric.buildActivity(
				AssignSpecialTopicListActivityUsePullDownView.class, open).setup().get();
		TextView desc = (TextView) topic.findViewById(R.id.tvTopicTitle);
		// The topic screen loads its own details, so the test waits for the description to appear.
		Wait.until(() -> "租车点、办卡和使用指南。".equals(desc.getText().toString()));

		// Removing topic 5 makes 专题4 the newest, and the refresh must bring it to row 0.
		NewsServer.list("oldTopics").remove(NewsServer.find("oldTopics", "id", "5"));
		l.setSelection(0);
		a.onRefresh();
		Wait.until(() -> "专题4".equals(row(topics, 0, R.id.tv_specialtop_title)));
		assertEquals(4, topics.getCount());
		// After the refresh, position 1 is topic 4.
		l.performItemClick(null, 1, 0);
		assertEquals(4, shadowOf(a).getNextStartedActivity().getIntExtra("topicId", 0));

		a.findViewById(R.id.btnBack).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void pullToRefreshListLoadsAndRefreshes() {
		// This screen shows only the two seeded topics; no paging is checked here.
		SpecialTopicListActivity a = Robolectric.buildActivity(SpecialTopicListActivity.class).setup().get();
		assertEquals("专题频道", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
		PullToRefreshListView p = (PullToRefreshListView) a.findViewById(R.id.pullDownView);
		ListAdapter topics = p.getRefreshableView().getAdapter();
		Wait.until(() -> topics.getCount() == 2);
		assertEquals("老城新貌", row(topics, 0, R.id.tv_specialtop_title));
		assertEquals("公共自行车", row(topics, 1, R.id.tv_specialtop_title));

		addTopic(3, "新专题", "2026-03-03");
		// setRefreshing starts a refresh, and isRefreshing stays true until the load completes and
		// adds the new topic.
		p.setRefreshing();
		assertTrue(p.isRefreshing());
		Wait.until(() -> !p.isRefreshing());
		assertEquals(3, topics.getCount());
		assertEquals("新专题", row(topics, 0, R.id.tv_specialtop_title));

		a.findViewById(R.id.btnBack).performClick();
		assertTrue(a.isFinishing());
	}
}
