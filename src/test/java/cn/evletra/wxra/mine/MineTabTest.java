/*
 * Tests the mine tab of MainActivity_Weixin for logged-out and logged-in users: login and logout,
 * name and points, cache clearing, the push switch, the version check on request, and a feature
 * that is not open. openMine() seeds default preferences with a user id and, for a logged-in user,
 * stored credentials. It then starts the main screen, switches to the fifth tab and waits for the
 * tab's views. It is static so that MineScreensTest opens the tab the same way. For a stored user,
 * the points shown include the daily login the main screen makes with those credentials.
 */
package cn.evletra.wxra.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.evletra.wxra.Constans;
import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.LoginActivity;
import cn.evletra.wxra.entity.UserEntity;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;
import cn.evletra.wxra.tabhost.MainActivity_Weixin;
import stubserver.NewsServer;

/** The mine tab of the main screen (started as the splash starts it), against the news stand-in server. */
public class MineTabTest extends ServerTest {
	/**
	 * The controller of the main screen, so a test can pause it while another screen runs and
	 * resume it afterwards.
	 */
	ActivityController<MainActivity_Weixin> main;

	/** The main screen with the mine tab shown; userId 0 = logged out. */
	MainActivity_Weixin mineTab(int userId) {
		main = openMine(userId);
		return main.get();
	}

	static ActivityController<MainActivity_Weixin> openMine(int userId) {
		// Clears any user left in the static Constans.userEntity before the start.
		Constans.userEntity = new UserEntity();
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(
				org.robolectric.RuntimeEnvironment.getApplication()).edit();
		// Id 0 stores no credentials. Id 200 gets one phone and password pair, and any other id
		// gets the second pair.
		e.putInt("id", userId);
		if (userId != 0) // stored credentials: the main screen logs in again once a day
			e.putString("Phone", userId == 200 ? "13800000001" : "13800000002")
					.putString("PassWord", userId == 200 ? "abc123" : "pass8888");
		e.commit();
		ActivityController<MainActivity_Weixin> main = Robolectric.buildActivity(MainActivity_Weixin.class, new Intent()).setup();
		MainActivity_Weixin a = main.get();
		a.findViewById(R.id.tab_rb_5).performClick();
		// The tab's views are looked up only after they exist. For a logged-in user the wait
		// continues until the logged-in layout is visible.
		Wait.until(() -> a.findViewById(R.id.loginLayout) != null);
		if (userId != 0)
			Wait.until(() -> a.findViewById(R.id.haslogin_layout).getVisibility() == View.VISIBLE);
		return main;
	}

	static String text(MainActivity_Weixin a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Logged out: log in from the tab, back on the tab the user's name and points show; then log out. */
	@Test
	public void loginShowsTheUserThenLogout() {
		MainActivity_Weixin a = mineTab(0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.nologin_layout).getVisibility());
		a.findViewById(R.id.loginLayout).performClick();
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Main is paused while the login screen runs and resumed after it finishes, so the tab
		// refreshes on resume.
		main.pause();
		LoginActivity l = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		AccountTest.type(l, R.id.et_mobile, "13800000001");
		AccountTest.type(l, R.id.et_password, "abc123");
		l.findViewById(R.id.loginView).performClick();
		Wait.until(l::isFinishing);
		main.resume();
		Wait.until(() -> a.findViewById(R.id.haslogin_layout).getVisibility() == View.VISIBLE);
		assertEquals("城东小李", text(a, R.id.user_name));
		assertEquals("122", text(a, R.id.myJF));
		assertEquals(View.GONE, a.findViewById(R.id.nologin_layout).getVisibility());
		a.findViewById(R.id.btn_loginout).performClick();
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.nologin_layout).getVisibility());
		// Logout writes id 0. The default of -1 shows that the value was written rather than
		// missing.
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(a).getInt("id", -1));
		a.findViewById(R.id.imageView_collect).performClick();
		// After logout, the favourites icon asks for a login again.
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void blankNicknameBecomesReaderAndId() {
		MainActivity_Weixin a = mineTab(201);
		Wait.until(() -> a.findViewById(R.id.haslogin_layout).getVisibility() == View.VISIBLE);
		assertEquals("读者_198", text(a, R.id.user_name));
		assertEquals("2", text(a, R.id.myJF)); // the daily login the main screen made
	}

	@Test
	public void cacheSizeShownAndCleared() throws Exception {
		File dir = new File("/mnt/sdcard/wxra/caches");
		dir.mkdirs();
		File f = new File(dir, "mine-test.cache");
		// 3072 bytes is 3 KB, so the size text ends in KB.
		Files.write(f.toPath(), new byte[3072]);
		try {
			MainActivity_Weixin a = mineTab(0);
			assertTrue(text(a, R.id.clearText).endsWith("KB"));
			a.findViewById(R.id.clearLayout).performClick();
			assertFalse(f.exists());
			assertEquals("0.0Byte", text(a, R.id.clearText));
			assertEquals("清除缓存成功!", ShadowToast.getTextOfLatestToast());
		} finally {
			// The file is deleted in finally so that it cannot affect later tests when an
			// assertion fails.
			f.delete();
		}
	}

	@Test
	public void pushSwitchIsKept() {
		MainActivity_Weixin a = mineTab(0);
		CheckBox push = (CheckBox) a.findViewById(R.id.switch_push);
		// Push is on by default.
		assertTrue(push.isChecked());
		push.performClick();
		// Waits until the switch is clickable again. The stored isPush must then be false, and the
		// default of true in getBoolean shows it was written.
		Wait.until(push::isClickable);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("isPush", true));
		assertFalse(push.isChecked());
	}

	@Test
	public void versionCheckOnDemand() {
		MainActivity_Weixin a = mineTab(0);
		// Earlier toasts are cleared so only the answer to this click can match.
		ShadowToast.reset();
		a.findViewById(R.id.versionLayout).performClick();
		AccountTest.waitToast("已经是最新版本");
		// With server version 2 the second check shows MyUpDialog instead of the toast.
		NewsServer.state().getAsJsonObject("version").addProperty("version", "2");
		a.findViewById(R.id.versionLayout).performClick();
		Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.getClass().getName().contains("MyUpDialog"));
	}

	@Test
	public void pointsShopIsNotOpenYet() {
		MainActivity_Weixin a = mineTab(0);
		a.findViewById(R.id.imageView_jf).performClick();
		assertEquals("功能暂未开放", ShadowToast.getTextOfLatestToast());
	}
}
