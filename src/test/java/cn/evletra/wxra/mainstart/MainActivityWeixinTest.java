/*
 * Drives the tab-host activity under Robolectric against NewsServer and checks the work it does on
 * start and its tab behaviour. Each test starts a fresh activity through start(), then waits for
 * effects the activity produces in the background: a ticket in default shared preferences, a login
 * request, a version request. The pref field reads the same default preference store the activity
 * writes, so tests can seed it before a start and watch it afterwards. NewsServer is read for what
 * the activity asked for (last, log) and edited to change what it answers (obj).
 */
package cn.evletra.wxra.mainstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TabHost;

import cn.evletra.wxra.BaseApplication;
import cn.evletra.wxra.R;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;
import cn.evletra.wxra.tabhost.MainActivity_Weixin;
import cn.evletra.wxra.version.MyUpDialog;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.NewsServer;

/** Tab host: tabs and icons, the user ticket, the daily re-login, the silent version check, back twice. */
public class MainActivityWeixinTest extends ServerTest {

	/**
	 * Default preferences of the Robolectric application. They are seeded before a start and read
	 * afterwards, so values written by one start are still there for a later start in the same
	 * test.
	 */
	private final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	private MainActivity_Weixin start() {
		return Robolectric.buildActivity(MainActivity_Weixin.class).setup().get();
	}

	/**
	 * Gets the drawable resource an icon ImageView was built from, through the Robolectric shadow,
	 * so pressed and normal icons can be told apart by resource id.
	 */
	private static int icon(MainActivity_Weixin a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void fiveTabsSwitchWithTheirIcons() {
		MainActivity_Weixin a = start();
		TabHost host = (TabHost) a.findViewById(android.R.id.tabhost);
		assertEquals(R.drawable.tab2_index_pressed, icon(a, R.id.iv_selector_index));
		int[] tabs = {R.id.tab_rb_1, R.id.tab_rb_2, R.id.tab_rb_3, R.id.tab_rb_4, R.id.tab_rb_5};
		int[] icons = {R.id.iv_selector_index, R.id.iv_selector_letters, R.id.iv_selector_service, R.id.iv_selector_congress, R.id.iv_selector_mine};
		int[] pressed = {R.drawable.tab2_index_pressed, R.drawable.tab2_new_pressed, R.drawable.tab2_service_pressed, R.drawable.tab2_find_pressed, R.drawable.tab2_mine_pressed};
		int[] normal = {R.drawable.tab2_index_normal, R.drawable.tab2_new_normal, R.drawable.tab2_service_normal, R.drawable.tab2_find_normal, R.drawable.tab2_mine_normal};
		// Runs from the fifth tab down to the first so the first click always leaves the tab shown
		// at start. After each click exactly that tab's icon must be pressed and the other four
		// normal.
		for (int i = 4; i >= 0; i--) {
			a.findViewById(tabs[i]).performClick();
			assertEquals(i, host.getCurrentTab());
			for (int j = 0; j < 5; j++)
				assertEquals(j == i ? pressed[j] : normal[j], icon(a, icons[j]));
		}
	}

	@Test
	public void userTicketFetchedAndKept() {
		start();
		Wait.until(() -> !pref.getString("Ticket", "").isEmpty());
		String udid = ((BaseApplication) RuntimeEnvironment.getApplication()).uuid;
		assertEquals(NewsServer.obj("tickets").get(udid).getAsString(), pref.getString("Ticket", ""));
	}

	@Test
	public void storedUserLogsInAgainOncePerDay() {
		// Stored credentials with a past LoginDate make the start log in again. Afterwards the
		// activity writes today's date, which the wait below looks for.
		pref.edit().putInt("id", 200).putString("Phone", "13800000001").putString("PassWord", "abc123")
				.putString("LoginDate", "2026-01-01").commit();
		ActivityController<MainActivity_Weixin> c = Robolectric.buildActivity(MainActivity_Weixin.class).setup();
		String today = LocalDate.now().toString();
		Wait.until(() -> today.equals(pref.getString("LoginDate", "")));
		assertEquals("13800000001", NewsServer.last("/port/user/login.jhtml").params.get("username"));
		// Marks the request log length so only requests made after the pause and resume are
		// checked. Half a second of wall time is allowed for any late login.
		int logins = NewsServer.log().size();
		c.pause().resume();
		long t = System.currentTimeMillis() + 500;
		Wait.until(() -> System.currentTimeMillis() > t);
		assertTrue(NewsServer.log().subList(logins, NewsServer.log().size()).stream().noneMatch(q -> q.path.equals("/port/user/login.jhtml")));
	}

	@Test
	public void versionDialogOnlyWhenServerIsNewer() {
		start();
		// Waits until the version request has been answered, then half a second more so that any
		// dialog it would cause has time to show.
		Wait.until(() -> NewsServer.last("/appdown/version_android.xml") != null && NewsServer.last("/appdown/version_android.xml").answer != null);
		long t = System.currentTimeMillis() + 500;
		Wait.until(() -> System.currentTimeMillis() > t);
		assertNull(ShadowDialog.getLatestDialog());

		// A larger version on the server makes the next start show MyUpDialog.
		NewsServer.obj("version").addProperty("version", "99");
		start();
		Wait.until(() -> ShadowDialog.getLatestDialog() instanceof MyUpDialog);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
	}

	@Test
	public void backTwiceExits() {
		MainActivity_Weixin a = start();
		// The first back press only arms the exit; the activity finishes on the second.
		a.onBackPressed();
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}
}
