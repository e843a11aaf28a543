/*
 * Exercises log in, register and find password through LoginActivity, RegisterActivity and
 * FindPasswordActivity, checking the static Constans.userEntity, default preferences and the users
 * held by NewsServer. The static helpers type into fields, wait for a toast and read the SMS code
 * the server generated; the other mine tests reuse them. Activities started for a result are built
 * by hand from the recorded intent, and their result is handed back with receiveResult, because
 * Robolectric does not run a started activity by itself. A user counts as logged in when
 * Constans.userEntity carries a non-zero user id.
 */
package cn.evletra.wxra.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.evletra.wxra.Constans;
import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.FindPasswordActivity;
import cn.evletra.wxra.activity.LoginActivity;
import cn.evletra.wxra.activity.RegisterActivity;
import cn.evletra.wxra.entity.UserEntity;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;
import stubserver.NewsServer;

/** Log in, register and find password, as the mine tab starts them, against the news stand-in server. */
public class AccountTest extends ServerTest {

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void waitToast(String text) {
		Wait.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Waits until the server has recorded a code for this phone in its smsCodes state, then
	 * returns it, so the test uses whatever code the server chose.
	 */
	static String smsCode(String phone) {
		Wait.until(() -> NewsServer.state().getAsJsonObject("smsCodes").has(phone));
		return NewsServer.state().getAsJsonObject("smsCodes").get(phone).getAsString();
	}

	LoginActivity login() {
		// A fresh UserEntity has user id 0, so a login left over from an earlier test does not
		// carry over.
		Constans.userEntity = new UserEntity();
		return Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
	}

	@Test
	public void loginWithPhoneAndPassword() {
		LoginActivity a = login();
		type(a, R.id.et_mobile, "13800000001");
		type(a, R.id.et_password, "abc123");
		a.findViewById(R.id.loginView).performClick();
		Wait.until(a::isFinishing);
		// A successful login finishes the screen with result code 1 and stores the id both in
		// Constans.userEntity and in the "id" preference.
		assertEquals(1, shadowOf(a).getResultCode());
		assertEquals(200, Constans.userEntity.getUserId());
		assertEquals(200, PreferenceManager.getDefaultSharedPreferences(a).getInt("id", 0));
		waitToast("登录成功");
		// The daily points toast comes before the login toast, so it is checked with showedToast
		// rather than as the latest toast.
		assertTrue(ShadowToast.showedToast("每日登录 积分+2"));
		assertEquals(122, NewsServer.find("users", "id", "200").get("point").getAsInt());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		LoginActivity a = login();
		type(a, R.id.et_mobile, "13800000001");
		type(a, R.id.et_password, "wrong1");
		a.findViewById(R.id.loginView).performClick();
		waitToast("用户名或密码错误");
		// A rejected login leaves the user id at 0 and keeps the screen open.
		assertEquals(0, Constans.userEntity.getUserId());
		assertTrue(!a.isFinishing());
	}

	@Test
	public void thirdPartyLoginShowsThePlatformUser() {
		LoginActivity a = login();
		a.findViewById(R.id.wxLoginView).performClick();
		// Only the shape of the toast is checked: five fields separated by semicolons.
		Wait.until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().split(";").length == 5);
	}

	/** An article asks for a login before writing a comment; after the login its comment box opens. */
	@Test
	public void loginResultGoesBackToTheArticle() {
		Constans.userEntity = new UserEntity();
		cn.evletra.wxra.activity.news.NewsDetailActivity d = Robolectric.buildActivity(
				cn.evletra.wxra.activity.news.NewsDetailActivity.class,
				new Intent().putExtra("newsId", "1001").putExtra("title", "t")).setup().get();
		d.findViewById(R.id.writeView).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(d).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get();
		type(a, R.id.et_mobile, "13800000002");
		type(a, R.id.et_password, "pass8888");
		a.findViewById(R.id.loginView).performClick();
		Wait.until(a::isFinishing);
		// Finishing the login alone does not open the comment box. It opens only once the result
		// reaches the article.
		assertEquals(android.view.View.GONE, d.findViewById(R.id.layout_comment).getVisibility());
		shadowOf(d).receiveResult(asked.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		assertEquals(android.view.View.VISIBLE, d.findViewById(R.id.layout_comment).getVisibility());
	}

	/** Register (code from the server's log), then the login screen logs the new user in. */
	@Test
	public void registerThenLoggedIn() {
		LoginActivity a = login();
		a.findViewById(R.id.tv_register).performClick();
		Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class, started).setup().get();
		type(r, R.id.phoneText, "13900000009");
		r.findViewById(R.id.get_rand).performClick();
		String code = smsCode("13900000009");
		waitToast("验证码已发送，请稍等");
		type(r, R.id.passwordText, "secret77");
		// Picks a code that surely differs from the real one: if the server sent 000000 the test
		// types 000001, otherwise it types 000000.
		type(r, R.id.validationText, code.equals("000000") ? "000001" : "000000");
		r.findViewById(R.id.registerView).performClick();
		waitToast("验证码错误");
		type(r, R.id.validationText, code);
		r.findViewById(R.id.registerView).performClick();
		Wait.until(r::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		Intent data = shadowOf(r).getResultIntent();
		int id = NewsServer.find("users", "username", "13900000009").get("id").getAsInt();
		// The register result makes the login screen log the new user in and finish. The user id
		// must then match the id the server gave the new account.
		shadowOf(a).receiveResult(started, shadowOf(r).getResultCode(), data);
		Wait.until(a::isFinishing);
		assertEquals(id, Constans.userEntity.getUserId());
	}

	@Test
	public void registerChecksThePhoneFirst() {
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(r, R.id.phoneText, "12345");
		r.findViewById(R.id.get_rand).performClick();
		// A malformed number is rejected before any code is sent. A registered number still gets a
		// code, but the register step then reports that it is taken.
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		type(r, R.id.phoneText, "13800000001");
		r.findViewById(R.id.get_rand).performClick();
		type(r, R.id.passwordText, "secret77");
		type(r, R.id.validationText, smsCode("13800000001"));
		r.findViewById(R.id.registerView).performClick();
		waitToast("该手机号已注册");
	}

	/** Find password: new password with the SMS code; the login screen then logs in with it. */
	@Test
	public void findPasswordThenLoginWithTheNewOne() {
		LoginActivity a = login();
		a.findViewById(R.id.tv_findpassword).performClick();
		Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
		FindPasswordActivity f = Robolectric.buildActivity(FindPasswordActivity.class, started).setup().get();
		type(f, R.id.et_findpsd__phone, "13800000002");
		f.findViewById(R.id.get_rand).performClick();
		type(f, R.id.et_findpsd_vcode, smsCode("13800000002"));
		type(f, R.id.et_findpsd_password, "newpass99");
		f.findViewById(R.id.findPassWordView).performClick();
		Wait.until(f::isFinishing);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		// The password is changed on the server for user 201, the account of the phone typed
		// above.
		assertEquals("newpass99", NewsServer.find("users", "id", "201").get("password").getAsString());
		// With the find password result the login screen logs in with the new password, as the
		// login request and user id 201 confirm.
		shadowOf(a).receiveResult(started, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
		Wait.until(a::isFinishing);
		assertEquals(201, Constans.userEntity.getUserId());
		assertNotNull(NewsServer.last("/port/user/login.jhtml"));
	}
}
