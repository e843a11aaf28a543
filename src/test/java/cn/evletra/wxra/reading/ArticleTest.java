/*
 * Drives the article screen through Robolectric against the stub news server and checks the
 * rendered HTML, likes, favourites, comments, shares, point awards and back navigation. Each test
 * logs in by replacing the static Constans.userEntity and opens the activity with the extras a
 * home-list row sends. It then waits for the WebView to receive its HTML before acting. Assertions
 * read both the on-screen views and the records the stub server stored, so each action is checked
 * on both sides. userEntity and fontSizeType are statics that outlive a test, so the @After method
 * resets both and the tests can run in any order.
 */
package cn.evletra.wxra.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.evletra.wxra.Constans;
import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.CommentListActivity;
import cn.evletra.wxra.activity.LoginActivity;
import cn.evletra.wxra.activity.news.NewsDetailActivity;
import cn.evletra.wxra.entity.UserEntity;
import cn.evletra.wxra.expand.webimage.ShowWebImageActivity;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;
import cn.evletra.wxra.tabhost.MainActivity_Weixin;
import stubserver.NewsServer;

/** The article screen as a home-list row opens it (newsId, title, newsThumbImagePath). */
public class ArticleTest extends ServerTest {

	/**
	 * Replaces the whole shared entity rather than editing it, so no field left by an earlier test
	 * carries over; only the user id is set.
	 */
	static void login(int id) {
		Constans.userEntity = new UserEntity();
		Constans.userEntity.setUserId(id);
	}

	/**
	 * Runs after every test; a fresh UserEntity with no id set is what the logged-out test relies
	 * on, and 2 restores the font size that the read-points test changes.
	 */
	@After
	public void logout() {
		Constans.userEntity = new UserEntity();
		Constans.fontSizeType = 2;
	}

