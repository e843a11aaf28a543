/*
 * Drives the bike topic screen and a plain topic list against the stub server from ServerTest,
 * starting each activity through Robolectric with a topicId extra and waiting for the asynchronous
 * load before asserting. The bike test walks one activity through its steps in a fixed order:
 * section rows, a news click, the share dialog, the head image, then the last row. Each click is
 * followed by exactly one getNextStartedActivity, which consumes that intent before the next
 * click. Screens started this way are then built from the captured intents to check what they
 * show.
 */
package cn.evletra.wxra.oldstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.WebViewHtmlActivity;
import cn.evletra.wxra.activity.expand.bike.BikeActivity;
import cn.evletra.wxra.activity.expand.bike.BikeMainListActivity;
import cn.evletra.wxra.activity.expand.bike.ImageScrollActivity;
import cn.evletra.wxra.activity.news.NewsDetailActivity;
import cn.evletra.wxra.addfunction.specialtopic.AssignSpecialTopicListActivityUsePullDownView;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bike topic sections (as the head-image list opens them), share, the bike picture and list; a plain topic. */
public class BikeTest extends ServerTest {

	/**
	 * Asks the adapter for a fresh row view instead of reading a laid-out child, so rows that are
	 * not on screen can be read too; the cast needs that row's view to be a TextView itself.
	 */
	private static String text(ListView l, int position) {
		return ((TextView) l.getAdapter().getView(position, null, l)).getText().toString();
	}

	@Test
	public void sectionsNewsShareAndMore() {
		BikeActivity a = Robolectric.buildActivity(BikeActivity.class, new Intent().putExtra("topicId", 2)).setup().get();
		ListView l = (ListView) a.findViewById(R.id.activity_listview);
		// Seven rows in all: besides the two section headers and their articles checked below, row
		// 0 opens the picture screen and row 6 opens the point list.
		Wait.until(() -> l.getAdapter().getCount() == 7);
		assertEquals("租车点", text(l, 1));
		assertEquals("高铁站租车点启用", text(l, 3));
		assertEquals("办卡指南", text(l, 4));
		assertEquals("自行车卡办理指南", text(l, 5));
		// Section header rows are disabled in the adapter, so clicking them starts nothing; row 5,
		// the article under the second header, does.
		assertFalse(l.getAdapter().isEnabled(4));
		// A null view is passed, so only the position is given to the click listener, and that
		// position alone must lead to newsId 1009.
		l.performItemClick(null, 5, 0);
		Intent news = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("1009", news.getStringExtra("newsId"));

		a.findViewById(R.id.expand_top_btn_share).performClick();
		// The share button shows an AlertDialog list whose item 0 is picked here; the success
		// toast only appears after an asynchronous step, hence the wait.
		AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
		share.getListView().performItemClick(null, 0, 0);
		Wait.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

		// The head image is opened by clicking the view the adapter builds for row 0, not by an
		// item click on the list.
		l.getAdapter().getView(0, null, l).performClick();
		Intent picture = shadowOf(a).getNextStartedActivity();
		assertEquals(ImageScrollActivity.class.getName(), picture.getComponent().getClassName());
		// Built from the captured intent, so the title asserted below can only arrive through that
		// intent's extras.
		ImageScrollActivity img = Robolectric.buildActivity(ImageScrollActivity.class, picture).setup().get();
		assertEquals("公共自行车", ((TextView) img.findViewById(R.id.expand_top_text_title)).getText().toString());

		l.getAdapter().getView(6, null, l).performClick();
		Intent more = shadowOf(a).getNextStartedActivity();
		BikeMainListActivity m = Robolectric.buildActivity(BikeMainListActivity.class, more).setup().get();
		ListView points = (ListView) m.findViewById(R.id.activity_community_list);
		// Two points: row 1 hands on only a url extra, while row 0 must start WebViewHtmlActivity
		// with the map page url.
		Wait.until(() -> points.getAdapter().getCount() == 2);
		points.performItemClick(null, 1, 0);
		assertEquals("http://weather1.sina.cn/?vt=4", shadowOf(m).getNextStartedActivity().getStringExtra("url"));
		points.performItemClick(null, 0, 0);
		Intent web = shadowOf(m).getNextStartedActivity();
		assertEquals(WebViewHtmlActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://wap.dailynews.example/bike/map.html", web.getStringExtra("url"));
	}

	@Test
	public void plainTopicList() {
		// Topic 1 opens the generic topic list; its description is filled only after loading, so
		// the wait checks for non-empty text.
		AssignSpecialTopicListActivityUsePullDownView a = Robolectric.buildActivity(
				AssignSpecialTopicListActivityUsePullDownView.class, new Intent().putExtra("topicId", 1)).setup().get();
		TextView desc = (TextView) a.findViewById(R.id.tvTopicTitle);
		Wait.until(() -> desc.getText().length() > 0);
		assertEquals("记录老城区保护与更新的点点滴滴。", desc.getText().toString());
		// The pull-down view holds its ListView as child 0, and clicking position 1 must open
		// newsId 1003.
		ListView l = (ListView) ((android.view.ViewGroup) a.findViewById(R.id.pullDownView)).getChildAt(0);
		l.performItemClick(null, 1, 0);
		Intent news = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("1003", news.getStringExtra("newsId"));
	}
}
