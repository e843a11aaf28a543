/*
 * JUnit runs startNewsServer before each subclass test and stopRequests after it, so subclasses
 * need no setup calls of their own. The copies() helper lets a test grow one of the server's lists
 * before it opens a screen.
 */
package cn.evletra.wxra.support;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;

import cn.evletra.wxra.BaseApplication;
import cn.evletra.wxra.Constans;
import cn.evletra.wxra.data.SessionConfig;
import cn.evletra.wxra.database.CustomTabDB;
import cn.evletra.wxra.entity.UserEntity;
import cn.evletra.wxra.utils.VolleyImageLoad;
import stubserver.NewsServer;

/**
 * Base of screen tests: Robolectric runner, the news stand-in server started and reseeded before each test.
 * The app's statics outlive a test in Robolectric's sandbox: each test starts logged out, and after it the
 * test's request queue is stopped and the singletons built on that test's application are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	@Before
	public void startNewsServer() {
		NewsServer.start();
		NewsServer.reset();
		Constans.userEntity = new UserEntity();
		Constans.ystUserEntity = new UserEntity();
		Constans.YST_JSESSIONID = "";
		SessionConfig.cookie = "";
		SessionConfig.userSession.setUserId(0);
		SessionConfig.userSession.setName("");
		SessionConfig.userSession.setMobile("");
		// Font size type is set back to 2 so text layout does not depend on what an earlier test
		// chose.
		Constans.fontSizeType = 2;
	}

	@After
	public void stopRequests() throws Exception {
		// getQueues is null when the test never built a request queue; the check skips teardown
		// then.
		RequestQueue queue = BaseApplication.getQueues();
		if (queue != null) {
			// Cancelling every request before stopping keeps late responses from being delivered
			// into the next test.
			queue.cancelAll(request -> true);
			queue.stop();
		}
		// Nulling these static fields keeps the next test from reusing objects built on this
		// test's application.
		drop(VolleyImageLoad.class, "mVolleyImageLoad");
		drop(CustomTabDB.class, "customTabDB");
	}

	/** Adds n copies of the oldest item (id) of the server's list key, with ids -1 … -n, so they list last. */
	protected static void copies(String key, String id, int n) {
		// For n = 2 the copies get ids -1 and -2. Each is a deepCopy, so changing a copy leaves
		// the original item alone.
		for (int i = 1; i <= n; i++) {
			JsonObject o = NewsServer.find(key, "id", id).deepCopy();
			o.addProperty("id", -i);
			NewsServer.list(key).add(o);
		}
	}

	private static void drop(Class<?> cls, String field) throws Exception {
		java.lang.reflect.Field f = cls.getDeclaredField(field);
		f.setAccessible(true);
		// The target is null because the fields are static. getDeclaredField throws if a field is
		// renamed, so teardown then fails loudly.
		f.set(null, null);
	}
}
