/*
 * Tests the screens the mine tab opens for logged-in user 200: profile settings, font size, points
 * and their log, favourites and the user's own comments. open() logs in through
 * MineTabTest.openMine, clicks a view on the tab, checks which activity it asked for, pauses the
 * main screen and builds that activity from the recorded intent. Tests that expect the tab to
 * refresh finish the child screen and then resume main, as a return from that screen would. The
 * static helpers read the list inside a PullDownView, count its data rows without header and
 * footer, fetch a laid-out row, swipe a row left, and run the shared check of a failed page
 * followed by a retry, which both lists use.
 */
package cn.evletra.wxra.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.evletra.wxra.Constans;
import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.EditTextActivity;
import cn.evletra.wxra.activity.FindPasswordActivity;
import cn.evletra.wxra.activity.JFActivity;
import cn.evletra.wxra.activity.JFRuleActivity;
import cn.evletra.wxra.activity.MyCommentListActivity;
import cn.evletra.wxra.activity.MyFavoriteListActivity;
import cn.evletra.wxra.activity.MySetActivity;
import cn.evletra.wxra.activity.TextSetActivity;
import cn.evletra.wxra.activity.news.NewsDetailActivity;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;
import cn.evletra.wxra.tabhost.MainActivity_Weixin;
import stubserver.NewsServer;

/** Screens the mine tab opens for a logged-in user (13800000001, id 200), against the news stand-in server. */
public class MineScreensTest extends ServerTest {
	/**
	 * The main screen opened by open(). It is kept so a test can resume it after the child screen
	 * finishes.
	 */
	ActivityController<MainActivity_Weixin> main;

