/*
 * Tests asking questions in the hall while signed in as member 301. The ask screen, opened from my
 * messages, refuses to submit until title, type, department and content are given, in that order.
 * The type comes from a dialog and the department from an A–Z picker whose result pickDepartment
 * hands back. Up to five photos are cropped and uploaded, and their file names go into the
 * content. The online form runs the same checks with a camera photo and reports server failures
 * and timeouts. Each submission is read back from the stub server's ystMessages list and from the
 * reloaded messages list.
 */
package cn.evletra.wxra.activity.news.expand;

import static cn.evletra.wxra.activity.news.expand.CongressAccountTest.login;
import static cn.evletra.wxra.activity.news.expand.CongressAccountTest.toast;
import static cn.evletra.wxra.activity.news.expand.CongressAccountTest.type;
import static cn.evletra.wxra.activity.news.expand.CongressMessagesTest.messages;
import static cn.evletra.wxra.activity.news.expand.CongressMessagesTest.rows;
import static cn.evletra.wxra.activity.news.expand.CongressMessagesTest.title;
import static org.junit.Assert.assertEquals;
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
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.evletra.wxra.Constans;
import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.AskquestionActivity;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;
import cn.evletra.wxra.view.mylistviewfilter.ListViewFilterActivity;
import stubserver.NewsServer;

/** 议事厅 asking a question: type, department from the A–Z list, title/content checks, photos, then my messages. */
public class CongressAskTest extends ServerTest {

	@Before
	public void signIn() {
		Constans.ystUserEntity.setUserId(0);
		Constans.YST_JSESSIONID = "";
		// External storage is reported as mounted so the photo steps can write files.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		login("张议员", "ys1234");
		// Every test starts signed in, so the ask screens are reached without going through login.
		Wait.until(() -> Constans.ystUserEntity.getUserId() == 301);
	}

