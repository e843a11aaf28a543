/*
 * Exercises the hall's account screens against the stub server. A login with a wrong password
 * leaves the user id at 0. A correct one fills Constans.ystUserEntity and YST_JSESSIONID, opens my
 * messages and, with save checked, stores the account for the next screen. A member whose phone is
 * unchecked gets a dialog that sends an SMS code, runs a countdown and accepts only the code the
 * server holds. Registration checks its fields in order and creates a member who can then log in.
 * Login state lives in static fields, so signOut resets it before each test; the login, type,
 * toast and answered helpers are shared with the ask tests.
 */
package cn.evletra.wxra.activity.news.expand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.evletra.wxra.Constans;
import cn.evletra.wxra.R;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;
import stubserver.NewsServer;

/** 议事厅 login (remembered account, wrong password), the phone check dialog with its SMS code, register. */
public class CongressAccountTest extends ServerTest {

	@Before
	public void signOut() throws Exception {
		// countdowns (60 s ValueAnimators) run at 1/100 speed
		android.animation.ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0.01f);
		// Constans fields are static and outlive a test, so a member left signed in would skip the
		// login flows below.
		Constans.ystUserEntity.setUserId(0);
		Constans.YST_JSESSIONID = "";
	}

	static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	static String toast() {
		// String.valueOf turns a missing toast into "null", so callers can compare with equals
		// before any toast exists.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** Waits (without running the main looper, so a countdown stands still) until the server answered path. */
	static void answered(String path) {
		// The deadline is ten seconds, checked every 20 ms; once it passes, the assertion fails
		// the test and names the path.
		long end = System.currentTimeMillis() + 10000;
		// Both checks are needed because a request can be recorded before its answer is set.
		while (NewsServer.last(path) == null || NewsServer.last(path).answer == null) {
			assertTrue("no answer to " + path, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupted wait fails the test instead of looping on.
				throw new AssertionError(e);
			}
		}
	}

	/** Signs in through the login screen as the hall does; returns the screen. */
	static CongressLoginActivity login(String user, String password) {
		CongressLoginActivity a = Robolectric.buildActivity(CongressLoginActivity.class).setup().get();
		View root = a.getWindow().getDecorView();
		type(root, R.id.et_mobile, user);
		type(root, R.id.et_password, password);
		// Returns right after the click; sign-in completes later, so callers wait on the user id
		// or a toast.
		a.findViewById(R.id.btn_login).performClick();
		return a;
	}

	@Test
	public void loginRemembersAccountAndOpensMyMessages() {
		login("张议员", "错误密码");
		// A refused login sets no user, so the id is still the 0 from signOut.
		Wait.until(() -> toast().equals("账号或密码错误"));
		assertEquals(0, Constans.ystUserEntity.getUserId());

		CongressLoginActivity a = Robolectric.buildActivity(CongressLoginActivity.class).setup().get();
		type(a.getWindow().getDecorView(), R.id.et_mobile, "张议员");
		type(a.getWindow().getDecorView(), R.id.et_password, "ys1234");
		((CheckBox) a.findViewById(R.id.chkSaveAccount)).setChecked(true);
		a.findViewById(R.id.btn_login).performClick();
		// 301 is the id the stub server holds for this account.
		Wait.until(() -> Constans.ystUserEntity.getUserId() == 301);
		assertTrue(Constans.YST_JSESSIONID.startsWith("JSESSIONID="));
		assertEquals(CongressGuestbookMyNewsActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		// The success toast shows only after the main looper is idled, although the next screen
		// has already been started.
		ShadowLooper.idleMainLooper();
		assertEquals("登陆成功", toast());
		assertEquals("张议员", PreferenceManager.getDefaultSharedPreferences(a).getString("userNameCongress", null));

		// A new login screen reads the stored account back into both fields and the checkbox.
		CongressLoginActivity again = Robolectric.buildActivity(CongressLoginActivity.class).setup().get();
		assertEquals("张议员", ((TextView) again.findViewById(R.id.et_mobile)).getText().toString());
		assertEquals("ys1234", ((TextView) again.findViewById(R.id.et_password)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.chkSaveAccount)).isChecked());
	}

	@Test
	public void uncheckedPhoneIsCheckedBySmsCodeWithCountdown() {
		CongressLoginActivity a = login("李市民", "ys5678");
		// The check dialog appears only after the server's login answer, hence the wait until it
		// is showing.
		Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		View root = d.getWindow().getDecorView();
		type(root, R.id.et_mobile, "139");
		d.findViewById(R.id.get_rand).performClick();
		// The phone format is checked before any request, so the toast is there at once.
		assertEquals("请输入正确格式的手机号码", toast());
		type(root, R.id.et_mobile, "13900000002");
		d.findViewById(R.id.get_rand).performClick();
		// Sending hides the button and shows the countdown in its place.
		assertEquals(View.GONE, d.findViewById(R.id.get_rand).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.reset_layout).getVisibility());
		answered("/rayst/members/sendsms");
		// One second of looper time covers the 0.6 s countdown, after which the seconds read 0 and
		// the button returns.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the 60 s countdown, at 1/100 speed
		assertEquals("0", ((TextView) d.findViewById(R.id.reset_second)).getText().toString());
		assertEquals(View.VISIBLE, d.findViewById(R.id.get_rand).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.reset_layout).getVisibility());
		Wait.until(() -> toast().equals("验证码已发送"));

		String code = NewsServer.state().getAsJsonObject("smsCodes").get("13900000002").getAsString();
		// Whatever code the server chose, this types a different six-digit code, so the refusal is
		// certain.
		type(root, R.id.et_rand, code.equals("000000") ? "111111" : "000000");
		d.findViewById(R.id.positiveButton).performClick();
		Wait.until(() -> toast().equals("验证失败，请稍后重试"));
		assertEquals(0, Constans.ystUserEntity.getUserId());

		type(root, R.id.et_rand, code);
		d.findViewById(R.id.positiveButton).performClick();
		// The user id becomes 302 only once the server accepts the code.
		Wait.until(() -> Constans.ystUserEntity.getUserId() == 302);
		assertTrue(!d.isShowing());
		assertTrue(NewsServer.find("ystUsers", "id", "302").get("phoneChecked").getAsBoolean());
		assertEquals(CongressGuestbookMyNewsActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registerChecksFieldsThenCreatesMember() {
		CongressLoginActivity login = Robolectric.buildActivity(CongressLoginActivity.class).setup().get();
		login.findViewById(R.id.tv_register).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		CongressRegisterActivity a = Robolectric.buildActivity(CongressRegisterActivity.class, next).setup().get();
		View root = a.getWindow().getDecorView();
		// Fields are checked in order with the username first, so an empty form stops there.
		a.findViewById(R.id.register_button).performClick();
		assertEquals("用户名不能为空！", toast());
		type(root, R.id.register_username, "王新人");
		type(root, R.id.register_password, "abc123");
		type(root, R.id.register_sure_password, "abc124");
		type(root, R.id.register_phone, "13900000009");
		a.findViewById(R.id.register_button).performClick();
		assertEquals("两次密码不一致！", toast());

		type(root, R.id.register_sure_password, "abc123");
		// The code request uses the valid phone number typed above.
		a.findViewById(R.id.get_rand).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.reset_layout).getVisibility());
		answered("/rayst/members/sendsms");
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		Wait.until(() -> toast().equals("验证码已发送"));
		type(root, R.id.phone_rand, "x");
		a.findViewById(R.id.register_button).performClick();
		// The wrong code is refused only after a server round trip, hence the wait.
		Wait.until(() -> toast().equals("验证码错误"));
		type(root, R.id.phone_rand, NewsServer.state().getAsJsonObject("smsCodes").get("13900000009").getAsString());
		a.findViewById(R.id.register_button).performClick();
		Wait.until(() -> toast().equals("注册成功"));
		assertTrue(a.isFinishing());
		JsonObject u = NewsServer.find("ystUsers", "username", "王新人");
		assertNotNull(u);
		assertEquals("13900000009", u.get("phone").getAsString());

		login("王新人", "abc123");
		// The expected id comes from the server's record, so the new account logs in as itself.
		Wait.until(() -> Constans.ystUserEntity.getUserId() == u.get("id").getAsInt());
	}
}