	/** Clicks the view on the logged-in mine tab and starts the screen it asks for. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T open(int viewId, Class<T> type) {
		main = MineTabTest.openMine(200);
		main.get().findViewById(viewId).performClick();
		Intent i = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		// Pausing main here lets a later resume show what the child screen changed.
		main.pause();
		return Robolectric.buildActivity(type, i).setup().get();
	}

	/** The next intent the activity started for a result with this action. */
	static Intent forResult(Activity a, String action) {
		// Skips intents started for a result with another action and returns the first one whose
		// action matches.
		while (true) {
			Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
			if (action.equals(i.getAction()))
				return i;
		}
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String server(String field) {
		// Reads one field of user 200 from the server's users, as a string.
		return NewsServer.find("users", "id", "200").get(field).getAsString();
	}

	@Test
	public void nicknameEditShowsOnTheTab() {
		MySetActivity s = open(R.id.mySet, MySetActivity.class);
		assertEquals("城东小李", text(s, R.id.myName));
		assertEquals("男", text(s, R.id.myGender));
		s.findViewById(R.id.myNameLayout).performClick();
		Intent edit = shadowOf(s).getNextStartedActivityForResult().intent;
		EditTextActivity e = Robolectric.buildActivity(EditTextActivity.class, edit).setup().get();
		assertEquals("城东小李", text(e, R.id.editText));
		AccountTest.type(e, R.id.editText, "江边老王");
		// Saving sends the new nickname to the server and finishes the editor.
		e.findViewById(R.id.part_edit).performClick();
		Wait.until(e::isFinishing);
		assertEquals("江边老王", server("nickName"));
		// The profile screen shows the new name even though the result is RESULT_CANCELED with no
		// data, so it does not depend on the returned intent.
		shadowOf(s).receiveResult(edit, Activity.RESULT_CANCELED, null);
		assertEquals("江边老王", text(s, R.id.myName));
		s.finish();
		main.resume();
		// After resume the tab reloads the user and shows the edited name.
		Wait.until(() -> text(main.get(), R.id.user_name).equals("江边老王"));
	}

	@Test
	public void genderAndChangePassword() {
		MySetActivity s = open(R.id.mySet, MySetActivity.class);
		s.findViewById(R.id.myGenderLayout).performClick();
		// The second item of the gender dialog, index 1, sets the server gender to "2" and changes
		// the text on the screen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Wait.until(() -> text(s, R.id.myGender).equals("女"));
		assertEquals("2", server("gender"));
		s.findViewById(R.id.upPasswordLayout).performClick();
		assertEquals(FindPasswordActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
	}

	/** Gallery pick, crop, upload to the server, avatar saved in the profile; the tab loads the new one. */
	@Test
	public void avatarUpload() {
		// The test marks external storage as mounted before the avatar flow starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MySetActivity s = open(R.id.mySet, MySetActivity.class);
		s.findViewById(R.id.myAvatarLayout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 相册
		// Idles the main looper so work queued by the dialog click has run before the gallery
		// intent is looked for.
		ShadowLooper.idleMainLooper();
		Intent pick = forResult(s, Intent.ACTION_PICK);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The URI of the picked image comes back, and the screen then asks for a crop of it.
		shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = forResult(s, "com.android.camera.action.CROP");
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff3366cc);
		// The crop returns a 100 by 100 bitmap in the "data" extra. The screen uploads it and
		// saves the resulting URL in the profile.
		shadowOf(s).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		Wait.until(() -> server("avatar").startsWith("http://news.example/upload/image/"));
		// The host part is cut off, so the rest is both the key into NewsServer.files() and the
		// path the tab later requests.
		String path = server("avatar").substring("http://news.example".length());
		assertTrue(NewsServer.files().get(path).length > 0);
		s.finish();
		main.resume();
		// On resume the tab loads the new avatar, which shows up as a request for the uploaded
		// path.
		Wait.until(() -> NewsServer.log().stream().anyMatch(q -> q.path.equals(path)));
	}

	/** The camera is left without a photo: no crop is asked for. */
	@Test
	public void cameraLeftWithoutPhotoStartsNoCrop() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MySetActivity s = open(R.id.mySet, MySetActivity.class);
		s.findViewById(R.id.myAvatarLayout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 拍照
		ShadowLooper.idleMainLooper();
		shadowOf(s).receiveResult(forResult(s, "android.media.action.IMAGE_CAPTURE"), Activity.RESULT_CANCELED, null);
		// Only the newest request for a result is looked at, and it must not be a crop.
		ShadowActivity.IntentForResult next = shadowOf(s).getNextStartedActivityForResult(); // the newest
		assertFalse(next != null && "com.android.camera.action.CROP".equals(next.intent.getAction()));
	}

	@Test
	public void fontSizeIsKeptAndArticlesUseIt() {
		TextSetActivity t = open(R.id.textLayout, TextSetActivity.class);
		// The second size is the one checked at first.
		assertTrue(((RadioButton) t.findViewById(R.id.radio2)).isChecked());
		t.findViewById(R.id.radio5).performClick();
		assertEquals(5, PreferenceManager.getDefaultSharedPreferences(t).getInt("fontSizeType", 0));
		// Reset to 2 so the check below proves that a new main screen reloads fontSizeType from
		// preferences rather than keeping the old static value.
		Constans.fontSizeType = 2;
		Robolectric.buildActivity(MainActivity_Weixin.class, new Intent()).setup(); // a new start reads it
		assertEquals(5, Constans.fontSizeType);
		NewsDetailActivity d = Robolectric.buildActivity(NewsDetailActivity.class,
				new Intent().putExtra("newsId", "1001").putExtra("title", "t")).setup().get();
		// Font size type 5 gives the article web view a text zoom of 185.
		assertEquals(185, ((android.webkit.WebView) d.findViewById(R.id.news_content)).getSettings().getTextZoom());
	}

	@Test
	public void pointsAndPointsLogAndRules() {
		JFActivity j = open(R.id.jfLayout, JFActivity.class);
		assertEquals("122", text(j, R.id.jfText));
		// The points log holds three rows, and the first is the daily login with its plus two.
		Wait.until(() -> rows(j) == 3);
		View first = row(j, 0);
		assertEquals("每日登录", ((TextView) first.findViewById(R.id.nameText)).getText().toString());
		assertEquals("+2", ((TextView) first.findViewById(R.id.pointText)).getText().toString());
		j.findViewById(R.id.gzText).performClick();
		Intent rules = shadowOf(j).getNextStartedActivity();
		JFRuleActivity r = Robolectric.buildActivity(JFRuleActivity.class, rules).setup().get();
		assertTrue(text(r, R.id.ruleText).startsWith("1、登录一天，＋2分"));
	}

	/** Ten lines a page; the list footer loads the next page until an empty one. */
	@Test
	public void pointsLogPages() {
		for (int i = 0; i < 11; i++)
			NewsServer.list("pointLog").add(com.google.gson.JsonParser.parseString("{id:" + (10 + i)
					+ ",userId:200,point:5,text:'分享文章',createDate:'2026-02-0" + (i % 9 + 1) + "'}"));
		JFActivity j = open(R.id.jfLayout, JFActivity.class);
		Wait.until(() -> rows(j) == 10);
		ListView l = listOf(j);
		// The footer is the last item of the adapter. The same view is kept and clicked again
		// below.
		View footer = l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l);
		footer.performClick();
		// Page one holds 10 rows and page two the remaining 4, giving 14.
		Wait.until(() -> rows(j) == 14);
		footer.performClick();
		// The third page is empty, so the footer says there is no more and the count stays at 14.
		Wait.until(() -> ((TextView) footer.findViewById(R.id.footer_text)).getText().toString().equals("没有更多了"));
		assertEquals(14, rows(j));
	}

	static ListView listOf(Activity a) {
		return ((cn.evletra.wxra.view.PullDownView) a.findViewById(a instanceof JFActivity ? R.id.pullDownView
				: R.id.cultural_pull_down_view)).getListView();
	}

	static int rows(Activity a) {
		ListView l = listOf(a);
		// Returns zero before an adapter is set. Otherwise it is the adapter count without header
		// and footer views; for example, 2 items with 1 header and 1 footer give 4 - 1 - 1 = 2.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	static View row(Activity a, int i) {
		ListView l = listOf(a);
		// Idles the main looper so the list has laid out its children before one is taken.
		ShadowLooper.idleMainLooper();
		// Children are counted from the first visible position and include the headers, so the
		// data index is shifted by the header count.
		return l.getChildAt(i + l.getHeaderViewsCount() - l.getFirstVisiblePosition());
	}

	/** Loading page 2 fails: the footer ends its loading and offers a retry, which asks for page 2 again. */
	static void moreFailsThenRetried(Activity a, String path) {
		// Precondition: the list holds exactly two rows after page one.
		Wait.until(() -> rows(a) == 2);
		ListView l = listOf(a);
		View footer = l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l);
		TextView text = (TextView) footer.findViewById(R.id.footer_text);
		// Every request for this path now answers 500, so loading page 2 fails.
		NewsServer.fault(path, q -> q.send(500, "text/plain;charset=utf-8", "down"));
		footer.performClick();
		Wait.until(() -> text.getText().toString().equals("网络不给力，点击重试"));
		// After NewsServer.reset() the same footer asks again. Page 2 must be requested and come
		// back empty, which leaves the two rows.
		NewsServer.reset();
		footer.performClick();
		Wait.until(() -> text.getText().toString().equals("没有更多了"));
		assertEquals("2", NewsServer.last(path).params.get("page"));
		assertEquals(2, rows(a));
	}

