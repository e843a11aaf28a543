/*
 * Follows the old start path: the splash fetches recommendations from the stub server, writes a
 * file, and after a delay starts the home screen, which home() builds from the captured intent.
 * Tests then check the two banner galleries, a banner click and the navigation icons, the width of
 * the banner dot indicator, the two-press back exit and the offline splash. Each test calls home()
 * itself, so the whole splash flow and its timing run every time.
 */
package cn.evletra.wxra.oldstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evletra.wxra.MainActivity;
import cn.evletra.wxra.R;
import cn.evletra.wxra.WelcomeActivity;
import cn.evletra.wxra.activity.news.NewsDetailActivity;
import cn.evletra.wxra.slidmenu.GeneralNewsFragmentActivity;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;
import cn.evletra.wxra.widget.FlowIndicator;
import cn.evletra.wxra.widget.ImageGalleryAuto;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.NewsServer;

/** Old splash → old home: banners from the server, navigation icons, article from a banner, back twice. */
public class OldHomeTest extends ServerTest {

	/**
	 * Both conditions are needed: the request alone does not mean the file has been written yet.
	 */
	private MainActivity home() {
		WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ImageView splash = (ImageView) w.findViewById(R.id.appWelcomeSplash);
		Wait.until(() -> NewsServer.last("/port/app/recommend.jhtml") != null
				&& new File(w.getFilesDir(), "recommends_bottom.xml").exists());
		// Advancing two seconds on every poll, rather than once, still works when the hand-on
		// message arrives after an earlier idle has already passed.
		Wait.until(() -> { // the load thread hands on "go" (what 2) after the file is written; then 2 s pass
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			return shadowOf(w).peekNextStartedActivity() != null;
		});
		// The splash image must be a bitmap by the time home is started.
		assertTrue(splash.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
		Intent next = shadowOf(w).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(w.isFinishing());
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	@Test
	public void splashThenHomeWithBannersAndIcons() {
		MainActivity m = home();
		ImageGalleryAuto top = (ImageGalleryAuto) m.findViewById(R.id.topImagesGallery);
		ImageGalleryAuto bottom = (ImageGalleryAuto) m.findViewById(R.id.bottomImagesGallery);
		// Three top banners and two bottom ones, as given by the stub server's recommendation
		// data.
		assertEquals(3, top.getAdapter().getCount());
		assertEquals(2, bottom.getAdapter().getCount());
		assertEquals("老街改造完工 百年骑楼重现风貌", bottom.getAdapter().getView(0, null, bottom).getContentDescription());

		// Clicking the second top banner must open its article with newsId passed as a string
		// extra.
		top.performItemClick(top.getAdapter().getView(1, null, top), 1, 1002);
		Intent article = shadowOf(m).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("1002", article.getStringExtra("newsId"));

		java.util.Set<String> titles = new java.util.HashSet<>();
		// Icons navIcon_1 to navIcon_12 are looked up by resource name. The set fails on a
		// repeated description, and each description must match the text of child 1 in the icon's
		// parent.
		for (int i = 1; i <= 12; i++) { // each icon shows its own word, the title it hands on
			View icon = m.findViewById(m.getResources().getIdentifier("navIcon_" + i, "id", m.getPackageName()));
			assertTrue(titles.add(icon.getContentDescription().toString()));
			assertEquals(icon.getContentDescription(), ((TextView) ((ViewGroup) icon.getParent()).getChildAt(1)).getText());
		}
		// Icon 3 hands on its title and a channel url ending in nav=3, the same two extras
		// GeneralNewsTest starts its screen with.
		m.findViewById(R.id.navIcon_3).performClick();
		Intent nav = shadowOf(m).getNextStartedActivity();
		assertEquals(GeneralNewsFragmentActivity.class.getName(), nav.getComponent().getClassName());
		assertEquals("互动", nav.getStringExtra("title"));
		assertTrue(nav.getStringExtra("url").endsWith("/port/channel/list.jhtml?nav=3"));
	}

	@Test
	public void bannerDotsFitTheirIndicator() {
		MainActivity m = home();
		// Idling lets the indicator be laid out and its count set before it is measured.
		shadowOf(Looper.getMainLooper()).idle();
		FlowIndicator dots = (FlowIndicator) m.findViewById(R.id.topImagesIndicator);
		assertEquals(3, dots.getCount());
		float dp = m.getResources().getDisplayMetrics().density; // activity_main: 3dp dots 8dp apart
		// Worked: 3 dots, each 2×3dp across, give 18dp, and 2 gaps of 8dp give 16dp, so 34dp of
		// content; the view must be at least that wide plus its left and right padding.
		assertTrue(dots.getWidth() >= dots.getPaddingLeft() + dots.getPaddingRight() + (3 * 2 * 3 + 2 * 8) * dp);
	}

	@Test
	public void backTwiceExits() {
		MainActivity m = home();
		// other keys (volume...) are left to the system
		assertFalse(m.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// The first back press only shows the prompt toast and leaves the activity running.
		m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(m.isFinishing());
		// A second press sent right after the first finishes the activity.
		m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(m.isFinishing());
	}

	@Test
	public void offlineSplashToastsAndStillOpensHome() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// With no active network the splash toasts, sends no recommendation request, and still
		// starts home once 2 s of looper time have passed.
		shadowOf(cm).setActiveNetworkInfo(null);
		WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
		// Nothing is started before the delay runs out.
		assertNull(shadowOf(w).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(MainActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
		assertNull(NewsServer.last("/port/app/recommend.jhtml"));
	}
}
