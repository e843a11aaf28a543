/*
 * Sends a JPush "notification opened" broadcast with a JSON extra to the app's package and reads
 * the activity the receiver starts. With a newsId, the article opens in a new task marked as
 * coming in through the welcome path, and back from it starts the tab host and finishes. Without
 * one, the old splash opens as a launcher intent.
 */
package cn.evletra.wxra.oldstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import cn.evletra.wxra.WelcomeActivity;
import cn.evletra.wxra.activity.news.NewsDetailActivity;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.tabhost.MainActivity_Weixin;
import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A push notification opened: with a newsId the article (which returns to the tab host), else the old splash. */
public class PushTest extends ServerTest {

	private Intent open(String extra) {
		Application app = RuntimeEnvironment.getApplication();
		// Setting the package and category limits delivery to the app's own receiver.
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
				.addCategory("cn.evletra.wxra").putExtra(JPushInterface.EXTRA_EXTRA, extra);
		app.sendBroadcast(push);
		// Idling lets the receiver run before the started intent is read from the application's
		// shadow.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void newsIdOpensArticleThatReturnsHome() {
		Intent i = open("{\"newsId\":\"1002\",\"title\":\"公交\",\"newsThumbImagePath\":\"/upload/article/1002.jpg\"}");
		assertEquals(NewsDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1002", i.getStringExtra("newsId"));
		// With isWelComIn set, back from the article must start MainActivity_Weixin, as checked
		// below.
		assertTrue(i.getBooleanExtra("isWelComIn", false));
		// FLAG_ACTIVITY_NEW_TASK is needed here because the start comes from outside an activity.
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		NewsDetailActivity article = Robolectric.buildActivity(NewsDetailActivity.class, i).setup().get();
		article.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity_Weixin.class.getName(), shadowOf(article).getNextStartedActivity().getComponent()
				.getClassName());
		assertTrue(article.isFinishing());
	}

	@Test
	public void noNewsIdOpensOldSplash() {
		Intent i = open("{\"type\":\"1\"}");
		assertEquals(WelcomeActivity.class.getName(), i.getComponent().getClassName());
		// The launcher category must be present on the splash intent.
		assertTrue(i.hasCategory(Intent.CATEGORY_LAUNCHER));
	}
}