	/** Opens the department picker the screen started, picks the department named name, hands the result back. */
	static void pickDepartment(Activity asker, Intent started, String name) {
		// The screen may start the filtering subclass or the plain department list; building the
		// class the intent names keeps the activity the one the screen asked for.
		Class<? extends CongressGuestbookDepartmentListActivity> type = started.getComponent().getClassName()
				.equals(ListViewFilterActivity.class.getName()) ? ListViewFilterActivity.class
						: CongressGuestbookDepartmentListActivity.class;
		CongressGuestbookDepartmentListActivity list = Robolectric.buildActivity(type, started).setup().get();
		ListView l = (ListView) list.findViewById(R.id.congress_list);
		Wait.until(() -> l.getAdapter().getCount() == 10);
		int pos = 0;
		// Rows are scanned by their text until the name matches.
		while (!((TextView) l.getAdapter().getView(pos, null, l)).getText().toString().equals(name))
			pos++;
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, 0);
		// A pick finishes the picker with its result set.
		assertTrue(list.isFinishing());
		// Activities built separately pass no results to each other, so the picker's code and
		// intent are delivered to the asker by hand.
		shadowOf(asker).receiveResult(started, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	@Test
	public void askWithTypeDepartmentAndPhotoIsListedInMyMessages() {
		CongressGuestbookMyNewsActivity mine = messages(true);
		// Two messages exist before the question is asked.
		Wait.until(() -> rows(mine) == 2);
		mine.findViewById(R.id.title_right_textview).performClick();
		// The ask screen is started for a result, and that result is what later makes my messages
		// reload.
		Intent askIntent = shadowOf(mine).getNextStartedActivityForResult().intent;
		AskquestionActivity a = Robolectric.buildActivity(AskquestionActivity.class, askIntent).setup().get();
		View root = a.getWindow().getDecorView();

		// With nothing filled in, the title is checked first.
		a.findViewById(R.id.iv_submit).performClick();
		assertEquals("请填写提问标题", toast());
		type(root, R.id.question_title, "建议增设公共自行车点");
		a.findViewById(R.id.iv_submit).performClick();
		assertEquals("请选择提问类型", toast());

		a.findViewById(R.id.askquestion_type).performClick();
		AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
		// Item 2 is shown as 建议, and the positive button confirms it.
		shadowOf(types).clickOnItem(2);
		types.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The looper is idled so the dialog's confirm has run before the label is read.
		ShadowLooper.idleMainLooper();
		assertEquals("建议", ((TextView) a.findViewById(R.id.tv_type)).getText().toString());
		a.findViewById(R.id.iv_submit).performClick();
		assertEquals("请选择提问部门", toast());

		a.findViewById(R.id.askquestion_department).performClick();
		Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(ListViewFilterActivity.class.getName(), picker.getComponent().getClassName());
		// The picker receives the signed-in member's id as a string.
		assertEquals("301", picker.getStringExtra("id"));
		pickDepartment(a, picker, "交通局");
		assertEquals("交通局", ((TextView) a.findViewById(R.id.tv_department)).getText().toString());
		a.findViewById(R.id.iv_submit).performClick();
		assertEquals("请填写提问内容", toast());

		// a photo from the album, cropped by the system, uploaded to the hall's image server
		a.findViewById(R.id.iv_getphoto).performClick();
		// The negative button chooses the album rather than the camera.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());
		// The album answers with a content uri, and the screen then asks the system cropper to
		// crop it.
		shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result carries the bitmap itself in the data extra; the fill color makes its
		// pixels nonblank.
		Bitmap photo = Bitmap.createBitmap(308, 195, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff3366cc);
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		LinearLayout slot = (LinearLayout) a.findViewById(R.id.photo1);
		Wait.until(() -> slot.getChildCount() == 1);
		// The slot's child is tagged with the uploaded file name, which the server must hold under
		// /chamberfiles.
		String file = slot.getChildAt(0).getTag().toString();
		assertTrue(NewsServer.files().containsKey("/chamberfiles/" + file));
		assertEquals("点击下方小图可删除", ((TextView) a.findViewById(R.id.tv_photo_length)).getText().toString());

		type(root, R.id.question_content, "地铁口缺少自行车停放点。");
		a.findViewById(R.id.iv_submit).performClick();
		// All four checks now pass, and the content is sent with the photo.
		Wait.until(() -> toast().equals("提交成功"));
		assertTrue(a.isFinishing());
		JsonArray all = NewsServer.list("ystMessages");
		JsonObject m = all.get(all.size() - 1).getAsJsonObject();
		// did 15 is the id of 交通局, and infotype 3 is the type's tag set by the dialog.
		assertEquals(15, m.get("did").getAsInt());
		assertEquals(3, m.get("infotype").getAsInt());
		assertEquals(301, m.get("userId").getAsInt());
		// The photo reaches the message as its server path inside the content.
		assertTrue(m.get("content").getAsString().contains("chamberfiles/" + file));

		// Even a cancelled result makes my messages reload, so the new question appears first.
		shadowOf(mine).receiveResult(askIntent, Activity.RESULT_CANCELED, null);
		Wait.until(() -> rows(mine) == 3);
		assertEquals("建议增设公共自行车点", title(mine, 0));
	}

	static AskquestionActivity asker() {
		// Unlike the first test, this does not wait for the list, since only the ask button is
		// needed.
		CongressGuestbookMyNewsActivity mine = messages(true);
		mine.findViewById(R.id.title_right_textview).performClick();
		return Robolectric.buildActivity(AskquestionActivity.class, shadowOf(mine).getNextStartedActivityForResult().intent)
				.setup().get();
	}

	/** A type picked and then cancelled changes neither the type shown nor the one sent (the tag). */
	@Test
	public void cancelledTypeKeepsTheConfirmedOne() {
		AskquestionActivity a = asker();
		TextView type = (TextView) a.findViewById(R.id.tv_type);
		// The first pass confirms item 2; the second picks item 0 and then cancels.
		for (int[] pick : new int[][] {{2, DialogInterface.BUTTON_POSITIVE}, {0, DialogInterface.BUTTON_NEGATIVE}}) {
			a.findViewById(R.id.askquestion_type).performClick();
			AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
			shadowOf(types).clickOnItem(pick[0]);
			types.getButton(pick[1]).performClick();
			ShadowLooper.idleMainLooper();
		}
		assertEquals("建议", type.getText().toString());
		// The tag keeps the confirmed type's id, the value later sent as infotype.
		assertEquals("3", type.getTag());
	}

	/** Picks an album photo and crops it: its upload starts. */
	static void photo(AskquestionActivity a) {
		a.findViewById(R.id.iv_getphoto).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The album answer and the crop answer are taken in the order the screen starts them.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/1")));
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(308, 195, Bitmap.Config.ARGB_8888)));
	}

	/** Photos picked while uploads are pending: each slot shows its own file, and pending ones count to the five. */
	@Test
	public void photosPickedWhileUploadsArePending() throws Exception {
		AskquestionActivity a = asker();
		LinearLayout[] slots = new LinearLayout[5];
		int[] ids = {R.id.photo1, R.id.photo2, R.id.photo3, R.id.photo4, R.id.photo5};
		for (int i = 0; i < 5; i++)
			slots[i] = (LinearLayout) a.findViewById(ids[i]);
		// The first three uploads finish normally, each filling the next slot.
		for (int i = 0; i < 3; i++) {
			photo(a);
			LinearLayout slot = slots[i];
			Wait.until(() -> slot.getChildCount() == 1);
		}
		CountDownLatch go = new CountDownLatch(1);
		Set<String> sent = ConcurrentHashMap.newKeySet();
		// From here on, uploads are held until the latch opens or 10 s pass; each records its file
		// name and answers with it.
		NewsServer.fault("/image_upload.jsp", q -> {
			sent.add(q.fileNames.get("file"));
			go.await(10, TimeUnit.SECONDS);
			q.text(q.fileNames.get("file"));
		});
		photo(a);
		Thread.sleep(1000); // the file names go by the second
		photo(a);
		// Five photos count here even though two are still uploading, so a sixth is refused.
		a.findViewById(R.id.iv_getphoto).performClick();
		assertEquals("最多上传5张图片", toast());
		// Releasing the latch lets both pending uploads answer.
		go.countDown();
		Wait.until(() -> slots[4].getChildCount() == 1);
		assertEquals(2, sent.size());
		// Two distinct names reached the server and each pending slot carries one of them, so
		// neither slot took the other's file.
		assertEquals(sent, Set.of(slots[3].getChildAt(0).getTag(), slots[4].getChildAt(0).getTag()));
	}

	@Test
	public void onlineFormChecksFieldsUploadsPhotoAndSubmits() throws Exception {
		// The hall built with false has an add button that starts the online form.
		CongressGuestbookMyNewsActivity hall = messages(false);
		hall.findViewById(R.id.title_right_textview).performClick();
		Intent formIntent = shadowOf(hall).getNextStartedActivityForResult().intent;
		CongressGuestbookTicklingActivity f = Robolectric.buildActivity(CongressGuestbookTicklingActivity.class,
				formIntent).setup().get();
		View root = f.getWindow().getDecorView();
		assertEquals("在线提问", ((TextView) f.findViewById(R.id.title)).getText().toString());
		// The form checks title, department and content, in that order.
		f.findViewById(R.id.btn_submit).performClick();
		assertEquals("标题不能为空！", toast());
		type(root, R.id.et_title, "路灯不亮");
		f.findViewById(R.id.btn_submit).performClick();
		assertEquals("请选择部门！", toast());
		f.findViewById(R.id.tv_department).performClick();
		pickDepartment(f, shadowOf(f).getNextStartedActivityForResult().intent, "城管局");
		assertEquals("城管局", ((TextView) f.findViewById(R.id.tv_department)).getText().toString());
		f.findViewById(R.id.btn_submit).performClick();
		assertEquals("内容不能为空！", toast());
		type(root, R.id.et_content, "人民路路灯一周没亮。");

		f.findViewById(R.id.btn_camera).performClick();
		Intent camera = shadowOf(f).getNextStartedActivityForResult().intent;
		// The camera intent names the file to write; the test writes a JPEG there as a camera
		// would.
		java.io.File shot = new java.io.File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xffcc3333);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(shot)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// A null data intent suffices because the photo is read from the output file.
		shadowOf(f).receiveResult(camera, Activity.RESULT_OK, null);
		f.findViewById(R.id.btn_submit).performClick();
		Wait.until(() -> toast().equals("提交成功"));
		assertTrue(f.isFinishing());
		// Strips and re-adds the extension so the name ends in exactly one .jpg, the name the
		// upload is stored under.
		String name = shot.getName().replace(".jpg", "") + ".jpg";
		assertTrue(NewsServer.files().keySet().toString(), NewsServer.files().containsKey("/chamberfiles/" + name));
		JsonArray all = NewsServer.list("ystMessages");
		JsonObject m = all.get(all.size() - 1).getAsJsonObject();
		assertEquals("路灯不亮", m.get("title").getAsString());
		// did 12 is the id of 城管局.
		assertEquals(12, m.get("did").getAsInt());
		assertEquals(1, m.get("infotype").getAsInt()); // 投诉, the spinner's first
		assertEquals(0, m.get("isopen").getAsInt());

		shadowOf(hall).receiveResult(formIntent, Activity.RESULT_CANCELED, null);
		// The new question shows under the my list tab once the hall has reloaded.
		hall.findViewById(R.id.rb_my_list).performClick();
		Wait.until(() -> rows(hall) == 3);
		assertEquals("路灯不亮", title(hall, 0));
	}

	@Test
	public void indexBarScrollsToTheLetter() {
		CongressGuestbookDepartmentListActivity list = Robolectric
				.buildActivity(CongressGuestbookDepartmentListActivity.class).setup().get();
		ListView l = (ListView) list.findViewById(R.id.congress_list);
		Wait.until(() -> l.getAdapter().getCount() == 10);
		// Departments are sorted by letter, and names starting with a digit fall under "#" after
		// the letters.
		assertEquals("12345热线", ((TextView) l.getAdapter().getView(9, null, l)).getText().toString()); // "#" last
		View bar = list.findViewById(R.id.first_letter_bar);
		bar.layout(0, 0, 20, 270); // 27 letters, 10 px each: "J" is the 11th
		long now = SystemClock.uptimeMillis();
		// The touch's y divided by the band height picks the letter: 105 / 10 gives zero-based
		// index 10.
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 105, 0);
		bar.dispatchTouchEvent(down);
		assertEquals("J", list.overlayText.getText().toString());
		// The list jumps to the first department under the touched letter.
		assertEquals(4, l.getSelectedItemPosition()); // 交通局, the first "J"
		assertEquals(View.VISIBLE, list.overlayText.getVisibility());
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 105, 0));
		// The overlay hides some time after the finger lifts, so its hiding is waited for.
		Wait.until(() -> list.overlayText.getVisibility() == View.INVISIBLE);
	}

	@Test
	public void onlineFormTellsWhenTheServerFailsTheQuestion() {
		// The form is built without an intent and still submits.
		CongressGuestbookTicklingActivity f = Robolectric.buildActivity(CongressGuestbookTicklingActivity.class).setup().get();
		View root = f.getWindow().getDecorView();
		type(root, R.id.et_title, "路灯不亮");
		f.findViewById(R.id.tv_department).performClick();
		pickDepartment(f, shadowOf(f).getNextStartedActivityForResult().intent, "城管局");
		type(root, R.id.et_content, "人民路路灯一周没亮。");
		// Every question post now gets a 500 answer.
		NewsServer.fault("/rayst/comments/upcom", q -> q.send(500, "text/plain;charset=utf-8", "down"));
		f.findViewById(R.id.btn_submit).performClick();
		Wait.until(() -> toast().equals("提交失败，请稍后重试"));
		// After a failure, the progress dialog is closed and the form stays open for another try.
		assertTrue(!f.progressDialog.isShowing() && !f.isFinishing());
		// a server that answers after the 4 s read timeout: the submit thread tells it on the screen
		NewsServer.fault("/rayst/comments/upcom", q -> {
			// 4.5 s outlasts the 4 s read timeout.
			Thread.sleep(4500);
			q.send(500, "text/plain;charset=utf-8", "late");
		});
		f.findViewById(R.id.btn_submit).performClick();
		Wait.until(() -> toast().equals("网络连接超时,请检查网络重新登录"));
		assertTrue(!f.isFinishing());
	}
}