	/**
	 * fromSplash becomes the isWelComIn extra; with true, the back button starts the tab host
	 * instead of only closing, as the image test shows.
	 */
	static NewsDetailActivity open(String id, boolean fromSplash) {
		Intent i = new Intent().putExtra("newsId", id).putExtra("title", "t").putExtra("newsThumbImagePath", "")
				.putExtra("isWelComIn", fromSplash);
		NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, i).setup().get();
		// The article HTML reaches the WebView only after the article request returns, so waiting
		// for loadDataWithBaseURL guarantees that html() has data to read.
		Wait.until(() -> shadowOf((WebView) a.findViewById(R.id.news_content)).getLastLoadDataWithBaseURL() != null);
		return a;
	}

	static void waitToast(String text) {
		Wait.until(() -> ShadowToast.showedToast(text));
	}

	/**
	 * Reads the last HTML handed to the WebView; this is non-null only because open has already
	 * waited for it.
	 */
	static String html(NewsDetailActivity a) {
		return shadowOf((WebView) a.findViewById(R.id.news_content)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void articleShowsAtTheSetFontSizeWithReadPoints() {
		login(200);
		// fontSizeType is read when the screen opens, so it must be set before open; the test
		// expects type 4 to show as a text zoom of 145.
		Constans.fontSizeType = 4;
		NewsDetailActivity a = open("1902", false);
		assertTrue(html(a).contains("夜市每周五至周日开放。"));
		// The view count in the page is the server's count after this read; the second open below
		// shows it rising to 2.
		assertTrue(html(a).contains("1次浏览"));
		assertEquals(145, ((WebView) a.findViewById(R.id.news_content)).getSettings().getTextZoom());
		waitToast("阅读文章 积分+2");
		assertEquals(View.GONE, a.findViewById(R.id.upsLayout).getVisibility());
		ListView related = (ListView) a.findViewById(R.id.listView);
		assertEquals(3, related.getAdapter().getCount()); // 1003, 1004, 1901 of channel 102
		// a second read gives no points again
		NewsDetailActivity b = open("1902", false);
		assertTrue(html(b).contains("2次浏览"));
		// Only one +2 read award is included in the stored total, which shows the second read of
		// the same article earned nothing.
		assertEquals(122, NewsServer.find("users", "id", "200").get("point").getAsInt());
	}

	@Test
	public void likeOnceAndFavouriteAddRemove() {
		login(200);
		NewsDetailActivity a = open("1001", false);
		assertEquals("12", ((TextView) a.findViewById(R.id.upsText)).getText().toString());
		// The new count comes back asynchronously, so the test polls the label instead of
		// asserting straight after the click.
		a.findViewById(R.id.upView).performClick();
		Wait.until(() -> "13".equals(((TextView) a.findViewById(R.id.upsText)).getText().toString()));
		a.findViewById(R.id.upView).performClick(); // liked already: nothing sent
		Wait.until(() -> true);
		// The server still holds 13 after the second tap, so a repeat like on the same screen
		// sends nothing.
		assertEquals(13, NewsServer.find("articles", "id", "1001").get("ups").getAsInt());
		a.findViewById(R.id.collectView).performClick();
		waitToast("收藏成功");
		// The favourite is looked up by contentId on the server; the second tap on the same button
		// removes it, which brings the count back to 0.
		assertEquals(1, NewsServer.where("favorites", "contentId", "1001").size());
		a.findViewById(R.id.collectView).performClick();
		waitToast("取消收藏成功");
		assertEquals(0, NewsServer.where("favorites", "contentId", "1001").size());
		// a new visit shows the like kept
		NewsDetailActivity b = open("1001", false);
		assertEquals("13", ((TextView) b.findViewById(R.id.upsText)).getText().toString());
	}

	@Test
	public void likeAnArticleWithNoLikesYet() {
		login(200);
		// Forces a zero like count so that the first like has to make the hidden likes row
		// visible.
		NewsServer.find("articles", "id", "1003").addProperty("ups", 0);
		NewsDetailActivity a = open("1003", false);
		a.findViewById(R.id.upView).performClick();
		Wait.until(() -> "1".equals(((TextView) a.findViewById(R.id.upsText)).getText().toString()));
		// The likes row shows once the count moves off zero.
		assertEquals(View.VISIBLE, a.findViewById(R.id.upsLayout).getVisibility());
	}

	@Test
	public void writeACommentEmptyRefused() {
		login(200);
		NewsDetailActivity a = open("1902", false);
		a.findViewById(R.id.writeView).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_comment).getVisibility());
		// Submitting with an empty box is refused on the device before any request, and the box
		// stays open for the retry.
		a.findViewById(R.id.iv_submit_comment_btn).performClick();
		waitToast("评论内容不能为空!");
		((EditText) a.findViewById(R.id.et_add_comment_content)).setText("夜市很热闹");
		a.findViewById(R.id.iv_submit_comment_btn).performClick();
		waitToast("评论文章 积分+5");
		assertEquals("夜市很热闹", NewsServer.find("comments", "contentId", "1902").get("text").getAsString());
		// After a successful post the input is cleared, so a second tap will not resend the same
		// text.
		assertEquals("", ((EditText) a.findViewById(R.id.et_add_comment_content)).getText().toString());
	}

	/** Points as the rules screen states them: a read +2 (10 a day), a comment +5 (20), a share +5 (25). */
	@Test
	public void readCommentAndShareEarnPointsUpToTheDailyCaps() {
		// User 201 is used so that no points earned by the other tests' user 200 mix into the
		// totals.
		login(201);
		for (int i = 1; i <= 6; i++) {
			NewsDetailActivity a = open(String.valueOf(1000 + i), false);
			a.findViewById(R.id.writeView).performClick();
			((EditText) a.findViewById(R.id.et_add_comment_content)).setText("评论" + i);
			a.findViewById(R.id.iv_submit_comment_btn).performClick();
			// n is a final copy of the loop counter so that the lambdas below can capture it.
			int n = i;
			Wait.until(() -> NewsServer.find("comments", "text", "评论" + n) != null);
			a.findViewById(R.id.shareView).performClick();
			// Picks the fourth entry of the share dialog; each share adds one shareLog row, so
			// after pass n there must be exactly n rows.
			shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3);
			Wait.until(() -> NewsServer.where("shareLog", "userId", "201").size() == n);
			// Each action pays only until its daily cap: 5 reads, 4 comments and 5 shares. For i =
			// 6 the total is 2·5 + 5·4 + 5·5 = 55, the same as for i = 5, while i = 4 gives 8 + 20
			// + 20 = 48.
			assertEquals(2 * Math.min(i, 5) + 5 * Math.min(i, 4) + 5 * Math.min(i, 5),
					NewsServer.find("users", "id", "201").get("point").getAsInt());
		}
	}

	@Test
	public void loggedOutActionsAskForLoginAndCommentsOpenTheList() {
		// Opened with the fresh UserEntity left by @After, which has no user id, so the favourite
		// tap must send the user to the login screen.
		NewsDetailActivity a = open("1002", false);
		a.findViewById(R.id.collectView).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		login(200);
		// After logging in, the read button opens the comment list and passes the article id as
		// contentId.
		a.findViewById(R.id.readView).performClick();
		Intent list = shadowOf(a).getNextStartedActivity();
		assertEquals(CommentListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("1002", list.getStringExtra("contentId"));
	}

	@Test
	public void shareReportsToTheShareLogWithPoints() {
		login(200);
		NewsDetailActivity a = open("1002", false);
		a.findViewById(R.id.shareView).performClick();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(d).clickOnItem(3); // QQ
		waitToast("分享文章 积分+5");
		// The share is logged through the share-log endpoint with the chosen channel type and the
		// article id as parameters.
		assertEquals("qq", NewsServer.last("/port/article/share/log.jhtml").params.get("type"));
		assertEquals("1002", NewsServer.last("/port/article/share/log.jhtml").params.get("contentId"));
	}

	@Test
	public void imageTapOpensTheImageAndBackReturnsToTheTabHost() {
		NewsDetailActivity a = open("1902", true);
		// Fetches the object that the activity registered with the WebView under this name;
		// calling openImage on it directly stands in for the page script's tap.
		Object bridge = shadowOf((WebView) a.findViewById(R.id.news_content)).getJavascriptInterface("imagelistner");
		((NewsDetailActivity.MyJavascriptInterface) bridge).openImage("http://wap.news.example/upload/article/1902-1.jpg");
		Intent img = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowWebImageActivity.class.getName(), img.getComponent().getClassName());
		a.findViewById(R.id.backView).performClick();
		assertEquals(MainActivity_Weixin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Because the screen was opened from the splash, back starts the tab host and finishes
		// this activity.
		assertTrue(a.isFinishing());
	}

	@Test
	public void volumeKeysAreLeftToTheSystemAndBackClosesTheCommentBoxFirst() {
		login(200);
		NewsDetailActivity a = open("1002", false);
		// A false return means the activity did not consume volume keys, so the system still
		// handles them.
		assertFalse(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		a.findViewById(R.id.writeView).performClick();
		// With the comment box open, back is consumed to hide the box, and the activity stays
		// open.
		assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(View.GONE, a.findViewById(R.id.layout_comment).getVisibility());
		assertFalse(a.isFinishing());
	}

	/** A related row drawn for an item without time or reads, then reused for one with both, shows them again. */
	@Test
	public void relatedRowReusedShowsTimeAndReads() {
		// A blank updateTime and a missing view count give 1004 a row with both the time and the
		// reads layouts hidden.
		NewsServer.find("articles", "id", "1004").addProperty("updateTime", " ");
		NewsServer.find("articles", "id", "1901").addProperty("view", 5);
		ListView related = (ListView) open("1902", false).findViewById(R.id.listView);
		// A null convertView makes the adapter build a new row.
		View row = related.getAdapter().getView(1, null, related); // 1004
		assertEquals(View.GONE, row.findViewById(R.id.timeLayout).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.sumLayout).getVisibility());
		// Passing the old row as convertView makes the adapter reuse it, so it must set the time
		// and reads layouts visible again and not only hide them.
		related.getAdapter().getView(2, row, related); // reused for 1901
		assertEquals(View.VISIBLE, row.findViewById(R.id.timeLayout).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.sumLayout).getVisibility());
		assertEquals("5", ((TextView) row.findViewById(R.id.sumText)).getText().toString());
	}

	@Test
	public void failedArticleLoadClosesTheProgress() {
		// Every article request now gets a 500, so the screen has to handle the failure.
		NewsServer.fault("/port/article/view.jhtml", q -> q.send(500, "text/plain;charset=utf-8", "down"));
		// Opened without the thumbnail and splash extras, which shows the screen tolerates their
		// absence.
		NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class,
				new Intent().putExtra("newsId", "1002").putExtra("title", "t")).setup().get();
		// Waits for the request to be made and for the progress dialog to be dismissed; the
		// failure leaves the activity open rather than closing it.
		Wait.until(() -> NewsServer.last("/port/article/view.jhtml") != null && ShadowDialog.getLatestDialog() != null
				&& !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(a.isFinishing());
	}
}
