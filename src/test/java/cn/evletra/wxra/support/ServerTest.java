package cn.evletra.wxra.support;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import cn.evletra.wxra.utils.VolleyImageLoad;

import stubserver.NewsServer;

/** Base of screen tests: Robolectric runner, the news stand-in server started and reseeded before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	@Before
	public void startNewsServer() {
		NewsServer.start();
		NewsServer.reset();
		// The image loader singleton outlives the test's application and looper: a batch of images left
		// pending by the previous test would hold back every later image, so each test gets a fresh one.
		ReflectionHelpers.setStaticField(VolleyImageLoad.class, "mVolleyImageLoad", null);
	}
}
