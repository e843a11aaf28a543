/*
 * Checks Constans.newsIntentJump, which turns a NewsInfo into the intent that opens it, and
 * Constans.isLogin. The routing test walks through the cases in priority order by changing one
 * field at a time on the object that news builds. target also asserts the new-task flag that every
 * routed intent must carry.
 */
package cn.evletra.wxra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.evletra.wxra.entity.NewsInfo;
import cn.evletra.wxra.entity.UserEntity;

/** The routing that every list and banner uses, and the login state the screens test. */
@RunWith(RobolectricTestRunner.class)
public class ConstansTest {

	private static NewsInfo news(int topicId, int modelId, String link) {
		NewsInfo info = new NewsInfo();
		// A fixed id lets the article case check that it arrives as the string "42".
		info.setId(42);
		info.setTopicId(topicId);
		info.setModelId(modelId);
		info.setLink(link);
		info.setTitle("标题");
		return info;
	}

	private static String target(NewsInfo info) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = Constans.newsIntentJump(app, info);
		// The intent is built against the application context, and starting an activity from a
		// non-activity context needs FLAG_ACTIVITY_NEW_TASK.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return intent.getComponent().getClassName();
	}

	@Test
	public void newsIntentJumpRoutesTopicThenPicturesThenLinkThenArticle() {
		Intent topic = Constans.newsIntentJump(RuntimeEnvironment.getApplication(), news(7, 2, "http://x.example"));
		assertEquals("cn.evletra.wxra.addfunction.specialtopic.SpecialItemActivity", topic.getComponent().getClassName());
		assertEquals(7, topic.getIntExtra("topicId", 0));
		assertEquals("uk.co.senab.photoview.ImagePagerActivityByInternet", target(news(0, 2, "http://x.example")));
		Intent web = Constans.newsIntentJump(RuntimeEnvironment.getApplication(), news(0, 1, "http://x.example/a"));
		assertEquals("cn.evletra.wxra.activity.WebViewHtmlActivity", web.getComponent().getClassName());
		assertEquals("http://x.example/a", web.getStringExtra("url"));
		Intent article = Constans.newsIntentJump(RuntimeEnvironment.getApplication(), news(0, 1, ""));
		assertEquals("cn.evletra.wxra.activity.news.NewsDetailActivity", article.getComponent().getClassName());
		assertEquals("42", article.getStringExtra("newsId"));
		assertEquals("cn.evletra.wxra.activity.news.NewsDetailActivity", target(news(0, 1, null)));
	}

	@Test
	public void loggedInOnlyWithAUserId() {
		// userEntity is static and shared by every test, so it is reset to a fresh user at the end
		// and the other tests start logged out.
		Constans.userEntity = new UserEntity();
		// A fresh UserEntity has no user id and counts as logged out; setting id 5 makes it logged
		// in.
		assertFalse(Constans.isLogin());
		Constans.userEntity.setUserId(5);
		assertTrue(Constans.isLogin());
		Constans.userEntity = new UserEntity();
	}
}
