/*
 * Exercises the city-events screens against NewsServer: the events list with each row's state for
 * the signed-in user, the detail screen's sign-up button for each state, a successful sign-up, and
 * two refused ones. login signs in through LoginActivity so that later requests carry that user's
 * session. row, detail and button are shared helpers: one reads a list row, one opens the detail
 * with the given extras, and one finds its footer button. Waits cover the screens' asynchronous
 * loads, and server records are read or changed directly to check or set up what the app sees.
 */
package cn.evletra.wxra.activity.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.user.LoginActivity;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import stubserver.NewsServer;

/** City events: the list per user, the detail's sign-up button states, signing up and its refusals. */
public class CityHotsTest extends ServerTest {

	/** Signs in through the account screen, which keeps the session cookie the events send. */
	static void login(int userId) {
		// The credentials come from the server's own user record, so the test does not repeat
		// them.
		JsonObject u = NewsServer.find("users", "id", String.valueOf(userId));
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("isZone", false)).setup().get();
		((EditText) a.findViewById(R.id.edittext_userinfo_mobile)).setText(u.get("username").getAsString());
		((EditText) a.findViewById(R.id.edittext_userinfo_password)).setText(u.get("password").getAsString());
		a.findViewById(R.id.bt_login).performClick();
		// The login screen closes itself after a successful sign-in, so waiting for it to finish
		// means the session is ready.
		Wait.until(a::isFinishing);
	}

	static String row(AdapterView<?> l, int position) {
		// Child 1 of a row holds the two texts; the result reads "title|time and state", e.g.
		// "秋季读书会|2026-10-10 14:00  已结束".
		LinearLayout texts = (LinearLayout) ((LinearLayout) l.getAdapter().getView(position, null, l)).getChildAt(1);
		return ((TextView) texts.getChildAt(0)).getText() + "|" + ((TextView) texts.getChildAt(1)).getText();
	}

	static CityHotDetailActivity detail(int id, int isend, int signup) {
		// The detail screen gets the event id, isend and signup values that the list would pass.
		return Robolectric.buildActivity(CityHotDetailActivity.class,
				new Intent().putExtra("id", id).putExtra("isend", isend).putExtra("signup", signup)).setup().get();
	}

	static Button button(CityHotDetailActivity a) {
		return (Button) a.findViewById(R.id.footerSignButton);
	}

	@Test
	public void listShowsUsersStatesAndOpensDetail() {
		// User 201 has a different state for each event: open, signed up, and ended.
		login(201);
		CityHotsListActivity a = Robolectric.buildActivity(CityHotsListActivity.class).setup().get();
		assertEquals("城市热点", ((TextView) a.findViewById(R.id.navStatusTextView)).getText().toString());
		AdapterView<?> l = (AdapterView<?>) a.findViewById(R.id.newslist);
		Wait.until(() -> l.getAdapter().getCount() == 3);
		assertEquals("城市马拉松志愿者招募|2026-12-20 08:00  报名中", row(l, 0));
		assertEquals("老城区摄影采风|2026-12-27 09:00  已报名", row(l, 1));
		assertEquals("秋季读书会|2026-10-10 14:00  已结束", row(l, 2));
		// The list passes the tapped row's state on: row 1 gives id 2, isend 2 and signup 1.
		l.performItemClick(null, 1, 0);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(CityHotDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(2, i.getIntExtra("id", 0));
		assertEquals(2, i.getIntExtra("isend", 0));
		assertEquals(1, i.getIntExtra("signup", 0));
		// The title bar's back button closes the screen.
		a.findViewById(R.id.btnActionButton).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void detailLoadsAndSignsUp() {
		login(200);
		CityHotDetailActivity a = detail(1, 0, 0);
		assertEquals("活动报名", ((TextView) a.findViewById(R.id.navStatusTextView)).getText().toString());
		assertTrue(a.findViewById(2131034212) instanceof RelativeLayout);
		WebView w = (WebView) a.findViewById(R.id.activityWebview);
		// Once the server answers, the event page is built as HTML and loaded with
		// loadDataWithBaseURL; it must contain the name, the place and the picture URL.
		Wait.until(() -> shadowOf(w).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(w).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("城市马拉松志愿者招募") && html.contains("市体育中心")
				&& html.contains("http://wap.citynews.example/upload/activity/1.jpg"));
		assertEquals("报名参加", button(a).getText().toString());
		assertTrue(button(a).isClickable());

		// After a successful sign-up the button reads 已报名 and stops taking clicks, and the server
		// stores the record; hotSignups already holds one record, so the new one is at index 1.
		button(a).performClick();
		Wait.until(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已报名", button(a).getText().toString());
		assertFalse(button(a).isClickable());
		JsonObject s = NewsServer.list("hotSignups").get(1).getAsJsonObject();
		assertEquals(1, s.get("activityId").getAsInt());
		assertEquals(200, s.get("userId").getAsInt());
		// the list now shows the user signed up
		CityHotsListActivity list = Robolectric.buildActivity(CityHotsListActivity.class).setup().get();
		AdapterView<?> l = (AdapterView<?>) list.findViewById(R.id.newslist);
		Wait.until(() -> l.getAdapter().getCount() == 3);
		assertTrue(row(l, 0).endsWith("已报名"));
		a.findViewById(R.id.btnActionButton).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void buttonStates() {
		// Each case gives the event id, isend and the expected label, and signup is 1 only for the
		// 已报名 case; e.g. id 3 with isend 1 must show 活动已结束. The button is not clickable in any of
		// these states.
		String[][] cases = { { "1", "0", "已报名" }, { "3", "1", "活动已结束" }, { "2", "2", "报名人数已满" } };
		for (String[] c : cases) {
			Button b = button(detail(Integer.parseInt(c[0]), Integer.parseInt(c[1]), c[2].equals("已报名") ? 1 : 0));
			assertEquals(c[2], b.getText().toString());
			assertFalse(b.isClickable());
		}
	}

	@Test
	public void signupRefusals() {
		// Before login, the tap is refused with 请先登录.
		CityHotDetailActivity a = detail(1, 0, 0);
		button(a).performClick();
		Wait.until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		login(200);
		// the event filled up after the list was read
		NewsServer.find("hotActivities", "id", "1").addProperty("limit", 0);
		a = detail(1, 0, 0);
		button(a).performClick();
		Wait.until(() -> "报名人数已满".equals(ShadowToast.getTextOfLatestToast()));
		// A refused sign-up leaves the button label unchanged and adds no record, so hotSignups
		// still holds only its one earlier entry.
		assertEquals("报名参加", button(a).getText().toString());
		assertEquals(1, NewsServer.list("hotSignups").size());
	}
}
