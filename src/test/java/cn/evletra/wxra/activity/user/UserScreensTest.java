/*
 * Exercises the login, my-zone, password-recovery and registration screens against the stub news
 * server's users. The results are read from the static SessionConfig, from shared preferences and
 * from the server's state. type writes straight into an EditText, and toast reads Robolectric's
 * latest toast through String.valueOf, so a missing toast compares as the text "null". SMS codes
 * are read back from the server's smsCodes map, which lets the tests complete the code step.
 */
package cn.evletra.wxra.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.evletra.wxra.R;
import cn.evletra.wxra.data.SessionConfig;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;
import stubserver.NewsServer;

/** The other version's account screens (activity/user) against the news server's users. */
public class UserScreensTest extends ServerTest {

	static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginChecksPasswordRemembersAccountAndOpensMyZone() {
		// With isZone set to true, a successful login opens MyZoneActivity.
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("isZone", true)).setup().get();
		type(a, R.id.edittext_userinfo_mobile, "13800000001");
		type(a, R.id.edittext_userinfo_password, "wrong1");
		a.findViewById(R.id.bt_login).performClick();
		// A wrong password shows the error toast and leaves the screen open.
		Wait.until(() -> toast().equals("用户名或密码错误"));
		assertTrue(!a.isFinishing());

		type(a, R.id.edittext_userinfo_password, "abc123");
		((android.widget.CheckBox) a.findViewById(R.id.savePassword)).setChecked(true);
		a.findViewById(R.id.bt_login).performClick();
		Wait.until(a::isFinishing);
		assertEquals(200, SessionConfig.userSession.getUserId());
		// The session cookie from the login response is kept in SessionConfig.
		assertTrue(SessionConfig.cookie.startsWith("JSESSIONID="));
		assertEquals("abc123", PreferenceManager.getDefaultSharedPreferences(a).getString("password", null));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MyZoneActivity.class.getName(), next.getComponent().getClassName());

		MyZoneActivity zone = Robolectric.buildActivity(MyZoneActivity.class, next).setup().get();
		assertEquals("手机号：13800000001", ((TextView) zone.findViewById(R.id.mobile)).getText().toString());
		// btnOnClick with a null view signs out, which clears both the user id and the cookie.
		zone.btnOnClick(null);
		assertEquals(0, SessionConfig.userSession.getUserId());
		assertEquals("", SessionConfig.cookie);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void loginScreenScrollsEveryViewOnAPhoneScreen() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("isZone", false)).setup().get();
		int height = a.getWindow().getDecorView().getHeight();
		for (int id : new int[] {R.id.wbLoginView, R.id.edittext_userinfo_password, R.id.bt_login, R.id.register_image, R.id.rotateImage}) {
			View v = a.findViewById(id);
			v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
			shadowOf(Looper.getMainLooper()).idle();
			int[] at = new int[2];
			v.getLocationInWindow(at);
			assertTrue(a.getResources().getResourceEntryName(id) + " at " + at[1], at[1] >= 0 && at[1] + v.getHeight() <= height);
		}
	}

	@Test
	public void findPasswordSendsCodeAndSetsNewPassword() {
		FindPasswordActivity a = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		type(a, R.id.edittext_find_userinfo_mobile, "13800000002");
		a.findViewById(R.id.button_find_send_authcode).performClick();
		Wait.until(() -> toast().equals("验证码已发出,请稍等片刻"));
		// The server records the code it sent for each mobile number, so the test reads the code
		// back from there.
		String code = NewsServer.state().getAsJsonObject("smsCodes").get("13800000002").getAsString();
		type(a, R.id.edittext_find_userinfo_authcode, code);
		type(a, R.id.edittext_find_userinfo_password, "newpass9");
		// On this screen the title's left button submits the new password, and the screen finishes
		// with result code 2.
		a.findViewById(R.id.title_left_button).performClick();
		Wait.until(a::isFinishing);
		assertEquals(2, shadowOf(a).getResultCode());
		assertEquals("newpass9", NewsServer.find("users", "username", "13800000002").get("password").getAsString());
	}

	@Test
	public void registerFromLoginCreatesAccountAndLoginSignsInWithIt() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("isZone", false)).setup().get();
		login.findViewById(R.id.register_image).performClick();
		Intent regIntent = shadowOf(login).getNextStartedActivity();
		RegisterActivityForVerification a = Robolectric.buildActivity(RegisterActivityForVerification.class, regIntent).setup().get();
		type(a, R.id.edittext_register_userinfo_mobile, "13900000077");
		type(a, R.id.edittext_register_userinfo_password, "secret77");
		a.findViewById(R.id.button_send_authcode).performClick();
		// Sending the code starts the second step asynchronously, so the test waits until an
		// intent is queued.
		Wait.until(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent step = shadowOf(a).getNextStartedActivity();

		RegisterActivityStepTwo two = Robolectric.buildActivity(RegisterActivityStepTwo.class, step).setup().get();
		String code = NewsServer.state().getAsJsonObject("smsCodes").get("13900000077").getAsString();
		((EditText) two.findViewById(R.id.etVerifyCode)).setText(code);
		two.findViewById(R.id.btnSubmit).performClick();
		Wait.until(two::isFinishing);
		assertEquals("secret77", NewsServer.find("users", "username", "13900000077").get("password").getAsString());

		// The results are handed back down the chain, step two to step one and step one to login,
		// as the system would on finish; login then signs in with the new account without any
		// typing.
		shadowOf(a).receiveResult(step, shadowOf(two).getResultCode(), shadowOf(two).getResultIntent());
		shadowOf(login).receiveResult(regIntent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		login.findViewById(R.id.bt_login).performClick();
		Wait.until(login::isFinishing);
		assertEquals(NewsServer.find("users", "username", "13900000077").get("id").getAsInt(), SessionConfig.userSession.getUserId());
	}
}
