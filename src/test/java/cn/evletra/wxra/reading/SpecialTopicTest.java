/*
 * Walks from the splash into a special topic and then inside it: the splash's welcome entry is
 * rewritten to the topic type, the welcome image is tapped, and the intent it starts is used to
 * build the topic screen. The test checks the list layout, routes taps on article and picture-set
 * rows, logs a share under the negative topic id, and returns to the tab host on back. tap finds a
 * row by its visible title, so row positions need not be known.
 */
package cn.evletra.wxra.reading;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.evletra.wxra.Constans;
import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.WelcomeActivity;
import cn.evletra.wxra.activity.news.NewsDetailActivity;
import cn.evletra.wxra.addfunction.specialtopic.SpecialItemActivity;
import cn.evletra.wxra.entity.UserEntity;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;
import cn.evletra.wxra.tabhost.MainActivity_Weixin;
import stubserver.NewsServer;
import uk.co.senab.photoview.ImagePagerActivityByInternet;

/** A special topic as the splash opens it (welcome typeId 3, link = topic id). */
public class SpecialTopicTest extends ServerTest {

	/**
	 * The test logs in part-way through, so the user is reset afterwards.
	 */
	@After
	public void logout() {
		Constans.userEntity = new UserEntity();
	}

	/** Taps the row showing the title. */
	static boolean tap(ListView l, String title) {
		// Every position is built, headers and section titles included; rows without a title view
		// are skipped by the null check.
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			View v = l.getAdapter().getView(i, null, l);
			TextView t = v.findViewById(R.id.titleText);
			if (t != null && title.equals(t.getText().toString()))
				return l.performItemClick(v, i, 0);
		}
		// False when no row shows the title, and nothing is clicked.
		return false;
	}

	@Test
	public void splashOpensTheTopicWithSectionsRowsAndShare() {
		// Rewriting the first welcome entry to type 3 with link 1 makes the splash image point at
		// topic 1.
		JsonObject w = NewsServer.list("welcome").get(0).getAsJsonObject();
		w.addProperty("typeId", 3);
		w.addProperty("link", "1");
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent()).setup().get();
		// Waits until the welcome request has an answer, because the image tap can route only
		// after that.
		Wait.until(() -> NewsServer.last("/port/app/welcome.jhtml") != null && NewsServer.last("/port/app/welcome.jhtml").answer != null);
		// Clicks again on every poll until the splash finishes, so a tap made before it is ready
		// does not end the test.
		Wait.until(() -> {
			welcome.findViewById(R.id.welcome_image).performClick();
			return welcome.isFinishing();
		});
		Intent i = shadowOf(welcome).getNextStartedActivity();
		assertEquals(SpecialItemActivity.class.getName(), i.getComponent().getClassName());
		// Logged in only now, after the splash, because the share below needs a user.
		Constans.userEntity.setUserId(200);
		SpecialItemActivity a = Robolectric.buildActivity(SpecialItemActivity.class, i).setup().get();
		ListView l = (ListView) a.findViewById(R.id.listView);
		Wait.until(() -> l.getAdapter() != null);
		// Six adapter rows in all: the head view, two section titles and three articles.
		assertEquals(5 + 1, l.getAdapter().getCount()); // head view, 2 section titles, 3 articles
		assertEquals("老城新貌", ((TextView) a.findViewById(R.id.descText)).getText().toString());
		tap(l, "老街夜市开市 市民品尝地道小吃");
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1902", detail.getStringExtra("newsId"));
		tap(l, "图集｜老城骑楼今昔对比");
		assertEquals(ImagePagerActivityByInternet.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// share to WeChat friends: logged as -topicId with points
		a.findViewById(R.id.shareView).performClick();
		// Item 0 is the channel logged as type wx, and the topic share is logged with contentId
		// -1, the negated topic id.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		Wait.until(() -> ShadowToast.showedToast("分享文章 积分+5"));
		assertEquals("-1", NewsServer.last("/port/article/share/log.jhtml").params.get("contentId"));
		assertEquals("wx", NewsServer.last("/port/article/share/log.jhtml").params.get("type"));
		// back returns to the tab host
		a.findViewById(R.id.backView).performClick();
		assertEquals(MainActivity_Weixin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
