/*
 * Exercises the comment list against the stub server: paging through comments, posting a new one,
 * and liking a comment and taking the like back. open logs in as user 200 before building the
 * activity, because every action here needs a user. rows subtracts the header and footer from the
 * adapter count, so counts compare only comment rows. Assertions wait on the list and then check
 * the server's comments and commentUps collections.
 */
package cn.evletra.wxra.reading;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.evletra.wxra.Constans;
import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.CommentListActivity;
import cn.evletra.wxra.entity.CommentInfo;
import cn.evletra.wxra.entity.UserEntity;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.view.PullDownView;
import cn.evletra.wxra.support.Wait;
import stubserver.NewsServer;

/** The comment list as the article opens it (title, contentId). */
public class CommentsTest extends ServerTest {

	/**
	 * Clears the login that open sets.
	 */
	@After
	public void logout() {
		Constans.userEntity = new UserEntity();
	}

	static CommentListActivity open(String contentId) {
		Constans.userEntity = new UserEntity();
		Constans.userEntity.setUserId(200);
		Intent i = new Intent().putExtra("title", "文章").putExtra("contentId", contentId);
		return Robolectric.buildActivity(CommentListActivity.class, i).setup().get();
	}

	/** Taps the list's footer ("查看更多"). */
	static void more(ListView l) {
		// The last adapter position is the footer, so building that view and clicking it requests
		// the next page.
		l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l).performClick();
	}

	static int rows(ListView l) {
		return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	@Test
	public void listPagesAddAndLike() {
		// Seeds 12 comments for article 1002; with the 2 already there, the list must hold 14 in
		// all, of which the first page shows 10.
		for (int n = 0; n < 12; n++) {
			JsonObject c = new JsonObject();
			c.addProperty("id", 100 + n);
			c.addProperty("contentId", 1002);
			c.addProperty("userId", 201);
			c.addProperty("text", "评论" + n);
			// The hour cycles through n % 10, so dates repeat after ten comments.
			c.addProperty("createDate", "2026-03-01 0" + (n % 10) + ":00");
			c.addProperty("ups", 0);
			NewsServer.list("comments").add(c);
		}
		CommentListActivity a = open("1002");
		ListView list = ((PullDownView) a.findViewById(R.id.pdv_comment_list)).getListView();
		Wait.until(() -> rows(list) == 10);
		more(list);
		Wait.until(() -> rows(list) == 14);
		// add a comment
		a.findViewById(R.id.layout_add_comment).performClick();
		((EditText) a.findViewById(R.id.et_add_comment_content)).setText("希望早点开通");
		a.findViewById(R.id.iv_submit_comment_btn).performClick();
		Wait.until(() -> ShadowToast.showedToast("评论文章 积分+5"));
		// The posted comment must appear as the first comment row, just after the headers.
		Wait.until(() -> "希望早点开通".equals(((CommentInfo) list.getItemAtPosition(list.getHeaderViewsCount())).getText()));
		// like the first comment
		list.setSelection(0);
		// setSelection works through layout, so the test waits until the top rows exist as
		// children before reading the child at the header index.
		Wait.until(() -> list.getFirstVisiblePosition() == 0 && list.getChildCount() > 1);
		View first = list.getChildAt(list.getHeaderViewsCount());
		first.findViewById(R.id.iv_comment_up).performClick();
		Wait.until(() -> "1".equals(((TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_comment_ups))
				.getText().toString()));
		// Exactly one like record shows that the tap sent one request.
		assertEquals(1, NewsServer.list("commentUps").size());
	}

	/** A second tap on the up icon takes the like back: the server drops it and the row no longer shows it. */
	@Test
	public void secondTapTakesTheLikeBack() {
		CommentListActivity a = open("1002");
		ListView list = ((PullDownView) a.findViewById(R.id.pdv_comment_list)).getListView();
		// Waits for the two existing comments and for their child views to be laid out, because
		// getChildAt returns only laid-out rows.
		Wait.until(() -> rows(list) == 2 && list.getChildCount() > list.getHeaderViewsCount());
		View row = list.getChildAt(list.getHeaderViewsCount());
		TextView ups = (TextView) row.findViewById(R.id.tv_comment_ups);
		row.findViewById(R.id.iv_comment_up).performClick();
		Wait.until(() -> "1".equals(ups.getText().toString()));
		row.findViewById(R.id.iv_comment_up).performClick();
		Wait.until(() -> NewsServer.list("commentUps").isEmpty());
		// At zero the ups count is made invisible rather than gone, and the item's own count is
		// reset to 0 too.
		Wait.until(() -> ups.getVisibility() == View.INVISIBLE);
		assertEquals(0, ((CommentInfo) list.getItemAtPosition(list.getHeaderViewsCount())).getUps());
	}
}