	static void swipeLeft(ListView list, View row) {
		// Every event goes through the vertical middle of the row and shares one down time for the
		// whole gesture.
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down at x 300, moves to 250 and then 100, up at 100: a drag of 200 pixels to the left.
		// Each event is recycled after it is dispatched.
		for (int[] m : new int[][] {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_MOVE, 100},
				{MotionEvent.ACTION_UP, 100}}) {
			MotionEvent e = MotionEvent.obtain(t, SystemClock.uptimeMillis(), m[0], m[1], y, 0);
			list.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** Favourites newest first; a tap opens the article; slide and delete removes it on the server. */
	@Test
	public void favouritesOpenSlideAndDelete() {
		MyFavoriteListActivity f = open(R.id.imageView_collect, MyFavoriteListActivity.class);
		Wait.until(() -> rows(f) == 2);
		View first = row(f, 0);
		assertEquals("社区食堂开进小区 老人吃饭不再愁", ((TextView) first.findViewById(R.id.news_news_list_item_title)).getText().toString());
		assertEquals(View.GONE, first.findViewById(R.id.news_news_list_item_image).getVisibility());
		ListView list = listOf(f);
		// The item position includes the header count, because the list puts its headers before
		// the data rows.
		list.performItemClick(first, list.getHeaderViewsCount(), 0);
		Intent read = shadowOf(f).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), read.getComponent().getClassName());
		assertEquals("1004", read.getStringExtra("newsId"));
		assertEquals("社区食堂开进小区 老人吃饭不再愁", read.getStringExtra("title"));
		swipeLeft(list, first);
		// The left swipe scrolls the row open so its delete button shows.
		assertTrue(first.getScrollX() > 0);
		first.findViewById(R.id.tvDelete).performClick();
		Wait.until(() -> rows(f) == 1);
		// After the delete the row is scrolled back shut. Deleting the newest favourite, article
		// 1004, leaves only 1002 on the server for this user.
		assertEquals(0, first.getScrollX());
		assertEquals(1, NewsServer.where("favorites", "userId", "200").size());
		assertEquals("1002", NewsServer.where("favorites", "userId", "200").get(0).get("contentId").getAsString());
	}

	@Test
	public void favouriteDeletedElsewhereShowsTheMessage() {
		MyFavoriteListActivity f = open(R.id.imageView_collect, MyFavoriteListActivity.class);
		Wait.until(() -> rows(f) == 2);
		// Removes favourite 1002 on the server directly, then deletes the second row, which is the
		// one showing it.
		NewsServer.list("favorites").remove(NewsServer.where("favorites", "contentId", "1002").get(0));
		row(f, 1).findViewById(R.id.tvDelete).performClick();
		AccountTest.waitToast("该文章未收藏");
		// The server's message is shown as a toast and the row stays in the list.
		assertEquals(2, rows(f));
	}

	@Test
	public void favouritesFailedMoreIsRetried() {
		moreFailsThenRetried(open(R.id.imageView_collect, MyFavoriteListActivity.class), "/port/article/favorite/list.jhtml");
	}

	@Test
	public void myCommentsFailedMoreIsRetried() {
		moreFailsThenRetried(open(R.id.imageView_comment, MyCommentListActivity.class), "/port/article/comment/my.jhtml");
	}

	/** My comments newest first (likes shown only when there are some); slide and delete. */
	@Test
	public void myCommentsSlideAndDelete() {
		MyCommentListActivity c = open(R.id.imageView_comment, MyCommentListActivity.class);
		Wait.until(() -> rows(c) == 2);
		View first = row(c, 0), second = row(c, 1);
		assertEquals("希望多开几班车。", ((TextView) first.findViewById(R.id.tv_comment_content)).getText().toString());
		// The first comment has no likes, so its like layout is hidden. The second comment shows
		// its 3 likes.
		assertEquals(View.GONE, first.findViewById(R.id.layout_good).getVisibility());
		assertEquals("3", ((TextView) second.findViewById(R.id.tv_comment_good_num)).getText().toString());
		swipeLeft(listOf(c), first);
		assertTrue(first.getScrollX() > 0);
		first.findViewById(R.id.tvDelete).performClick();
		Wait.until(() -> rows(c) == 1);
		// Deleting the first row removes comment 3 on the server.
		assertNull(NewsServer.find("comments", "id", "3"));
		assertFalse(NewsServer.find("comments", "id", "2") == null); // another user's comment stays
	}
}
