/*
 * Checks the splash activity: it requests the welcome picture, counts down into
 * MainActivity_Weixin, can be skipped, and opens content when the picture is tapped. start() sets
 * the typeId and link of the first welcome entry on the server, starts the activity and waits for
 * the server picture to be shown, so every test begins with the picture loaded. Time is moved on
 * by idling the main looper rather than by waiting on the wall clock, which lets the countdown
 * tests finish at once.
 */
package cn.evletra.wxra.mainstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.WelcomeActivity;
import cn.evletra.wxra.activity.news.NewsDetailActivity;
import cn.evletra.wxra.addfunction.specialtopic.SpecialItemActivity;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;
import cn.evletra.wxra.tabhost.MainActivity_Weixin;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.NewsServer;

/** Splash: the welcome picture from the server, the 5 s ring into the tab host, ring tap, picture tap. */
public class WelcomeActivityTest extends ServerTest {

	private WelcomeActivity start(int typeId, String link) {
		// The entry is edited before the activity starts so that its welcome request returns these
		// values.
		JsonObject ad = NewsServer.list("welcome").get(0).getAsJsonObject();
		ad.addProperty("typeId", typeId);
		ad.addProperty("link", link);
		WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ImageView image = (ImageView) a.findViewById(R.id.welcome_image);
		// The image loader hands bitmaps over after a short delay, so the clock moves on a little while waiting.
		Wait.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			// A BitmapDrawable that was not made from app_net_default_icon means the downloaded
			// picture has replaced the placeholder.
			return image.getDrawable() instanceof BitmapDrawable
					&& shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.app_net_default_icon;
		});
		assertNotNull(NewsServer.last("/port/app/welcome.jhtml"));
		return a;
	}

	@Test
	public void ringCountdownEndsInTabHost() {
		WelcomeActivity a = start(1, "1001");
		assertNull(shadowOf(a).getNextStartedActivity());
		// Six seconds of looper time passes the five-second ring. Nothing had been started before
		// the clock moved.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(MainActivity_Weixin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void ringTapSkips() {
		WelcomeActivity a = start(1, "1001");
		a.findViewById(R.id.superCircleView).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(MainActivity_Weixin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backDuringTheCountdownOpensNothing() {
		ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).setup();
		c.get().onBackPressed();
		// Destroying the activity after back must drop the pending countdown, so six seconds later
		// nothing has been started.
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNull(shadowOf(c.get()).getNextStartedActivity());
	}

	@Test
	public void pictureTapOpensWhatTypeIdNames() {
		WelcomeActivity a = start(1, "1001");
		a.findViewById(R.id.welcome_image).performClick();
		Intent article = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("1001", article.getStringExtra("newsId"));

		// With typeId 3 and link "1" a topic opens, and the link arrives as the int extra topicId
		// 1. With typeId 1 it was passed as the string extra newsId.
		a = start(3, "1");
		a.findViewById(R.id.welcome_image).performClick();
		Intent topic = shadowOf(a).getNextStartedActivity();
		assertEquals(SpecialItemActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals(1, topic.getExtras().getInt("topicId"));
	}

	@Test
	public void noNetworkShowsToast() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the activity shows a toast at once and never asks for the welcome
		// picture.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
		assertNull(NewsServer.last("/port/app/welcome.jhtml"));
	}
}
